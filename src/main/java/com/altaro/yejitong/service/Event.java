package com.altaro.yejitong.service;

/**  
 * @ClassName: Event 
 * @Description: 客户端接口层通用事件封装类
 */
public class Event {
	/**
	 * Request id. NetworkService always passes 0 here.
	 */
	public int reqID;
	public int eventID; //事件ID
	public String eventDesp; //事件描述
	
	public Event(int rID, int eID, String eDesp){
		reqID = rID;
		eventID = eID;
		eventDesp = eDesp;
	}
}
