package com.brinofen.common;

/**
 * 消息、事件和请求码的编号来源。
 * <p>
 * The four counters are handed out as {@code static final int X = IdSequence.nextId++;} in class
 * initialisers. Java cannot make four field names one variable, so each name counts in its own
 * block of the same sequence (nextId from BASE, next from BASE + BLOCK, ...). Ids taken under
 * different names therefore never meet, stay below 65536 (they are also request codes) and
 * never meet the fixed codes below, which all lie under BASE.
 */
public class IdSequence {

	private static final int BASE = 0x1000;
	private static final int BLOCK = 0x1000;

	public static int nextId = BASE;
	public static int next = BASE + BLOCK;
	public static int value = BASE + 2 * BLOCK;
	public static int counter = BASE + 3 * BLOCK;

	/** 页面事件，arg1 为事件号，obj 为参数数组 */
	public static final int MSG_EVENT = 1;
	/** Activity 事件，arg1 为事件号，obj 为参数数组 */
	public static final int MSG_EVENT_ARGS = 2;
	/** 带一个对象的消息，即图片加载完成 */
	public static final int MSG_EVENT_OBJ = 3;
	/** 提示文字，obj 为 String */
	public static final int MSG_TOAST = 4;

	/**
	 * One image-loaded signal under all its names. It is sent as a handler code
	 * (AppConstants.MSG_IMAGE_LOADED) and delivered to the screens as an event id; handler codes
	 * and event ids are separate spaces, so one value serves both.
	 */
	public static final int MSG_IMAGE_LOADED = MSG_EVENT_OBJ;
	public static final int EVENT_OBJ_ID = MSG_IMAGE_LOADED;
	public static final int MSG_IMAGE_UPDATE = MSG_IMAGE_LOADED;
	public static final int IMAGE_LOADED = MSG_IMAGE_LOADED;
	public static final int CODE_IMAGE_LOADED = MSG_IMAGE_LOADED;
	public static final int imageLoadedEvent = MSG_IMAGE_LOADED;
	public static final int msgImageLoaded = MSG_IMAGE_LOADED;
}
