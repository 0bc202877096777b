/*
 * A lazily created singleton builds a multipart HttpRequest from form fields and files, then runs
 * it on one worker thread, so uploads run one at a time in submission order. The worker writes the
 * request's entity into memory, posts it with HttpSender and reports to the request's callback on
 * that thread. The request is recycled afterwards.
 */
package com.brinofen.common;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 以 multipart 表单上传文件，在后台线程逐个执行，结果交给 ProgressCallback（在该后台线程上）。
 */
public class UploadManager {

	/** 上传结果回调 */
	public interface ProgressCallback extends Callbacks.ProgressCallback {
	}

	private static UploadManager instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static synchronized UploadManager getInstance() {
		if (instance == null) {
			instance = new UploadManager();
		}
		return instance;
	}

	public void upload(String url, final int taskId, List<NameValuePair> params, Map<String, File> files,
			ProgressCallback callback) {
		final HttpRequest request = HttpRequest.obtain();
		request.setUrl(url);
		request.setCharset("UTF-8");
		request.setMultipartParams(params, files);
		request.setCallback(callback);
		if (files != null && !files.isEmpty()) {
			// Only the first file's path is kept, and onFailure reports it; with no files the path
			// is never set.
			request.setPath(files.values().iterator().next().getAbsolutePath());
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				execute(request, taskId);
			}
		});
	}

	void execute(HttpRequest request, int taskId) {
		Callbacks.ProgressCallback callback = request.getCallback();
		try {
			HttpEntity entity = request.getEntity();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The whole multipart body, files included, is held in memory before sending.
			entity.writeTo(body);
			String reply = new HttpSender(null).post(body.toByteArray(), request.getUrl(),
					entity.getContentType().getValue(), "UTF-8", false, null);
			// A null reply stands for a non-200 status, a network error or a decoding failure
			// alike.
			if (reply != null) {
				callback.onSuccess(taskId, reply);
			} else {
				callback.onFailure(taskId, 0, request.getPath(), "upload failed");
			}
		} catch (Exception e) {
			callback.onFailure(taskId, 0, request.getPath(), String.valueOf(e));
		} finally {
			request.recycle();
		}
	}
}
