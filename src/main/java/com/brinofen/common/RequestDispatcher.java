/*
 * Runs request tasks on one shared thread pool, creating the JSON and file-upload tasks,
 * submitting them at once and handing them back so callers can cancel them.
 */
package com.brinofen.common;

import android.content.Context;

import com.brinofen.jyq.bean.req.BaseReq;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestDispatcher  {
	private static RequestDispatcher instance;
	ThreadPoolExecutor executor;
	
	private RequestDispatcher() {
		ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(3);
		// Two core threads, then three queued tasks, then up to twenty threads; past that, for
		// example a 24th task while 23 slots are taken, the task runs on the caller's thread.
		executor = new ThreadPoolExecutor(2, 20, 1, TimeUnit.SECONDS, queue, new ThreadPoolExecutor.CallerRunsPolicy());
	}
	/**
	 * Creates the dispatcher lazily on first call.
	 */
	public static RequestDispatcher getInstance() {
		if (instance == null)
			instance = new RequestDispatcher();
		return instance;
	}

	public void execute(Runnable r) {
		if (r != null)
			executor.execute(r);
	}

	public JsonRequestTask newJsonRequest(Context context, BaseReq request, ResponseListener listener) {
		JsonRequestTask task = null;
		try {
			task = new JsonRequestTask(context, request, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		execute(task);
		return task;
	}

	public FileUploadTask newFileUpload(Context context, BaseReq request, ResponseListener listener) {
		FileUploadTask task = null;
		try {
			task = new FileUploadTask(context, request, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		execute(task);
		return task;
	}
}
