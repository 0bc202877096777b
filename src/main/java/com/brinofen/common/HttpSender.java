/*
 * Runs HTTP requests over HttpURLConnection. send and upload encode their payloads and go through
 * post, which logs and decodes the reply. request does the exchange itself, and sends a GET when
 * there is no body. The volatile connection field holds the open connection so that cancel, called
 * from another thread, can disconnect it. The cancelled flag stops requests that have not started
 * yet.
 */
package com.brinofen.common;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 一次请求用一个发送器：POST 报文、上传字节、下载文件。任何失败都返回 null；cancel 可从别的线程调用。
 */
public class HttpSender {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private volatile HttpURLConnection connection;
	private volatile boolean cancelled = false;

	/** context 可以为 null（图片下载时） */
	public HttpSender(Context context) {
	}

	/**
	 * Disconnecting makes a blocked read or write in request throw, and its catch turns that into
	 * null.
	 */
	public void cancel() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * POST 一个 JSON 报文，返回应答报文
	 */
	public String send(String json, String url, String encoding, boolean log) {
		byte[] body;
		try {
			// An unsupported encoding name returns null here, before any connection is opened.
			body = json.getBytes(encoding);
		} catch (Exception e) {
			return null;
		}
		return post(body, url, "application/json; charset=" + encoding, encoding, log, json);
	}

	/**
	 * POST 文件内容，返回应答报文
	 */
	public String upload(byte[] content, String url, String encoding, boolean log) {
		return post(content, url, "application/octet-stream", encoding, log, content.length + " bytes");
	}

	public byte[] download(String url) {
		return request(url, null, null);
	}

	/**
	 * Package-private so UploadManager can post a prebuilt multipart body. A reply that cannot be
	 * decoded with encoding becomes null.
	 */
	String post(byte[] body, String url, String contentType, String encoding, boolean log, String logText) {
		if (log) {
			Logger.log("请求 " + url + " " + logText);
		}
		byte[] reply = request(url, body, contentType);
		String result = null;
		try {
			result = reply == null ? null : new String(reply, encoding);
		} catch (Exception e) {
		}
		if (log) {
			Logger.log("应答 " + url + " " + result);
		}
		return result;
	}

	/**
	 * body 为 null 时发 GET；应答码不是 200 或出错时返回 null
	 */
	private byte[] request(String url, byte[] body, String contentType) {
		HttpURLConnection conn = null;
		try {
			// Checked before opening, so a cancel that came first stops the request without any
			// connection.
			if (cancelled) {
				return null;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			connection = conn;
			if (conn instanceof HttpsURLConnection) {
				((HttpsURLConnection) conn).setHostnameVerifier(new DefaultHostnameVerifier(this));
			}
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				// Fixed-length mode sends Content-Length and streams the body instead of buffering
				// it again.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// Any status other than 200, including other 2xx codes, counts as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return StringUtils.readBytes(conn.getInputStream());
		} catch (Exception e) {
			Logger.log("网络请求失败 " + url + " " + e);
			return null;
		} finally {
			// Cleared before disconnecting, so a later cancel does not touch a finished
			// connection.
			connection = null;
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
