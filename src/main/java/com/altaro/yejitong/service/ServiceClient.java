/*
 * Routes request packages to a server and hands each reply or failure back to the object that sent
 * it. Each send stamps the package with the next request ID and records the sender under that ID.
 * Socket packages go out through the Messenger given to setMessageSender. Web packages are queued
 * for a worker thread, which Base64-encodes them and makes a SOAP call. Results come back as
 * Messages to a Handler: code 2 carries package bytes and code 1 an error event, and a reply with
 * request ID 0 goes to every receiver registered with wantNotify.
 */
package com.altaro.yejitong.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Package;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 业务客户端类，负责收发数据包
 */
@SuppressLint("UseSparseArrays")
public class ServiceClient
{
	/**
	 * 自身对象，单例
	 */
	private static ServiceClient mServiceClient = null;
	/**
	 * 系统上下文
	 */
	private static Context mContext;
	/**
	 * 远程服务类加载器
	 */
	private ClassLoader mClassLoader;
	
	//服务器地址
	private String host = "";
	
	/**
	 * 消息接收者
	 */
	private Messenger mRcver = null;
	/**
	 * 消息发送者
	 */
	private Messenger mSender = null;
	/**
	 * 请求ID
	 */
	private int maxReqID = 0;
	
	/**
	 * 事件Activity列表
	 */
	private HashMap<Integer, IHandlePackage> activityMap;
	/**
	 * 广播包接收者列表
	 */
	private HashMap<IHandlePackage, IHandlePackage> notifyMap;
	
	/**
	 * 消息处理类
	 */
	private Handler msgHandler;
	
	/**
	 * Webservice操作类
	 */
	private Runnable m_webWorkRunnable;
	
	/**
	 * Webservice操作线程
	 */
	private Thread m_webWorkThread;
	
	/**
	 * 系统配置内存镜像
	 */
	private static Properties prop;
	
	/**
	 *单例构造函数
	 */
	private ServiceClient(Context ctx)
	{
		super();
		mContext = ctx;
		// Config is loaded before the worker is created, because the worker's constructor reads
		// WEBSERVICE_IP and WEBSERVICE_PORT from prop.
		prop = PropertiesUtil.loadConfig(mContext);
		activityMap = new HashMap<Integer, IHandlePackage>();
		notifyMap = new HashMap<IHandlePackage, IHandlePackage>();
		//Messenger消息处理器初始化
		msgHandler = new MyHandler();
		// The no-argument Handler binds to the Looper of the thread that first calls getInstance,
		// so all replies and error events are delivered on that thread.
		mRcver = new Messenger(msgHandler);
		//开启后台操作线程
		m_webWorkRunnable = new WebServiceWorkThread();
		// The worker starts at once and polls an empty queue until sendWebPackage adds packages.
		m_webWorkThread = new Thread(m_webWorkRunnable);
		m_webWorkThread.start();
		Log.e("HangProblem", "***webWorkThread created");
	}
	
	/**
	 * 获取业务客户端单例
	 * @return 单例
	 */
	public static ServiceClient getInstance(Context ctx)
	{
		// The first context passed is kept; later calls return the existing instance whatever
		// context they pass, until stop clears it.
		if(mServiceClient == null) {
			mServiceClient = new ServiceClient(ctx);
		}
		return mServiceClient;
	}
	
	/**
	 * 设置消息包发送者
	 * @param snder 消息发送者
	 */
	public void setMessageSender(Messenger snder)
	{
		// Until this is set, sendSocketPackage still assigns and records a request ID but sends
		// nothing.
		mSender = snder;
	}
	
	/**
	 * 获取消息包发送者
	 * @return 消息发送者
	 */
	public Messenger getMessageSender()
	{
		return mSender;
	}
	
	/**
	 * 获取消息包接收者
	 * @return 消息接收者
	 */
	public Messenger getMessageRcver()
	{
		return mRcver;
	}
	
	/**
	 * 设置远程服务类加载器
	 * @param cl 远程服务类加载器
	 */
	public void setClassLoader(ClassLoader cl)
	{
		// Used by the handler when it reads Bundles from the remote side, so it should be set
		// before any message arrives.
		mClassLoader = cl;
	}
	
	/**
	 * 停止服务
	 */
	public void stop()
	{
		Log.d("activity", "stop webservice thread!");      
		if(m_webWorkThread != null) {
			Log.e("HangProblem", "*****Stop the work thread");
			((WebServiceWorkThread)m_webWorkRunnable).bShouldStop = true;
			// The interrupt wakes the worker from its 3-second sleep so it sees bShouldStop
			// without waiting out the sleep.
			m_webWorkThread.interrupt();
		}
		if(m_webWorkThread != null) {
			try {
				// Unbounded wait: if the worker is inside a SOAP call, stop blocks until that call
				// returns or hits its 60-second timeout.
				m_webWorkThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Clearing the singleton makes the next getInstance build a fresh client with a new worker
		// thread.
		mServiceClient = null;
	}
	
	/**
	 * 重置Web线程，防止线程Hang
	 */
	public void resetThread()
	{
		Log.e("HangProblem", "user tried to stop webservice thread! Current Thread Alive=" + m_webWorkThread.isAlive());
		if(m_webWorkThread.isAlive()) {
			Log.e("HangProblem", "*****Current Stack trace: at: " + m_webWorkThread.getStackTrace()[0].toString() + " at: " + m_webWorkThread.getStackTrace()[1].toString());
		}
		if(m_webWorkThread != null) {
			Log.e("HangProblem", "*****Interrupt the work thread");
			((WebServiceWorkThread)m_webWorkRunnable).bShouldStop = true;
			m_webWorkThread.interrupt();
		}
		if(m_webWorkThread != null) {
			try {
				Log.e("HangProblem", "*****Join the work thread");
				// An interrupt doesn't end a call that is under way, so the wait is bounded. The
				// old thread takes no further package and ends once that call returns; the new
				// thread sends the ones still queued.
				m_webWorkThread.join(1000);
			} catch (InterruptedException e) {
				Log.e("HangProblem", "*****Catched InterruptedException when Join, callstack:");
				e.printStackTrace();
			}
		}
		m_webWorkThread = null;
		Log.e("HangProblem", "*****create a new thread after join");
		// The old runnable is kept only so that packages still in its queue can be moved to the
		// new worker.
		WebServiceWorkThread oldWork = (WebServiceWorkThread)m_webWorkRunnable;
		m_webWorkRunnable = new WebServiceWorkThread();
		((WebServiceWorkThread)m_webWorkRunnable).webSndPkgList.addAll(oldWork.webSndPkgList);
		m_webWorkThread = new Thread(m_webWorkRunnable);
		m_webWorkThread.start();
	}
	
	/**
	 * 增加广播消息接收者
	 * @param snder 广播消息接收者
	 */
	public void wantNotify(IHandlePackage snder)
	{
		// Keying the map by the receiver itself makes it a set: registering the same receiver
		// twice still gives one broadcast callback.
		notifyMap.put(snder, snder);
	}
	
	/**
	 * 发送数据包
	 * @param snder	数据包发起者
	 * @param pkg	待发送数据包
	 * @return 生成的请求ID
	 */
	public int sendSocketPackage(IHandlePackage snder, Package pkg)
	{
		//增加请求id
		++maxReqID;
		//在数据包中打入请求ID
		pkg.setRequestID(maxReqID);
		//将发送者压入请求ID队列
		activityMap.put(maxReqID, snder);
		//发送socket消息
		if(mSender != null) {
			// Message code 5 carries the serialized package under the key "data" to the remote
			// side. The reply comes back to mRcver as code 2 or code 1.
			Message msg = Message.obtain(null, 5);
			Bundle bundle = new Bundle();
			byte[] pkgBuf = pkg.Serialize();
			bundle.putByteArray("data", pkgBuf);
			msg.setData(bundle);
			try {
				mSender.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// IDs start at 1 because maxReqID begins at 0 and is incremented first; the handler
		// reserves 0 for broadcasts.
		return maxReqID;
	}
	
	/**
	 * 发送数据包
	 * @param snder	数据包发起者
	 * @param pkg	待发送数据包
	 * @return 生成的请求ID
	 */
	public int sendWebPackage(IHandlePackage snder, Package pkg)
	{
		//增加请求id
		++maxReqID;
		//在数据包中打入请求ID
		pkg.setRequestID(maxReqID);
		//将发送者压入请求ID队列
		activityMap.put(maxReqID, snder);
		//发送webservice消息
		byte[] pkgBuf = pkg.Serialize();
		// The package is only queued here; the worker sends it on its next pass, at most about 3
		// seconds later.
		WebServiceWorkThread wt = (WebServiceWorkThread)(m_webWorkRunnable);
		wt.sendPackage(pkgBuf);
		return maxReqID;
	}
	
	/**
	 * 删除请求ID与回调类的映射关系
	 * @param maxReqID 待删除的请求ID
	 */
	public void removeReqId(Integer maxReqID)
	{
		// Map entries are not removed when a reply arrives, so a caller that no longer wants
		// replies removes its ID here; later replies with that ID are then dropped by the handler.
		activityMap.remove(maxReqID);
	}
	
	/**
	 * 消息处理者，用于处理异常以及数据包的回调
	 */
	class MyHandler extends Handler
	{
		public MyHandler()
		{
			super();
		}
		

		@SuppressLint("SdCardPath")
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what) {
			case 1:  		// 套接字异常消息 
			{
				Bundle data = msg.getData();
				// The loader must be set before any get call so that unparceling the Bundle can
				// resolve the remote service's classes.
				data.setClassLoader(mClassLoader);
				int reqID = data.getInt("reqID");
				int eventID = data.getInt("eventID");
				String eventDesp = data.getString("eventDesp");
				Event	event = new Event(reqID, eventID, eventDesp);
				
				// Errors for IDs no longer mapped, such as after removeReqId, are silently
				// dropped.
				if(activityMap.containsKey(reqID)) {
					IHandlePackage rcver = (IHandlePackage) activityMap.get(reqID);
					rcver.handleErrorEvent(rcver, event);
				}
			}
				break;
			case 2: 			// 套接字接收提示消息 
			{
				Bundle data = msg.getData();
				data.setClassLoader(mClassLoader);
				byte[] buffer = data.getByteArray("data");

				Log.v("activity", "receive package,data len is :" + (buffer == null ? 0 : buffer.length));
				if(buffer != null) {
					Package pkg = new Package();
					try {
						// The whole buffer is parsed; on failure the sender learns of it as event
						// 5, just as with a failed web call.
						pkg.DeSerialize(buffer, 0, buffer.length);
					} catch (Exception e) {
						e.printStackTrace();
						// The request ID is whatever pkg holds after the failed parse, so the
						// error reaches a sender only if that much was read.
						if(activityMap.containsKey(pkg.getRequestID())) {
							IHandlePackage rcver = (IHandlePackage) activityMap.get(pkg.getRequestID());
							rcver.handleErrorEvent(rcver, new Event(pkg.getRequestID(), 5, e.getMessage()));
						}
						return;
					}
					// ID 0 marks a broadcast that goes to every wantNotify receiver; any other ID
					// is a reply to one request.
					int reqID = pkg.getRequestID();
					//广播包
					if(reqID == 0) {
						//逐个遍历回调方法
						Iterator<Map.Entry<IHandlePackage, IHandlePackage>> iter = notifyMap.entrySet().iterator();
						// Every registered receiver is called in turn on this thread with the same
						// Package object.
						while(iter.hasNext()) {
						    Map.Entry<IHandlePackage, IHandlePackage> entry = iter.next();
						    IHandlePackage key = entry.getKey();
						    key.handlePackage(key, pkg);
						}
					} else { //应答包
						Log.e("tag", " activityMap.containsKey(reqID)===============================" + activityMap.containsKey(reqID));
						if(activityMap.containsKey(reqID)) {
							IHandlePackage rcver = (IHandlePackage)activityMap.get(reqID);
							//发起该请求的对象可能已经消失
							if(rcver != null) {
								// The receiver is passed as its own first argument, as in the
								// broadcast and error paths.
								rcver.handlePackage(rcver, pkg);
							}
						}
					}
				}
			}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}
	
	/**
	 * Web Service设置类
	 */
	public class SoapAttribute{
		String endPoint;
		public String nameSpace;
		public String methodName;
		String soapAction;
	}
	
	/**
	 * 后台工作线程类
	 */
	public class WebServiceWorkThread implements Runnable
	{
		/**
		 * Volatile because it is written by stop or resetThread on another thread and read by this
		 * worker's loop.
		 */
		public volatile boolean bShouldStop = false;
		public SoapAttribute m_soapAttr = new SoapAttribute();
		/**
		 * Vector's methods are synchronized, so sendPackage on the caller's thread and remove(0)
		 * on the worker do not clash within a single call.
		 */
		private Vector<byte[]> webSndPkgList = new Vector<byte[]>();
		
		private String webserviceErrorDescp;

		
		public WebServiceWorkThread()
		{
			m_soapAttr.nameSpace = "http://WebService.ralrevo.com";
			// The endpoint joins the WEBSERVICE_IP and WEBSERVICE_PORT properties with the service
			// path. It is read once per worker, so config changes apply only to a new worker.
			m_soapAttr.endPoint = "http://" + prop.getProperty("WEBSERVICE_IP") + ":" + prop.getProperty("WEBSERVICE_PORT") +"/axis2/services/YeJiTongService?wsdl";
			Log.d("TAG", "endPoint" + m_soapAttr.endPoint);
			m_soapAttr.soapAction = "";	
			m_soapAttr.methodName = "handleService";
		}
		
		public void sendPackage(byte[] pkgBuf)
		{
			webSndPkgList.add(pkgBuf);
			Log.e("HangProblem", "webSndPkgList.size:"+webSndPkgList.size());
		}
		
		private Object callWebService(String param)
		{	
			//ping servers
			host = prop.getProperty("WEBSERVICE_IP");
			// The reachability probe waits up to 1000 ms; its result is only logged and the SOAP
			// call is made either way.
			int timeOut = 1000;
			boolean state = false;
			try {
				state = InetAddress.getByName(host).isReachable(timeOut);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(state){
				Log.d("TAG", "ping服务器成功！");
			}else{
				Log.d("TAG", "ping服务器失败！");
			}
			//webservice传输的参数都放在SoapObject中
			SoapObject rpc = new SoapObject(m_soapAttr.nameSpace, m_soapAttr.methodName);
			rpc.addProperty("param", param);
			//Soap request envelop, and set the soap version 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER10); 
			envelope.bodyOut = rpc;
			//true表示这个Web Service是.net开发的,这个属性决定了命名空间的写法
			envelope.dotNet = true;
			//报文里显示对象
			envelope.setOutputSoapObject(rpc);
			//指定wsdl文档提供的url
			HttpTransportSE transport = new HttpTransportSE(m_soapAttr.endPoint, 60000);
			Object object = null;
			try {
				//Invoke web service
				Log.e("HangProblem", "*****Before transport.call");
				Log.e("HangProblem", "*****Before transport.call11111111==" + m_soapAttr.soapAction );
				// The HTTP call can block up to the 60000 ms transport timeout, which is why
				// resetThread's join is bounded.
				transport.call(m_soapAttr.soapAction, envelope);
				//得到服务器传回的数据
				object = (envelope.getResponse());
				Log.e("HangProblem", "*****After transport.call");
			} catch (Exception e) {
				e.printStackTrace();
				webserviceErrorDescp = e.getMessage();
				Log.e("service", "webservice call fail,error descp:" + e.getMessage());
				if(object == null) {
					Log.e("HangProblem", "object为空");
				}else{
					Log.e("HangProblem", "object不为空");
				}
			}
			// null means failure; any exception message is left in webserviceErrorDescp for run to
			// report.
			return object;
		}

		
		@Override
		public void run() {
			// Each pass drains the queue, then sleeps 3 seconds; an interrupt during the sleep is
			// caught and the loop re-checks bShouldStop.
			while(bShouldStop == false){		
				while(webSndPkgList.size() > 0 && bShouldStop == false) {
					// Packages are sent one at a time in the order queued; remove(0) takes the
					// oldest.
					byte[] pkgBuf = webSndPkgList.remove(0);
					
					byte[] data = pkgBuf;
					Package pkg = new Package();
					// The package is parsed only to read its request ID, so a failed call can
					// still be reported to the right sender.
					pkg.ValidatePackage(data, 0, data.length); 
					int reqID = pkg.getRequestID();
					String sndData = Base64.encode(data);
					Log.e("HangProblem", "*****requestId:" + reqID + ",data.length:" + data.length);
					Object object = callWebService(sndData);
					byte[] buf = null;
					Package rcvPkg = new Package();
					// The response is treated as Base64 text; a decode or validation error is
					// turned into the same failure path as a null response.
					if(object != null) {
						String result = String.valueOf(object);
						Log.v("service", "receive webservice result:" + result);
						try {
							buf = Base64.decode (result);
							rcvPkg.ValidatePackage(buf, 0, buf.length);
						} catch (RuntimeException e) {
							e.printStackTrace();
							webserviceErrorDescp = e.getMessage();
							buf = null;
						}
					}
					// A non-null buf means the call, decode and validation all succeeded; the
					// bytes go to the handler as code 2 and are parsed again there.
					if(buf != null) {
						Log.e("HangProblem", "*****Called Web Service successfully");
						//打包并且发送回调给UI线程
						Bundle bundle = new Bundle();
						bundle.putInt("tid", rcvPkg.getTid());
						bundle.putByteArray("data", buf);
						Message sndMsg = Message.obtain(null, 2);
						sndMsg.setData(bundle);
						Log.e("HangProblem", "*****Called Web Service successfully, before sendMessage");
						msgHandler.sendMessage(sndMsg);
					}else{
						Log.e("HangProblem", "*****Called Web Service Failed");
						Bundle bundle = new Bundle();
						// Code 1 with event 5 reuses the handler's error path, so web failures
						// reach the sender just as socket errors do.
						bundle.putInt("reqID", reqID);
						bundle.putInt("eventID", 5);
						bundle.putString("eventDesp", webserviceErrorDescp);
						Message sndMsg = Message.obtain(null, 1);
						sndMsg.setData(bundle);
						msgHandler.sendMessage(sndMsg);
					}
				}
				try {
					Thread.sleep(1000*3);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		
		}	
	}
}
