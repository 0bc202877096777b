/*
 * Request for the products a user holds, paged by a string page number on top of the header
 * fields.
 */
package com.brinofen.jyq.bean.req;

/**
 * 请求查询用户持有产品列表报文数据域
 */
public class QueryUserProdsReqData extends BaseReqData {

	/** 页号 */
	private String pageNum;

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

}
