package com.brinofen.common;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.parser.ResponseParser;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

public class JsonRequestTask implements Runnable {

	private BaseReq request;
	private ResponseListener listener;
	volatile HttpSender httpClient;
	volatile boolean cancelled = false;
	private Context context;

	public JsonRequestTask(Context context, BaseReq request,
			ResponseListener listener) {
		super();
		this.context = context;
		this.request = request;
		this.listener = listener;
	}

	public void cancel() {
		if (httpClient != null)
			httpClient.cancel();
		// The flag is set after cancelling the sender; run checks it before sending and again once
		// the sender has returned.
		cancelled = true;
	}

	@Override
	public void run() {

		// A new sender is created per run, so cancel before run starts only sets the flag, and a
		// task cancelled by then sends nothing.
		if (cancelled)
			return;
		httpClient = new HttpSender(context);

		String json = JSON.toJSONString(request.getReqData());
		String url = AppConfig.buildApiUrl(request.getKey());

		String responseStr = httpClient.send(json, url,
				request.getEncoding(), request.isLog());
		// Without a listener the request is still sent but its result is dropped; so is the result
		// of a cancelled request, network errors included.
		if (listener == null || cancelled)
			return;

		// Any network failure marks the server unreachable; any successful response clears the
		// mark.
		AppConfig.serverUnreachable = (responseStr == null);

		if (responseStr == null) {
			BaseResp r = new BaseResp();
			r.setKey(request.getKey());
			r.setRspInf(context.getString(R.string.jyq_err_net_error));
			r.setRspCd("RESP_NET_ERROR");
			listener.onResponse(r);
		}
		else {
			if (cancelled)
				return;

			BaseResp r = null;
			// Parser exceptions and a null result both lead to the RESP_PARSER_ERROR response
			// below.
			try {
				r = ResponseParser.parser(request.getKey(), responseStr);
				r.setKey(request.getKey());
			} catch (Exception e) {
			}

			if (r == null) {
				r = new BaseResp();
				r.setKey(request.getKey());
				r.setRspInf(context.getString(R.string.jyq_err_net_error));
				r.setRspCd("RESP_PARSER_ERROR");
				listener.onResponse(r);
				return;
			}

			// Checked again because cancel may arrive while parsing.
			if (cancelled)
				return;

			listener.onResponse(r);

		}

	}

}
