package com.brinofen.common;

import android.content.Context;

import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.req.UploadFileReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.parser.ResponseParser;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

import java.io.File;

public class FileUploadTask implements Runnable {

	private BaseReq request;
	private ResponseListener listener;
	volatile HttpSender httpClient;
	volatile boolean cancelled = false;
	private Context context;

	public FileUploadTask(Context context, BaseReq request,
			ResponseListener listener) {
		super();
		this.context = context;
		this.request = request;
		this.listener = listener;
	}

	public void cancel() {
		if (httpClient != null)
			httpClient.cancel();
		cancelled = true;
	}

	@Override
	public void run() {

		// A task cancelled before it starts sends nothing.
		if (cancelled)
			return;
		httpClient = new HttpSender(context);

		String url = AppConfig.buildApiUrl(request.getKey());
		BaseReqData reqData = request.getReqData();
		byte[] content;
		// Only UploadFileReqData carries a file; any other request data ends the task without
		// calling the listener.
		if(reqData instanceof UploadFileReqData) {

	        String fileName = ((UploadFileReqData) reqData).getFileName();
	        

			// The whole file is read into memory before upload; a read failure is logged, nothing is
			// sent and the listener is told as for a failed upload.
			try {
				content = StringUtils.readBytes(new File(fileName));
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("\ufffd\ufffd\u0221\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\ufffd["+ fileName +"]");
				content = null;
			}

		}
		else 
			return;

		String responseStr = content == null ? null : httpClient.upload(content, url,
				request.getEncoding(), request.isLog());

		// Unlike the JSON task, this check comes after the upload, so the file is sent even
		// without a listener. A cancelled upload reports nothing.
		if (listener == null || cancelled) {
			Logger.log("processListener can not be null");
			return;
		}

		BaseResp r = null;

		// A null response means the file could not be read or the upload failed at network level.
		if (responseStr == null) {
			r = new BaseResp();
			r.setKey(request.getKey());
			r.setRspInf(context.getString(R.string.jyq_err_net_error));
			r.setRspCd("RESP_NET_ERROR");
			listener.onResponse(r);
		}
		else {
			if (cancelled)
				return;

			try {
				r = ResponseParser.parser(request.getKey(), responseStr);
				r.setKey(request.getKey());
			} catch (Exception e) {
			}

			if (r == null) {
				r = new BaseResp();
				r.setKey(request.getKey());
				// Parse failures use the parser error message here, while the JSON task reuses the
				// network error message.
				r.setRspInf(context.getString(R.string.jyq_err_parser_error));
				r.setRspCd("RESP_PARSER_ERROR");
				listener.onResponse(r);
				return;
			}

			// A second check covers cancellation during parsing, so a cancelled task delivers no
			// parsed result.
			if (cancelled)
				return;

			listener.onResponse(r);

		}

	}
}
