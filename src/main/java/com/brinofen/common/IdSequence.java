package com.brinofen.common;

/**
 * 消息、事件和请求码的编号来源。
 * <p>
 * Ids are handed out as {@code static final int X = IdSequence.nextId++;} in class initialisers.
 * They stay below 65536 (they are also request codes) and never meet the fixed codes below, which
 * all lie under BASE.
 */
public class IdSequence {

	/**
	 * 0x1000 is 4096, above the fixed codes 1 to 4 declared below.
	 */
	private static final int BASE = 0x1000;

	/**
	 * Numbers depend on the order in which classes are first initialised, so never save them or
	 * compare them across runs.
	 */
	public static int nextId = BASE;

	/** 页面事件，arg1 为事件号，obj 为参数数组 */
	public static final int MSG_EVENT = 1;
	/** Activity 事件，arg1 为事件号，obj 为参数数组 */
	public static final int MSG_EVENT_ARGS = 2;
	/** 带一个对象的消息，即图片加载完成 */
	public static final int MSG_EVENT_OBJ = 3;
	/** 提示文字，obj 为 String */
	public static final int MSG_TOAST = 4;

	/**
	 * The image-loaded signal. It is sent as a handler code
	 * (AppConstants.MSG_IMAGE_LOADED) and delivered to the screens as an event id; handler codes
	 * and event ids are separate spaces, so one value serves both.
	 */
	public static final int MSG_IMAGE_LOADED = MSG_EVENT_OBJ;
}
