/*
 * Holds one page of orders plus the paging counters from an order list reply, on top of the
 * inherited status fields.
 */
package com.brinofen.jyq.bean.resp;

import com.brinofen.jyq.bean.vo.OrderItem;

import java.util.ArrayList;

/**
 * 功能：订单列表应答报文
 */
public class OrderListResp extends BaseResp{
	
	/**
	 * Paging values stay strings, so comparing the page number with the total page count needs
	 * parsing first. A null means the reply left the value out.
	 */
	private String pageNum;
	private String totalCount;
	private String totalPage;
	private ArrayList<OrderItem> orderList;

	@Override
	public String toString() {
		// Prints the paging fields and the list, but none of the inherited status fields.
		return "OrderListResp [pageNum=" + pageNum + ", totalCount=" + totalCount + ", totalPage=" + totalPage
				+ ", orderList=" + orderList + "]";
	}

	/**
	 * 获取页码
	 */
	public String getPageNum() {
		return pageNum;
	}

	/**
	 * 获取记录总数
	 */
	public String getTotalCount() {
		return totalCount;
	}

	/**
	 * 获取总页数
	 */
	public String getTotalPage() {
		return totalPage;
	}

	/**
	 * 获取订单列表
	 */
	public ArrayList<OrderItem> getOrderList() {
		return orderList;
	}

	/**
	 * 设置页码
	 */
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * 设置记录总数
	 */
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * 设置总页数
	 */
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * 设置订单列表
	 */
	public void setOrderList(ArrayList<OrderItem> orderList) {
		this.orderList = orderList;
	}
}
