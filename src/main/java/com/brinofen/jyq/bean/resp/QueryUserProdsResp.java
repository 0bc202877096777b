/*
 * Response bean for a paged list of a user's bought products. It carries the page number, total
 * count and total pages, the list of BuiedProdItem entries and three tag strings on top of what
 * BaseResp holds. Each field is only stored and read back through plain accessors.
 */
package com.brinofen.jyq.bean.resp;

import com.brinofen.jyq.bean.vo.BuiedProdItem;

import java.util.ArrayList;

public class QueryUserProdsResp extends BaseResp {
	private static final long serialVersionUID = 5829344907625064052L;
	/**
	 * Paging values are strings, so callers must parse them before doing arithmetic; nothing here
	 * checks that they are numeric or that pageNum fits within totalPage.
	 */
	private String pageNum;
	private String totalCount;
	private String totalPage;
	private ArrayList<BuiedProdItem> prodList;
	private String prodTag1;
	private String prodTag2;
	private String prodTag3;
	public String getPageNum() {
		return pageNum;
	}
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public String getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
	/**
	 * Returns the stored list itself, or null if it was never set, so changes a caller makes to it
	 * show in this response.
	 */
	public ArrayList<BuiedProdItem> getProdList() {
		return prodList;
	}
	public void setProdList(ArrayList<BuiedProdItem> prodList) {
		this.prodList = prodList;
	}
	public String getProdTag1() {
		return prodTag1;
	}
	public void setProdTag1(String prodTag1) {
		this.prodTag1 = prodTag1;
	}
	public String getProdTag2() {
		return prodTag2;
	}
	public void setProdTag2(String prodTag2) {
		this.prodTag2 = prodTag2;
	}
	public String getProdTag3() {
		return prodTag3;
	}
	public void setProdTag3(String prodTag3) {
		this.prodTag3 = prodTag3;
	}
	

}
