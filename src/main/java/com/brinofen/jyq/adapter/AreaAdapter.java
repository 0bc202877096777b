/*
 * Backs a list of AreaItem rows. Each row view carries its current AreaItem as its tag. A click on
 * the row sends that item to the owning fragment if one was given, and otherwise to the context,
 * which must be a BaseActivity.
 */
package com.brinofen.jyq.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinofen.common.IdSequence;
import com.brinofen.jyq.activity.BaseActivity;
import com.brinofen.jyq.bean.vo.AreaItem;
import com.brinofen.jyq.fragment.BaseTabFragment;
import com.symdata.jyq.R;

import java.util.ArrayList;

/**
 * Province or city names; a row click posts MSG_AREA_CLICK with its AreaItem.
 */
public class AreaAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Taken from the shared IdSequence counter when the class loads, so it differs from other ids
	 * drawn from that counter.
	 */
	public final static int MSG_AREA_CLICK = IdSequence.nextId ++;

	private Context context;
	private Fragment fragment;
	private LayoutInflater inflater;
	private ArrayList<AreaItem> areaList;

	public AreaAdapter(Context context,Fragment fragment){
		this.context = context;
		this.fragment = fragment;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Stores the list as given and does not refresh; the caller must call notifyDataSetChanged.
	 */
	public void setAreaList(ArrayList<AreaItem> areaList) {
		this.areaList = areaList;
	}

	public int getCount() {
		// A list that was never set counts as empty, so the adapter can be attached before
		// setAreaList.
		return areaList == null ? 0 : areaList.size();
	}

	public Object getItem(int position) {
		return areaList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// The click listener is attached once per inflated view. Recycled views keep it and
			// only receive a new tag.
			convertView = inflater.inflate(R.layout.jyq_item_area, null);
			convertView.setOnClickListener(this);
		}
		AreaItem item = areaList.get(position);
		// The tag is refreshed on every bind, so a recycled row reports the item it shows now.
		convertView.setTag(item);
		((TextView)convertView.findViewById(R.id.textViewAreaName)).setText(item.getAreaName());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		AreaItem item = (AreaItem)v.getTag();
		// The fragment takes priority when both are set. The fragment must be a BaseTabFragment
		// and the context a BaseActivity, or the casts fail.
		if(fragment != null){
			((BaseTabFragment)fragment).postEvent(MSG_AREA_CLICK, item);
		}else if(context != null){
			((BaseActivity)context).postEvent(MSG_AREA_CLICK, item);
		}
	}
}
