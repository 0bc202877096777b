package com.brinofen.jyq.bean.req;

/**
 * 只含基础字段的请求报文数据域
 */
public class SimpleReqData extends BaseReqData {

}
