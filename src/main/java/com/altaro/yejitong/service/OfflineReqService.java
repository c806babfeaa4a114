/*
 * Uploads stored offline records to a server through one SOAP method, and also contains a socket
 * client that gets its real server address from a proxy. onCreate starts a web worker that every
 * 120 seconds reads up to five rows from OfflineDao, builds a binary package for each,
 * Base64-encodes it and sends it, then passes each reply as a Message to a Handler on the main
 * thread. There handlePackage picks the case by transaction id and, on success, deletes the row
 * through the olMap entry that the worker posted to the same Handler just before sending. The
 * socket worker connects to a proxy, waits until handlePackage stores the server address, then
 * stays connected to that server with heartbeats. stop() sets both workers' flags, interrupts them
 * and joins them.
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
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.altaro.yejitong.MainActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.dao.OfflineDao;
import com.altaro.yejitong.entity.Offline;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.webservice.WebServiceCenter;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.FieldParser;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqServerAddress;
import com.ralrevo.Package2.RspDeleteMember;
import com.ralrevo.Package2.RspSalesRecordInfo;
import com.ralrevo.Package2.RspServerAddress;
import com.ralrevo.Package2.RspSubmitAttendanceInfo;
import com.ralrevo.Package2.RspSubmitMemberEvaluate;
import com.ralrevo.Package2.RspSubmitMemberInfo;
import com.ralrevo.Package2.RspSubmitProductFeedback;
import com.ralrevo.Package2.RspTrainingScore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.json.JSONObject;
import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 
 * @ClassName: OfflineReqService
 * @Description: 后台数据传输，包括socket和webservice两个工作线程，负责上传离线记录。
 */
public class OfflineReqService extends Service implements IHandlePackage {

	/**真正的服务器ip地址*/
	public String serverIP;
	/**真正的服务器port端口号*/
	public int serverPort;
	/**标志是否获取到了真正的服务器地址*/
	public volatile boolean bGetServerAddress = false;

	/**定义reqId和offlineId之间的映射关系*/
    private HashMap<Integer, Integer> olMap = new HashMap<Integer, Integer>();
    
	/**
	 * stop() checks both thread fields for null before use, so either worker may be absent.
	 */
	private Thread m_socketWorkThread;
	private Thread m_webWorkThread;
	/**
	 * The Runnables are kept beside their threads so stop() can set each worker's bShouldStop and
	 * handleErrorEvent can queue packages on the socket worker.
	 */
	private Runnable m_socketWorkRunnable;
	private Runnable m_webWorkRunnable;

	// 收到通知消息后所使用的notification manager
	private NotificationManager mNM;
	
	
	/**
	 * Registers a FieldParser through Package's class-level setter, so it is in place before any
	 * package is built or deserialized.
	 */
	public OfflineReqService() {
		com.ralrevo.Package2.Package.setFieldParser(new FieldParser());
	}

	private String SPLITALL = "normalSplit";

	/**
	 * Returning null means clients can start this service but cannot bind to it.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.e("service", "service onBind!");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("service", "service onCreate!");
		mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

		// Only the web worker is started here; it runs until stop() sets its flag.
		m_webWorkRunnable = new WebServiceWorkThread();
		m_webWorkThread = new Thread(m_webWorkRunnable);
		m_webWorkThread.start();
	}

	/**
	 * The flags plus interrupts wake the socket thread from its 30 s sleeps and the web thread
	 * from its 120 s sleep. Both joins then block until the worker loops end.
	 */
	public void stop() {
		if(m_socketWorkThread != null){
			((SocketWorkThread) m_socketWorkRunnable).bShouldStop = true;
			m_socketWorkThread.interrupt();
		}
		if (m_webWorkThread != null) {
			((WebServiceWorkThread) m_webWorkRunnable).bShouldStop = true;
			m_webWorkThread.interrupt();
		}
		// Both workers are signalled before either is joined, so they wind down in parallel rather
		// than one after the other.
		if (m_socketWorkThread != null) {
			try {
				m_socketWorkThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (m_webWorkThread != null) {
			try {
				m_webWorkThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		Log.e("service", "service onDestroy!!!!!!!!!!!!!!!!");
		// stop() runs on a new thread because its joins can wait for an upload in progress, which
		// would otherwise hold up the main thread.
		new Thread(new Runnable() {
			public void run() {
				stop();
			}
		}).start();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again and restarts the web worker.
		return START_STICKY;
	}

	private void showNotification(int notifyID,CharSequence ntfTitle,CharSequence ntfText) {
		// Tapping the notification opens MainActivity; posting again with an id already shown
		// replaces that notification.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, com.altaro.yejitong.MainActivity.class), 0);
		// 当想要通知开始的时候
		Notification notify = new Notification(R.drawable.store, ntfTitle, System.currentTimeMillis());
		// DEFAULT_ALL turns on the default sound, vibration and lights.
		notify.defaults = Notification.DEFAULT_ALL;
		// 设置通知
		notify.setLatestEventInfo(this, ntfTitle, ntfText, contentIntent);
		// Plain assignment leaves FLAG_AUTO_CANCEL as the only flag, so the notification is
		// dismissed when tapped.
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		// 触发通知服务
		mNM.notify(notifyID, notify);
	}


	//用于接收来自socket thread的解包后的应用数据
	private Handler socketHandler = new MyHandler();

	//用于接收来自webservice thread的解包后的应用数据
	private Handler webHandler = new MyHandler();

	/**
	 * Both handlers are of this type and are created with the service, so they run on the main
	 * thread; every read and write of olMap happens in them, which is why the HashMap needs no
	 * locking.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 1 carries an Event from a worker; what 2 carries raw package bytes, with the
			// transaction id in arg1.
			case 1:
				// 事件消息
				Event event = (Event) msg.obj;
				handleErrorEvent(OfflineReqService.this, event);
				break;
			case 2:
				// 数据包消息
				byte[] data = (byte[]) msg.obj;
				int tid = msg.arg1;
				int pkgLen = data.length;
				Log.e("service", "***************service main thread receive package:tid="
						+ tid + ",pkg length=" + pkgLen);
				if (data != null) {
					com.ralrevo.Package2.Package pkg = new com.ralrevo.Package2.Package();
					try {
						// A package that fails to deserialize is still handed on; handlePackage
						// returns early if it has no field list.
						pkg.DeSerialize(data, 0, data.length);
					} catch (Exception e) {
						e.printStackTrace();
					}
					handlePackage(OfflineReqService.this, pkg);
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	/**
	 * Holds the settings of the single SOAP operation; WebServiceWorkThread fills them once in its
	 * constructor.
	 */
	public class SoapAttribute {
		public String nameSpace;
		String endPoint;
		String soapAction;
		public String methodName;
	}

	// 处理socket线程和webservice线程发来的事件
	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		Log.d("TAG", "&&&&&&&&&&&&&&&***event:"+event.eventDesp+"");
		Log.d("TAG", "&&&&&&&&&&&&&&&***event:"+event.eventID+"");
		// Only ids 5 and 6 get handling; the socket worker's ids 0, 1 and 2 fall through the
		// switch and are only logged above.
		switch (event.eventID) {
		case 5:
			// webservice调用失败
			Log.e("OFFLINE", "进入handleErrorEvent,收到webservice调用失败事件");
			// The failed call's id mapping is dropped on this thread before this event arrives.
			// The rows stay in the database and go out again in a later round.
			break;
		case 6:
			// 连接代理服务器成功，请求真正的服务器地址
			com.ralrevo.Package2.Package sndPkg = new com.ralrevo.Package2.Package();
			// Transaction id 65534 marks the address request; the proxy answers with tid 65535,
			// handled in handlePackage.
			sndPkg.setTid(65534);
			ReqServerAddress fd = new ReqServerAddress((short) 32766);
			Properties prop = PropertiesUtil.loadConfig(this); 
			fd.branchId = prop.getProperty("BRANCH_MOBILE_ID");
			try {
				// The length is the UTF-8 byte count, not the char count: three ASCII characters
				// give 3, and a single CJK character also gives 3.
				fd.branchIdLen = prop.getProperty("BRANCH_MOBILE_ID").getBytes("utf-8").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sndPkg.AddField(fd);
			byte[] buffer = sndPkg.Serialize();
			((SocketWorkThread)m_socketWorkRunnable).sendPackage(buffer);
			break;
		}
	}

	/**
	 * 收到socket或web消息包后，交由此方法处理
	 * 
	 * @param rcver
	 * @param pkg
	 */
	@Override
	public void handlePackage(IHandlePackage rcver, Package pkg) {
		Log.e("TAG", "进入handlePackage");
		// Each reply case has the same shape: no fields means nothing to do, one field means the
		// phone number is disabled, and two or more fields are a reply whose second field decides
		// success. On success the row id is found through olMap by request id, the row is deleted
		// and the mapping dropped; on failure both stay.
		if (pkg != null) {
			ArrayList<Field> fds = pkg.getData();
			if (fds == null) {
				return;
			}
			final int tid = pkg.getTid();
			Log.e("TAG", "tid:"+tid+"");
			final int reqId = pkg.getRequestID();
			Log.e("TAG", "reqId:"+reqId+"");
			// The tid of a reply matches the request it answers; tids with no case here are
			// ignored.
			switch (tid) {
			// 这里处理webservice离线请求返回的结果
			case 63: {
				Log.e("OFFLINE", "进入离线上传考勤信息");
				if(fds.size()==0){
					Log.e("TAG", "field数量为0");
				}else if(fds.size()==1){
					Toast.makeText(OfflineReqService.this, "该手机编号已被停用",
							Toast.LENGTH_SHORT).show();
				}else{
					RspSubmitAttendanceInfo field = (RspSubmitAttendanceInfo) fds.get(1);
					// rltCode 1 means success; any other code keeps the row and its olMap entry
					// for the next round and shows a toast.
					if (field.rltCode == 1) {
						Log.e("OFFLINE", "离线上传考勤信息成功");
						final OfflineDao olDao = new OfflineDao(
								OfflineReqService.this);
						Log.e("OFFLINE", "删除一条记录");
						Log.e("OFFLINE", "reqId:" + reqId);
						Log.e("OFFLINE", "olId:" + olMap.get(reqId));
						try {
							// Any exception here, such as a missing pic_path key in the stored
							// JSON, also skips olDao.delete, so the row stays and is sent again.
							JSONObject json = new JSONObject(
									olDao.getOfflineById(olMap.get(reqId))
											.getJson());
							// The photo file is removed before the row, since the row's JSON is
							// the only place here that names the file.
							File file = new File(json.getString("pic_path"));
							if (file.exists()) {
								Boolean flag = file.delete();
								Log.d("FIELD", "删除是否成功：" + flag);
							}
							olDao.delete(olMap.get(reqId));
							olMap.remove(reqId);
							Log.e("OFFLINE", "olMap数量：" + olMap.size());
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						Toast.makeText(getApplicationContext(),
								"记录上传失败，请联系后台工作人员", Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
			case 26: {
				Log.e("OFFLINE", "进入离线上传展陈图片");
				if(fds.size()==0){
					Log.e("TAG", "field数量为0");
				}else if(fds.size()==1){
					Toast.makeText(OfflineReqService.this, "该手机编号已被停用",
							Toast.LENGTH_SHORT).show();
				}else{
					// This case has no result code check, so any reply with two or more fields
					// deletes the row. The same holds for tids 77, 75, 67 and 29.
					Log.e("OFFLINE", "离线上传展陈图片成功");
					final OfflineDao olDao = new OfflineDao(
							OfflineReqService.this);
					Log.e("OFFLINE", "删除一条记录");
					Log.e("OFFLINE", "reqId:" + reqId);
					Log.e("OFFLINE", "olId:" + olMap.get(reqId));
					olDao.delete(olMap.get(reqId));
					olMap.remove(reqId);
					Log.e("OFFLINE", "olMap数量：" + olMap.size());
				}
				break;
			}
			case 40: {
				Log.e("OFFLINE", "进入离线上传会员信息");
				if(fds.size()==0){
					Log.e("TAG", "field数量为0");
				}else if(fds.size()==1){
					Toast.makeText(OfflineReqService.this, "该手机编号已被停用",
							Toast.LENGTH_SHORT).show();
				}else{
					RspSubmitMemberInfo field = (RspSubmitMemberInfo) fds.get(1);
					if (field.rltCode == 1) {
						Log.e("OFFLINE", "离线上传会员信息成功");
						final OfflineDao olDao = new OfflineDao(
								OfflineReqService.this);
						Log.e("OFFLINE", "删除一条记录");
						Log.e("OFFLINE", "reqId:" + reqId);
						Log.e("OFFLINE", "olId:" + olMap.get(reqId));
						olDao.delete(olMap.get(reqId));
						olMap.remove(reqId);
						Log.e("OFFLINE", "olMap数量：" + olMap.size());
					} else {
						Toast.makeText(getApplicationContext(),
								"记录上传失败，请联系后台工作人员", Toast.LENGTH_LONG).show();
					}
				}
				
				break;
			}
			case 73: {
				Log.e("OFFLINE", "进入离线上传销售记录");
				if(fds.size()==0){
					Log.e("TAG", "field数量为0");
				}else if(fds.size()==1){
					Toast.makeText(OfflineReqService.this, "该手机编号已被停用",
							Toast.LENGTH_SHORT).show();
				}else{
					RspSalesRecordInfo field = (RspSalesRecordInfo) fds.get(1);
					if (field.rltCode == 1) {
						// Same success path as the other cases, without the logging.
						final OfflineDao olDao = new OfflineDao(
								OfflineReqService.this);
						olDao.delete(olMap.get(reqId));
						olMap.remove(reqId);
					} else {
						Toast.makeText(getApplicationContext(),
								"记录上传失败，请联系后台工作人员", Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
			case 77: {
				Log.e("OFFLINE", "进入离线上传CLUB");
				if(fds.size()==0){
					Log.e("TAG", "field数量为0");
				}else if(fds.size()==1){
					Toast.makeText(OfflineReqService.this, "该手机编号已被停用",
							Toast.LENGTH_SHORT).show();
				}else{
					Log.e("OFFLINE", "离线上传上传CLUB成功");
					final OfflineDao olDao = new OfflineDao(
							OfflineReqService.this);
					Log.e("OFFLINE", "删除一条记录");
					Log.e("OFFLINE", "reqId:" + reqId);
					Log.e("OFFLINE", "olId:" + olMap.get(reqId));
					olDao.delete(olMap.get(reqId));
					olMap.remove(reqId);
					Log.e("OFFLINE", "olMap数量：" + olMap.size());
				}
				break;
			}
			case 61: {
				Log.e("OFFLINE", "进入离线上传考核信息");
				if(fds.size()==0){
					Log.e("TAG", "field数量为0");
				}else if(fds.size()==1){
					Toast.makeText(OfflineReqService.this, "该手机编号已被停用",
							Toast.LENGTH_SHORT).show();
				}else{
				RspTrainingScore field = (RspTrainingScore) fds.get(1);
				if (field.rltCode == 1) {
					Log.e("OFFLINE", "离线上传考核信息成功");
					final OfflineDao olDao = new OfflineDao(
							OfflineReqService.this);
					Log.e("OFFLINE", "删除一条记录");
					Log.e("OFFLINE", "reqId:" + reqId);
					Log.e("OFFLINE", "olId:" + olMap.get(reqId));
					olDao.delete(olMap.get(reqId));
					olMap.remove(reqId);
					Log.e("OFFLINE", "olMap数量：" + olMap.size());
				} else {
					Toast.makeText(getApplicationContext(),
							"记录上传失败，请联系后台工作人员", Toast.LENGTH_LONG).show();
				}
				}
				break;
				
			}
			case 102: {
				Log.e("OFFLINE", "进入离线上传客户满意度调研信息");
				if(fds.size()==0){
					Log.e("TAG", "field数量为0");
				}else if(fds.size()==1){
					Toast.makeText(OfflineReqService.this, "该手机编号已被停用",
							Toast.LENGTH_SHORT).show();
				}else{
					RspSubmitMemberEvaluate field = (RspSubmitMemberEvaluate) fds
							.get(1);
					if (field.rltCode == 1) {
						Log.e("OFFLINE", "离线上传客户满意度调研信息成功");
						final OfflineDao olDao = new OfflineDao(
								OfflineReqService.this);
						Log.e("OFFLINE", "删除一条记录");
						Log.e("OFFLINE", "reqId:" + reqId);
						Log.e("OFFLINE", "olId:" + olMap.get(reqId));
						olDao.delete(olMap.get(reqId));
						olMap.remove(reqId);
						Log.e("OFFLINE", "olMap数量：" + olMap.size());
					} else {
						Toast.makeText(getApplicationContext(),
								"记录上传失败，请联系后台工作人员", Toast.LENGTH_LONG).show();
					}
				}
				
				break;
			}
			case 75: {
				// 上传进展
				Log.e("OFFLINE", "进入离线上传process");
				if(fds.size()==0){
					Log.e("TAG", "field数量为0");
				}else if(fds.size()==1){
					Toast.makeText(OfflineReqService.this, "该手机编号已被停用",
							Toast.LENGTH_SHORT).show();
				}else{
					Log.e("OFFLINE", "离线上传上传process成功");
					final OfflineDao olDao = new OfflineDao(
							OfflineReqService.this);
					Log.e("OFFLINE", "删除一条记录");
					Log.e("OFFLINE", "reqId:" + reqId);
					Log.e("OFFLINE", "olId:" + olMap.get(reqId));
					olDao.delete(olMap.get(reqId));
					olMap.remove(reqId);
					Log.e("OFFLINE", "olMap数量：" + olMap.size());
				}
				break;
			}
			case 67: {
				Log.e("OFFLINE", "进入离线上传LOG");
				if(fds.size()==0){
					Log.e("TAG", "field数量为0");
				}else if(fds.size()==1){
					Toast.makeText(OfflineReqService.this, "该手机编号已被停用",
							Toast.LENGTH_SHORT).show();
				}else{
					Log.e("OFFLINE", "离线上传上传LOG成功");
					final OfflineDao olDao = new OfflineDao(
							OfflineReqService.this);
					Log.e("OFFLINE", "删除一条记录");
					Log.e("OFFLINE", "reqId:" + reqId);
					Log.e("OFFLINE", "olId:" + olMap.get(reqId));
					olDao.delete(olMap.get(reqId));
					olMap.remove(reqId);
					Log.e("OFFLINE", "olMap数量：" + olMap.size());
				}
				break;
			}
			case 36: {
				Log.e("OFFLINE", "进入离线上传产品问题反馈");
				if(fds.size()==0){
					Log.e("TAG", "field数量为0");
				}else if(fds.size()==1){
					Toast.makeText(OfflineReqService.this, "该手机编号已被停用",
							Toast.LENGTH_SHORT).show();
				}else{
					RspSubmitProductFeedback field = (RspSubmitProductFeedback) fds.get(1);
					if (field.rltCode == 1) {
						Log.e("OFFLINE", "离线上传产品问题反馈成功");
						final OfflineDao olDao = new OfflineDao(
								OfflineReqService.this);
						Log.e("OFFLINE", "删除一条记录");
						Log.e("OFFLINE", "reqId:" + reqId);
						Log.e("OFFLINE", "olId:" + olMap.get(reqId));
						olDao.delete(olMap.get(reqId));
						olMap.remove(reqId);
						Log.e("OFFLINE", "olMap数量：" + olMap.size());
					} else {
						Toast.makeText(getApplicationContext(),
								"记录上传失败，请联系后台工作人员", Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
			case 29: {
				Log.e("OFFLINE", "进入离线上传促销图片");
				if(fds.size()==0){
					Log.e("TAG", "field数量为0");
				}else if(fds.size()==1){
					Toast.makeText(OfflineReqService.this, "该手机编号已被停用",
							Toast.LENGTH_SHORT).show();
				}else{
					Log.e("OFFLINE", "离线上传促销图片成功");
					final OfflineDao olDao = new OfflineDao(
							OfflineReqService.this);
					Log.e("OFFLINE", "删除一条记录");
					Log.e("OFFLINE", "reqId:" + reqId);
					Log.e("OFFLINE", "olId:" + olMap.get(reqId));
					olDao.delete(olMap.get(reqId));
					olMap.remove(reqId);
					Log.e("OFFLINE", "olMap数量：" + olMap.size());
				}
				break;
			}
			case 48: {
				Log.e("OFFLINE", "进入离线删除会员信息");
				if(fds.size()==0){
					Log.e("TAG", "field数量为0");
				}else if(fds.size()==1){
					Toast.makeText(OfflineReqService.this, "该手机编号已被停用",
							Toast.LENGTH_SHORT).show();
				}else{
					RspDeleteMember field = (RspDeleteMember) fds.get(1);
					if (field.rltCode == 1) {
						Log.e("OFFLINE", "离线删除会员信息成功");
						final OfflineDao olDao = new OfflineDao(
								OfflineReqService.this);
						Log.e("OFFLINE", "删除一条记录");
						Log.e("OFFLINE", "reqId:" + reqId);
						Log.e("OFFLINE", "olId:" + olMap.get(reqId));
						olDao.delete(olMap.get(reqId));
						olMap.remove(reqId);
						Log.e("OFFLINE", "olMap数量：" + olMap.size());
					} else {
						Toast.makeText(getApplicationContext(),
								"记录上传失败，请联系后台工作人员", Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
			// Reply to the tid 65534 address request; here the answer is the field at index 0, not
			// 1.
			case 65535: {
				Log.e("TAG", "进入handlePackage，收到代理服务器发来的服务器地址");
				if(fds.size()!=0){
					RspServerAddress fd = (RspServerAddress) fds.get(0);
					int optCode = fd.optCode;
					// optCode 0 means no server is available; bGetServerAddress stays false, so
					// the socket worker keeps waiting on its proxy connection.
					if (optCode == 0) {
						Log.e("service", "没有可用的服务器可以连接");
					} else {
						// The ip and port are written before the volatile flag, so the socket
						// worker, which tests the flag first, then sees both values.
						serverIP = fd.ip;
						serverPort = fd.port;
						bGetServerAddress = true;
						Log.e("service", "serverIP:"+serverIP);
						Log.e("service", "serverPort:"+serverPort);
						Log.e("service", "bGetServerAddress:"+bGetServerAddress);
					}
				}
				break;
			}
			}//end switch (tid)
		}//end if
		
	}

	/**
	 * Wakes the screen at full brightness and disables the keyguard; the wake lock is created in
	 * this call, and acquire(3000) lets it lapse by itself after three seconds.
	 */
	private void wakeAndUnlock() {
		KeyguardManager.KeyguardLock kl = null;
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");

		boolean held = wl.isHeld();
		if (!held) {
			wl.acquire(3000);
			// 解锁
			KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			kl = km.newKeyguardLock("unLock");
			kl.disableKeyguard();
		} else {
			kl.reenableKeyguard();
			wl.release();
		}
	}

	


	/**
	 * Runs in two phases: connect to the proxy from config keys SOCKET_IP and SOCKET_PORT and wait
	 * for the main thread to store the server address, then connect to that address and exchange
	 * packages until stopped. A missing SOCKET_PORT makes Integer.parseInt throw when the runnable
	 * is built.
	 */
	public class SocketWorkThread implements Runnable {
		Properties prop = PropertiesUtil.loadConfig(OfflineReqService.this.getApplicationContext());
		// 连接代理服务器的IP地址
		public String m_svrIP = prop.getProperty("SOCKET_IP");
		// 连接代理服务器的端口
		public int m_svrPort = Integer.parseInt(prop.getProperty("SOCKET_PORT"));

		// 待发送的请求包
		private Vector<byte[]> socketSndPkgList = new Vector<byte[]>();


		private Socket m_socket;
		private long m_lastReadTime;
		private long m_lastWriteTime;

		/**
		 * Receive buffer; bytes from m_head up to m_tail are read but not yet parsed.
		 * handlePackage compacts it, so m_head is 0 before each read.
		 */
		private byte[] m_rcvByteBuffer = new byte[4096];
		// buffer的开始地址
		private int m_head = 0;
		// buffer的结束地址
		private int m_tail = 0;
		/**
		 * volatile so that a flag set by stop() on another thread is seen by the loops.
		 */
		public volatile boolean bShouldStop = false;

		/**
		 * Called from the main thread while the worker drains the queue; Vector's synchronized
		 * methods keep add and remove from clashing.
		 */
		public void sendPackage(byte[] pkg) {
			socketSndPkgList.add(pkg);
		}

		// 分解消息包
		private void handlePackage() throws Exception {
			Package rcvPkg = new Package();
			int pkgLen = 0;
			do {
				// ValidatePackage gives the length of a whole package starting at m_head, or a
				// non-positive value while only part of one is buffered; the loop hands off each
				// whole package in turn.
				pkgLen = rcvPkg.ValidatePackage(m_rcvByteBuffer, m_head,
						m_tail);
				if (pkgLen > 0) {
					int endPos = m_head + pkgLen;
					// 将得到的应用层数据包发送给应用层处理，心跳包除外
					int tid = rcvPkg.getTid();
					Log.d("service", "**********************socket thread receive socket package:tid="
							+ tid + ",pkg length=" + pkgLen);
					// Packages with tid -1 are heartbeats and are not passed on.
					if (tid != -1 ) {
						// The copy is needed because the main thread reads the message later,
						// while this buffer is overwritten by the next read.
						byte[] buf = new byte[endPos - m_head];
						for (int i = 0; i < buf.length; i++) {
							buf[i] = m_rcvByteBuffer[m_head + i];
						}
						Message msg = socketHandler.obtainMessage(2, tid, 0, buf);
						socketHandler.sendMessage(msg);
					}
					m_head += pkgLen;
				}
			} while (pkgLen > 0);

			// 将剩余的未处理数据移到buffer开头
			if (m_head > 0) {
				// Example: with m_head 150 and m_tail 200, the 50 leftover bytes move to 0..49,
				// m_tail becomes 50 and m_head 0.
				int i = 0;
				for (i = m_head; i < m_tail; i++) {
					m_rcvByteBuffer[i - m_head] = m_rcvByteBuffer[i];
				}
				m_tail = i - m_head;
				m_head = 0;
			}
		}

		private void doSendPackage() throws IOException {
			// 长时间没有写数据时加入心跳包
			if (socketSndPkgList.size() == 0
					&& (System.currentTimeMillis() - m_lastWriteTime) > 60000L) {
				Package heartBeatPkg = new Package(-1, 0);
				byte[] pkgBuf = heartBeatPkg.Serialize();
				socketSndPkgList.add(pkgBuf);
			}//end if
			
			while (socketSndPkgList.size() > 0) {
				// The buffer being written when an IOException is thrown has already been removed,
				// while later ones stay queued for the next connection.
				byte[] sndBuffer = socketSndPkgList.remove(0);
				OutputStream os = m_socket.getOutputStream();
				os.write(sndBuffer, 0, sndBuffer.length);
				m_lastWriteTime = System.currentTimeMillis();
			}
		}

		@Override
		public void run() {
			// 60 s connect timeout, used for both the proxy and the real server.
			int timeOut = 60 * 1000; 
			while (!bShouldStop) {
				// Each pass starts by asking the proxy again; only handlePackage on the main
				// thread sets the flag back to true.
				bGetServerAddress = false;
				// 启动线程，首先连接代理服务器，取得下次连接的地址
				while (!bShouldStop && !bGetServerAddress) {
					boolean connRlt = true;
					String errorDsp = "连接服务器成功";
					m_socket = new Socket();
					SocketAddress socketAddress = new InetSocketAddress(m_svrIP, m_svrPort);
					try {
						m_socket.connect(socketAddress, timeOut);
					} catch (IOException e1) {
						// 连接服务器失败
						connRlt = false;
						errorDsp = e1.getMessage();
						e1.printStackTrace();
					}//end try
					
					// A failed proxy connect waits 30 s and retries, without posting any event.
					if (!connRlt) {
						try {
							Thread.sleep(30000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}//end try
						continue;
					}//end if

					// Event 6 makes handleErrorEvent queue the address request, which the loop
					// below then sends.
					Event event = new Event(0, 6, errorDsp);
					Message msg = socketHandler.obtainMessage(1, event);
					socketHandler.sendMessage(msg);

					m_lastReadTime = System.currentTimeMillis();
					m_lastWriteTime = System.currentTimeMillis();
					while (!bShouldStop && !bGetServerAddress) {
						try {
							// 发送队列中的请求包（包括服务器地址请求和心跳包）
							doSendPackage();
							InputStream is = m_socket.getInputStream();
							// The 2 s read timeout returns the loop to sending and to testing both
							// flags; a timeout counts as no data.
							m_socket.setSoTimeout(2000);

							// Free space after m_tail: since m_head is 0 here, an m_tail of 100
							// lets up to 3996 bytes in.
							int nCount = m_rcvByteBuffer.length - (m_tail - m_head);
							int rdLen = -1;
							try {
								rdLen = is.read(m_rcvByteBuffer, m_tail, nCount);
							} catch (SocketTimeoutException e) {
							}
							if (rdLen > 0) {
								m_tail += rdLen;
								handlePackage();
							}
						} catch (IOException e1) {
							// 读socket错误，重新进行连接
							try {
								// An I/O error closes the proxy socket, drops buffered bytes and
								// breaks out, so the outer loop connects to the proxy again.
								m_socket.close();
							} catch (IOException e2) {
								e2.printStackTrace();
							}
							m_head = 0;
							m_tail = 0;
							break;
						} catch (Exception e) {
							// Other exceptions, such as from parsing, discard buffered bytes but
							// keep the connection.
							m_head = 0;
							m_tail = 0;
						}
					}//end while
				}//end while

				try {
					// The proxy socket is closed once the address is known or a stop is requested.
					m_socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				Log.e("service","此处开始连接真正的服务器");
				Log.e("service", "serverIP:"+serverIP);
				Log.e("service", "serverPort:"+serverPort);
				// This loop ends only when bShouldStop is set, so after this point the worker
				// reconnects to the stored address and does not go back to the proxy.
				while (!bShouldStop) {
					boolean connRlt = true;
					String errorDsp = "连接服务器成功";
					m_socket = new Socket();
					SocketAddress socketAddress = new InetSocketAddress(serverIP, serverPort);
					try {
						Log.d("TAG", "#############连接socket前");
						m_socket.connect(socketAddress, timeOut);
						Log.d("TAG", "#############连接socket后");
					} catch (IOException e1) {
						// 连接服务器失败
						connRlt = false;
						errorDsp = e1.getMessage();
						e1.printStackTrace();
					}//end try
					
					if (!connRlt) {
						// Event 1 reports a failed connect to the real server; the worker retries
						// the same address after 30 s.
						Event event = new Event(0, 1, errorDsp);
						Message msg = socketHandler.obtainMessage(1, event);
						socketHandler.sendMessage(msg);
						try {
							Thread.sleep(30000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}//end try
						continue;
					}//end if

					// Event 0 reports a successful connect.
					Event event = new Event(0, 0, errorDsp);
					Message msg = socketHandler.obtainMessage(1, event);
					socketHandler.sendMessage(msg);

					m_lastReadTime = System.currentTimeMillis();
					m_lastWriteTime = System.currentTimeMillis();
					while (!bShouldStop) {
						boolean bReadSuccess = false;
						try {
							// 以下是从socket中读取数据（带超时）
							InputStream is = m_socket.getInputStream();
							// The 1 s read timeout makes the loop wake at least once a second to
							// send queued packages.
							m_socket.setSoTimeout(1000);
							int nCount = m_rcvByteBuffer.length - (m_tail - m_head);
							int rdLen = -1;
							try {
								rdLen = is.read(m_rcvByteBuffer, m_tail, nCount);
								m_lastReadTime = System.currentTimeMillis();
							} catch (SocketTimeoutException e) {
								// 在空闲时间数据包，也需要发送
								if(System.currentTimeMillis() - m_lastReadTime > 120000L){
									doSendPackage();
								}
							}
							// bReadSuccess separates failures: an IOException before this point
							// (opening the stream, reading, or the idle send above) posts event 2,
							// while one from the send below only reconnects.
							bReadSuccess = true;
							
							if (rdLen > 0) {
								m_tail += rdLen;
								handlePackage();
							}//end if
							
							// Queued packages and any heartbeat are written after every read
							// attempt.
							doSendPackage();
						} catch (IOException e) {
							// 读socket错误，重新进行连接
							e.printStackTrace();
							if (!bReadSuccess) {
								Event event_fail = new Event(0,
										2,
										e.getMessage());
								Message msg_fail = socketHandler.obtainMessage(
										1,
										event_fail);
								socketHandler.sendMessage(msg_fail);
							}
							try {
								m_socket.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							// Buffered bytes belong to the dropped connection and are discarded
							// before reconnecting.
							m_head = 0;
							m_tail = 0;
							break;
						} catch (Exception e) {
							e.printStackTrace();
							m_head = 0;
							m_tail = 0;
						}//end try
					}// end while
				}//end while

				if (m_socket != null) {
					try {
						m_socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}//end try
				}
			}//end while
		}//end run
	}//end class

	/**
	 * Builds the SOAP endpoint from config keys WEBSERVICE_IP and WEBSERVICE_PORT once, when the
	 * runnable is constructed, so a config change applies only to a new service instance.
	 */
	public class WebServiceWorkThread implements Runnable {
		public SoapAttribute m_soapAttr = new SoapAttribute();
		// 待发送的请求包
		private Vector<byte[]> webSndPkgList = new Vector<byte[]>();
		// webservice请求失败后的错误信息
		private String webserviceErrorDescp = null;
		public volatile boolean bShouldStop = false;
		
		public WebServiceWorkThread() {
			Properties prop = PropertiesUtil.loadConfig(OfflineReqService.this.getApplicationContext());
			// set namespace
			m_soapAttr.nameSpace = "http://WebService.ralrevo.com";
			// set endpoint
			m_soapAttr.endPoint = "http://" + prop.getProperty("WEBSERVICE_IP")
					+ ":" + prop.getProperty("WEBSERVICE_PORT")
					+ "/axis2/services/YeJiTongService?wsdl";
			Log.d("TAG", "endPoint"+m_soapAttr.endPoint);
			// set soapaction
			m_soapAttr.soapAction = "";
			// set method name
			m_soapAttr.methodName = "handleService";
		}

		// 发送数据
		public void sendPackage(byte[] pkgBuf) {
			// Queued from this worker's own thread, by run and by submitOfflineReqs; run drains
			// the queue in the same round.
			webSndPkgList.add(pkgBuf);
			Log.e("HangProblem", "webSndPkgList.size:"+webSndPkgList.size());
		}

		/**
		 * Sends param as the only argument, named param, of handleService in a SOAP 1.0 envelope
		 * and returns envelope.getResponse(), or null on any exception, keeping the message in
		 * webserviceErrorDescp for run to report in event 5.
		 */
		private Object callWebService(String param) {
			// 实例化SoapObject对象，构造函数的第一个参数为Web Service的命名空间,第二个参数为Web Service的方法名
			SoapObject rpc = new SoapObject(m_soapAttr.nameSpace, m_soapAttr.methodName);

			// 添加一个String类型的属性，其中name为属性名, value为属性值param为本地参数
			rpc.addProperty("param", param);
			// 创建SoapSerializationEnvelope对象，同时指定soap版本号
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);

			// 序列化
			envelope.bodyOut = rpc;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);

			// With the 60000 ms transport timeout, one hung call can hold the upload loop for
			// about a minute.
			HttpTransportSE transport = new HttpTransportSE(m_soapAttr.endPoint, 60000);
			Object response = null;
			try {
				// 调用WebService
				Log.e("HangProblem", "*****Before transport.call");
				transport.call(m_soapAttr.soapAction, envelope);
				// 接收服务端返回的消息
				response = envelope.getResponse();
				Log.e("HangProblem", "*****After transport.call");
			} catch (Exception exception) {
				exception.printStackTrace();
				webserviceErrorDescp = exception.getMessage();
				Log.e("service","webservice call fail,error descp:"+exception.getMessage());
				if(response == null){
					Log.e("HangProblem", "object为空");
				}else{
					Log.e("HangProblem", "object不为空");
				}
			}

			return response;
		}

		@Override
		public void run() {
			// Each round reads the table again, so rows deleted after a success are gone by the
			// next round and rows whose upload failed are sent again.
			while(!bShouldStop){
				// 每隔一段时间发送一次离线请求包
				Log.e("TAG", "开始发送离线请求");
				final OfflineDao olDao = new OfflineDao(OfflineReqService.this.getApplicationContext());
				List<Offline> ols = olDao.getOfflines();
				int offlineNum = ols.size();
				// At most five rows per round: with 12 rows stored, the first five in getOfflines
				// order are sent now and the rest wait for a later round.
				if (offlineNum > 5) {
					offlineNum = 5;
				}//end if
				
				for (int i = 0; i < offlineNum; i++) {
					Log.e("OFFLINE", "发送第" + (i + 1) + "条离线请求");
					Offline ol = ols.get(i);
					Package pkg = WebServiceCenter.CallWebServiceReq(OfflineReqService.this.getApplicationContext(), ol.getType(), ol.getJson());
					// A row whose package can't be built is skipped, gets no olMap entry, and is
					// tried again next round.
					if (pkg == null) {
						Log.e("LOGIN", "pkg is null!!!!!!!!!!!!!!!"+ ol.getJson());
						continue;
					}
					
					final int olID = ol.getId();
					// The request id is the row id itself, so olMap maps each id to itself.
					final int reqID = ol.getId();
					pkg.setRequestID(reqID);
					// The mapping is posted to the same Handler that later gets the reply; its
					// queue runs in order, so the entry exists before handlePackage looks it up.
					webHandler.post(new Runnable() {
						@Override
						public void run() {
							olMap.put(reqID, olID);
							Log.e("OFFLINE", "olMap数量：" + olMap.size());
						}
					});
					Log.e("OFFLINE", "***********添加一条记录********");
					Log.e("OFFLINE", "reqId:" + reqID);
					Log.e("OFFLINE", "olId:" + olID);
	
					sendPackage(pkg.Serialize());
				}//end for
				
				// 依次发送队列中的所有包
				while (webSndPkgList.size() > 0) {
					byte[] pkgBuf = webSndPkgList.remove(0);
					byte[] data = pkgBuf;

					Package pkg = new Package();
					// The request id is read back from the serialized bytes, since only the byte
					// array is queued.
					pkg.ValidatePackage(data, 0, data.length);
					final int reqID = pkg.getRequestID();

					// The binary package travels as a Base64 string, and the reply is decoded the
					// same way.
					String sndData = Base64.encode(data);
					Log.e("OFFLINE", "*****requestId:"+reqID+",data.length:"+data.length);
					
					Object soapResult = callWebService(sndData);
					if (soapResult != null) {
						Log.e("HangProblem", "*****Called Web Service successfully");
						String result = String.valueOf(soapResult);
						Log.v("service", "receive webservice result:"+result);
						byte[] buf = Base64.decode(result);

						Package rcvPkg = new Package();
						// Parsing here only reads the reply's tid for arg1; the main thread
						// deserializes the bytes again in MyHandler.
						rcvPkg.ValidatePackage(buf, 0, buf.length);

						// 将得到的应用层数据包发送给应用层处理
						Message msg = webHandler.obtainMessage(2, rcvPkg.getTid(), 0, buf);
						webHandler.sendMessage(msg);
					} else {
						// webservice请求失败，告知前台
						webHandler.post(new Runnable() {
							@Override
							public void run() {
								olMap.remove(reqID);
							}
						});
						Event event = new Event(0, 5, webserviceErrorDescp);
						Message msg = webHandler.obtainMessage(1, event);
						webHandler.sendMessage(msg);
					}
				}//end while
				try {
					// stop() interrupts this sleep; the loop then tests bShouldStop.
					Thread.sleep(120000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}//end while
		}//end run
		
		/**
		 * Returns the versionCode of the package named in the call, or -1 when that package is not
		 * found.
		 */
		public int getVerCode(Context context) {   
	        int verCode = -1;   
	        try {   
		        verCode = context.getPackageManager().   
		                getPackageInfo("com.altaro.yejitong", 0).versionCode;   
	        } catch (PackageManager.NameNotFoundException e) {   
	            Log.e("版本号获取异常", e.getMessage());   
	        }   
	        return verCode;   
	    }
		
		/**提交第i条离线请求，返回其id*/
	    public int submitOfflineReqs(List<Offline> ols,int i){
			Log.e("OFFLINE", "发送第"+(i+1)+"条离线请求");
			Offline ol = ols.get(i);
			Package pkg = WebServiceCenter.CallWebServiceReq(
					OfflineReqService.this.getApplicationContext(),
					ol.getType(), ol.getJson());
			// The row id is returned even when no package was built and nothing was queued.
			if(pkg == null){
				Log.e("LOGIN", "pkg is null!!!!!!!!!!!!!!!"+ol.getJson());
				return ol.getId();
			}		
			Log.e("OFFLINE","第"+(i+1)+"条离线请求reqId:"+ol.getId());
			pkg.setRequestID(ol.getId());
			sendPackage(pkg.Serialize());
	
			return ol.getId();
		}
	}

}
