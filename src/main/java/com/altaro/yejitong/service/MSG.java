/*
 * Integer codes for the networking layer. EVENT_ values go in Event.eventID and MSG_ values in
 * Message.what, so the two groups can reuse the same numbers, such as 1 for both EVENT_CONNECTFAIL
 * and MSG_IOEVENT.
 */
package com.altaro.yejitong.service;

/**
 *功能：消息的常量
 */
public class MSG {
	//EVENT
	public static final int EVENT_CONNECTSUCCESS = 0;
	public static final int EVENT_CONNECTFAIL = 1;
	public static final int EVENT_SOCKETREADFAIL = 2;
	public static final int EVENT_SOCKETWRITEFAIL = 3;
	public static final int EVENT_ERRORPACKAGE = 4;
	public static final int EVENT_WEBSERVICEFAIL = 5;
	public static final int EVENT_CONNECTPROXYSUCCESS = 6;
	
	//MSG
	public static final int MSG_IOEVENT = 1;
	public static final int MSG_PACKAGE = 2;
	public static final int MSG_REGISTER_CLIENT = 3;
	public static final int MSG_UNREGISTER_CLIENT = 4;
	public static final int MSG_SEND_SOCKETPACKAGE = 5;
	public static final int MSG_SEND_WEBPACKAGE = 6;
}
