/*
 * Callbacks a receiver implements to process decoded socket packages and connection error events.
 */
package com.altaro.yejitong.service;

import com.ralrevo.Package2.Package;

/**  
 * @ClassName: IHandlePackage 
 * @Description: 处理Socket指令包
 */
public interface IHandlePackage {
	public void handlePackage(IHandlePackage rcver, Package pkg); //处理Socket层指令包
	public void handleErrorEvent(IHandlePackage rcver, Event event); //处理网络连接异常等事件
}
