/*
 * Holds the two callback interfaces used by HttpRequest and UploadManager; ResultCallback declares
 * no methods.
 */
package com.brinofen.common;

/**
 * HttpRequest 使用的两种回调。
 */
public class Callbacks {

	/** 请求的结果监听（HttpRequest.listener） */
	public interface ResultCallback {
	}

	/** 上传结果：成功时给出应答报文，失败时给出文件名和错误信息 */
	public interface ProgressCallback {
		void onSuccess(int id, Object result);

		void onFailure(int id, int progress, Object fileName, String errorMsg);
	}
}
