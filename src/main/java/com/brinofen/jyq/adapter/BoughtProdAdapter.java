/*
 * Feeds a list view with rows for purchased products. addItems or setItems fill the backing list,
 * and getView inflates a row or reuses one, keeping its child views in a ProdViewHolder stored as
 * the row's tag. It then binds the item's logo, name, amount, order date, term, withdrawal button
 * state and income. The adapter is the click listener for every row it inflates: onClick reads the
 * holder back from the tag and posts MSG_ITEM_CLICK with the bound item. getCount reports zero
 * until a list has been supplied.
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
import com.brinofen.jyq.bean.vo.BuiedProdItem;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.fragment.BaseTabFragment;
import com.brinofen.jyq.view.CacheImageView;
import com.symdata.jyq.R;

import java.util.ArrayList;
import java.util.List;

public class BoughtProdAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Drawn from the shared IdSequence counter at class load, so it never matches the click
	 * event ids of the other adapters.
	 */
	public final static int MSG_ITEM_CLICK = IdSequence.nextId ++;
	
	private Context context;
	private Fragment fragment;
	private LayoutInflater inflater;
	/**
	 * Stays null until addItems creates it or setItems replaces it.
	 */
	private ArrayList<BuiedProdItem> items;
	
	/**
	 * fragment may be null, in which case onClick falls back to context. The inflater is taken
	 * from context, so context must not be null.
	 */
	public BoughtProdAdapter(Context context,Fragment fragment){
		this.context = context;
		this.fragment = fragment;
		inflater = LayoutInflater.from(this.context);
	}
	

	/**
	 * Appends rather than replaces, so successive calls build up one list, and a null argument is
	 * ignored. No change notification is sent from here.
	 */
	public void addItems(List<BuiedProdItem> data){
		 
		if(data == null){
			return;
		}
		if(items == null){
			items = new ArrayList<BuiedProdItem>();
		}
		items.addAll(data);
	}
	
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every row reports the same id, 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Shows a logo only when the item has a URL and ImageManager already returns a bitmap for that
	 * product id, logo type and URL; otherwise it shows the default icon. Setting the default on a
	 * miss also replaces any logo left on a recycled row.
	 */
	public void loadProdLogo(BuiedProdItem boughtProd,ProdViewHolder holder){
		if(StringUtils.isEmpty(boughtProd.getProdLogoUrl())){
			holder.prodImageView.setImageResource(R.drawable.jyq_default_prod_icon);
		}else{
			ImageManager.ImageDesc imageDesc = new ImageManager.ImageDesc(boughtProd.getProdId(), ImageManager.ImageDesc.TYPE_PROD_LOGO, boughtProd.getProdLogoUrl());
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
		// Only a freshly inflated row gets the holder tag and click listener; a recycled row
		// already carries both.
		if(convertView == null){
			holder =  new ProdViewHolder();
			convertView = inflater.inflate(R.layout.jyq_item_qry_user_prods, null);
			holder.prodImageView = (CacheImageView)convertView.findViewById(R.id.imageViewProd);
			
			holder.incomeTitleView = (TextView)convertView.findViewById(R.id.textViewIncomeTitle);
			holder.incomeView = (TextView)convertView.findViewById(R.id.textViewIncome);
			
			holder.prodNameView = (TextView)convertView.findViewById(R.id.textViewProdName);
			holder.limitDaysView = (TextView)convertView.findViewById(R.id.textViewLimitDays);
			holder.yearIncomeView = (TextView)convertView.findViewById(R.id.textViewProdYearIncome);
			holder.getMoneyView = (TextView) convertView.findViewById(R.id.textViewGetMoney);
			holder.timeView = (TextView) convertView.findViewById(R.id.textViewTime);
			
			convertView.setTag(holder);
			convertView.setOnClickListener(this);
		}else{
			holder = (ProdViewHolder)convertView.getTag();
		}
		
		BuiedProdItem buiedProd = items.get(position);
		loadProdLogo(buiedProd,holder);
		// Stored on the holder so onClick can tell which item this row, possibly recycled, shows
		// now.
		holder.item = buiedProd;
		holder.prodNameView.setText(buiedProd.getProdName());
		holder.yearIncomeView.setText(buiedProd.getBuyAmt());
		String orderDate = buiedProd.getOrderTime();
		holder.timeView.setText(StringUtils.formatDate(orderDate));
		// The limit type picks the unit character appended to the limit days: "1", "2" or "3" give
		// the day, week or month suffix, so limitDays "30" with type "1" reads as 30 followed by
		// the day character.
		if ("1".equals(buiedProd.getLimitType())) {
			holder.limitDaysView.setText(buiedProd.getLimitDays()+"天");
		} else if ("2".equals(buiedProd.getLimitType())) {
			holder.limitDaysView.setText(buiedProd.getLimitDays()+"周");
		} else if ("3".equals(buiedProd.getLimitType())) {
			holder.limitDaysView.setText(buiedProd.getLimitDays()+"月");
		}
		// The order back status picks the button's text and background. Status "0" splits again on
		// product status "A" against any other value, and statuses "1", "2" and "3" each have
		// their own text and background. Text size is set only in the "A" branch (13) and the "2"
		// branch (14).
		if ("0".equals(buiedProd.getOrderBackStatus())) {
			if ("A".equals(buiedProd.getProdStatus())) {
				holder.getMoneyView.setText("继续购买");
				holder.getMoneyView.setBackgroundResource(R.drawable.jyq_item_have_cast_return_goto_bg);
				holder.getMoneyView.setTextSize(13);
			} else {
				holder.getMoneyView.setText("查看");
				holder.getMoneyView.setBackgroundResource(R.drawable.jyq_item_have_cast_return_not_bg);
			}
		} else if ("1".equals(buiedProd.getOrderBackStatus())) {
			holder.getMoneyView.setText("提现");
			holder.getMoneyView.setBackgroundResource(R.drawable.jyq_item_have_cast_return_bg);
		} else if ("2".equals(buiedProd.getOrderBackStatus())) {
			holder.getMoneyView.setBackgroundResource(R.drawable.jyq_item_have_cast_return_geting_bg);
			holder.getMoneyView.setText("提现中");
			holder.getMoneyView.setTextSize(14);
		} else if ("3".equals(buiedProd.getOrderBackStatus())) {
			holder.getMoneyView.setBackgroundResource(R.drawable.jyq_item_have_cast_return_not_bg);
			holder.getMoneyView.setText("已提现");
		}
		// A non-null total income is shown under the accumulated-income title. Otherwise the
		// expected income is computed by AppConfig.calculateInterest from the buy amount, annual
		// yield, limit days and limit type.
		if(buiedProd.getTotalIncome() != null){
			holder.incomeTitleView.setText("累计收益(元)");
			holder.incomeView.setText(buiedProd.getTotalIncome());
		}else{
			holder.incomeTitleView.setText("预期收益(元)");
			holder.incomeView.setText(AppConfig.calculateInterest(buiedProd.getBuyAmt(), buiedProd.getProdYearIncome(),
					buiedProd.getLimitDays(), buiedProd.getLimitType()));
		}


		return convertView;
	}
	
	
	/**
	 * Hands back the adapter's own list, not a copy.
	 */
	public ArrayList<BuiedProdItem> getItems() {
		return items;
	}

	/**
	 * Replaces the list reference directly; passing null makes getCount return 0.
	 */
	public void setItems(ArrayList<BuiedProdItem> items) {
		this.items = items;
	}

	@Override
	public void onClick(View v) {
		// The tag is the holder set in getView, and its item is whatever that row was last bound
		// to.
		ProdViewHolder holder = (ProdViewHolder)v.getTag();
		BuiedProdItem item = holder.item;
		if(fragment != null){
			((BaseTabFragment)fragment).postEvent(MSG_ITEM_CLICK, item);
		}else if(context != null){
			((BaseActivity)context).postEvent(MSG_ITEM_CLICK, item);
		}
	}

	
	/**
	 * Caches a row's child views so getView looks them up only once per inflated row. It also
	 * carries the item the row currently shows.
	 */
	class ProdViewHolder
	{
		CacheImageView prodImageView;
		TextView prodNameView;
		TextView yearIncomeView;
		TextView limitDaysView;
		TextView incomeTitleView;
		TextView incomeView;
		TextView getMoneyView;
		TextView timeView;
		BuiedProdItem item;
	}

}
