/*
 * Shows a user's transaction records, purchases and withdrawals, as list rows. Each OrderItem
 * carries an order type that selects whether its sale order or return order supplies the amount,
 * product name, date and status. A single-letter status code is mapped to a label and a colour.
 * Rows reuse a RecordViewHolder kept in the view tag. Clicks post MSG_ITEM_CLICK with the row's
 * item, to the fragment when one was given, otherwise to the context as a BaseActivity.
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
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.activity.BaseActivity;
import com.brinofen.jyq.bean.vo.OrderItem;
import com.brinofen.jyq.fragment.BaseTabFragment;
import com.symdata.jyq.R;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private Fragment fragment;
	private LayoutInflater inflater;
	private ArrayList<OrderItem> items;
	
	/**
	 * Taken from the shared IdSequence counter at class load, which keeps it apart from the other
	 * adapters' click ids.
	 */
	public final static int MSG_ITEM_CLICK = IdSequence.nextId ++;
	
	/**
	 * Order status codes, compared against the status of the sale or return order. "R", "P" and
	 * "F" are read in both branches of getView, with different labels in each.
	 */
	private final static String STATUS_PAYING = "D";
	private final static String STATUS_PROCESSING = "U";
	private final static String STATUS_FAILED = "F";
	private final static String STATUS_SALE_SUCCESS = "S";
	private final static String STATUS_WITHDRAW_OK = "R";
	private final static String STATUS_WITHDRAWING = "P";
	
	private final static String PROCESSING_LABEL = "交易处理中";
	private final static String PAYING_LABEL = "支付处理中";
	private final static String BUY_SUCCESS_LABEL = "购买成功";
	private final static String WITHDRAW_SUCCESS_LABEL = "提现成功";
	private final static String TRADE_CLOSED_LABEL = "交易关闭";
	private final static String TRADE_FAILED_LABEL = "交易失败";
	private final static String WITHDRAWING_LABEL = "提现中";
	
	private final static String SALE_TYPE = "1";  //申购
	private final static String RETURN_TYPE = "2"; //提现
	
	public TransactionRecordAdapter(Context context,Fragment fragment){
		this.context = context;
		this.fragment = fragment;
		inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Appends pages to the list, creating it when it is still null; a null argument is skipped.
	 */
	public void addItems(List<OrderItem> data){
		 
		if(data == null){
			return;
		}
		if(items == null){
			items = new ArrayList<OrderItem>();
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
	 * Every record reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder;
		// Inflation, view lookup, tagging and listener registration happen once per new row;
		// recycled rows only fetch the holder.
		if(convertView == null){
			holder =  new RecordViewHolder();
			convertView = inflater.inflate(R.layout.jyq_item_transaction_records, null);
			holder.ownerView = (TextView)convertView.findViewById(R.id.textViewProdOwner);
			holder.amountView = (TextView)convertView.findViewById(R.id.textViewOrderAmt);
			holder.prodNameView = (TextView)convertView.findViewById(R.id.textViewProdName);
			holder.dateView = (TextView)convertView.findViewById(R.id.textViewOrderDate);
			holder.statusView = (TextView)convertView.findViewById(R.id.textViewOrderStatus);
			convertView.setTag(holder);
			convertView.setOnClickListener(this);
		}else{
			holder = (RecordViewHolder)convertView.getTag();
		}
		
		OrderItem item = items.get(position);
		// Kept on the holder so onClick posts the record this row currently displays.
		holder.item = item;
		// Order type "1" reads everything from getSaleOrder() and "2" from getReturnOrder().
		// Purchases get a "+" prefix and withdrawals a "-", so a sale amount of 100.00 shows as
		// "+100.00".
		if(item.getOrderType().equals(SALE_TYPE)){
			holder.ownerView.setText("申购 - ");
			holder.amountView.setText("+"+item.getSaleOrder().getOrderAmt());
			holder.prodNameView.setText(item.getSaleOrder().getProdName());
			String orderDate = item.getSaleOrder().getOrderDate();
			holder.dateView.setText(StringUtils.formatDate(orderDate));
			// For a sale, "U" and "D" show processing labels in the not-paid colour. "S", "R" and
			// "P" all show the buy-success label in the paid colour, and "F" shows trade closed. A
			// null status skips all of them.
			if(item.getSaleOrder().getOrderStatus() != null){
				if(item.getSaleOrder().getOrderStatus().equals(STATUS_PROCESSING)){
					holder.statusView.setText(PROCESSING_LABEL);
					holder.statusView.setTextColor(context.getResources().getColor(R.color.jyq_transaction_not_pay));
				}else if (item.getSaleOrder().getOrderStatus().equals(STATUS_PAYING)) {
					holder.statusView.setText(PAYING_LABEL);
					holder.statusView.setTextColor(context.getResources().getColor(R.color.jyq_transaction_not_pay));
				}else if (item.getSaleOrder().getOrderStatus().equals(STATUS_SALE_SUCCESS) 
						|| item.getSaleOrder().getOrderStatus().equals(STATUS_WITHDRAW_OK)
						|| item.getSaleOrder().getOrderStatus().equals(STATUS_WITHDRAWING)) {
					holder.statusView.setText(BUY_SUCCESS_LABEL);
					holder.statusView.setTextColor(context.getResources().getColor(R.color.jyq_transaction_pay));
				}else if (item.getSaleOrder().getOrderStatus().equals(STATUS_FAILED)) {
					holder.statusView.setText(TRADE_CLOSED_LABEL);
					holder.statusView.setTextColor(context.getResources().getColor(R.color.jyq_transaction_del));
				}
			}
		}else if(item.getOrderType().equals(RETURN_TYPE)){
			holder.ownerView.setText("提现 - ");
			holder.amountView.setText("-"+item.getReturnOrder().getOrderAmt());
			holder.prodNameView.setText(item.getReturnOrder().getProdName());
			holder.dateView.setText(item.getReturnOrder().getOrderDate());
			String orderDate = item.getReturnOrder().getOrderDate();
			holder.dateView.setText(StringUtils.formatDate(orderDate));
			// For a withdrawal, "P" shows withdrawing in the not-paid colour, "R" shows withdraw
			// success and "F" shows trade failed, the last two in the same colour. Any other code
			// sets no label.
			if(item.getReturnOrder().getOrderStatus() != null){
				if(item.getReturnOrder().getOrderStatus().equals(STATUS_WITHDRAWING)){
					holder.statusView.setText(WITHDRAWING_LABEL);
					holder.statusView.setTextColor(context.getResources().getColor(R.color.jyq_transaction_not_pay));
				}else if (item.getReturnOrder().getOrderStatus().equals(STATUS_WITHDRAW_OK)){
					holder.statusView.setText(WITHDRAW_SUCCESS_LABEL);
					holder.statusView.setTextColor(context.getResources().getColor(R.color.jyq_transaction_del));
				}
				else if (item.getReturnOrder().getOrderStatus().equals(STATUS_FAILED)) {
					holder.statusView.setText(TRADE_FAILED_LABEL);
					holder.statusView.setTextColor(context.getResources().getColor(R.color.jyq_transaction_del));
				}
			}
		}
		return convertView;


	}
	
	
	
	/**
	 * Returns the adapter's own list instance.
	 */
	public ArrayList<OrderItem> getItems() {
		return items;
	}
	/**
	 * Replaces the list reference outright; null leaves getCount at 0.
	 */
	public void setItems(ArrayList<OrderItem> items) {
		this.items = items;
	}
	/**
	 * The fragment, when present, takes precedence and is cast to BaseTabFragment; otherwise
	 * context is cast to BaseActivity.
	 */
	@Override
	public void onClick(View v) {
		RecordViewHolder holder = (RecordViewHolder)v.getTag();
		OrderItem item = holder.item;
		if(fragment != null){
			((BaseTabFragment)fragment).postEvent(MSG_ITEM_CLICK, item);
		}else if(context != null){
			((BaseActivity)context).postEvent(MSG_ITEM_CLICK, item);
		}
	}
	
	/**
	 * Keeps one row's text views and its bound OrderItem so rebinding avoids repeated findViewById
	 * calls.
	 */
	class RecordViewHolder
	{
		TextView ownerView;
		TextView amountView;
		TextView prodNameView;
		TextView dateView;
		TextView statusView;
		
		OrderItem item;
		
		
	}
}
