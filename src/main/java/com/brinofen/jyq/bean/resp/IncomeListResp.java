/*
 * Reply holding a daily income list, the same element type ProfitAdapter takes as its groups;
 * getIncomeList returns null until set.
 */
package com.brinofen.jyq.bean.resp;

import com.brinofen.jyq.bean.vo.IncomeItem;

import java.util.ArrayList;

/**
 * 功能：每日收益应答报文
 */
public class IncomeListResp extends BaseResp {

	/** 每日收益列表 */
	private ArrayList<IncomeItem> incomeList;

	public ArrayList<IncomeItem> getIncomeList() {
		return incomeList;
	}

	public void setIncomeList(ArrayList<IncomeItem> incomeList) {
		this.incomeList = incomeList;
	}

}
