package com.brinofen.jyq.bean.resp;

/**
 * 响应报文为空时使用的响应对象，继承BaseResp。
 */
public class EmptyResp extends BaseResp {

}
