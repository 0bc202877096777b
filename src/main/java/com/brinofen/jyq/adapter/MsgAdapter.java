/*
 * Binds push-message items into list rows showing a title and content. getView inflates each row
 * once, stores a MsgViewHolder as its tag and rebinds it on reuse. The adapter handles each row's
 * clicks: onClick reads the holder back to find the row's item and posts MSG_ITEM_CLICK with it,
 * to the fragment if one was given, otherwise to the context as a BaseActivity.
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
import com.brinofen.jyq.bean.vo.MsgItem;
import com.brinofen.jyq.fragment.BaseTabFragment;
import com.symdata.jyq.R;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * Taken from the shared IdSequence counter when the class loads, so its value depends on class
	 * load order.
	 */
	public final static int MSG_ITEM_CLICK = IdSequence.nextId ++;
	
	private Context context;
	private Fragment fragment;
	private LayoutInflater inflater;
	private ArrayList<MsgItem> items;
	
	/**
	 * Passing a null fragment routes clicks through context instead. Context is needed here for
	 * the inflater.
	 */
	public MsgAdapter(Context context,Fragment fragment){
		this.context = context;
		this.fragment = fragment;
		inflater = LayoutInflater.from(this.context);
	}
	

	/**
	 * Adds to the existing list, creating it on first use; null input changes nothing.
	 */
	public void addItems(List<MsgItem> data){
		 
		if(data == null){
			return;
		}
		if(items == null){
			items = new ArrayList<MsgItem>();
		}
		items.addAll(data);
	}
	
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MsgViewHolder holder;
		// The tag and listener are attached only when the row is first inflated, and reused rows
		// keep them.
		if(convertView == null){
			holder =  new MsgViewHolder();
			convertView = inflater.inflate(R.layout.jyq_item_push_msg, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.textViewMsgTitle);
			holder.contentView = (TextView)convertView.findViewById(R.id.textViewMsgContent);
			convertView.setTag(holder);
			convertView.setOnClickListener(this);
		}else{
			holder = (MsgViewHolder)convertView.getTag();
		}
		
		MsgItem item = items.get(position);
		// Lets onClick recover the message this reused row now shows.
		holder.item = item;
		holder.titleView.setText(item.getInfoTitle());
		holder.contentView.setText(item.getInfoContent());
		return convertView;
	}
	
	public ArrayList<MsgItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<MsgItem> items) {
		this.items = items;
	}

	@Override
	public void onClick(View v) {
		// Relies on the row's tag being the MsgViewHolder set in getView.
		MsgViewHolder holder = (MsgViewHolder)v.getTag();
		MsgItem item = holder.item;
		if(fragment != null){
			((BaseTabFragment)fragment).postEvent(MSG_ITEM_CLICK, item);
		}else if(context != null){
			((BaseActivity)context).postEvent(MSG_ITEM_CLICK, item);
		}
	}
	
	class MsgViewHolder
	{
		TextView titleView;
		TextView contentView;
		
		MsgItem item;
	}

}
