/*
 * Feeds an expandable list of daily earnings. Each group row shows a formatted date and that day's
 * amount from the income list, and each child row shows a product name and amount. Children are
 * not stored per group: every call finds them by looking up the group's date in the income map, so
 * the two setters must be given matching data. Both setters keep the caller's collections as
 * given.
 */
package com.brinofen.jyq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brinofen.common.StringUtils;
import com.brinofen.jyq.bean.vo.IncomeItem;
import com.brinofen.jyq.bean.vo.ProdIncomeItem;
import com.symdata.jyq.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Daily earnings: one group per day (date and that day's total), its children the products that
 * earned it, looked up in incomeMap by the day's date.
 */
public class ProfitAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private ArrayList<IncomeItem> incomeItems;
	/**
	 * Keyed by the same date string IncomeItem.getIncomeDate returns; a day with no key simply has
	 * no children.
	 */
	private Map<String, ArrayList<ProdIncomeItem>> incomeMap;

	public ProfitAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}

	public void setIncomeItems(ArrayList<IncomeItem> incomeItems) {
		this.incomeItems = incomeItems;
	}

	public void setIncomeMap(Map<String, ArrayList<ProdIncomeItem>> incomeMap) {
		this.incomeMap = incomeMap;
	}

	private List<ProdIncomeItem> getChildren(int groupPosition) {
		// A non-null map reads incomeItems, so setIncomeItems must have been called before
		// children are asked for.
		List<ProdIncomeItem> children = incomeMap == null ? null
				: incomeMap.get(incomeItems.get(groupPosition).getIncomeDate());
		// A date missing from the map gives a fresh empty list rather than null, so
		// getChildrenCount returns 0 for it.
		return children == null ? new ArrayList<ProdIncomeItem>() : children;
	}

	public int getGroupCount() {
		// Zero groups until setIncomeItems gets a non-null list, so an unset adapter shows an
		// empty list.
		return incomeItems == null ? 0 : incomeItems.size();
	}

	public int getChildrenCount(int groupPosition) {
		return getChildren(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return incomeItems.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return getChildren(groupPosition).get(childPosition);
	}

	/**
	 * Ids are just positions; hasStableIds returns false, so the list does not count on them
	 * surviving a data change.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Inflated without a parent; a recycled view is reused as is and both of its texts are
			// overwritten below.
			convertView = inflater.inflate(R.layout.jyq_item_profit_group, null);
		}
		IncomeItem item = incomeItems.get(groupPosition);
		((TextView)convertView.findViewById(R.id.textViewIncomeDate)).setText(StringUtils.formatDate(item.getIncomeDate()));
		((TextView)convertView.findViewById(R.id.textViewErnAmt)).setText(item.getErnAmt());
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.jyq_item_profit_child, null);
		}
		// Looked up again by date, so childPosition must fall within the count getChildrenCount
		// gave for this group.
		ProdIncomeItem item = getChildren(groupPosition).get(childPosition);
		((TextView)convertView.findViewById(R.id.textViewProdName)).setText(item.getProdName());
		((TextView)convertView.findViewById(R.id.textViewIncomeAmt)).setText(item.getIncomeAmt());
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
