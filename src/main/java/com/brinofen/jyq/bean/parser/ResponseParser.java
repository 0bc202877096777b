/*
 * Picks the response bean class for a reply by the endpoint string the request went to, then binds
 * the JSON body to that class with fastjson. parser compares the identifier with endpoint fields
 * read from AppConfig at each call, in a fixed order. Replies that carry no extra payload share
 * plain BaseResp. The result is typed as BaseResp, so callers cast it to the class that matches
 * the endpoint they called.
 */
package com.brinofen.jyq.bean.parser;

import com.alibaba.fastjson.JSON;
import com.brinofen.jyq.bean.resp.AdvsResp;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.BuyprodResp;
import com.brinofen.jyq.bean.resp.CardbinResp;
import com.brinofen.jyq.bean.resp.CheckRegistResp;
import com.brinofen.jyq.bean.resp.EmptyResp;
import com.brinofen.jyq.bean.resp.FlashResp;
import com.brinofen.jyq.bean.resp.H5ListResp;
import com.brinofen.jyq.bean.resp.IncomeListResp;
import com.brinofen.jyq.bean.resp.IndexUserInfoResp;
import com.brinofen.jyq.bean.resp.LoginResp;
import com.brinofen.jyq.bean.resp.MsgListResp;
import com.brinofen.jyq.bean.resp.OrderDetailResp;
import com.brinofen.jyq.bean.resp.OrderListResp;
import com.brinofen.jyq.bean.resp.PayorderResp;
import com.brinofen.jyq.bean.resp.ProdDetailResp;
import com.brinofen.jyq.bean.resp.ProdlistResp;
import com.brinofen.jyq.bean.resp.ProdsResp;
import com.brinofen.jyq.bean.resp.QueryOrderStatusResp;
import com.brinofen.jyq.bean.resp.QueryProvInfoResp;
import com.brinofen.jyq.bean.resp.QueryUserProdsResp;
import com.brinofen.jyq.bean.resp.RedeemingResp;
import com.brinofen.jyq.bean.resp.RegistResp;
import com.brinofen.jyq.bean.resp.SmscodeResp;
import com.brinofen.jyq.bean.resp.UploadPicResp;
import com.brinofen.jyq.bean.resp.UserinfoResp;
import com.brinofen.jyq.bean.resp.VersionResp;
import com.brinofen.jyq.cache.AppConfig;

/**
 * 解析返回报文
 */
public class ResponseParser {

	/**
	 * 根据请求接口，解析返回的数据
	 * 
	 * @param request
	 *            请求接口标识
	 * @param resultString
	 *            需要解析的报文
	 * @return object 基础返回类
	 */
	public static BaseResp parser(String request, String resultString) {
		// Stays null unless a branch matches, so a null argument or an endpoint not listed below
		// returns null; callers must check for null before reading fields.
		BaseResp resp = null;
		// Checked first so that request.equals below cannot throw on a null request; the empty
		// branch just leaves resp null.
		if (null == request || null == resultString) {

		} else if (request.equals(AppConfig.flashEndpoint)) {
			// A malformed body makes fastjson throw; nothing here catches it, so the exception
			// reaches the caller instead of a null result.
			resp = JSON.parseObject(resultString, FlashResp.class);
		} else if (request.equals(AppConfig.advsEndpoint)) {
			resp = JSON.parseObject(resultString, AdvsResp.class);
		} else if (request.equals(AppConfig.prodsEndpoint)) {
			resp = JSON.parseObject(resultString, ProdsResp.class);
		} else if (request.equals(AppConfig.indexUserInfoEndpoint)) {
			resp = JSON.parseObject(resultString, IndexUserInfoResp.class);
		} else if (request.equals(AppConfig.versionEndpoint)) {
			resp = JSON.parseObject(resultString, VersionResp.class);
		} else if (request.equals(AppConfig.smsCodeEndpoint)) {
			resp = JSON.parseObject(resultString, SmscodeResp.class);
		} else if (request.equals(AppConfig.checkRegistEndpoint)) {
			resp = JSON.parseObject(resultString, CheckRegistResp.class);
		} else if (request.equals(AppConfig.registEndpoint)) {
			resp = JSON.parseObject(resultString, RegistResp.class);
		} else if (request.equals(AppConfig.loginEndpoint)) {
			// Example: a request equal to AppConfig.loginEndpoint falls past the eight earlier
			// checks and binds to LoginResp; the caller then casts the returned BaseResp back to
			// LoginResp.
			resp = JSON.parseObject(resultString, LoginResp.class);
		} else if (request.equals(AppConfig.certificationEndpoint)) {
			// Certification, logout, setPayPwd, changeLoginPwd, setUserPic and updateDeviceId
			// bodies are bound to plain BaseResp, so only the fields declared there are filled.
			resp = JSON.parseObject(resultString, BaseResp.class);
		} else if (request.equals(AppConfig.userinfoEndpoint)) {
			resp = JSON.parseObject(resultString, UserinfoResp.class);
		} else if (request.equals(AppConfig.logoutEndpoint)) {
			resp = JSON.parseObject(resultString, BaseResp.class);
		} else if (request.equals(AppConfig.prodlistEndpoint)) {
			resp = JSON.parseObject(resultString, ProdlistResp.class);
		} else if (request.equals(AppConfig.prodDetailEndpoint)) {
			resp = JSON.parseObject(resultString, ProdDetailResp.class);
		} else if (request.equals(AppConfig.cardbinEndpoint)) {
			resp = JSON.parseObject(resultString, CardbinResp.class);
		} else if (request.equals(AppConfig.buyprodEndpoint)) {
			resp = JSON.parseObject(resultString, BuyprodResp.class);
		} else if (request.equals(AppConfig.payorderEndpoint)) {
			resp = JSON.parseObject(resultString, PayorderResp.class);
		} else if (request.equals(AppConfig.redeemingEndpoint)) {
			resp = JSON.parseObject(resultString, RedeemingResp.class);
		} else if (request.equals(AppConfig.orderListEndpoint)) {
			resp = JSON.parseObject(resultString, OrderListResp.class);
		} else if (request.equals(AppConfig.orderDetailEndpoint)) {
			resp = JSON.parseObject(resultString, OrderDetailResp.class);
		} else if (request.equals(AppConfig.certificationRealNameEndpoint)) {
			// Real-name certification binds to EmptyResp, not BaseResp as the certification branch
			// above does, so casts of this result must target EmptyResp.
			resp = JSON.parseObject(resultString, EmptyResp.class);
		} else if (request.equals(AppConfig.setPayPwdEndpoint)) {
			resp = JSON.parseObject(resultString, BaseResp.class);
		} else if (request.equals(AppConfig.changeLoginPwdEndpoint)) {
			resp = JSON.parseObject(resultString, BaseResp.class);
		} else if (request.equals(AppConfig.uploadPicEndpoint)) {
			resp = JSON.parseObject(resultString, UploadPicResp.class);
		} else if (request.equals(AppConfig.setUserPicEndpoint)) {
			resp = JSON.parseObject(resultString, BaseResp.class);
		} else if (request.equals(AppConfig.incomeListEndpoint)) {
			resp = JSON.parseObject(resultString, IncomeListResp.class);
		} else if (request.equals(AppConfig.msgListEndpoint)) {
			resp = JSON.parseObject(resultString, MsgListResp.class);
		} else if (request.equals(AppConfig.h5ListEndpoint)) {
			resp = JSON.parseObject(resultString, H5ListResp.class);
		} else if (request.equals(AppConfig.queryUserProdsEndpoint)) {
			resp = JSON.parseObject(resultString, QueryUserProdsResp.class);
		} else if (request.equals(AppConfig.queryOrderStatusEndpoint)) {
			resp = JSON.parseObject(resultString, QueryOrderStatusResp.class);
		} else if (request.equals(AppConfig.updateDeviceIdEndpoint)) {
			resp = JSON.parseObject(resultString, BaseResp.class);
		} else if (request.equals(AppConfig.queryProvInfoEndpoint)) {
			// A new endpoint needs its own branch here; without one, even a valid body yields
			// null.
			resp = JSON.parseObject(resultString, QueryProvInfoResp.class);
		}
		return resp;
	}
}
