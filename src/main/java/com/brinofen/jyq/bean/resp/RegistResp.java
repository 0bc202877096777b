package com.brinofen.jyq.bean.resp;

/**
 * 功能：注册应答报文，与登录应答相同
 */
public class RegistResp extends LoginResp {
}
