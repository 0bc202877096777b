/*
 * Reply for the launch screen: an image address and a display window, given as separate date and
 * time strings. Nothing here combines or compares them. A caller must join each date with its
 * time, for example into one 14-digit yyyyMMddHHmmss string, before plain string order matches
 * time order.
 */
package com.brinofen.jyq.bean.resp;

/**
 * 功能：启动画面应答报文，开始和结束的日期(yyyyMMdd)与时间(HHmmss)
 */
public class FlashResp extends BaseResp {

	/** 开始日期 */
	private String beginDate;
	/** 开始时间 */
	private String beginTime;
	/** 结束日期 */
	private String endDate;
	/** 结束时间 */
	private String endTime;
	/** 启动图片地址 */
	private String indexUrl;

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getIndexUrl() {
		return indexUrl;
	}

	public void setIndexUrl(String indexUrl) {
		this.indexUrl = indexUrl;
	}

}
