/*
 * Request data naming a local file path to upload, fixed at construction because there is no
 * setter.
 */
package com.brinofen.jyq.bean.req;

/**
 * 上传文件报文数据域：要上传的本地文件路径
 */
public class UploadFileReqData extends BaseReqData {

	/** 本地文件路径 */
	private String fileName;

	public UploadFileReqData(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

}
