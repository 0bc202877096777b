/*
 * Holds the message list from a message query reply, on top of the inherited status fields;
 * toString prints only the list.
 */
package com.brinofen.jyq.bean.resp;

import com.brinofen.jyq.bean.vo.MsgItem;

import java.util.ArrayList;

/**
 * 功能：消息查询应答报文
 */
public class MsgListResp extends BaseResp{
	
	private ArrayList<MsgItem> msgList;

	@Override
	public String toString() {
		return "MsgListResp [msgList=" + msgList + "]";
	}

	/**
	 * 获取消息列表
	 */
	public ArrayList<MsgItem> getMsgList() {
		return msgList;
	}

	/**
	 * 设置消息列表
	 */
	public void setMsgList(ArrayList<MsgItem> msgList) {
		this.msgList = msgList;
	}
}
