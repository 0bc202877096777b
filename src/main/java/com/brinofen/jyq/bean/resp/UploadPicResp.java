package com.brinofen.jyq.bean.resp;

/**
 * 功能：上传头像应答报文
 */
public class UploadPicResp extends BaseResp {

}
