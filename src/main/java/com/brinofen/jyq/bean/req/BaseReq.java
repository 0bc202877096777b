/*
 * Pairs an endpoint key with the data object sent for it, plus a text encoding and a logging flag.
 * Neither of those two has a setter, so every instance keeps UTF-8 and logging on.
 */
package com.brinofen.jyq.bean.req;

import java.io.Serializable;

/**
 * 一个请求：接口标识 key 和报文数据域；只有数据域作为 JSON 发送。
 */
public class BaseReq implements Serializable {

	private static final long serialVersionUID = 3460937182651412305L;
	/** 接口标识 */
	private String key;
	/** 报文数据域 */
	private BaseReqData reqData;
	/** 报文编码 */
	private String encoding = "UTF-8";
	/** 是否记录报文日志 */
	private boolean log = true;

	/**
	 * Leaves reqData null until setReqData is called.
	 */
	public BaseReq(String key) {
		this.key = key;
	}

	public BaseReq(String key, BaseReqData reqData) {
		this.key = key;
		this.reqData = reqData;
	}

	public String getKey() {
		return key;
	}

	public BaseReqData getReqData() {
		return reqData;
	}

	public void setReqData(BaseReqData reqData) {
		this.reqData = reqData;
	}

	public String getEncoding() {
		return encoding;
	}

	public boolean isLog() {
		return log;
	}

}
