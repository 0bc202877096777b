/*
 * Carries a list of AdvsItem entries on top of the common fields set by the BaseReqData
 * constructor.
 */
package com.brinofen.jyq.bean.req;

import com.brinofen.jyq.bean.vo.AdvsItem;

import java.util.ArrayList;

/**
 * 轮播图接口请求报文数据域
 */
public class AdvsReqData extends BaseReqData {

	/**
	 * Stays null until set; the setter keeps the caller's list reference rather than a copy.
	 */
	private ArrayList<AdvsItem> advsInfoList;

	public ArrayList<AdvsItem> getAdvsInfoList() {
		return advsInfoList;
	}

	public void setAdvsInfoList(ArrayList<AdvsItem> advsInfoList) {
		this.advsInfoList = advsInfoList;
	}

	@Override
	public String toString() {
		return "AdvsReqData [advsInfoList=" + advsInfoList + "]";
	}

}
