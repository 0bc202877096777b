/*
 * Product list request carrying a page number on top of the header fields.
 */
package com.brinofen.jyq.bean.req;

/**
 * 请求产品列表报文数据域
 */
public class ProdlistReqData extends BaseReqData {

	/** 页码 */
	private String pageNum;

	/**
	 * The only constructor, so every instance needs a page number; the implicit super() runs first
	 * and fills the header fields.
	 */
	public ProdlistReqData(String pageNum) {
		this.pageNum = pageNum;
	}

	@Override
	public String toString() {
		return "ProdlistReqData [pageNum=" + pageNum + "]";
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

}
