/*
 * Holds the advertisement list from an advertisement reply, on top of the status fields inherited
 * from BaseResp.
 */
package com.brinofen.jyq.bean.resp;

import com.brinofen.jyq.bean.vo.AdvsItem;

import java.util.ArrayList;

/**
 * 功能：获取广告的应答报文
 */
public class AdvsResp extends BaseResp{
	
	private ArrayList<AdvsItem> advsInfoList;

	/**
	 * 获取广告列表
	 */
	public ArrayList<AdvsItem> getAdvsInfoList() {
		return advsInfoList;
	}

	/**
	 * 设置广告列表
	 */
	public void setAdvsInfoList(ArrayList<AdvsItem> advsInfoList) {
		this.advsInfoList = advsInfoList;
	}

	@Override
	public String toString() {
		// Prints only the list; the inherited status code and message are left out.
		return "AdvsResp [advsInfoList=" + advsInfoList + "]";
	}
}
