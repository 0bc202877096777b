/*
 * Reply listing H5 pages, each a type code and an address; getH5List returns null until the list
 * has been set.
 */
package com.brinofen.jyq.bean.resp;

import com.brinofen.jyq.bean.vo.H5Item;

import java.util.ArrayList;

/**
 * 功能：H5页面地址应答报文
 */
public class H5ListResp extends BaseResp {

	/** 页面列表 */
	private ArrayList<H5Item> h5List;

	public ArrayList<H5Item> getH5List() {
		return h5List;
	}

	public void setH5List(ArrayList<H5Item> h5List) {
		this.h5List = h5List;
	}

}
