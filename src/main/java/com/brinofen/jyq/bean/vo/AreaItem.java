/*
 * Serializable bean for one area entry, holding a type, a code and a name as plain strings. The
 * fixed serialVersionUID keeps serialized forms readable only while the class stays compatible.
 */
package com.brinofen.jyq.bean.vo;

import java.io.Serializable;

/**
 * No field is checked or parsed here; each accessor just stores or returns its string.
 */
public class AreaItem implements Serializable {
	private static final long serialVersionUID = -7566503570003767323L;
	private String areaType;
	private String areaCd;
	private String areaName;

	@Override
	public String toString() {
		return "AreaItem [areaType=" + areaType + ", areaCd=" + areaCd
				+ ", areaName=" + areaName + "]";
	}

	public String getAreaType() {
		return areaType;
	}

	public String getAreaCd() {
		return areaCd;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}

	public void setAreaCd(String areaCd) {
		this.areaCd = areaCd;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

}
