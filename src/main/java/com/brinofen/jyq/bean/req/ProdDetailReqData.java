/*
 * Product detail lookup: a product ID and its owner, both strings, added to the inherited header
 * fields.
 */
package com.brinofen.jyq.bean.req;

/**
 * 查询产品详情报文数据域
 */
public class ProdDetailReqData extends BaseReqData {
	/** 产品ID */
	private String prodId;
	/** 产品归属 */
	private String prodOwner;

	/**
	 * Omits the header fields, so tokenId and requestTm do not show up when this object is logged.
	 */
	@Override
	public String toString() {
		return "ProdDetailReqData [prodId=" + prodId + ", prodOwner=" + prodOwner + "]";
	}

	public String getProdId() {
		return prodId;
	}

	public String getProdOwner() {
		return prodOwner;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public void setProdOwner(String prodOwner) {
		this.prodOwner = prodOwner;
	}

}
