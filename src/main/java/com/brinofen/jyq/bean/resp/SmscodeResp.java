/*
 * Response bean adding one string, jrnNo, to what BaseResp carries.
 */
package com.brinofen.jyq.bean.resp;

public class SmscodeResp extends BaseResp {
	private String jrnNo;

	public String getJrnNo() {
		return jrnNo;
	}

	public void setJrnNo(String jrnNo) {
		this.jrnNo = jrnNo;
	}
	
}
