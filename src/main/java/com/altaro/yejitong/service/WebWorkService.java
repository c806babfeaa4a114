/*
 * Android service that syncs local tables and settings with a back-end server, using a SOAP
 * web-service worker and a raw TCP socket worker. The web worker runs a cycle about once a minute.
 * Each cycle queues request packages, sends each one Base64-encoded in a SOAP call, and posts the
 * decoded reply bytes to a main-thread Handler. The socket worker first asks a proxy, whose
 * address comes from config, for the real server address. It then holds a long-lived connection to
 * that server, sending heartbeats and splitting the incoming byte stream into packages. Both
 * workers hand the main thread either package bytes (message what=2) or Event objects (what=1);
 * handlePackage then routes on the package tid to methods that rebuild DAO tables, update the
 * properties config and post notifications. Data shared across threads is the config file, the
 * bShouldStop flags and serverIP/serverPort/bGetServerAddress.
 */
package com.altaro.yejitong.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.altaro.yejitong.BrandActivity;
import com.altaro.yejitong.ExhibitionActivity;
import com.altaro.yejitong.FragworkNewsActivity;
import com.altaro.yejitong.MainActivity;
import com.altaro.yejitong.MemberActivity;
import com.altaro.yejitong.NoticeListActivity;
import com.altaro.yejitong.ProductActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.SalesActivity;
import com.altaro.yejitong.ShareActivity;
import com.altaro.yejitong.TargetManagerActivity;
import com.altaro.yejitong.TrainingActivity;
import com.altaro.yejitong.dao.BrandDao;
import com.altaro.yejitong.dao.CatalogDao;
import com.altaro.yejitong.dao.CommodityDao;
import com.altaro.yejitong.dao.ExhibitionDao;
import com.altaro.yejitong.dao.ExhibitionPicDao;
import com.altaro.yejitong.dao.Forkwork;
import com.altaro.yejitong.dao.ForworkDao;
import com.altaro.yejitong.dao.Fragsale;
import com.altaro.yejitong.dao.MemberWordDao;
import com.altaro.yejitong.dao.MenuDao;
import com.altaro.yejitong.dao.NoticeDao;
import com.altaro.yejitong.dao.PostProductDao;
import com.altaro.yejitong.dao.ProcessDao;
import com.altaro.yejitong.dao.SalesDao;
import com.altaro.yejitong.dao.TrainingDao;
import com.altaro.yejitong.dao.WebLogDao;
import com.altaro.yejitong.dao.fragtimeDao;
import com.altaro.yejitong.entity.Brand;
import com.altaro.yejitong.entity.Catalog;
import com.altaro.yejitong.entity.Commodity;
import com.altaro.yejitong.entity.Exhibition;
import com.altaro.yejitong.entity.MemberWord;
import com.altaro.yejitong.entity.Menu;
import com.altaro.yejitong.entity.Notice;
import com.altaro.yejitong.entity.PostProduct;
import com.altaro.yejitong.entity.Sales;
import com.altaro.yejitong.entity.Training;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.FieldParser;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqBossManagerLog;
import com.ralrevo.Package2.ReqServerAddress;
import com.ralrevo.Package2.RspBossManagerLog;
import com.ralrevo.Package2.RspCatalog;
import com.ralrevo.Package2.RspExhibitionPicComment;
import com.ralrevo.Package2.RspMemberWord;
import com.ralrevo.Package2.RspMubiao;
import com.ralrevo.Package2.RspNoticeReadNum;
import com.ralrevo.Package2.RspNotification;
import com.ralrevo.Package2.RspRefreshCommodity;
import com.ralrevo.Package2.RspSection;
import com.ralrevo.Package2.RspSectionBrand;
import com.ralrevo.Package2.RspSectionExhibition;
import com.ralrevo.Package2.RspSectionNotice;
import com.ralrevo.Package2.RspSectionProduct;
import com.ralrevo.Package2.RspSectionSales;
import com.ralrevo.Package2.RspSectionTraining;
import com.ralrevo.Package2.RspServerAddress;
import com.ralrevo.Package2.RspUpdate;
import com.ralrevo.Package2.VerifyField;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements IHandlePackage so MyHandler can route both kinds of worker message back into this
 * same object's handlePackage and handleErrorEvent.
 */
public class WebWorkService extends Service implements IHandlePackage {
	public WebWorkService() {
		// Sets a static FieldParser on Package when the service object is built, which is before
		// onCreate starts any worker, so every Package deserialized later sees it.
		com.ralrevo.Package2.Package.setFieldParser(new FieldParser());
	}

	/**
	 * The handler instances are created as field initializers with no Looper argument. They bind
	 * to the thread that builds the service, which for an Android Service is the main thread, so
	 * every handlePackage and handleErrorEvent call runs there.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Message protocol shared by both workers: what=2 carries a complete serialized
			// package in obj with its tid in arg1, and what=1 carries an Event in obj; any other
			// code goes to the default Handler behaviour.
			switch (msg.what) {
			case 2: {
				byte[] data = (byte[]) msg.obj;
				int tid = msg.arg1;
				int pkgLen = data.length;
				Log.e("service", "***************service main thread receive package:tid=" + tid + ",pkg length=" + pkgLen);

				if (data != null) {
					Package pkg = new Package();
					try {
						// If DeSerialize throws, the error is only printed and the Package still
						// goes to handlePackage, which returns early when getData() is null.
						pkg.DeSerialize(data, 0, data.length);
					} catch (Exception e) {
						e.printStackTrace();
					}
					handlePackage(WebWorkService.this, pkg);
				}
				break;
			}
			case 1: {
				Event event = (Event) msg.obj;
				handleErrorEvent(WebWorkService.this, event);
				break;
			}
			default:
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * Holds the settings callWebService uses to build each request: endPoint is the HTTP URL,
	 * soapAction the action header passed to transport.call, and nameSpace/methodName name the
	 * SOAP operation.
	 */
	public class SoapAttribute {
		String endPoint;
		String soapAction;
		public String nameSpace;
		public String methodName;
	}

	/**
	 * Socket worker with two phases per outer pass: ask a proxy for the server address, then keep
	 * a connection to that server. Received bytes build up in m_rcvByteBuffer, with the unconsumed
	 * range being [m_head, m_tail). Complete packages are copied out and posted to socketHandler.
	 * Outgoing packages wait in socketSndPkgList until doSendPackage writes them on this thread.
	 */
	public class SocketWorkThread implements Runnable {
		/**
		 * Config is read once, when the runnable is constructed, so SOCKET_IP and SOCKET_PORT
		 * changes only take effect in a new instance. A missing SOCKET_PORT makes Integer.parseInt
		 * throw NumberFormatException during construction.
		 */
		Properties prop = PropertiesUtil.loadConfig(getApplicationContext());
		public String m_svrIP = prop.getProperty("SOCKET_IP");;
		public int m_svrPort = Integer.parseInt(prop.getProperty("SOCKET_PORT")); // socket服务器端口
		private Socket m_socket;
		/**
		 * A Vector makes each add and remove synchronized, because sendPackage is called from the
		 * main thread (handleErrorEvent) while the worker drains the list.
		 */
		private Vector<byte[]> socketSndPkgList = new Vector<byte[]>();
		/**
		 * The two timestamps drive keep-alive: doSendPackage queues a heartbeat after 60 s without
		 * a write, and phase two also calls doSendPackage after 120 s without a read.
		 */
		private long m_lastReadTime;
		private long m_lastWriteTime;
		private byte[] m_rcvByteBuffer = new byte[4096];
		/**
		 * m_head is where the next unparsed package starts and m_tail is one past the last
		 * received byte. The inner handlePackage resets m_head to 0 whenever it consumed anything.
		 */
		private int m_head = 0;
		private int m_tail = 0;
		/**
		 * Volatile so that stop(), running on another thread, is seen by every loop condition in
		 * run().
		 */
		public volatile boolean bShouldStop = false;

		/**
		 * Only queues the bytes; they are written by doSendPackage on the worker thread during its
		 * next loop pass, which is at most about two seconds later in phase one and one second
		 * later in phase two.
		 */
		public void sendPackage(byte[] pkg) {
			socketSndPkgList.add(pkg);
		}

		/**
		 * Scans the buffer for complete packages. ValidatePackage returns a positive length when a
		 * whole package starts at m_head. Each package found is copied out and posted, and m_head
		 * moves past it. The loop ends at the first non-positive result, leaving any partial
		 * package for the next read.
		 */
		private void handlePackage() throws Exception {
			Package rcvPkg = new Package();
			int pkgLen = 0;

			do {
				// A non-positive result means the bytes from m_head are not yet a full package (or
				// cannot be validated), so parsing stops and waits for more data.
				pkgLen = rcvPkg.ValidatePackage(m_rcvByteBuffer, m_head, m_tail);
				if (pkgLen > 0) {
					int endPos = m_head + pkgLen;
					int tid = rcvPkg.getTid();
					Log.d("service", "**********************socket thread receive socket package:tid=" + tid + ",pkg length=" + pkgLen);
					// 心跳包不转发
					if (tid != -1) {
						// A copy is needed because the Handler runs later on the main thread,
						// while this buffer is compacted and overwritten by the next read.
						byte[] buf = new byte[endPos - m_head];
						for (int i = 0; i < buf.length; i++) {
							buf[i] = m_rcvByteBuffer[m_head + i];
						}

						Message msg = socketHandler.obtainMessage(2, tid, 0, buf);
						socketHandler.sendMessage(msg);
					}
					// The package's bytes are consumed whether or not it was forwarded, so tid -1
					// packages are dropped from the buffer as well.
					m_head += pkgLen;
				}
			} while (pkgLen > 0);

			// Compaction moves the unparsed tail to index 0. Example: head=0, tail=150, with
			// complete packages of 60 and 50 bytes. After the loop head=110; the remaining 40
			// bytes are copied to 0..39, giving head=0 and tail=40.
			if (m_head > 0) {
				int srcStart = m_head;
				int dstStart = 0;
				for (; srcStart < m_tail; srcStart++) {
					m_rcvByteBuffer[dstStart] = m_rcvByteBuffer[srcStart];
					dstStart++;
				}
				m_head = 0;
				m_tail = dstStart;
			}
		}

		private void doSendPackage() throws IOException {
			// A heartbeat is queued only when nothing else is waiting and the last write was more
			// than 60000 ms ago. Real traffic therefore also counts as keep-alive.
			if (socketSndPkgList.size() == 0) {
				if (System.currentTimeMillis() - m_lastWriteTime > 60000L) { // 1分钟
					// The int literal 0xffffffff equals -1, the same tid value that the reader
					// refuses to forward.
					Package heartBeatPkg = new Package(0xffffffff, 0);
					byte[] pkgBuf = heartBeatPkg.Serialize();
					socketSndPkgList.add(pkgBuf);
				}
			}

			// Drains the queue front to back. An IOException from write leaves the remaining
			// packages queued and propagates to run(), which closes the socket.
			while (socketSndPkgList.size() > 0) {
				byte[] sndBuffer = socketSndPkgList.remove(0);
				OutputStream os = m_socket.getOutputStream();
				os.write(sndBuffer, 0, sndBuffer.length);
				m_lastWriteTime = System.currentTimeMillis();
			}
		}

		/**
		 * Each outer pass clears bGetServerAddress and repeats the proxy lookup. The phase-two
		 * loop below leaves only when bShouldStop is set, so the address is looked up again only
		 * after a stop signal.
		 */
		public void run() {
			int timeOut = 60 * 1000; // 60秒

			while (!bShouldStop) {
				//代理服务器
				bGetServerAddress = false;
				// Phase one runs until handlePackage case 65535 on the main thread stores
				// serverIP/serverPort and sets bGetServerAddress, or until stop() is requested.
				while (!bShouldStop && !bGetServerAddress) {
					// 连接代理服务器
					boolean connRlt = true;
					String errorDsp = "连接服务器成功";

					// A fresh Socket is needed for every attempt, because a Socket whose connect
					// failed or that was closed cannot be reused.
					m_socket = new Socket();
					SocketAddress addr = new InetSocketAddress(m_svrIP, m_svrPort);
					try {
						m_socket.connect(addr, timeOut);
					} catch (IOException e) {
						connRlt = false;
						errorDsp = e.getMessage();

						e.printStackTrace();
					}
					if (connRlt == false) {

						try {
							// A failed proxy connect is retried every 30 s and is not reported to
							// the main thread. An interrupt from stop() ends the sleep early so
							// the loop condition can see bShouldStop.
							Thread.sleep(30000L);
							continue;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					} else {
						// A successful proxy connect is posted as an Event in a what=1 message so
						// the main thread's handleErrorEvent can queue the request for the real
						// server address. The timers are reset so no heartbeat goes out at once.
						Event event = new Event(0, 6, errorDsp);
						Message msg = socketHandler.obtainMessage(1, event);
						socketHandler.sendMessage(msg);
						m_lastReadTime = System.currentTimeMillis();
						m_lastWriteTime = System.currentTimeMillis();
					}

					// Proxy session loop: write pending packages first (so the address request
					// queued by handleErrorEvent goes out), then poll for a reply with a 2 s read
					// timeout.
					while (!bShouldStop && !bGetServerAddress) {
						try {
							doSendPackage();

							InputStream is = m_socket.getInputStream();
							m_socket.setSoTimeout(2000);
							// Because the inner handlePackage always moves unconsumed bytes to
							// index 0, m_head is 0 here and nCount is the free space after m_tail.
							// For example, tail=40 gives 4096-40=4056 bytes.
							int nCount = m_rcvByteBuffer.length - (m_tail - m_head);
							int rdLen = -1;
							try {
								// A read timeout is swallowed and rdLen stays -1, so the loop just
								// cycles to send and poll again.
								rdLen = is.read(m_rcvByteBuffer, m_tail, nCount);
							} catch (SocketTimeoutException e) {

							}

							if (rdLen > 0) {
								m_tail += rdLen;
								handlePackage();
							}
						} catch (IOException e) {
							try {
								m_socket.close();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
							m_head = 0;
							m_tail = 0;

							break;
						} catch (Exception e) {
							m_head = 0;
							m_tail = 0;
						}
					} // while
				} // 连接代理服务器的死循环

				try {
					// The proxy connection is closed once an address is known (or stop was
					// requested), before connecting to the real server.
					m_socket.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}

				//真正的服务器
				Log.e("service", "此处开始连接真正的服务器");
				Log.e("service", "serverIP:" + serverIP);
				Log.e("service", "serverPort:" + serverPort);
				// Phase two connects to the address learned from the proxy. A failure posts an
				// Event built with 1 and retries the same address every 30 s; a success posts one
				// built with 0.
				while (!bShouldStop) {
					// 连接服务器
					boolean connRlt = true;
					String errorDsp = "连接服务器成功";

					m_socket = new Socket();
					SocketAddress addr = new InetSocketAddress(serverIP, serverPort);
					try {
						Log.d("TAG", "#############连接socket前");
						m_socket.connect(addr, timeOut);
						Log.d("TAG", "#############连接socket后");
					} catch (IOException e) {
						connRlt = false;
						errorDsp = e.getMessage();

						e.printStackTrace();
					}
					if (connRlt == false) {
						Event event = new Event(0, 1, errorDsp);
						Message msg = socketHandler.obtainMessage(1, event);
						socketHandler.sendMessage(msg);

						try {
							Thread.sleep(30000L);
							continue;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					} else {
						Event event = new Event(0, 0, errorDsp);
						Message msg = socketHandler.obtainMessage(1, event);
						socketHandler.sendMessage(msg);
						m_lastReadTime = System.currentTimeMillis();
						m_lastWriteTime = System.currentTimeMillis();
					}

					// Server session loop: read with a 1 s timeout, parse any complete packages,
					// then write queued packages. The short timeout bounds how long new sends and
					// a stop request wait.
					while (!bShouldStop) {
						boolean bReadSuccess = false;
						try {
							InputStream is = m_socket.getInputStream();

							m_socket.setSoTimeout(1000); // 1秒超时
							// Same free-space rule as phase one: after compaction m_head is 0, so
							// the read fills from m_tail to the end of the 4096-byte buffer.
							int nCount = m_rcvByteBuffer.length - (m_tail - m_head); // 还剩多少字节的缓冲区
							int rdLen = -1;
							try {
								rdLen = is.read(m_rcvByteBuffer, m_tail, nCount);
								// Only runs when read returns without throwing, so m_lastReadTime
								// measures time since the last read that did not time out.
								m_lastReadTime = System.currentTimeMillis();
							} catch (SocketTimeoutException e) {
								// After 120000 ms without a returning read, doSendPackage runs
								// here; if nothing else is queued and the last write was over 60 s
								// ago, it also sends a heartbeat. Example: 121 s since last read
								// and 70 s since last write sends one heartbeat.
								if (System.currentTimeMillis() - m_lastReadTime > 120000L) {
									doSendPackage();
								}
							}
							// Marks that the read step finished. An IOException from the
							// doSendPackage further down then closes the socket without posting
							// the error Event built with 2; only failures before this point are
							// reported.
							bReadSuccess = true;

							if (rdLen > 0) {
								m_tail += rdLen;
								handlePackage();
							}

							// Writes anything queued by sendPackage, and a heartbeat if 60 s have
							// passed since the last write.
							doSendPackage();
						} catch (IOException e) {
							e.printStackTrace();
							if (!bReadSuccess) {
								Event event = new Event(0, 2, e.getMessage());
								Message msg = socketHandler.obtainMessage(1, event);
								socketHandler.sendMessage(msg);
							}

							try {
								m_socket.close();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
							// After a socket error the buffer is emptied, because a partial
							// package from the dead connection cannot be completed on a new one.
							m_head = 0;
							m_tail = 0;

							break;
						} catch (Exception e) {
							// 理论上来说不应该出现任何异常,发生异常时至少应该记录下来
							e.printStackTrace();
							m_head = 0;
							m_tail = 0;
						}
					}
				} // 连接服务器的死循环

				// Reached only after bShouldStop ends phase two; the last socket is closed before
				// the outer loop re-checks the flag and returns.
				if (m_socket != null)
					try {
						m_socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
	}

	/**
	 * Web-service worker. Each cycle calls the refresh methods, which only serialize request
	 * packages into webSndPkgList. It then sends each queued package in its own SOAP call, posts
	 * each reply to webHandler, and sleeps before the next cycle.
	 */
	public class WebServiceWorkThread implements Runnable {
		public volatile boolean bShouldStop = false;
		public SoapAttribute m_soapAttr = new SoapAttribute();
		/**
		 * A Vector makes each add and remove synchronized; in this class the list is filled and
		 * drained on the worker thread inside run().
		 */
		private Vector<byte[]> webSndPkgList = new Vector<byte[]>();
		/**
		 * Holds the message of the most recent callWebService exception; run() reads it right
		 * after a null response to build the failure Event.
		 */
		private String webserviceErrorDescp;

		public WebServiceWorkThread() {
			Properties prop = PropertiesUtil.loadConfig(getApplicationContext());
			m_soapAttr.nameSpace = "http://WebService.ralrevo.com";
			m_soapAttr.endPoint = "http://" + prop.getProperty("WEBSERVICE_IP") + ":" + prop.getProperty("WEBSERVICE_PORT") + "/axis2/services/YeJiTongService?wsdl";
			Log.d("TAG", "endPoint" + m_soapAttr.endPoint);
			m_soapAttr.soapAction = "";
			m_soapAttr.methodName = "handleService";
		}

		public void sendPackage(byte[] pkgBuf) {
			webSndPkgList.add(pkgBuf);
			Log.e("HangProblem", "webSndPkgList.size:" + webSndPkgList.size());
		}

		/**
		 * Wraps the Base64 text as the single property "param" of the handleService operation in a
		 * SOAP 1.0 envelope with the dotNet flag set, then posts it over HTTP with a 60000 ms
		 * timeout. It returns envelope.getResponse(), or null after any exception, with the
		 * exception message saved in webserviceErrorDescp.
		 */
		private Object callWebService(String param) {
			SoapObject rpc = new SoapObject(m_soapAttr.nameSpace, m_soapAttr.methodName);
			Log.d("kss", "1111111" + m_soapAttr.nameSpace);
			Log.d("kss", "1111111" + m_soapAttr.methodName);
			rpc.addProperty("param", param);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
			envelope.bodyOut = rpc;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);

			HttpTransportSE transport = new HttpTransportSE(m_soapAttr.endPoint, 60000);
			Log.d("kss", "终端名称" + m_soapAttr.endPoint);

			Object response = null;
			try {
				Log.e("HangProblem", "*****Before transport.call");
				transport.call(m_soapAttr.soapAction, envelope);
				Log.d("ksss", "====" + m_soapAttr.soapAction);
				response = envelope.getResponse();
				Log.e("HangProblem", "*****After transport.call");
			} catch (Exception e) {
				e.printStackTrace();
				webserviceErrorDescp = e.getMessage();
				Log.e("service", "webservice call fail,error descp:" + e.getMessage());
				if (response == null) {
					Log.e("HangProblem", "object为空");
				} else {
					Log.e("HangProblem", "object不为空");
				}
			}
			return response;
		}

		public void run() {
			// Fixed order per cycle: commodity, section, handover, picture-comment and version
			// requests are queued first, then the notice read-count request for node types other
			// than "25" and "30". All of these are sent in the drain loop below within the same
			// cycle.
			while (!bShouldStop) {
				refreshCommodity();
				refreshSection();
				refreshforwork();
				refreshExhibitionPicComment();
				getApkVersion();
				Properties prop = PropertiesUtil.loadConfig(getApplicationContext());
				String nodeType = prop.getProperty("USER_NODETYPE");
				Log.e("SERVICE", "!!!!!!!!!!!!!!nodeType:" + nodeType);

				// The same node-type test is repeated inside refreshNoticeReadNum, so the method
				// also skips the request when called directly.
				if (!(nodeType.equals("25") || nodeType.equals("30"))) {
					refreshNoticeReadNum();
				}

				// Each queued package is validated only so its request ID can be logged. Its raw
				// bytes are Base64-encoded for the call. A reply is Base64-decoded, validated to
				// read its tid, and posted as what=2. A null reply posts an Event built with 5 as
				// what=1.
				while (webSndPkgList.size() > 0) {
					byte[] pkgBuf = webSndPkgList.remove(0);
					byte[] data = pkgBuf;
					Package pkg = new Package();
					pkg.ValidatePackage(data, 0, data.length);
					int reqID = pkg.getRequestID();
					String sndData = Base64.encode(data);
					String result;
					Log.e("HangProblem", "*****requestId:" + reqID + ",data.length:" + data.length);
					Object object = callWebService(sndData);
					if (object != null) {
						Log.e("HangProblem", "*****Called Web Service successfully");
						result = String.valueOf(object);
						Log.v("service", "receive webservice result:" + result);

						byte[] buf = Base64.decode(result);

						Package rcvPkg = new Package();
						rcvPkg.ValidatePackage(buf, 0, buf.length);
						Message msg = webHandler.obtainMessage(2, rcvPkg.getTid(), 0, buf);
						webHandler.sendMessage(msg);
					} else {
						Event event = new Event(0, 5, webserviceErrorDescp);
						Message msg = webHandler.obtainMessage(1, event);
						webHandler.sendMessage(msg);
					}
				}

				// The active network type only selects a sleep branch, and all three branches
				// sleep 60000 ms. A cycle therefore lasts about one minute plus the time spent in
				// web calls, whatever the connection type.
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
				boolean wifiConnected = false;
				boolean mobileConnected = false;
				if (activeInfo != null && activeInfo.isConnected()) {
					wifiConnected = activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
					mobileConnected = activeInfo.getType() == ConnectivityManager.TYPE_MOBILE;
				}
				Log.e("SERVICE", "wifi连接状态：" + wifiConnected);
				Log.e("SERVICE", "手机网络连接状态：" + mobileConnected);
				try {
					if (wifiConnected) {
						Thread.sleep(60000L);
					} else if (mobileConnected) {
						// 手机
						Thread.sleep(60000L);
					} else {
						// 无网络
						Thread.sleep(60000L);
					}
				} catch (InterruptedException e) {
					// stop() interrupts this sleep so the loop re-checks bShouldStop early instead
					// of waiting out the minute.
					e.printStackTrace();
				}
			}
		}

		private void refreshforwork() {
			// Builds a tid 70 request from a VerifyField, carrying the stored USER_VALIDATIONCODE,
			// followed by an RspMubiao field whose six strings are empty with lengths 0 and
			// rltCode 0. The reply comes back through handlePackage; modifyforwork processes tid
			// 71 packages.
			fragtimeDao timedao = new fragtimeDao(getApplicationContext());
			Properties prop = PropertiesUtil.loadConfig(getApplicationContext());
			Package sndPkg = new Package();
			sndPkg.setTid(70);
			VerifyField vField = new VerifyField((short) 0x0fff);
			String branch = prop.getProperty("USER_VALIDATIONCODE");
			vField.validationCode = branch;
			try {
				// Length fields hold UTF-8 byte counts, not character counts: for example, "ab中"
				// has 3 characters but 5 bytes (1+1+3). A null validation code throws
				// NullPointerException here, which the UnsupportedEncodingException catch does not
				// handle.
				vField.validationCodeLen = branch.getBytes("utf-8").length;
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			sndPkg.AddField(vField);
			RspMubiao field = new RspMubiao((short) 70);
			if (timedao.gettime() == null || timedao.gettime().equals("")) {
				field.frist = "";
			} else {
				field.frist = timedao.gettime();
			}
			field.frist = "";
			field.two = "";
			field.three = "";
			field.four = "";
			field.fav = "";
			field.rank = "";
			field.fristLen = 0;
			field.twoLen = 0;
			field.threeLen = 0;
			field.fourLen = 0;
			field.favLen = 0;
			field.rankLen = 0;
			field.rltCode = 0;
			sndPkg.AddField(field);
			sendPackage(sndPkg.Serialize());
		}

		private void refreshprocess() {
			// Same package shape as refreshforwork but with tid 68 and field id 68; handlePackage
			// hands tid 69 packages to modifyprocess.
			Package sndPkg = new Package();
			sndPkg.setTid(68);
			VerifyField vField = new VerifyField((short) 0x0fff);
			Properties prop = PropertiesUtil.loadConfig(getApplicationContext());
			String branch = prop.getProperty("USER_VALIDATIONCODE");
			vField.validationCode = branch;
			try {
				vField.validationCodeLen = branch.getBytes("utf-8").length;
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			sndPkg.AddField(vField);
			RspMubiao field = new RspMubiao((short) 68);
			field.frist = "";
			field.two = "";
			field.three = "";
			field.four = "";
			field.fav = "";
			field.rank = "";
			field.fristLen = 0;
			field.twoLen = 0;
			field.threeLen = 0;
			field.fourLen = 0;
			field.favLen = 0;
			field.rankLen = 0;
			field.rltCode = 0;
			sndPkg.AddField(field);
			sendPackage(sndPkg.Serialize());
		}

		private void refreshData(String name) {

			// Builds a tid 64 request whose ReqBossManagerLog field carries the given name, a date
			// of "0" (length 1) and mark 0, after the usual VerifyField.
			Package sndPkg = new Package();

			sndPkg.setTid(64);
			VerifyField vField = new VerifyField((short) 0x0fff);
			Properties prop = PropertiesUtil.loadConfig(getApplicationContext());
			String branch = prop.getProperty("USER_VALIDATIONCODE");
			Log.e("eku", "唯一标示===***");
			vField.validationCode = branch;
			try {
				vField.validationCodeLen = branch.getBytes("utf-8").length;
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			sndPkg.AddField(vField);
			ReqBossManagerLog field = new ReqBossManagerLog((short) 64);

			try {
				field.name = name;
				field.nameLen = name.getBytes("utf-8").length;
				field.date = "0";
				field.dateLen = field.date.getBytes("utf-8").length;
				field.mark = 0;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			sndPkg.AddField(field);
			sendPackage(sndPkg.Serialize());

		}

		private void refreshCommodity() {
			// Sends COMMODITY_LAST_EVENTID as last_event_id in a JSON request of type 156.
			// modifyCommodityTable saves the reply's lastEventId back to that key, so the next
			// cycle asks from the new position. A null package from CallWebServiceReq skips the
			// request for this cycle.
			Log.e("hutao", "启动产品数据请求Commodity");
			JSONObject json = new JSONObject();
			Properties prop = PropertiesUtil.loadConfig(getApplicationContext());
			// Integer.parseInt throws NumberFormatException when COMMODITY_LAST_EVENTID is missing
			// or not an integer, and that exception is not caught in this method.
			int lastEventId = Integer.parseInt(prop.getProperty("COMMODITY_LAST_EVENTID"));
			try {
				json.put("last_event_id", lastEventId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String strJson = json.toString();
			int type = 156;
			Package pkg = WebServiceCenter.CallWebServiceReq(getApplicationContext(), type, strJson);
			if (pkg == null) {
				Log.e("LOGIN", "pkg is null!!!!!!!!!!!!!!!" + strJson);
				return;
			}
			Log.e("hutao", "长度" + pkg.Serialize().length);
			sendPackage(pkg.Serialize());
		}

		private void getProductData() {
			// Sends PRODUCT_MARK and PRODUCT_MODIFYTIME from config as "mark" and "modify_time" in
			// a JSON request of type 32.
			Log.e("hutao", "启动产品数据请求");
			JSONObject json = new JSONObject();
			Properties prop = PropertiesUtil.loadConfig(getApplicationContext());
			int mark = Integer.parseInt(prop.getProperty("PRODUCT_MARK"));
			String modifyTime = prop.getProperty("PRODUCT_MODIFYTIME");
			try {
				json.put("mark", mark);
				json.put("modify_time", modifyTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String strJson = json.toString();
			int type = 32;
			Package pkg = WebServiceCenter.CallWebServiceReq(getApplicationContext(), type, strJson);
			if (pkg == null) {
				Log.e("LOGIN", "pkg is null!!!!!!!!!!!!!!!" + strJson);
			}
			Log.e("hutao", "长度" + pkg.Serialize().length);
			sendPackage(pkg.Serialize());
		}

		public void refreshNoticeReadNum() {
			// For node types other than "25" and "30", sends {"rltcode":0} as a type 139 request.
			// Any exception, including from a null package, is caught and printed, so one failed
			// request does not stop the cycle.
			String nodeType = PropertiesUtil.loadConfig(getApplicationContext()).getProperty("USER_NODETYPE");
			if (!(nodeType.equals("25") || nodeType.equals("30"))) {
				Log.d("MAIN", "启动通知阅读数量请求");
				try {
					JSONObject json = new JSONObject();
					json.put("rltcode", 0);
					String strJson = json.toString();
					int type = 139;
					Package pkg = WebServiceCenter.CallWebServiceReq(getApplicationContext(), type, strJson);
					if (pkg == null) {
						Log.e("LOGIN", "pkg is null!!!!!!!!!!!!!!!" + strJson);
					}
					sendPackage(pkg.Serialize());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 获取APK版本
		 */
		private void getApkVersion() {
			// Sends the installed versionCode (or -1 if the lookup fails) as "version" in a type
			// 137 request. handlePackage's case 138 compares a server version against getVerCode
			// in the same way.
			Log.d("MAIN", "启动版本更新请求");
			try {
				JSONObject json = new JSONObject();
				json.put("version", getVerCode(getApplicationContext()));
				String strJson = json.toString();
				int type = 137;
				Package pkg = WebServiceCenter.CallWebServiceReq(getApplicationContext(), type, strJson);
				if (pkg == null) {
					Log.e("LOGIN", "pkg is null!!!!!!!!!!!!!!!" + strJson);
				}
				sendPackage(pkg.Serialize());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 获取版本号
		 */
		public int getVerCode(Context context) {
			// Reads versionCode for the fixed package name "com.altaro.yejitong"; if that package
			// is not found, -1 is returned.
			int verCode = -1;
			try {
				verCode = context.getPackageManager().getPackageInfo("com.altaro.yejitong", 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("版本号获取异常", e.getMessage());
			}
			return verCode;
		}

		/**
		 * 获取陈列图片反馈
		 */
		public void refreshExhibitionPicComment() {
			// Sends a type 114 request with the last picture time from ExhibitionPicDao. It is
			// only sent when findLastTime returns a non-empty string; otherwise the cycle skips
			// it.
			ExhibitionPicDao epDao = new ExhibitionPicDao(getApplicationContext());
			String lastTime = epDao.findLastTime();
			if (!lastTime.equals("")) {
				Log.e("TAG", "有一次陈列图片反馈请求");
				try {
					JSONObject json = new JSONObject();
					json.put("update_time", lastTime);
					String strJson = json.toString();
					int type = 114;
					Package pkg = WebServiceCenter.CallWebServiceReq(getApplicationContext(), type, strJson);
					if (pkg == null) {
						Log.e("LOGIN", "pkg is null!!!!!!!!!!!!!!!" + strJson);
					}
					sendPackage(pkg.Serialize());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private void refreshSection() {
			// Joins every local menu id and its modify time into two parallel strings separated by
			// SPLITALL. Example: menus 3 (time t1) and 5 (time t2) give "3normalSplit5normalSplit"
			// and "t1normalSplitt2normalSplit" before the trailing separator is trimmed. These go
			// with USER_NODEID in a type 16 request.
			Log.e("TAG", "有一次模块更新请求");
			try {
				JSONObject json = new JSONObject();
				Properties prop = PropertiesUtil.loadConfig(getApplicationContext());

				Log.e("TRAINING", "0此时的validationCode：***");
				MenuDao mnDao = new MenuDao(getApplicationContext());
				List<Menu> menus = mnDao.getAllMenus();
				String menuIds = "";
				String modifyTimes = "";
				Log.d("eku", "==================" + menus.size());
				for (int i = 0; i < menus.size(); i++) {
					menuIds += menus.get(i).getMenuId() + SPLITALL;
					modifyTimes += menus.get(i).getModifyTime() + SPLITALL;
				}
				// No local menus means nothing is sent this cycle; the request needs at least one
				// menu id.
				if (!menuIds.equals("")) {
					// Removes exactly one trailing separator by length, so
					// "3normalSplit5normalSplit" becomes "3normalSplit5".
					menuIds = menuIds.substring(0, menuIds.length() - SPLITALL.length());
					modifyTimes = modifyTimes.substring(0, modifyTimes.length() - SPLITALL.length());
					json.put("node_id", prop.getProperty("USER_NODEID"));
					json.put("submenu", menuIds);
					json.put("update_time", modifyTimes);
					String strJson = json.toString();
					int type = 16;
					Package pkg = WebServiceCenter.CallWebServiceReq(getApplicationContext(), type, strJson);
					if (pkg == null) {
						Log.e("LOGIN", "pkg is null!!!!!!!!!!!!!!!" + strJson);
					}
					sendPackage(pkg.Serialize());
				} else {
					Log.e("TAG", "该账户被注销，重进主界面即可");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same text as SPLITALL. String.split treats its argument as a regular expression, and
	 * "normalSplit" contains no metacharacters, so it matches literally everywhere it is used.
	 */
	public static final String NORMALSPLIT = "normalSplit";

	/**
	 * Two handlers that share the MyHandler logic and the main thread: the socket worker posts to
	 * socketHandler and the web worker posts to webHandler.
	 */
	private Handler socketHandler = new MyHandler();
	private Handler webHandler = new MyHandler();

	private Runnable m_socketWorkRunnable;
	private Runnable m_webWorkRunnable;
	private Thread m_socketWorkThread;
	private Thread m_webWorkThread;
	private NotificationManager mNM;
	/**
	 * Volatile because it is written on the main thread (handlePackage case 65535) and polled by
	 * the socket worker.
	 */
	public volatile boolean bGetServerAddress = false;
	/**
	 * serverIP and serverPort are plain fields, but they are written before the volatile write of
	 * bGetServerAddress. Under the Java memory model, the socket thread reads them only after
	 * seeing that flag as true, so it sees the new values.
	 */
	public String serverIP;
	public int serverPort;
	private int marklog = 0;
	private String SPLITALL = "normalSplit";
	/**
	 * Kept on the service so that wakeAndUnlock creates at most one keyguard lock and onDestroy
	 * can re-enable the keyguard it disabled.
	 */
	private KeyguardManager.KeyguardLock m_keyguardLock;

	@Override
	public IBinder onBind(Intent intent) {
		Log.v("service", "service onBind!");
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		Log.e("service", "service onCreate!");
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Only the web-service worker is created and started here, and it starts at once with no
		// intent needed.
		m_webWorkRunnable = new WebServiceWorkThread();
		m_webWorkThread = new Thread(m_webWorkRunnable);
		m_webWorkThread.start();
	}

	public void stop() {
		// Sets each worker's stop flag, interrupts it to cut its sleeps short, and joins it, so
		// the caller blocks until the worker returns. Interrupting does not break a blocking
		// java.net socket connect or read, so a join can wait out a connect timeout (60 s) or an
		// HTTP call timeout (60 s).
		if (m_socketWorkThread != null) {
			((SocketWorkThread) m_socketWorkRunnable).bShouldStop = true;

			m_socketWorkThread.interrupt();
		}

		if (m_socketWorkThread != null)
			try {
				m_socketWorkThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		if (m_webWorkThread != null) {
			((WebServiceWorkThread) m_webWorkRunnable).bShouldStop = true;

			m_webWorkThread.interrupt();
		}
		if (m_webWorkThread != null)
			try {
				m_webWorkThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onDestroy() {

		Log.e("service", "service onDestroy!!!!!!!!!!!!!!!!");
		// Re-enables the keyguard only if wakeAndUnlock created the lock at some point.
		if (m_keyguardLock != null) {
			m_keyguardLock.reenableKeyguard();
		}
		// stop() joins the workers, so it runs on a new thread to keep onDestroy from blocking the
		// main thread for up to the workers' timeouts.
		new Thread(new Runnable() {
			public void run() {
				stop();
			}
		}).start();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// START_STICKY asks the system to recreate the service after it is killed; on such a
		// restart the intent may be null, and this method does not read it.
		return START_STICKY;
	}

	private void showNotification(int notifyID, CharSequence ntfTitle, CharSequence ntfText) {
		// The notification id picks the activity the notification opens: 1 to 9 each map to one
		// screen, and any other id opens MainActivity. Posting again with the same id replaces the
		// earlier notification.
		CharSequence tickerText = ntfTitle;
		PendingIntent contentIntent;
		switch (notifyID) {
		case 1:
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, BrandActivity.class), 0);
			break;
		case 2:
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, ShareActivity.class), 0);
			break;
		case 3:
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, TargetManagerActivity.class), 0);
			break;
		case 4:
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, TrainingActivity.class), 0);
			break;
		case 5:
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MemberActivity.class), 0);
			break;
		case 6:
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, ExhibitionActivity.class), 0);
			break;
		case 7:
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, SalesActivity.class), 0);
			break;
		case 8:
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, ProductActivity.class), 0);
			break;
		case 9:
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, NoticeListActivity.class), 0);
			break;
		default:
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
			break;
		}

		// Uses the legacy Notification constructor with setLatestEventInfo. DEFAULT_ALL turns on
		// default sound, vibration and lights, and FLAG_AUTO_CANCEL replaces the defaults' flags
		// so the notification clears when tapped.
		Notification notify = new Notification(R.drawable.store, tickerText, System.currentTimeMillis()); // 通知显示的图标，通知滚动文字，通知被发出执行的时间
		notify.defaults = Notification.DEFAULT_ALL;
		notify.setLatestEventInfo(this, ntfTitle, ntfText, contentIntent);
		notify.flags = Notification.FLAG_AUTO_CANCEL; // 点击通知之后将通知清除
		mNM.notify(notifyID, notify);
	}

	private void showNotification1(int notifyID, CharSequence ntfTitle, CharSequence ntfText, String str) {

		// Opens FragworkNewsActivity with the "date" extra set to str, which modifyforwork builds
		// as contents, sender, receiver, time and id joined by normalSplit.
		Intent it = new Intent(this, FragworkNewsActivity.class);
		Log.d("FragworkNewsActivity", "str===" + str);
		it.putExtra("date", str);
		PendingIntent contentIntent = null;

		// notifyID is also the PendingIntent request code, and with FLAG_UPDATE_CURRENT each id
		// keeps its own PendingIntent while its extras are replaced by the newest ones.
		contentIntent = PendingIntent.getActivity(this, notifyID, it, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notify = new Notification(R.drawable.store, ntfTitle, System.currentTimeMillis()); // 通知显示的图标，通知滚动文字，通知被发出执行的时间
		notify.defaults = Notification.DEFAULT_ALL;
		notify.setLatestEventInfo(this, ntfTitle, ntfText, contentIntent);
		notify.flags = Notification.FLAG_AUTO_CANCEL; // 点击通知之后将通知清除
		Log.d("notify", notifyID + "");
		mNM.notify(notifyID, notify);

	}

	@Override
	public void handlePackage(IHandlePackage rcver, Package pkg) {

		Log.e("TAG", "进入handlePackage");

		if (pkg == null)
			return;
		ArrayList<Field> fds = pkg.getData();
		if (fds == null)
			return;
		int tid = pkg.getTid();
		Log.e("TAG", "tid:" + tid);
		RspSection fd;
		int rltCode;
		Log.e("TAG", "field数量:" + fds.size());
		switch (tid) {
		case 157:
			modifyCommodityTable(fds);
			break;
		case 17:
			Log.e("TAG", "进入handlePackage,收到webservice更新消息");
			// With zero fields only a log is written, with one field a toast is shown, and
			// otherwise field 1's optRltCode is read and logged.
			if (fds.size() == 0) {
				Log.e("TAG", "field数量为0");
			} else if (fds.size() == 1) {
				Toast.makeText(this, "该手机编号已被停用1", Toast.LENGTH_SHORT).show();
			} else {
				fd = (RspSection) fds.get(1);
				rltCode = fd.optRltCode;
				Log.e("TAG", "rltCode:" + rltCode);
				Log.e("TAG", "没有推送更新");
			}
			break;
		case 19:
			Log.e("TAG", "进入handlePackage,收到培训更新消息");
			modifyTrainingTable(fds);
			break;
		case 98:
			Log.e("TAG", "进入handlePackage,收到会员话术更新消息");
			modifyMemberWordTable(fds);
			break;
		case 97:
			Log.e("TAG", "进入handlePackage,收到微营销更新消息");
			modifyFragsale(fds);
			break;
		case 34:
			Log.e("TAG", "进入handlePackage,收到产品规范更新消息");
			modifyPostProductsTable(fds);
			break;
		case 23:
			Log.e("TAG", "进入handlePackage,收到品牌管理更新消息");
			modifyBrandTable(fds);
			break;
		case 24:
			Log.e("TAG", "进入handlePackage,收到通知更新消息");
			modifyExhibitionTable(fds);
			break;
		case 27:
			Log.e("TAG", "进入handlePackage,收到促销更新消息");
			modifySalesTable(fds);
			break;
		case 22:
			Log.e("TAG", "进入handlePackage,收到通知更新消息");
			modifyNoticeTable(fds);
			break;
		case 255:
			RspNotification notifyField;
			Log.e("TAG", "进入handlePackage,收到socket服务器推送来的公告信息0");
			// optCode 0 in the notification field calls stop(), which joins both workers on the
			// main thread; the main thread waits until they exit.
			if (fds.size() != 0) {
				notifyField = (RspNotification) fds.get(0);
				int optCode = notifyField.optCode;
				if (optCode == 0) {
					stop();
				}
			}
			break;
		case 65535:
			Log.e("TAG", "进入handlePackage，收到代理服务器发来的服务器地址");

			// Proxy reply: optCode 0 means no server is available, and phase one keeps polling.
			// Any other code stores the address and then sets the volatile flag, in that order,
			// which ends the socket worker's phase one.
			if (fds.size() != 0) {
				RspServerAddress sdField = (RspServerAddress) fds.get(0);
				int optCode = sdField.optCode;
				if (optCode == 0) {
					Log.e("service", "没有可用的服务器可以连接");
				} else {
					serverIP = sdField.ip;
					serverPort = sdField.port;
					bGetServerAddress = true;
					Log.e("service", "serverIP:" + serverIP);
					Log.e("service", "serverPort:" + serverPort);
					Log.e("service", "bGetServerAddress:" + bGetServerAddress);
				}
			}

			break;

		case 138:

			// More than one field clears IS_DISABLED to "0"; otherwise it is set to "1". The
			// update path is saved only when the server version is higher: for example, newVersion
			// 12 with installed 11 stores APK_PATH and APK_UPDATE "1", while 11 against 11 stores
			// nothing.
			if (fds.size() > 1) {
				modifyTerminalDisabled("0");
				RspUpdate fdUpdate = (RspUpdate) fds.get(1);
				if (fdUpdate.rltCode == 1) {
					int newVersionCode = fdUpdate.newVersion;
					String newVersionName = fdUpdate.newVersionName;
					String path = fdUpdate.path;
					Log.e("SERVICE", "newVersionCode:" + newVersionCode);
					Log.e("SERVICE", "newVersionName:" + newVersionName);
					Log.e("SERVICE", "path:" + path);
					Properties prop = PropertiesUtil.loadConfig(getApplicationContext());
					if (newVersionCode > getVerCode(getApplicationContext())) {
						prop.put("APK_PATH", path);
						prop.put("APK_UPDATE", "1");
						PropertiesUtil.saveConfig(getApplicationContext(), prop);
						Log.e("SERVICE", "apk版本等待更新");
						Log.e("SERVICE", "apk是否需要更新：" + prop.getProperty("APK_UPDATE"));
					} else {
						Log.e("SERVICE", "当前apk版本已最新");
					}

				} else {
					Log.e("SERVICE", "数据库没有存放apk版本信息");
				}
			} else {
				modifyTerminalDisabled("1");
			}
			break;
		case 71:
			Log.e("TAG", "进入handlePackage,收到交接班更新消息");
			modifyforwork(fds);
			break;
		case 69:
			modifyprocess(fds);
			break;
		case 65:
			Log.e("TAG", "进入handlePackage,收到webservice店长日志更新消息");
			// A reply with one field shows a toast. Otherwise rltCode 0 shows a "no more" toast,
			// and any other code replaces the whole WebLogDao table with the entries in the reply.
			if (fds.size() == 1) {
				Toast.makeText(getApplicationContext(), "该手机编号已被禁用", Toast.LENGTH_SHORT).show();
			} else {
				RspBossManagerLog fd1 = (RspBossManagerLog) fds.get(1);
				int rltCodelog = fd1.rltCode;
				if (rltCodelog == 0) {
					Toast.makeText(getApplicationContext(), "没有更多案例分享", Toast.LENGTH_SHORT).show();

				} else {
					// 存入数据库
					String name = fd1.name;
					// The name field carries "<names>splitabc<sectionTime>". For example,
					// "AnormalSplitBsplitabcT" gives sectionTime "T" and names "A" and "B".
					String sectionTime = name.split("splitabc")[1];
					name = name.split("splitabc")[0];

					MenuDao mnDao = new MenuDao(this);
					// The int overload of modify is set to 0 and the String overload then stores
					// the section time for menu 97; the other section handlers use the same pair
					// at their end.
					mnDao.modify(97, 0);
					mnDao.modify(97, sectionTime);
					String date = fd1.date;
					String id = fd1.id;
					if (fd1.newMark > 0) {
						Log.d("eku", "存在推送的日志条数" + fd1.newMark);
						Log.d("eku", name);
						Log.d("eku", date);
						Log.d("eku", id);

					}
					// The three lists are parallel and indexed by the time count, so id and name
					// must hold at least as many entries as date.
					String[] time = date.split("normalSplit");
					String[] content = id.split("normalSplit");
					String[] name1 = name.split("normalSplit");

					WebLogDao logd = new WebLogDao(getApplicationContext());
					// The log table is cleared before saving, so after this branch it holds
					// exactly the entries in this reply.
					logd.deleteall();
					for (int i = 0; i < time.length; i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("time", time[i]);
						map.put("content", content[i]);
						map.put("name", name1[i]);
						logd.save(map);
					}

				}
			}
			break;
		case 115:
			modifyExhibitionPics(fds);
			break;
		case 140:
			modifyNoticeReadNum(fds);
			break;
		default:
			break;
		}
	}

	/**
	 * 商品信息更新
	 * 
	 * @param fds
	 */
	private void modifyCommodityTable(ArrayList<Field> fds) {
		// Applies commodity change events. The lists in field 1 are parallel, with one id,
		// operator and set of attribute values per event. Operator 0 adds, 1 deletes and 2
		// modifies; any other operator is ignored.
		if (fds.size() == 1) {
			Toast.makeText(this, "该手机编号已被停用rc", Toast.LENGTH_SHORT).show();
		} else {
			RspRefreshCommodity fieldRc = (RspRefreshCommodity) fds.get(1);
			int lastEventId = fieldRc.lastEventId;
			String id = fieldRc.id;
			String brand = fieldRc.productBranch;
			String series = fieldRc.productSeries;
			String style = fieldRc.productStyle;
			String retailprice = fieldRc.retailPrice;
			String vipprice = fieldRc.vipPrice;
			String productcode = fieldRc.productCode;
			String oprator = fieldRc.operator;
			Log.e("SERVICE", "lastEventId:" + lastEventId);
			Log.e("SERVICE", "id:" + id);
			Log.e("SERVICE", "brand:" + brand);
			Log.e("SERVICE", "series:" + series);
			Log.e("SERVICE", "style:" + style);
			Log.e("SERVICE", "retailprice:" + retailprice);
			Log.e("SERVICE", "vipprice:" + vipprice);
			Log.e("SERVICE", "productcode:" + productcode);
			Log.e("SERVICE", "oprator:" + oprator);
			String[] ids = id.split("normalSplit");
			String[] brands = brand.split("normalSplit");
			String[] seriess = series.split("normalSplit");
			String[] styles = style.split("normalSplit");
			String[] retailprices = retailprice.split("normalSplit");
			String[] vipprices = vipprice.split("normalSplit");
			String[] productcodes = productcode.split("normalSplit");
			String[] oprators = oprator.split("normalSplit");
			Log.e("SERVICE", "此次获取商品数量:" + ids.length);
			Commodity addCom;
			Commodity modCom;
			CommodityDao comDao = new CommodityDao(this);
			Properties prop = PropertiesUtil.loadConfig(getApplicationContext());
			// A batch of 100 or more events sets COMMODITY_IS_UPDATING to "1" and advances
			// COMMODITY_LAST_EVENTID, so the next cycle continues from there. A smaller batch is
			// treated as the last one and sets the flag to "0". For example, replies of 100, 100
			// and then 50 events leave the flag at "1", "1" and then "0".
			if (ids.length >= 100) {
				for (int i = 0; i < ids.length; i++) {
					switch (Integer.parseInt(oprators[i])) {
					case 0:
						Log.e("SERVICE", "增添操作，对象:" + ids[i]);
						// An add for an id that is already stored deletes the old row first, so
						// the add never leaves two rows with the same id.
						if (comDao.getCommodityById(Integer.parseInt(ids[i])) != null) {
							Log.e("SERVICE", "数据异常，该商品之前一直存在" + ids[i]);
							comDao.delete(Integer.parseInt(ids[i]));
						}
						addCom = new Commodity(Integer.parseInt(ids[i]), brands[i], seriess[i], styles[i], retailprices[i], vipprices[i], productcodes[i]);
						comDao.add(addCom);
						break;
					case 1:
						Log.e("SERVICE", "删除操作，对象:" + ids[i]);
						comDao.delete(Integer.parseInt(ids[i]));
						break;
					case 2:
						Log.e("SERVICE", "修改操作，对象:" + ids[i]);
						modCom = new Commodity(Integer.parseInt(ids[i]), brands[i], seriess[i], styles[i], retailprices[i], vipprices[i], productcodes[i]);
						comDao.modify(modCom);
						break;
					}
				}
				prop.put("COMMODITY_IS_UPDATING", "1");
				prop.put("COMMODITY_LAST_EVENTID", lastEventId + "");
				PropertiesUtil.saveConfig(getApplicationContext(), prop);
				Log.e("SERVICE", "此时商品信息刷新状态为" + prop.getProperty("COMMODITY_IS_UPDATING"));
				Log.e("SERVICE", "此时商品信息最大eventId为" + prop.getProperty("COMMODITY_LAST_EVENTID"));
				Log.e("SERVICE", "商品信息更新后数量为：" + comDao.getAll().size());
			} else {
				Log.e("SERVICE", "商品信息获取完毕");
				// "".split returns one empty string, not an empty array, so this check stops an
				// empty reply from reaching Integer.parseInt(""). lastEventId is saved only when
				// there were events.
				if (!id.equals("")) {
					for (int i = 0; i < ids.length; i++) {
						switch (Integer.parseInt(oprators[i])) {
						case 0:
							Log.e("SERVICE", "增添操作，对象:" + ids[i]);
							if (comDao.getCommodityById(Integer.parseInt(ids[i])) != null) {
								Log.e("SERVICE", "数据异常，该商品之前一直存在" + ids[i]);
								comDao.delete(Integer.parseInt(ids[i]));
							}
							addCom = new Commodity(Integer.parseInt(ids[i]), brands[i], seriess[i], styles[i], retailprices[i], vipprices[i], productcodes[i]);
							comDao.add(addCom);
							break;
						case 1:
							Log.e("SERVICE", "删除操作，对象:" + ids[i]);
							comDao.delete(Integer.parseInt(ids[i]));
							break;
						case 2:
							Log.e("SERVICE", "修改操作，对象:" + ids[i]);
							modCom = new Commodity(Integer.parseInt(ids[i]), brands[i], seriess[i], styles[i], retailprices[i], vipprices[i], productcodes[i]);
							comDao.modify(modCom);
							break;
						}
					}
					prop.put("COMMODITY_LAST_EVENTID", lastEventId + "");
					PropertiesUtil.saveConfig(this, prop);
					Log.e("SERVICE", "此时商品信息最大eventId为" + prop.getProperty("COMMODITY_LAST_EVENTID"));
				}
				prop.put("COMMODITY_IS_UPDATING", "0");
				PropertiesUtil.saveConfig(this, prop);
				Log.e("SERVICE", "此时商品信息刷新状态为" + prop.getProperty("COMMODITY_IS_UPDATING"));
			}

		}
	}

	/**
	 * 通知阅读人数更新
	 * 
	 * @param fds
	 */
	private void modifyNoticeReadNum(ArrayList<Field> fds) {
		// When rltCode is 1, updates read counts from the parallel id and count lists. Ids that
		// have no local notice are skipped rather than created.
		if (fds.size() == 1) {
			Toast.makeText(this, "该手机编号已被停用2", Toast.LENGTH_SHORT).show();
		} else {
			RspNoticeReadNum nrnField = (RspNoticeReadNum) fds.get(1);
			int rltCode = nrnField.rltCode;
			String noticeId = nrnField.noticeId;
			String readNum = nrnField.readNum;
			Log.d("NOTICE", "rltCode:" + rltCode);
			Log.d("NOTICE", "noticeId:" + noticeId);
			Log.d("NOTICE", "readNum:" + readNum);
			if (rltCode == 1) {
				NoticeDao ntDao = new NoticeDao(this);

				String[] noticeIds = noticeId.split(SPLITALL);
				String[] readNums = readNum.split(SPLITALL);

				for (int i = 0; i < noticeIds.length; i++) {
					if (ntDao.findById(noticeIds[i]) != null) {
						ntDao.modifyReadNum(noticeIds[i], Integer.parseInt(readNums[i]));
					}
				}
			} else {
				Log.e("NOTICE", "并没有人阅读通知");
			}
		}
	}

	/**
	 * 修改终端停止使用的状态
	 * 
	 * @param state
	 */
	private void modifyTerminalDisabled(String state) {
		// Loads, changes and saves the whole properties file, so concurrent writers on other
		// threads could overwrite each other's keys; all calls here run on the main thread.
		Properties prop = PropertiesUtil.loadConfig(this);
		prop.put("IS_DISABLED", state);
		PropertiesUtil.saveConfig(this, prop);
	}

	/**
	 * 陈列图片打分评论推送更新
	 * 
	 * @param fds
	 */
	private void modifyExhibitionPics(ArrayList<Field> fds) {
		// Applies picture scores and comments only to pictures stored locally and only when the
		// new time is strictly later than the stored one. For example, stored 10:00:00 and
		// received 10:05:00 (same day, yyyy-MM-dd HH:mm:ss) updates the row, while an equal time
		// does not.
		if (fds.size() == 1) {
			Toast.makeText(this, "该手机编号已被停用3", Toast.LENGTH_SHORT).show();
		} else {
			RspExhibitionPicComment epcField = (RspExhibitionPicComment) fds.get(1);
			int rltCode = epcField.rltCode;
			String picId = epcField.picId;
			String score = epcField.score;
			String comment = epcField.comment;
			String time = epcField.time;
			Log.d("EXHIBITION", "picId:" + picId);
			Log.d("EXHIBITION", "score:" + score);
			Log.d("EXHIBITION", "comment:" + comment);
			Log.d("EXHIBITION", "time:" + time);
			if (rltCode == 1) {
				ExhibitionPicDao epDao = new ExhibitionPicDao(getApplicationContext());

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String[] picIds = picId.split(SPLITALL);
				String[] scores = score.split(SPLITALL);
				String[] comments = comment.split(SPLITALL);
				String[] times = time.split(SPLITALL);
				int num = 0;
				try {
					// A ParseException on any entry stops the whole loop; updates already made
					// stay, and the notification below still fires if any were counted.
					for (int i = 0; i < picIds.length; i++) {
						Date newDate = sdf.parse(times[i]);
						if (epDao.findEpById(picIds[i]) != null) {
							Date oldDate = sdf.parse(epDao.findEpById(picIds[i]).getTime());
							if (newDate.getTime() > oldDate.getTime()) {
								num++;
								epDao.modifyComment(picIds[i], Integer.parseInt(scores[i]), comments[i], times[i], 0);
							}
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A single notification with id 6 is posted when at least one comment changed,
				// whatever the count.
				if (num > 0) {
					showNotification(6, "有新的陈列图片评论", "快点击查看吧");
				}
			}
		}
	}

	/**
	 * 会员话术更新
	 * 
	 * @param fds
	 */
	private void modifyMemberWordTable(ArrayList<Field> fds) {
		// Full sync of member words for one menu. The current local ids are saved first. Incoming
		// rows are added, or updated when their time text differs. Local rows missing from the
		// reply are deleted. The menu's catalogs are rebuilt and every catalog still used by a
		// word is flagged.
		if (fds.size() == 1) {
			Toast.makeText(getApplicationContext(), "该手机编号已被禁用", Toast.LENGTH_SHORT).show();
			return;
		}

		RspMemberWord rspMemberWord = (RspMemberWord) fds.get(1);
		RspCatalog rspCatalog = (RspCatalog) fds.get(2);
		int rltCode = rspMemberWord.rltCode;
		String id = rspMemberWord.id;
		String title = rspMemberWord.title;
		String sectionTime = rspMemberWord.sectionTime;
		String catalogId = rspMemberWord.catalogId;
		String updateTime = rspMemberWord.updateTime;
		Log.d("TRAINING", "id:" + id);
		Log.d("TRAINING", "title:" + title);
		Log.d("TRAINING", "sectionTime:" + sectionTime);
		Log.d("TRAINING", "catalogId:" + catalogId);
		Log.d("TRAINING", "updateTime:" + updateTime);

		String[] ids = id.split(SPLITALL);
		String[] titles = title.split(SPLITALL);
		String[] catalogIds = catalogId.split(SPLITALL);
		String[] updateTimes = updateTime.split(SPLITALL);
		MenuDao mnDao = new MenuDao(this);

		// The menu id comes from the first entry of the catalog field's menuId list; for example,
		// "12normalSplit12" gives 12.
		int menuId = Integer.parseInt(rspCatalog.menuId.split(SPLITALL)[0]);

		// Set to 1 here and back to 0, followed by the new section time, only after every table
		// change; an exception in between leaves the value at 1.
		mnDao.modify(menuId, 1);

		MemberWordDao mwDao = new MemberWordDao(this);

		// The snapshot is taken before any save, so ids added in this reply are never candidates
		// for deletion.
		String[] oldUuids = new String[mwDao.getAllWords().size()];
		for (int i = 0; i < oldUuids.length; i++) {
			oldUuids[i] = mwDao.getAllWords().get(i).getId();
		}
		int notifyNum = 0;

		if (!id.equals("")) {
			for (int i = 0; i < ids.length; i++) {
				if (mwDao.findById(ids[i]) != null) {
					Log.d("TRAINING", "接收到的时间：" + updateTimes[i]);
					Log.d("TRAINING", "本地存的时间：" + mwDao.findById(ids[i]).getTime());
					// Only an exact text match on the update time counts as unchanged; any other
					// time, earlier or later, rewrites the row and counts toward the notification.
					if (updateTimes[i].equals(mwDao.findById(ids[i]).getTime())) {
						Log.d("TAG", mwDao.findById(ids[i]).getTitle() + "   " + "已经存在，且并无修改");
					} else {
						MemberWord mw = new MemberWord(ids[i], titles[i], Integer.parseInt(catalogIds[i]), updateTimes[i]);
						mwDao.modify(mw);
						Log.d("TAG", mwDao.findById(ids[i]).getTitle() + "   " + "已经存在，但需要修改");
						notifyNum++;
					}
				} else {
					MemberWord mw = new MemberWord(ids[i], titles[i], Integer.parseInt(catalogIds[i]), updateTimes[i]);
					mwDao.save(mw);
					Log.d("TAG", mwDao.findById(ids[i]).getTitle() + "   " + "不存在，刚添加");
					notifyNum++;
				}
			}
		}
		// Deletion compares every old id with every incoming id. With an empty reply, ids is [""],
		// so every stored word is deleted.
		for (int i = 0; i < oldUuids.length; i++) {
			int isDelete = 1;
			for (int j = 0; j < ids.length; j++) {
				if (oldUuids[i].equals(ids[j])) {
					isDelete = 0;
				}
			}
			if (isDelete == 1) {
				Log.d("TAG", mwDao.findById(oldUuids[i]).getTitle() + "  " + "被删除");
				mwDao.delete(oldUuids[i]);
			}
		}
		CatalogDao clDao = new CatalogDao(this);

		// Catalogs must be rebuilt before the hasPosts flags are set, because initCatalogTable
		// deletes and recreates every catalog of this menu.
		initCatalogTable(rspCatalog, menuId, clDao);

		List<MemberWord> mws = mwDao.getAllWords();
		int tnSize = mws.size();
		for (int i = 0; i < tnSize; i++) {
			int clId = mws.get(i).getCatalogId();
			clDao.modifyHasPosts(clId, 1);
		}

		mnDao.modify(menuId, 0);
		mnDao.modify(menuId, sectionTime);

		if (notifyNum > 0) {
			showNotification(5, "有新的会员话术更新", "快点击查看吧");
		}
	}

	/**
	 * 微营销更新
	 */
	private void modifyFragsale(ArrayList<Field> fds) {
		// Same sync steps as modifyPostProductsTable, but stored through the Fragsale DAO. Unread
		// entries also mark their catalog unread. Catalogs without posts are not pruned here, and
		// changes post notification id 5.
		if (fds.size() == 1) {
			Toast.makeText(getApplicationContext(), "该手机编号已被禁用", Toast.LENGTH_SHORT).show();

		} else {
			Log.d("frag", "fragsale链接成功=========================================");
			RspSectionProduct rspSectionProduct = (RspSectionProduct) fds.get(1);
			RspCatalog rspCatalog = (RspCatalog) fds.get(2);
			int rltCode = rspSectionProduct.rltCode;
			String ppId = rspSectionProduct.ppId;
			String title = rspSectionProduct.title;
			String sectionTime = rspSectionProduct.sectionTime;
			String catalogId = rspSectionProduct.catalogId;
			String updateTime = rspSectionProduct.updateTime;
			String webPath = rspSectionProduct.webPath;

			Log.d("SECTION", "ppId:" + ppId);
			Log.d("SECTION", "title:" + title);
			Log.d("SECTION", "sectionTime:" + sectionTime);
			Log.d("SECTION", "catalogId:" + catalogId);
			Log.d("SECTION", "updateTime:" + updateTime);
			Log.d("SECTION", "webPath:" + webPath);

			String[] ppIds = ppId.split(SPLITALL);
			String[] titles = title.split(SPLITALL);
			String[] catalogIds = catalogId.split(SPLITALL);
			String[] updateTimes = updateTime.split(SPLITALL);
			String[] webPaths = webPath.split(SPLITALL);

			MenuDao mnDao = new MenuDao(this);

			int menuId = Integer.parseInt(rspCatalog.menuId.split(SPLITALL)[0]);

			mnDao.modify(menuId, 1);

			Fragsale ppDap = new Fragsale(this);

			String[] oldUuids = new String[ppDap.getAllPostProducts().size()];
			for (int i = 0; i < oldUuids.length; i++) {
				oldUuids[i] = ppDap.getAllPostProducts().get(i).getPpId();
			}
			Log.d("eku", "==============" + ppIds.length);
			int notifyNum = 0;

			if (!ppId.equals("")) {
				for (int i = 0; i < ppIds.length; i++) {
					if (ppDap.findById(ppIds[i]) != null) {
						Log.d("TRAINING", "接收到的时间：" + updateTimes[i]);
						Log.d("TRAINING", "本地存的时间：" + ppDap.findById(ppIds[i]).getTime());
						if (updateTimes[i].equals(ppDap.findById(ppIds[i]).getTime())) {
							Log.d("TAG", ppDap.findById(ppIds[i]).getTitle() + "   " + "已经存在，且并无修改");
						} else {
							PostProduct pp = new PostProduct(ppIds[i], titles[i], Integer.parseInt(catalogIds[i]), 0, webPaths[i], updateTimes[i]);
							ppDap.modify(pp);
							Log.d("TAG", ppDap.findById(ppIds[i]).getTitle() + "   " + "已经存在，但需要修改");
							notifyNum++;
						}
					} else {
						PostProduct pp = new PostProduct(ppIds[i], titles[i], Integer.parseInt(catalogIds[i]), 0, webPaths[i], updateTimes[i]);
						ppDap.save(pp);
						Log.d("TAG", ppDap.findById(ppIds[i]).getTitle() + "   " + "不存在，刚添加");
						notifyNum++;
					}
				}
			}
			for (int i = 0; i < oldUuids.length; i++) {
				int isDelete = 1;
				for (int j = 0; j < ppIds.length; j++) {
					if (oldUuids[i].equals(ppIds[j])) {
						isDelete = 0;
					}
				}
				if (isDelete == 1) {
					Log.d("TAG", ppDap.findById(oldUuids[i]).getTitle() + "  " + "被删除");
					ppDap.delete(oldUuids[i]);
				}
			}
			CatalogDao clDao = new CatalogDao(this);
			initCatalogTable(rspCatalog, menuId, clDao);
			List<PostProduct> pps = ppDap.getAllPostProducts();
			int tnSize = pps.size();
			for (int i = 0; i < tnSize; i++) {
				PostProduct pp = pps.get(i);
				int catalog = pp.getCatalogId();
				Log.e("调试", "会员话术catalog：" + catalog);
				clDao.modifyHasPosts(catalog, 1);
				if (pp.getIsRead() == 0) {
					clDao.modifyIsRead(catalog, 0);
					Log.e("TRAINING", "是否已读状态修改：" + catalog);
					Log.e("TRAINING", "修改来源：" + pp.getTitle());
				}

			}
			mnDao.modify(menuId, 0);
			mnDao.modify(menuId, sectionTime);
			if (notifyNum > 0) {
				showNotification(5, "有新的微营销内容更新", "快点击查看吧");
			}
		}
	}

	/**
	 * Replaces process rows from RspMubiao: four holds times, frist the ids, two the parent ids,
	 * three the contents and rank the section time stored for menu 96. An existing id is deleted
	 * and saved again, so each row ends up equal to the incoming one.
	 */
	private void modifyprocess(ArrayList<Field> fds) {
		Log.d("eku", "流程管理返回成功");
		if (fds.size() == 1) {
			Toast.makeText(getApplicationContext(), "该手机编号已被禁用", Toast.LENGTH_SHORT).show();
		} else {
			RspMubiao rsp = (RspMubiao) fds.get(1);
			int rltCode = rsp.rltCode;
			String id = rsp.four;
			String one = rsp.frist;
			String two = rsp.two;

			String content = rsp.three;
			String sectionTime = rsp.rank;

			ProcessDao fd = new ProcessDao(this);
			String[] times = id.split("normalSplit");
			String[] ids = one.split("normalSplit");
			String[] parents = two.split("normalSplit");
			String[] contents = content.split("normalSplit");

			Log.d("TRAINING", "processtime" + id);
			Log.d("TRAINING", "processid:" + one);
			Log.d("TRAINING", "processparent:" + two);
			Log.d("TRAINING", "processcontent:" + content);

			Log.d("TRAINING", "size:" + fd.getAllid().size());
			Log.d("TRAINING", "times.length:" + times.length);
			Log.d("TRAINING", "ids:" + ids.length);
			Log.d("TRAINING", "size:" + parents.length);
			Log.d("TRAINING", "size:" + contents.length);

			// The loop is bounded by the content count; the id, parent and time lists must have at
			// least that many entries.
			for (int i = 0; i < contents.length; i++) {

				if (fd.getAllid().contains(ids[i])) {

					fd.delete(ids[i]);
					fd.save(new com.altaro.yejitong.entity.Process(ids[i], contents[i], parents[i], times[i]));
				} else {
					fd.save(new com.altaro.yejitong.entity.Process(ids[i], contents[i], parents[i], times[i]));

				}
			}

			MenuDao mnDao = new MenuDao(this);
			mnDao.modify(96, sectionTime);
			Log.d("eku", "================" + fd.notfindbyparent("4").size());
		}
	}

	/**
	 * Processes handover records when rltCode is not 0. four holds ids, frist and two two
	 * per-record values, fav times, three contents, and rank a state string per record. Each
	 * record is saved or updated, and a notification plus a broadcast go out when this node,
	 * USER_NODEID, is the sender or receiver whose state changed.
	 */
	private void modifyforwork(ArrayList<Field> fds) {

		if (fds.size() == 1) {
			Toast.makeText(getApplicationContext(), "该手机编号已被禁用", Toast.LENGTH_SHORT).show();
		} else {
			RspMubiao rsp = (RspMubiao) fds.get(1);
			int rltCode = rsp.rltCode;
			if (rltCode == 0) {

			} else {
				String id = rsp.four;
				String one = rsp.frist;
				String two = rsp.two;
				String time = rsp.fav;
				String state = rsp.rank;
				String content = rsp.three;
				Log.e("SERVICE", "id:" + id);
				Log.e("SERVICE", "one:" + one);
				Log.e("SERVICE", "two:" + two);
				Log.e("SERVICE", "time:" + time);
				Log.e("SERVICE", "state:" + state);
				Log.e("SERVICE", "content:" + content);
				String[] states;
				String[] myid;
				String[] youid;
				String[] refreshtimes;
				ForworkDao fd = new ForworkDao(this);
				String[] ids = id.split("normalSplit");
				String[] ones = one.split("normalSplit");
				String[] twos = two.split("normalSplit");
				String[] times = time.split("normalSplit");
				// Each state entry packs four parts separated by "coco": state, sender node id,
				// receiver node id and refresh time. For example, "1coco7coco9cocoT" gives state
				// "1", sender "7", receiver "9" and time "T".
				String[] statesH = state.split("normalSplit");
				states = new String[statesH.length];
				myid = new String[statesH.length];
				youid = new String[statesH.length];
				refreshtimes = new String[statesH.length];
				if (statesH.length > 0) {
					for (int i = 0; i < states.length; i++) {
						states[i] = statesH[i].split("coco")[0];
						myid[i] = statesH[i].split("coco")[1];
						youid[i] = statesH[i].split("coco")[2];
						refreshtimes[i] = statesH[i].split("coco")[3];
					}
				} else {
					for (int i = 0; i < states.length; i++) {
						states[i] = "0";
						myid[i] = "";
						youid[i] = "";
						refreshtimes[i] = "";
					}
				}

				// Only the first record's refresh time is kept: it is saved when fragtimeDao holds
				// none, and replaces the stored value otherwise.
				if (!refreshtimes[0].equals("")) {

					fragtimeDao timedao = new fragtimeDao(getApplicationContext());
					if (timedao.gettime() == null || timedao.gettime().equals("")) {

						timedao.save(refreshtimes[0]);
					} else {

						timedao.update(refreshtimes[0]);
					}
				}
				String[] contents = content.split("normalSplit");
				Properties prop = PropertiesUtil.loadConfig(getApplicationContext());

				for (int i = 0; i < ids.length; i++) {
					// For a stored record whose state changed, the row is rewritten with state
					// "2". Only when this node is the sender does it also notify with id i+100 and
					// broadcast the id under the "newid" extra.
					if (fd.getAllid().contains(ids[i])) {
						Log.d("eku", "交接班已经存在" + myid[i]);
						if (!myid[i].equals(prop.getProperty("USER_NODEID"))) {
							if (states[i].equals(fd.getfromid(ids[i]).getState())) {
							} else {
								fd.modify(new Forkwork(ids[i], contents[i], ones[i], twos[i], "2", times[i], youid[i]));

							}

						}

						if (myid[i].equals(prop.getProperty("USER_NODEID"))) {

							if (!states[i].equals(fd.getfromid(ids[i]).getState())) {

								showNotification(i + 100, "您有新的交接班信息", "你发送的交接班信息已经被接收了，点击查看...");
								fd.modify(new Forkwork(ids[i], contents[i], ones[i], twos[i], "2", times[i], youid[i]));
								Intent intent = new Intent();
								Log.e("eku111", ids[i]);
								intent.putExtra("newid", ids[i]);
								intent.setAction("com.lx.activity.CountService");
								this.sendBroadcast(intent);
							}

						}
					} else {
						Log.d("eku", "交接班不存在" + myid[i]);
						Log.d("eku", "交接班不存在state" + states[i]);
						Log.d("eku", "交接班不存在contents" + contents[i]);
						fd.save(new Forkwork(ids[i], contents[i], ones[i], twos[i], states[i], times[i], youid[i]));
						// A new record addressed to this node with state "1" wakes the screen,
						// posts a FragworkNewsActivity notification carrying the record's details,
						// and broadcasts its id under the "id" extra.
						if (youid[i].equals(prop.getProperty("USER_NODEID")) && states[i].equals("1")) {

							wakeAndUnlock();
							showNotification1(i + 100, "您有新的交接班信息", "接班啦 。。.点击查看...", contents[i] + "normalSplit" + ones[i] + "normalSplit" + twos[i] + "normalSplit" + times[i]
									+ "normalSplit" + ids[i]);
							Intent intent = new Intent();
							Log.e("eku111", ids[i]);
							intent.putExtra("id", ids[i]);
							intent.setAction("com.lx.activity.CountService");
							this.sendBroadcast(intent);

						} else {
							// A new record sent by this node with state "2" is stored as "2" and
							// notified under its own numeric id (Integer.valueOf throws if the id
							// is not an integer). Every other new record only gets a "newid"
							// broadcast.
							if (myid[i].equals(prop.getProperty("USER_NODEID")) && states[i].equals("2")) {

								wakeAndUnlock();
								showNotification(Integer.valueOf(ids[i]), "您有新的交接班信息", "你发送的交接班信息已经被接收了，点击查看...");
								fd.modify(new Forkwork(ids[i], contents[i], ones[i], twos[i], "2", times[i], youid[i]));
								Intent intent = new Intent();
								Log.e("eku111", ids[i]);
								intent.putExtra("newid", ids[i]);
								intent.setAction("com.lx.activity.CountService");
								this.sendBroadcast(intent);
							} else {
								Intent intent = new Intent();
								Log.e("eku111", ids[i]);
								intent.putExtra("newid", ids[i]);
								intent.setAction("com.lx.activity.CountService");
								this.sendBroadcast(intent);

							}
						}

					}

					Log.d("eku", "================" + fd.getAll().size());
				}

				Log.d("TRAINING", "id:" + id);
				Log.d("TRAINING", "one:" + one);
				Log.d("TRAINING", "two:" + two);
				Log.d("TRAINING", "content:" + content);

			}

		}

	}

	/**
	 * 获取版本号
	 */
	private int getVerCode(Context context) {
		// Same lookup as the worker's getVerCode: -1 when the package is not found, so any server
		// version of 0 or more counts as newer in case 138.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo("com.altaro.yejitong", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("版本号获取异常", e.getMessage());
		}
		return verCode;
	}

	// 解锁
	private void wakeAndUnlock() {
		// Turns the screen on and lifts the keyguard so an incoming handover is visible. A new
		// WakeLock is created on each call, and acquire(3000) releases it automatically after 3 s.
		// The KeyguardLock is shared through m_keyguardLock so that onDestroy can re-enable it.
		KeyguardManager.KeyguardLock kl = null;
		// 获取电源管理器对象

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// 点亮屏幕
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
		boolean b = wl.isHeld();
		if (!b) {
			wl.acquire(3000);
			// 得到键盘锁管理器
			KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			if (m_keyguardLock == null) {
				m_keyguardLock = km.newKeyguardLock("unLock");
			}
			kl = m_keyguardLock;
			kl.disableKeyguard();

		} else {
			kl.reenableKeyguard();
			wl.release();
		}
	}

	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		Log.d("TAG", "&&&&&&&&&&&&&&&***event:" + event.eventDesp);
		Log.d("TAG", "&&&&&&&&&&&&&&&***event:" + event.eventID);
		switch (event.eventID) {
		case 5:
			Log.e("TAG", "进入handleErrorEvent,收到webservice调用失败事件");
			break;
		case 6: {
			// 连上代理服务器后请求真正的服务器地址
			Package sndPkg = new Package();
			sndPkg.setTid(65534);
			ReqServerAddress fd = new ReqServerAddress((short) 32766);
			Properties prop = PropertiesUtil.loadConfig(this);
			fd.branchId = prop.getProperty("BRANCH_MOBILE_ID");
			try {
				fd.branchIdLen = prop.getProperty("BRANCH_MOBILE_ID").getBytes("utf-8").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sndPkg.AddField(fd);
			byte[] buffer = sndPkg.Serialize();
			((SocketWorkThread) m_socketWorkRunnable).sendPackage(buffer);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 产品规范更新
	 * 
	 * @param fds
	 */
	private void modifyPostProductsTable(ArrayList<Field> fds) {
		// Full sync of product entries for one menu, following the same steps as the other section
		// handlers. Stored entries still flagged unread (getIsRead 0) mark their catalog unread.
		// Catalogs left without posts are then pruned, and a notification with id 8 is posted when
		// anything was added or changed.
		if (fds.size() == 1) {
			Toast.makeText(getApplicationContext(), "该手机编号已被禁用", Toast.LENGTH_SHORT).show();
		} else {
			RspSectionProduct rspSectionProduct = (RspSectionProduct) fds.get(1);
			RspCatalog rspCatalog = (RspCatalog) fds.get(2);
			int rltCode = rspSectionProduct.rltCode;
			String ppId = rspSectionProduct.ppId;
			String title = rspSectionProduct.title;
			String sectionTime = rspSectionProduct.sectionTime;
			String catalogId = rspSectionProduct.catalogId;
			String updateTime = rspSectionProduct.updateTime;
			String webPath = rspSectionProduct.webPath;

			Log.d("SECTION", "ppId:" + ppId);
			Log.d("SECTION", "title:" + title);
			Log.d("SECTION", "sectionTime:" + sectionTime);
			Log.d("SECTION", "catalogId:" + catalogId);
			Log.d("SECTION", "updateTime:" + updateTime);
			Log.d("SECTION", "webPath:" + webPath);

			String[] ppIds = ppId.split(SPLITALL);
			String[] titles = title.split(SPLITALL);
			String[] catalogIds = catalogId.split(SPLITALL);
			String[] updateTimes = updateTime.split(SPLITALL);
			String[] webPaths = webPath.split(SPLITALL);
			MenuDao mnDao = new MenuDao(this);

			int menuId = Integer.parseInt(rspCatalog.menuId.split(SPLITALL)[0]);

			mnDao.modify(menuId, 1);

			PostProductDao ppDap = new PostProductDao(this);

			String[] oldUuids = new String[ppDap.getAllPostProducts().size()];
			for (int i = 0; i < oldUuids.length; i++) {
				oldUuids[i] = ppDap.getAllPostProducts().get(i).getPpId();
			}
			int notifyNum = 0;

			if (!ppId.equals("")) {
				for (int i = 0; i < ppIds.length; i++) {
					if (ppDap.findById(ppIds[i]) != null) {
						Log.d("TRAINING", "接收到的时间：" + updateTimes[i]);
						Log.d("TRAINING", "本地存的时间：" + ppDap.findById(ppIds[i]).getTime());
						if (updateTimes[i].equals(ppDap.findById(ppIds[i]).getTime())) {
							Log.d("TAG", ppDap.findById(ppIds[i]).getTitle() + "   " + "已经存在，且并无修改");
						} else {
							PostProduct pp = new PostProduct(ppIds[i], titles[i], Integer.parseInt(catalogIds[i]), 0, webPaths[i], updateTimes[i]);
							ppDap.modify(pp);
							Log.d("TAG", ppDap.findById(ppIds[i]).getTitle() + "   " + "已经存在，但需要修改");
							notifyNum++;
						}
					} else {
						PostProduct pp = new PostProduct(ppIds[i], titles[i], Integer.parseInt(catalogIds[i]), 0, webPaths[i], updateTimes[i]);
						ppDap.save(pp);
						Log.d("TAG", ppDap.findById(ppIds[i]).getTitle() + "   " + "不存在，刚添加");
						notifyNum++;
					}
				}
			}
			for (int i = 0; i < oldUuids.length; i++) {
				int isDelete = 1;
				for (int j = 0; j < ppIds.length; j++) {
					if (oldUuids[i].equals(ppIds[j])) {
						isDelete = 0;
					}
				}
				if (isDelete == 1) {
					Log.d("TAG", ppDap.findById(oldUuids[i]).getTitle() + "  " + "被删除");
					ppDap.delete(oldUuids[i]);
				}
			}
			CatalogDao clDao = new CatalogDao(this);
			initCatalogTable(rspCatalog, menuId, clDao);
			// Every catalog referenced by a stored entry gets hasPosts 1 before
			// deleteCatalogWhileHasNoPost runs. That method reads getCatalogs() with no menu
			// filter, so any catalog in the table still at 0 is removed.
			List<PostProduct> pps = ppDap.getAllPostProducts();
			int tnSize = pps.size();
			for (int i = 0; i < tnSize; i++) {
				PostProduct pp = pps.get(i);
				int catalog = pp.getCatalogId();
				clDao.modifyHasPosts(catalog, 1);
				if (pp.getIsRead() == 0) {
					clDao.modifyIsRead(catalog, 0);
					Log.e("TRAINING", "是否已读状态修改：" + catalog);
					Log.e("TRAINING", "修改来源：" + pp.getTitle());
				}
			}
			deleteCatalogWhileHasNoPost(clDao);
			mnDao.modify(menuId, 0);
			mnDao.modify(menuId, sectionTime);
			if (notifyNum > 0) {
				showNotification(8, "有新的产品规范内容更新", "快点击查看吧");
			}
		}
	}

	/**
	 * 促销更新
	 * 
	 * @param fds
	 */
	private void modifySalesTable(ArrayList<Field> fds) {
		// Full sync of sales entries. Unchanged is decided by comparing the modify time with the
		// stored update time. Each row carries its start and end times, and the second path
		// argument is always "". Catalogs are rebuilt and flagged but not marked unread, empty
		// ones are pruned, and changes post notification id 7.
		if (fds.size() == 1) {
			Toast.makeText(getApplicationContext(), "该手机编号已被禁用", Toast.LENGTH_SHORT).show();
			return;
		}
		RspSectionSales rspSectionSales = (RspSectionSales) fds.get(1);
		RspCatalog rspCatalog = (RspCatalog) fds.get(2);
		int rltCode = rspSectionSales.rltCode;
		String salesId = rspSectionSales.salesId;
		String title = rspSectionSales.title;
		String thumbPath = rspSectionSales.thumbPath;
		String describe = rspSectionSales.describe;
		String sectionTime = rspSectionSales.sectionTime;
		String catalogId = rspSectionSales.catalogId;
		String netPath = rspSectionSales.netPath;
		String smsWord = rspSectionSales.smsWord;
		String inviteWord = rspSectionSales.inviteWord;
		String modifyTime = rspSectionSales.modifyTime;
		String startTime = rspSectionSales.startTime;
		String endTime = rspSectionSales.endTime;

		Log.d("SALES", "salesId:" + salesId);
		Log.d("SALES", "title:" + title);
		Log.d("SALES", "thumbPath:" + thumbPath);
		Log.d("SALES", "describe:" + describe);
		Log.d("SALES", "sectionTime:" + sectionTime);
		Log.d("SALES", "catalogId:" + catalogId);
		Log.d("SALES", "netPath:" + netPath);
		Log.d("SALES", "smsWord:" + smsWord);
		Log.d("SALES", "inviteWord:" + inviteWord);
		Log.d("SALES", "modifyTime:" + modifyTime);
		Log.d("SALES", "startTime:" + startTime);
		Log.d("SALES", "endTime:" + endTime);

		String[] salesIds = salesId.split(SPLITALL);
		String[] titles = title.split(SPLITALL);
		String[] thumbPaths = thumbPath.split(SPLITALL);
		String[] describes = describe.split(SPLITALL);
		String[] catalogIds = catalogId.split(SPLITALL);
		String[] netPaths = netPath.split(SPLITALL);
		String[] smsWords = smsWord.split(SPLITALL);
		String[] inviteWords = inviteWord.split(SPLITALL);
		String[] modifyTimes = modifyTime.split(SPLITALL);
		String[] startTimes = startTime.split(SPLITALL);
		String[] endTimes = endTime.split(SPLITALL);
		MenuDao mnDao = new MenuDao(this);

		int menuId = Integer.parseInt(rspCatalog.menuId.split(SPLITALL)[0]);

		mnDao.modify(menuId, 1);

		SalesDao slDao = new SalesDao(this);

		String[] oldUuids = new String[slDao.getAll().size()];
		for (int i = 0; i < oldUuids.length; i++) {
			oldUuids[i] = slDao.getAll().get(i).getSalesId();
		}
		int notifyNum = 0;

		if (!salesId.equals("")) {
			for (int i = 0; i < salesIds.length; i++) {
				if (slDao.findById(salesIds[i]) != null) {
					Log.d("TRAINING", "接收到的时间：" + modifyTimes[i]);
					Log.d("TRAINING", "本地存的时间：" + slDao.findById(salesIds[i]).getUpdateTime());
					if (modifyTimes[i].equals(slDao.findById(salesIds[i]).getUpdateTime())) {
						Log.d("TAG", slDao.findById(salesIds[i]).getTitle() + "   " + "已经存在，且并无修改");
					} else {
						Sales sl = new Sales(salesIds[i], titles[i], Integer.parseInt(catalogIds[i]), thumbPaths[i], "", netPaths[i], describes[i], smsWords[i], inviteWords[i], modifyTimes[i],
								startTimes[i], endTimes[i]);
						slDao.modifySales(sl);
						Log.d("TAG", slDao.findById(salesIds[i]).getTitle() + "   " + "已经存在，但需要修改");
						notifyNum++;
					}
				} else {
					Sales sl = new Sales(salesIds[i], titles[i], Integer.parseInt(catalogIds[i]), thumbPaths[i], "", netPaths[i], describes[i], smsWords[i], inviteWords[i], modifyTimes[i],
							startTimes[i], endTimes[i]);
					slDao.save(sl);
					Log.d("TAG", slDao.findById(salesIds[i]).getTitle() + "   " + "不存在，刚添加");
					notifyNum++;
				}
			}
		}
		for (int i = 0; i < oldUuids.length; i++) {
			int isDelete = 1;
			for (int j = 0; j < salesIds.length; j++) {
				if (oldUuids[i].equals(salesIds[j])) {
					isDelete = 0;
				}
			}
			if (isDelete == 1) {
				Log.d("TAG", slDao.findById(oldUuids[i]).getTitle() + "  " + "被删除");
				slDao.delete(oldUuids[i]);
			}
		}
		CatalogDao clDao = new CatalogDao(this);
		initCatalogTable(rspCatalog, menuId, clDao);
		List<Sales> sls = slDao.getAll();
		int tnSize = sls.size();
		for (int i = 0; i < tnSize; i++) {
			int catalog = sls.get(i).getCatalogId();
			clDao.modifyHasPosts(catalog, 1);
		}
		deleteCatalogWhileHasNoPost(clDao);
		mnDao.modify(menuId, 0);
		mnDao.modify(menuId, sectionTime);
		if (notifyNum > 0) {
			showNotification(7, "有新的促销内容更新", "快点击查看吧");
		}
	}

	/**
	 * 展陈更新
	 * 
	 * @param fds
	 */
	private void modifyExhibitionTable(ArrayList<Field> fds) {
		// Full sync of exhibition entries by id and update time. New and changed rows are stored
		// with read state 0, so their catalogs are marked unread. Empty catalogs are pruned, and
		// changes post notification id 6.
		if (fds.size() == 1) {
			Toast.makeText(getApplicationContext(), "该手机编号已被禁用", Toast.LENGTH_SHORT).show();
			return;
		}
		RspSectionExhibition rspSectionExhibition = (RspSectionExhibition) fds.get(1);
		RspCatalog rspCatalog = (RspCatalog) fds.get(2);
		int rltCode = rspSectionExhibition.rltCode;
		String exID = rspSectionExhibition.exId;
		String title = rspSectionExhibition.title;
		String sectionTime = rspSectionExhibition.sectionTime;
		String catalogId = rspSectionExhibition.catalogId;
		String updateTime = rspSectionExhibition.updateTime;
		String webPath = rspSectionExhibition.webPath;

		Log.d("TRAINING", "exID:" + exID);
		Log.d("TRAINING", "title:" + title);
		Log.d("TRAINING", "sectionTime:" + sectionTime);
		Log.d("TRAINING", "catalogId:" + catalogId);
		Log.d("TRAINING", "updateTime:" + updateTime);
		Log.d("TRAINING", "webPath:" + webPath);

		String[] exIDs = exID.split(SPLITALL);
		String[] titles = title.split(SPLITALL);
		String[] catalogIds = catalogId.split(SPLITALL);
		String[] updateTimes = updateTime.split(SPLITALL);
		String[] webPaths = webPath.split(SPLITALL);
		MenuDao mnDao = new MenuDao(this);

		int menuId = Integer.parseInt(rspCatalog.menuId.split(SPLITALL)[0]);

		mnDao.modify(menuId, 1);

		ExhibitionDao exDao = new ExhibitionDao(this);

		String[] oldUuids = new String[exDao.getAllExhibitions().size()];
		for (int i = 0; i < oldUuids.length; i++) {
			oldUuids[i] = exDao.getAllExhibitions().get(i).getExId();
		}
		int notifyNum = 0;

		if (!exID.equals("")) {
			for (int i = 0; i < exIDs.length; i++) {
				if (exDao.findById(exIDs[i]) != null) {
					Log.d("TRAINING", "接收到的时间：" + updateTimes[i]);
					Log.d("TRAINING", "本地存的时间：" + exDao.findById(exIDs[i]).getTime());
					if (updateTimes[i].equals(exDao.findById(exIDs[i]).getTime())) {
						Log.d("TAG", exDao.findById(exIDs[i]).getTitle() + "   " + "已经存在，且并无修改");
					} else {
						Exhibition ex = new Exhibition(exIDs[i], titles[i], Integer.parseInt(catalogIds[i]), 0, webPaths[i], updateTimes[i]);
						exDao.modify(ex);
						Log.d("TAG", exDao.findById(exIDs[i]).getTitle() + "   " + "已经存在，但需要修改");
						notifyNum++;
					}
				} else {
					Exhibition ex = new Exhibition(exIDs[i], titles[i], Integer.parseInt(catalogIds[i]), 0, webPaths[i], updateTimes[i]);
					exDao.save(ex);
					Log.d("TAG", exDao.findById(exIDs[i]).getTitle() + "   " + "不存在，刚添加");
					notifyNum++;
				}
			}
		}
		for (int i = 0; i < oldUuids.length; i++) {
			int isDelete = 1;
			for (int j = 0; j < exIDs.length; j++) {
				if (oldUuids[i].equals(exIDs[j])) {
					isDelete = 0;
				}
			}
			if (isDelete == 1) {
				Log.d("TAG", exDao.findById(oldUuids[i]).getTitle() + "  " + "被删除");
				exDao.delete(oldUuids[i]);
			}
		}
		CatalogDao clDao = new CatalogDao(this);
		initCatalogTable(rspCatalog, menuId, clDao);
		List<Exhibition> exs = exDao.getAllExhibitions();
		int tnSize = exs.size();
		for (int i = 0; i < tnSize; i++) {
			Exhibition ex = exs.get(i);
			int catalog = ex.getCatalogId();
			clDao.modifyHasPosts(catalog, 1);
			if (ex.getIsRead() == 0) {
				clDao.modifyIsRead(catalog, 0);
				Log.e("TRAINING", "是否已读状态修改：" + catalog);
				Log.e("TRAINING", "修改来源：" + ex.getTitle());
			}
		}
		deleteCatalogWhileHasNoPost(clDao);
		mnDao.modify(menuId, 0);
		mnDao.modify(menuId, sectionTime);
		if (notifyNum > 0) {
			showNotification(6, "有新的展陈内容更新", "快点击查看吧");
		}
	}

	/**
	 * 品牌管理更新
	 * 
	 * @param fds
	 */
	private void modifyBrandTable(ArrayList<Field> fds) {
		// Full sync of brand entries. A brand can belong to several catalogs, listed
		// comma-separated in catalogIdList, and each of them is flagged as having posts (and
		// unread when the brand is unread). Empty catalogs are pruned, and changes post
		// notification id 1.
		if (fds.size() == 1) {
			Toast.makeText(getApplicationContext(), "该手机编号已被禁用", Toast.LENGTH_SHORT).show();
			return;
		}
		RspSectionBrand rspSectionBrand = (RspSectionBrand) fds.get(1);
		RspCatalog rspCatalog = (RspCatalog) fds.get(2);
		int rltCode = rspSectionBrand.rltCode;
		String brandId = rspSectionBrand.brandId;
		String title = rspSectionBrand.title;
		String thumbPath = rspSectionBrand.thumbPath;
		String sectionTime = rspSectionBrand.sectionTime;
		String catalogId = rspSectionBrand.catalogId;
		String catalogIdList = rspSectionBrand.catalogIdList;
		String updateTime = rspSectionBrand.updateTime;
		String webPath = rspSectionBrand.webPath;

		Log.d("TRAINING", "brandId:" + brandId);
		Log.d("TRAINING", "title:" + title);
		Log.d("TRAINING", "thumbPath:" + thumbPath);
		Log.d("TRAINING", "sectionTime:" + sectionTime);
		Log.d("TRAINING", "catalogId:" + catalogId);
		Log.d("TRAINING", "catalogIdList:" + catalogIdList);
		Log.d("TRAINING", "updateTime:" + updateTime);
		Log.d("TRAINING", "webPath:" + webPath);

		String[] brandIds = brandId.split(SPLITALL);
		String[] titles = title.split(SPLITALL);
		String[] thumbPaths = thumbPath.split(SPLITALL);
		String[] catalogIds = catalogId.split(SPLITALL);
		String[] catalogIdLists = catalogIdList.split(SPLITALL);
		String[] updateTimes = updateTime.split(SPLITALL);
		String[] webPaths = webPath.split(SPLITALL);
		MenuDao mnDao = new MenuDao(this);

		int menuId = Integer.parseInt(rspCatalog.menuId.split(SPLITALL)[0]);

		mnDao.modify(menuId, 1);

		BrandDao brDao = new BrandDao(this);

		String[] oldUuids = new String[brDao.getAllBrands().size()];
		for (int i = 0; i < oldUuids.length; i++) {
			oldUuids[i] = brDao.getAllBrands().get(i).getId();
		}
		int notifyNum = 0;

		if (!brandId.equals("")) {
			for (int i = 0; i < brandIds.length; i++) {
				if (brDao.findById(brandIds[i]) != null) {
					Log.d("TRAINING", "接收到的时间：" + updateTimes[i]);
					Log.d("TRAINING", "本地存的时间：" + brDao.findById(brandIds[i]).getUpdateTime());
					if (updateTimes[i].equals(brDao.findById(brandIds[i]).getUpdateTime())) {
						Log.d("TAG", brDao.findById(brandIds[i]).getTitle() + "   " + "已经存在，且并无修改");
					} else {
						Brand br = new Brand(brandIds[i], titles[i], thumbPaths[i], "", Integer.parseInt(catalogIds[i]), catalogIdLists[i], updateTimes[i], webPaths[i], 0);
						brDao.modify(br);
						Log.d("TAG", brDao.findById(brandIds[i]).getTitle() + "   " + "已经存在，但需要修改");
						notifyNum++;
					}
				} else {
					Brand br = new Brand(brandIds[i], titles[i], thumbPaths[i], "", Integer.parseInt(catalogIds[i]), catalogIdLists[i], updateTimes[i], webPaths[i], 0);
					brDao.save(br);
					Log.d("TAG", brDao.findById(brandIds[i]).getTitle() + "   " + "不存在，刚添加");
					notifyNum++;
				}
			}
		}
		for (int i = 0; i < oldUuids.length; i++) {
			int isDelete = 1;
			for (int j = 0; j < brandIds.length; j++) {
				if (oldUuids[i].equals(brandIds[j])) {
					isDelete = 0;
				}
			}
			if (isDelete == 1) {
				Log.d("TAG", brDao.findById(oldUuids[i]).getTitle() + "  " + "被删除");
				brDao.delete(oldUuids[i]);
			}
		}
		CatalogDao clDao = new CatalogDao(this);
		initCatalogTable(rspCatalog, menuId, clDao);
		List<Brand> brs = brDao.getAllBrands();
		int tnSize = brs.size();
		for (int i = 0; i < tnSize; i++) {
			Brand br = brs.get(i);
			// Catalog lists use commas, not SPLITALL: for example, "3,8" flags catalogs 3 and 8.
			String[] catalogs = br.getCatalogList().split(",");
			for (int j = 0; j < catalogs.length; j++) {
				clDao.modifyHasPosts(Integer.parseInt(catalogs[j]), 1);
			}
			if (br.getIsRead() == 0) {
				for (int j = 0; j < catalogs.length; j++) {
					clDao.modifyIsRead(Integer.parseInt(catalogs[j]), 0);
					Log.e("TRAINING", "是否已读状态修改：" + Integer.parseInt(catalogs[j]));
					Log.e("TRAINING", "修改来源：" + br.getTitle());
				}
			}
		}
		deleteCatalogWhileHasNoPost(clDao);
		mnDao.modify(menuId, 0);
		mnDao.modify(menuId, sectionTime);
		if (notifyNum > 0) {
			showNotification(1, "有新的企业文化内容更新", "快点击查看吧");
		}
	}

	/**
	 * 通知更新
	 * 
	 * @param fds
	 */
	private void modifyNoticeTable(ArrayList<Field> fds) {
		// Full sync of notices by id and update time. Rows are stored with read state 0 and the
		// two trailing counters at 0, which overwrites any read count set earlier by
		// modifyNoticeReadNum when the row changes. Empty catalogs are pruned, and changes post
		// notification id 9.
		if (fds.size() == 1) {
			Toast.makeText(getApplicationContext(), "该手机编号已被禁用", Toast.LENGTH_SHORT).show();
			return;
		}
		RspSectionNotice rspSectionNotice = (RspSectionNotice) fds.get(1);
		RspCatalog rspCatalog = (RspCatalog) fds.get(2);
		int rltCode = rspSectionNotice.rltCode;
		String noticeId = rspSectionNotice.noticeId;
		String title = rspSectionNotice.title;
		String sectionTime = rspSectionNotice.sectionTime;
		String catalogId = rspSectionNotice.catalogId;
		String updateTime = rspSectionNotice.updateTime;
		String webPath = rspSectionNotice.webPath;

		Log.d("TRAINING", "noticeId:" + noticeId);
		Log.d("TRAINING", "title:" + title);
		Log.d("TRAINING", "sectionTime:" + sectionTime);
		Log.d("TRAINING", "catalogId:" + catalogId);
		Log.d("TRAINING", "updateTime:" + updateTime);
		Log.d("TRAINING", "webPath:" + webPath);

		String[] noticeIds = noticeId.split(SPLITALL);
		String[] titles = title.split(SPLITALL);
		String[] catalogIds = catalogId.split(SPLITALL);
		String[] updateTimes = updateTime.split(SPLITALL);
		String[] webPaths = webPath.split(SPLITALL);
		MenuDao mnDao = new MenuDao(this);

		int menuId = Integer.parseInt(rspCatalog.menuId.split(SPLITALL)[0]);

		mnDao.modify(menuId, 1);

		NoticeDao ntDao = new NoticeDao(this);

		String[] oldUuids = new String[ntDao.getAllNotices().size()];
		for (int i = 0; i < oldUuids.length; i++) {
			oldUuids[i] = ntDao.getAllNotices().get(i).getNoticeId();
		}
		int notifyNum = 0;

		if (!noticeId.equals("")) {
			for (int i = 0; i < noticeIds.length; i++) {
				if (ntDao.findById(noticeIds[i]) != null) {
					Log.d("TRAINING", "接收到的时间：" + updateTimes[i]);
					Log.d("TRAINING", "本地存的时间：" + ntDao.findById(noticeIds[i]).getTime());
					if (updateTimes[i].equals(ntDao.findById(noticeIds[i]).getTime())) {
						Log.d("TAG", ntDao.findById(noticeIds[i]).getTitle() + "   " + "已经存在，且并无修改");
					} else {
						Notice nt = new Notice(noticeIds[i], titles[i], Integer.parseInt(catalogIds[i]), 0, webPaths[i], updateTimes[i], 0, 0);
						ntDao.modify(nt);
						Log.d("TAG", ntDao.findById(noticeIds[i]).getTitle() + "   " + "已经存在，但需要修改");
						notifyNum++;
					}
				} else {
					Notice nt = new Notice(noticeIds[i], titles[i], Integer.parseInt(catalogIds[i]), 0, webPaths[i], updateTimes[i], 0, 0);
					ntDao.save(nt);
					Log.d("TAG", ntDao.findById(noticeIds[i]).getTitle() + "   " + "不存在，刚添加");
					notifyNum++;
				}
			}
		}
		for (int i = 0; i < oldUuids.length; i++) {
			int isDelete = 1;
			for (int j = 0; j < noticeIds.length; j++) {
				if (oldUuids[i].equals(noticeIds[j])) {
					isDelete = 0;
				}
			}
			if (isDelete == 1) {
				Log.d("TAG", ntDao.findById(oldUuids[i]).getTitle() + "  " + "被删除");
				ntDao.delete(oldUuids[i]);
			}
		}
		CatalogDao clDao = new CatalogDao(this);
		initCatalogTable(rspCatalog, menuId, clDao);
		List<Notice> nts = ntDao.getAllNotices();
		int ntSize = nts.size();
		for (int i = 0; i < ntSize; i++) {
			Notice nt = nts.get(i);
			int catalog = nt.getCatalogId();
			clDao.modifyHasPosts(catalog, 1);
			if (nt.getIsRead() == 0) {
				clDao.modifyIsRead(catalog, 0);
				Log.e("NOTICE", "是否已读状态修改：" + catalog);
				Log.e("NOTICE", "修改来源：" + nt.getTitle());
			}
		}
		deleteCatalogWhileHasNoPost(clDao);
		mnDao.modify(menuId, 0);
		mnDao.modify(menuId, sectionTime);

		if (notifyNum > 0) {
			showNotification(9, "有新的通知内容更新", "快点击查看吧");
		}
	}

	/**
	 * 培训更新
	 * 
	 * @param fds
	 */
	private void modifyTrainingTable(ArrayList<Field> fds) {
		// Full sync of training entries, with the same multi-catalog handling as modifyBrandTable
		// through comma-separated catalog lists. Empty catalogs are pruned, and changes post
		// notification id 4. The final log shows only whether a validation code is stored, not the
		// code itself.
		if (fds.size() == 1) {
			Toast.makeText(getApplicationContext(), "该手机编号已被禁用", Toast.LENGTH_SHORT).show();
			return;
		}
		RspSectionTraining rspSectionTraining = (RspSectionTraining) fds.get(1);
		RspCatalog rspCatalog = (RspCatalog) fds.get(2);
		int rltCode = rspSectionTraining.rltCode;
		String trainingId = rspSectionTraining.trainingId;
		String title = rspSectionTraining.title;
		String musicPath = rspSectionTraining.musicPath;
		String thumbPath = rspSectionTraining.thumbPath;
		String sectionTime = rspSectionTraining.sectionTime;
		String catalogId = rspSectionTraining.catalogId;
		String catalogIdList = rspSectionTraining.catalogIdList;
		String updateTime = rspSectionTraining.updateTime;
		String webPath = rspSectionTraining.webPath;
		String vidiopath = rspSectionTraining.vidiopath;

		Log.d("TRAINING", "trainingId:" + trainingId);
		Log.d("TRAINING", "title:" + title);
		Log.d("TRAINING", "musicPath:" + musicPath);
		Log.d("TRAINING", "thumbPath:" + thumbPath);
		Log.d("TRAINING", "sectionTime:" + sectionTime);
		Log.d("TRAINING", "catalogId:" + catalogId);
		Log.d("TRAINING", "catalogIdList:" + catalogIdList);
		Log.d("TRAINING", "updateTime:" + updateTime);
		Log.d("TRAINING", "webPath:" + webPath);
		Log.d("TRAINING", "vidiopath:" + vidiopath);

		String[] trainingIds = trainingId.split(SPLITALL);
		String[] titles = title.split(SPLITALL);
		String[] musicPaths = musicPath.split(SPLITALL);
		String[] thumbPaths = thumbPath.split(SPLITALL);
		String[] catalogIds = catalogId.split(SPLITALL);
		String[] catalogIdLists = catalogIdList.split(SPLITALL);
		String[] updateTimes = updateTime.split(SPLITALL);
		String[] webPaths = webPath.split(SPLITALL);
		String[] vidiopaths = vidiopath.split(SPLITALL);

		MenuDao mnDao = new MenuDao(this);

		int menuId = Integer.parseInt(rspCatalog.menuId.split(SPLITALL)[0]);

		mnDao.modify(menuId, 1);

		TrainingDao tnDao = new TrainingDao(this);

		String[] oldUuids = new String[tnDao.getAllTrainings().size()];
		for (int i = 0; i < oldUuids.length; i++) {
			oldUuids[i] = tnDao.getAllTrainings().get(i).getId();
		}
		int notifyNum = 0;

		if (!trainingId.equals("")) {
			for (int i = 0; i < trainingIds.length; i++) {
				if (tnDao.findById(trainingIds[i]) != null) {
					Log.d("TRAINING", "接收到的时间：" + updateTimes[i]);
					Log.d("TRAINING", "本地存的时间：" + tnDao.findById(trainingIds[i]).getUpdateTime());
					if (updateTimes[i].equals(tnDao.findById(trainingIds[i]).getUpdateTime())) {
						Log.d("TAG", tnDao.findById(trainingIds[i]).getTitle() + "   " + "已经存在，且并无修改");
					} else {
						Training tn = new Training(trainingIds[i], titles[i], musicPaths[i], "", thumbPaths[i], "", Integer.parseInt(catalogIds[i]), catalogIdLists[i], updateTimes[i],
								webPaths[i], 0, vidiopaths[i]);
						tnDao.modify(tn);

						Log.d("TAG", tnDao.findById(trainingIds[i]).getTitle() + "   " + "已经存在，但需要修改");
						notifyNum++;
					}
				} else {
					Training tn = new Training(trainingIds[i], titles[i], musicPaths[i], "", thumbPaths[i], "", Integer.parseInt(catalogIds[i]), catalogIdLists[i], updateTimes[i],
							webPaths[i], 0, vidiopaths[i]);
					tnDao.save(tn);
					Log.d("TAG", tnDao.findById(trainingIds[i]).getTitle() + "   " + "不存在，刚添加");
					notifyNum++;
				}
			}
		}
		for (int i = 0; i < oldUuids.length; i++) {
			int isDelete = 1;
			for (int j = 0; j < trainingIds.length; j++) {
				if (oldUuids[i].equals(trainingIds[j])) {
					isDelete = 0;
				}
			}
			if (isDelete == 1) {
				Log.d("TAG", tnDao.findById(oldUuids[i]).getTitle() + "  " + "被删除");
				tnDao.delete(oldUuids[i]);
			}
		}
		CatalogDao clDao = new CatalogDao(this);
		initCatalogTable(rspCatalog, menuId, clDao);
		List<Training> tns = tnDao.getAllTrainings();
		int tnSize = tns.size();
		for (int i = 0; i < tnSize; i++) {
			Training tn = tns.get(i);
			String[] catalogs = tn.getCatalogList().split(",");
			for (int j = 0; j < catalogs.length; j++) {
				clDao.modifyHasPosts(Integer.parseInt(catalogs[j]), 1);
			}
			if (tn.getIsRead() == 0) {
				for (int j = 0; j < catalogs.length; j++) {
					clDao.modifyIsRead(Integer.parseInt(catalogs[j]), 0);
					Log.e("TRAINING", "是否已读状态修改：" + Integer.parseInt(catalogs[j]));
					Log.e("TRAINING", "修改来源：" + tn.getTitle());
				}
			}
		}
		deleteCatalogWhileHasNoPost(clDao);
		mnDao.modify(menuId, 0);
		mnDao.modify(menuId, sectionTime);
		if (notifyNum > 0) {
			showNotification(4, "有新的培训内容更新", "快点击查看吧");
		}
		Properties prop = PropertiesUtil.loadConfig(getApplicationContext());
		Log.e("TRAINING", "此时的validationCode：" + (prop.getProperty("USER_VALIDATIONCODE") != null ? "***" : null));
	}

	/**
	 * 删除没有内容的catalog
	 * 
	 * @param clDao
	 */
	private void deleteCatalogWhileHasNoPost(CatalogDao clDao) {
		// Works on the list read at the start, so deleting rows during the loop does not affect
		// the iteration. Only catalogs whose hasPosts value is 0 are deleted.
		List<Catalog> cls = clDao.getCatalogs();
		int clSize = cls.size();
		for (int i = 0; i < clSize; i++) {
			Catalog cl = cls.get(i);
			if (cl.getHasPosts() == 0) {
				clDao.delete(cl.getCatalogId());
				Log.e("SECTION", "catalogId为" + cl.getCatalogId() + "下没有内容，删除");
			}
		}
	}

	/**
	 * 初始化Catalog数据
	 * 
	 * @param rspCatalog
	 * @param menuId
	 * @param clDao
	 */
	private void initCatalogTable(RspCatalog rspCatalog, int menuId, CatalogDao clDao) {
		// Replaces every catalog of one menu. The existing catalog ids for menuId are collected
		// and deleted in one call, then each incoming catalog is saved with that menuId. Example:
		// ids "4normalSplit5", parents "0normalSplit4" and sorts "1normalSplit2" create catalog 4
		// under 0 and catalog 5 under 4.
		String catalogId = rspCatalog.catalogId;
		String parentId = rspCatalog.parentId;
		String catalogName = rspCatalog.catalogName;
		String sort = rspCatalog.sort;
		Log.d("CATALOG", "catalogId1:" + catalogId);
		Log.d("CATALOG", "catalogName:" + catalogName);
		Log.d("CATALOG", "menuId:" + menuId);
		Log.d("CATALOG", "parentId:" + parentId);
		Log.d("CATALOG", "sort:" + sort);

		String[] catalogIds = catalogId.split(SPLITALL);
		String[] catalogNames = catalogName.split(SPLITALL);
		String[] parentIds = parentId.split(SPLITALL);
		String[] sorts = sort.split(SPLITALL);

		List<Catalog> cls = clDao.getCatalogsByMenuId(menuId);
		Integer[] deleteIds = new Integer[cls.size()];
		for (int i = 0; i < cls.size(); i++) {
			deleteIds[i] = cls.get(i).getCatalogId();
			Log.e("CATALOG", "被删除的catalogId：" + deleteIds[i]);
		}
		// Deleting before saving means an incoming id that already existed is recreated rather
		// than duplicated, and catalogs dropped by the server disappear.
		clDao.delete(deleteIds);

		for (int i = 0; i < catalogIds.length; i++) {
			// The four lists are parallel and indexed by the catalog id count; a non-numeric id,
			// parent or sort throws NumberFormatException partway through, after the old catalogs
			// have been deleted.
			Catalog cl = new Catalog(Integer.parseInt(catalogIds[i]), Integer.parseInt(parentIds[i]), Integer.parseInt(sorts[i]), catalogNames[i], menuId, 1, 0);
			clDao.save(cl);
		}
	}
}
