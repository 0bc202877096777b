/*
 * Response bean for a redeem request, holding a status string and an order number on top of what
 * BaseResp carries.
 */
package com.brinofen.jyq.bean.resp;

public class RedeemingResp extends BaseResp {
	private static final long serialVersionUID = 7952709316011161507L;
	private String status;
	private String orderNo;

	@Override
	public String toString() {
		// Prints only the two fields declared here, not any fields inherited from BaseResp.
		return "RedeemingResp [status=" + status + ", orderNo=" + orderNo + "]";
	}
	public String getStatus() {
		return status;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
