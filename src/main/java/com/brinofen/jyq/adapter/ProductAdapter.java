/*
 * Binds ProductItem rows through a ProdViewHolder that is stored as each row's tag. The holder
 * also keeps the bound item, so a click posts MSG_ITEM_CLICK with the product the recycled row
 * shows now. The click goes to the fragment if one was given, and otherwise to the context as a
 * BaseActivity. Logos come only from ImageManager's cache, the term label depends on limitType,
 * and the status text comes from AppConfig.
 */
package com.brinofen.jyq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinofen.common.IdSequence;
import com.brinofen.common.ImageManager;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.activity.BaseActivity;
import com.brinofen.jyq.bean.vo.ProductItem;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.fragment.BaseTabFragment;
import com.brinofen.jyq.view.CacheImageView;
import com.symdata.jyq.R;

import java.util.ArrayList;

/**
 * Rows of the market's product list; a row click posts MSG_ITEM_CLICK with its ProductItem.
 */
public class ProductAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Taken from the shared IdSequence counter when the class loads, so it differs from other ids
	 * drawn from that counter.
	 */
	public final static int MSG_ITEM_CLICK = IdSequence.nextId ++;

	private Context context;
	private Fragment fragment;
	private LayoutInflater inflater;
	private ArrayList<ProductItem> items;

	public ProductAdapter(Context context,Fragment fragment){
		this.context = context;
		this.fragment = fragment;
		inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		// A list that was never set counts as empty.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Shows a cached logo only (type 3, like the other product images); a miss shows the default
	 * icon until the image-loaded event refreshes the list.
	 */
	public void loadProdLogo(ProductItem product,ProdViewHolder holder){
		// An empty URL and a cache miss both fall back to the default icon, so a recycled row
		// never keeps the previous product's logo.
		if(StringUtils.isEmpty(product.getProdLogoUrl())){
			holder.prodImageView.setImageResource(R.drawable.jyq_default_prod_icon);
		}else{
			// The cache key combines the product id, the logo type and the URL.
			ImageManager.ImageDesc imageDesc = new ImageManager.ImageDesc(product.getProdId(), ImageManager.ImageDesc.TYPE_PROD_LOGO, product.getProdLogoUrl());
			Bitmap bitmap = ImageManager.getInstance().getBitmap(imageDesc);
			if(bitmap != null){
				holder.prodImageView.setImage(bitmap, imageDesc);
			}else{
				holder.prodImageView.setImageResource(R.drawable.jyq_default_prod_icon);
			}
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ProdViewHolder holder;
		if(convertView == null){
			holder =  new ProdViewHolder();
			convertView = inflater.inflate(R.layout.jyq_item_product, null);
			holder.prodImageView = (CacheImageView)convertView.findViewById(R.id.imageViewProd);
			holder.prodNameView = (TextView)convertView.findViewById(R.id.textViewProdName);
			holder.yearIncomeView = (TextView)convertView.findViewById(R.id.textViewProdYearIncome);
			holder.limitDaysView = (TextView)convertView.findViewById(R.id.textViewLimitDays);
			holder.statusView = (TextView)convertView.findViewById(R.id.textViewProdStatus);
			// The tag is the holder, not the item, so onClick reads holder.item, which getView
			// replaces on every bind.
			convertView.setTag(holder);
			convertView.setOnClickListener(this);
		}else{
			holder = (ProdViewHolder)convertView.getTag();
		}

		ProductItem product = items.get(position);
		// Replaced on every bind, including binds of recycled rows.
		holder.item = product;
		loadProdLogo(product,holder);
		holder.prodNameView.setText(product.getProdName());
		holder.yearIncomeView.setText(product.getProdYearIncome()+"%");
		// limitType selects the unit: "1" for days, "2" for weeks and "3" for months. For example,
		// limitDays 30 with type "3" shows 30月. Any other type shows limitDays without a unit.
		if ("1".equals(product.getLimitType())) {
			holder.limitDaysView.setText(product.getLimitDays()+"天");
		} else if ("2".equals(product.getLimitType())) {
			holder.limitDaysView.setText(product.getLimitDays()+"周");
		} else if ("3".equals(product.getLimitType())) {
			holder.limitDaysView.setText(product.getLimitDays()+"月");
		} else {
			holder.limitDaysView.setText(product.getLimitDays());
		}
		// The status text depends on both the product status and salingAmt, as mapped by
		// AppConfig.getBuyStatusText.
		holder.statusView.setText(AppConfig.getBuyStatusText(product.getProdStatus(), product.getSalingAmt()));
		return convertView;
	}

	public ArrayList<ProductItem> getItems() {
		// Returns the adapter's own list, not a copy.
		return items;
	}

	public void setItems(ArrayList<ProductItem> items) {
		// Stores the list as given and does not refresh; the caller must call
		// notifyDataSetChanged.
		this.items = items;
	}

	@Override
	public void onClick(View v) {
		ProdViewHolder holder = (ProdViewHolder)v.getTag();
		ProductItem item = holder.item;
		// The fragment takes priority when both are set. The casts require a BaseTabFragment or a
		// BaseActivity.
		if(fragment != null){
			((BaseTabFragment)fragment).postEvent(MSG_ITEM_CLICK, item);
		}else if(context != null){
			((BaseActivity)context).postEvent(MSG_ITEM_CLICK, item);
		}
	}

	/**
	 * One holder per inflated row. It caches the child views so a rebind skips findViewById, and
	 * it holds the bound item for clicks.
	 */
	class ProdViewHolder
	{
		CacheImageView prodImageView;
		TextView prodNameView;
		TextView yearIncomeView;
		TextView limitDaysView;
		TextView statusView;
		ProductItem item;
	}

}
