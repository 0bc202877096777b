/*
 * Holds the product list from a product list query, on top of the inherited status fields.
 * toString prints only the list, and the getter returns the stored list itself.
 */
package com.brinofen.jyq.bean.resp;

import com.brinofen.jyq.bean.vo.ProductItem;

import java.util.ArrayList;

/**
 * 功能：理财产品列表查询的应答报文
 */
public class ProdlistResp extends BaseResp{
	
	/**
	 * 产品列表
	 */
	private ArrayList<ProductItem> prodList;

	@Override
	public String toString() {
		return "ProdlistResp [prodList=" + prodList + "]";
	}

	/**
	 * 获取产品列表
	 */
	public ArrayList<ProductItem> getProdList() {
		return prodList;
	}

	/**
	 * 设置产品列表
	 */
	public void setProdList(ArrayList<ProductItem> prodList) {
		this.prodList = prodList;
	}
}
