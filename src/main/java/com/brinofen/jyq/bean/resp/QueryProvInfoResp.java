/*
 * Holds a list of area entries from a province area query, on top of the inherited status fields.
 */
package com.brinofen.jyq.bean.resp;

import com.brinofen.jyq.bean.vo.AreaItem;

import java.util.ArrayList;

/**
 * 功能：除北京、上海、天津、重庆外的各省市地区的其他地区信息
 */
public class QueryProvInfoResp extends BaseResp {
    /**
     * Declared here, so serialization uses this id for the class instead of computing one.
     */
    private static final long serialVersionUID = 8014489887150715472L;

    private ArrayList<AreaItem> areaList;

    /**
     * @return the areaList
     */
    public ArrayList<AreaItem> getAreaList() {
        return areaList;
    }

    /**
     * @param areaList
     *            the areaList to set
     */
    public void setAreaList(ArrayList<AreaItem> areaList) {
        this.areaList = areaList;
    }

    @Override
    public String toString() {
        return "QueryProvInfoResp [areaList=" + areaList + "]";
    }
}
