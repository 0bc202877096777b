/*
 * Area lookup request: a search type, an area name and a province code, all strings, added to the
 * inherited header fields. It has no toString of its own.
 */
package com.brinofen.jyq.bean.req;

/**
 * 省市查询请求报文数据域
 */
public class QueryProvInfoReqData extends BaseReqData {
	/** 查找类型 **/
	private String areaType;
	/** 区域名称 **/
	private String areaName;
	/** 省份代码 **/
	private String provCd;

	public String getAreaType() {
		return areaType;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getProvCd() {
		return provCd;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setProvCd(String provCd) {
		this.provCd = provCd;
	}

}
