package com.altaro.yejitong.service;

/**  
 * @ClassName: IHandleEvent 
 * @Description: 处理网络连接异常等事件接口
 */
public interface IHandleEvent {
	/**
	 * Receives connect results and socket failures, each wrapped in an Event.
	 */
	public void handleIOEvent(Event event);
}
