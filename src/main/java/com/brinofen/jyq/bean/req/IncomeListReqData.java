/*
 * Income list request: the inherited header fields plus a page number held as a string.
 */
package com.brinofen.jyq.bean.req;

/**
 * 请求收益列表报文数据域
 */
public class IncomeListReqData extends BaseReqData {

	/** 页码 */
	private String pageNum;

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

}
