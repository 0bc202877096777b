/*
 * Bean for one income date: the date, an amount string and the ProdIncomeItem entries under it.
 * Nothing here sums the list into ernAmt or checks that the two agree.
 */
package com.brinofen.jyq.bean.vo;

import java.util.ArrayList;

public class IncomeItem {
	
	private String incomeDate;
	private String  ernAmt;
	private ArrayList<ProdIncomeItem> prodIncomeList;
	public String getErnAmt() {
		return ernAmt;
	}
	public void setErnAmt(String ernAmt) {
		this.ernAmt = ernAmt;
	}
	
	public String getIncomeDate() {
		return incomeDate;
	}
	public void setIncomeDate(String incomeDate) {
		this.incomeDate = incomeDate;
	}
	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public ArrayList<ProdIncomeItem> getProdIncomeList() {
		return prodIncomeList;
	}
	public void setProdIncomeList(ArrayList<ProdIncomeItem> prodIncomeList) {
		this.prodIncomeList = prodIncomeList;
	}
}
