/*
 * Runs a background socket worker that first asks one configured endpoint for a server address,
 * then keeps a connection to that address open with reconnects and heartbeats. The worker thread
 * frames incoming bytes into packages and posts them, along with connection events, to MyHandler
 * on the main thread. handleErrorEvent and handlePackage run there: they queue the address request
 * when the first connection opens, and on the address reply they set serverIP, serverPort and the
 * volatile bGetServerAddress flag that moves the worker to the second connection. Outgoing
 * packages pass through a shared queue that the worker drains, and stop() ends and joins the
 * worker.
 */
package com.altaro.yejitong.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.altaro.yejitong.MainActivity;
import com.altaro.yejitong.R;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.FieldParser;
import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.ReqServerAddress;
import com.ralrevo.Package2.RspNotification;
import com.ralrevo.Package2.RspServerAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

public class NetworkService extends Service implements IHandlePackage{
	/**
	 * Fetched in onCreate; showNotification posts through it.
	 */
	private NotificationManager mNM;
	private Runnable m_socketWorkRunnable;
	private Thread m_socketWorkThread;
	
	/**
	 * Created while the service object is constructed, so it is bound to the main thread's looper
	 * and every message the worker posts is handled there.
	 */
	private Handler myHandler = new MyHandler();
	
	/**
	 * Written on the main thread when the address reply arrives and polled by the worker. It is
	 * volatile so the worker's loops see the change without locking.
	 */
	public volatile boolean bGetServerAddress = false;
	public String serverIP;
	public int serverPort;
	
	/**
	 * Returning null means clients cannot bind, so the service is driven only by start commands.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		Log.v("service", "service onBind!");
		return null;
	}
	
	public NetworkService() {
		// Package's field parser is set through a static setter, before onCreate starts any
		// package traffic.
		com.ralrevo.Package2.Package.setFieldParser(new FieldParser());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("service", "service onCreate!");
		mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// The runnable is kept as well as the thread because stop() and handleErrorEvent reach its
		// flag, socket and send queue.
		m_socketWorkRunnable = new SocketWorkThread();
		m_socketWorkThread = new Thread(m_socketWorkRunnable);
		m_socketWorkThread.start();
	}
	
	/**
	 * Sets the flag and interrupts, so a 30 s retry sleep ends early. Closing the socket ends a
	 * blocked connect, read or write at once. join blocks the caller until run() returns.
	 */
	public void stop(){
		if (m_socketWorkThread != null) {
			((SocketWorkThread)m_socketWorkRunnable).bShouldStop = true;
			m_socketWorkThread.interrupt();
			Socket s = ((SocketWorkThread)m_socketWorkRunnable).m_socket;
			if (s != null) {
				try {
					s.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (m_socketWorkThread != null) {
			try {
				m_socketWorkThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		Log.v("service", "service onCreate!");
		stop();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;
	}
	
	/**   
     *  
     * @Title: showNotification   
     * @Description: 在系统通知中生成通知信息，操作并等待用户下一步处理
     */
    private void showNotification(int notifyID, CharSequence ntfTitle, CharSequence ntfText) {
        PendingIntent contentIntent = null;
        
            // When the user clicks the notification, MainActivity will be started up.
        	contentIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, MainActivity.class), 0);
        // Set the info for the views that show in the notification panel.
        Notification notify = new Notification(R.drawable.store, ntfTitle,
                System.currentTimeMillis());
        // Set default - Lights, Sound, Vibrate. If you want to set only some
        // default, replace "DEFAULT_ALL" with any of the following: DEFAULT_LIGHTS |
        // DEFAULT_SOUND | DEFAULT_VIBRATE.
        notify.defaults = Notification.DEFAULT_ALL;
        notify.setLatestEventInfo(this, ntfTitle, ntfText,contentIntent);
        // FLAG_AUTO_CANCEL replaces the flags field, so the notification is removed when the user
        // taps it.
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        // Posting again with the same notifyID replaces the earlier notification.
        mNM.notify(notifyID, notify);
    }
    
	@Override
	public void handlePackage(IHandlePackage rcver, Package pkg) {
		if (pkg != null) {
			ArrayList<Field> fds = pkg.getData();
			if (fds != null) {
				int tid =  pkg.getTid();
				switch (tid) {
				//服务器地址应答包
				case 0xffff:
				{
					// An empty field list is ignored, and only the first field is read as the
					// address reply.
					if (fds.size() != 0) {
						RspServerAddress fd = (RspServerAddress)fds.get(0);
						int optCode = fd.optCode;
						// With optCode 0 the flag stays false, so the worker stays in its first
						// phase.
						if (optCode == 0) {
							Log.e("service", "没有可用的服务器可以连接");
						}else {
							//获得真正的服务器地址
							serverIP = fd.ip;
							serverPort = fd.port;
							// The flag is written after ip and port. Because it is volatile, a
							// worker that reads it as true also sees both values.
							bGetServerAddress = true;
							Log.e("service", "serverIP:" + serverIP);
							Log.e("service", "serverPort:" + serverPort);
							Log.e("service", "bGetServerAddress:" + bGetServerAddress);
						}
					}
					
				}
				break;
				
				case 0xff:
				{
					if (fds.size() != 0) {
						RspNotification fd = (RspNotification)fds.get(0);
						int optCode = fd.optCode;
						if (optCode == 0) {
							// Here stop() runs on the main thread and waits for the worker's run()
							// to return.
							stop();
						}
					}
				}
				break;
				default:
					break;
				}
			}
		}
	}
	
	private void wakeAndUnlock() {
		KeyguardManager.KeyguardLock kl = null;
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
		boolean b = wl.isHeld();
		if (!b) {
			// The timed acquire releases the lock by itself after 3000 ms.
			wl.acquire(3000);
			KeyguardManager kgm = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			kl = kgm.newKeyguardLock("unLock");
			kl.disableKeyguard();
		}else{
			kl.reenableKeyguard();
			wl.release();
		}

	}
	
	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		Log.d("TAG", "&&&&&&&&&&&&&&&***event:" + event.eventDesp);
		Log.d("TAG", "&&&&&&&&&&&&&&&***event:" + event.eventID);
		// Only the proxy-connected event triggers work; every other event ID is just logged above.
		switch (event.eventID) {
		
		//通知连接代理服务器端成功
		case MSG.EVENT_CONNECTPROXYSUCCESS:
		{
			//向服务器请求服务器地址
			Package sndPkg = new Package();
			// The reply to this request is recognized in handlePackage by tid 0xffff.
			sndPkg.setTid(0xfffe);
			ReqServerAddress fd = new ReqServerAddress((short)0x7ffe);
			Properties prop = PropertiesUtil.loadConfig(this);
			// The branch id is read from the app config each time this event arrives.
			fd.branchId = prop.getProperty("BRANCH_MOBILE_ID");
			
			try {
				// The length is the UTF-8 byte count, not the character count: "ab中" gives 5, not
				// 3.
				fd.branchIdLen = prop.getProperty("BRANCH_MOBILE_ID").getBytes("utf-8").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sndPkg.AddField(fd);
			// The serialized bytes are queued for the worker, which writes them on its next
			// doSendPackage call inside the first-phase loop.
			byte[] buffer = sndPkg.Serialize();
			((SocketWorkThread)m_socketWorkRunnable).sendPackage(buffer);
		}
		break;
		
		default:
			break;
		}

	}
	
	
	class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG.MSG_IOEVENT:
			{
				Event event = (Event)msg.obj;
				handleErrorEvent(NetworkService.this, event);
			}
			break;
			case MSG.MSG_PACKAGE:
			{
				// obj holds one complete package copied out of the worker's receive buffer, and
				// arg1 carries its tid, which is used only in the log.
				byte[] data = (byte[])msg.obj;
				int tid = msg.arg1;
				int pkgLen = data.length;
				Log.d("service", "***************service main thread receive package:tid=" + tid + ",pkg length="+pkgLen);
				if (data != null) {
					Package pkg = new Package();
					try {
						// A failed DeSerialize is only printed; handlePackage still receives the
						// package and reads whatever it holds.
						pkg.DeSerialize(data, 0, data.length);
					} catch (Exception e) {
						e.printStackTrace();
					}
					handlePackage(NetworkService.this, pkg);
				}
			}
			break;
			default:
			{
				super.handleMessage(msg);
			}
				break;
			}
		}

		
	}
	
	
	public class SocketWorkThread implements Runnable{
		/**
		 * It is volatile because stop() reads it from another thread to close a blocked connect or
		 * read.
		 */
		private volatile Socket m_socket;
		Properties prop = PropertiesUtil.loadConfig(getApplicationContext());
		/**
		 * This is the first-phase endpoint, the one that is asked for the real server address.
		 */
		public String m_svrIP= prop.getProperty("SOCKET_IP");
		/**
		 * The config is loaded when the runnable is built in onCreate; a missing or non-numeric
		 * SOCKET_PORT makes parseInt throw there.
		 */
		public int m_svrPort = Integer.parseInt(prop.getProperty("SOCKET_PORT"));
		
		/**
		 * This is the shared send queue: the main thread adds to it through sendPackage and the
		 * worker removes from it. Vector's synchronized methods keep the two threads from
		 * interleaving.
		 */
		private Vector<byte[]> socketSndPkgList = new Vector<byte[]>();
		/**
		 * Bytes that are not yet framed live in [m_head, m_tail). handlePackage moves any partial
		 * package back to index 0, so m_head is 0 between reads.
		 */
		private byte[] m_rcvByteBuffer = new byte[4096];
		private int m_head = 0;
		private int m_tail = 0;
		/**
		 * Time of the last successful read, which the second phase compares against 120000 ms.
		 */
		private long m_lastReadTime;
		/**
		 * Time of the last write. An empty queue with more than 60000 ms since then makes
		 * doSendPackage add a heartbeat.
		 */
		private long m_lastWriteTime;
		/**
		 * Set by stop(); every loop in run() tests it.
		 */
		public volatile boolean bShouldStop = false;

		
		public void sendPackage(byte[] pkg){
			socketSndPkgList.add(pkg);
		}
		
		private void handlePackage() throws Exception {
			Package rcvPkg = new Package();
			int pkgLen;
			do {
				// A positive result is used as the length of the package at m_head, and 0 or less
				// ends the loop.
				pkgLen = rcvPkg.ValidatePackage(m_rcvByteBuffer, m_head, m_tail);
				if (pkgLen > 0) {
					int endPos = m_head + pkgLen;
					//如果不是心跳包
					
					int tid = rcvPkg.getTid();
					Log.d("service", "**********************socket thread receive socket package:tid=" + tid + ",pkg length="+pkgLen);
					// tid -1 is the heartbeat, which doSendPackage builds as Package(-1,0); it is
					// consumed but never posted.
					if (tid != -1) {
						// The package is copied out because the receive buffer is reused and
						// compacted while the main thread handles the message.
						byte[] buf = new byte[endPos - m_head];
						for (int i = 0; i < buf.length; i++) {
							buf[i] = m_rcvByteBuffer[m_head + i];
						}
						Message msg = myHandler.obtainMessage(MSG.MSG_PACKAGE,
								tid, 0, buf);
						myHandler.sendMessage(msg);
					}
					m_head += pkgLen;
				}
			} while (pkgLen > 0);
			// Example: with m_tail 100, one 60-byte package makes m_head 60. The 40 leftover bytes
			// then move to 0..39, giving m_head 0 and m_tail 40.
			if (m_head > 0) {
				int srcStart = m_head;
				int dstStart = 0;
				while (srcStart < m_tail) {
					m_rcvByteBuffer[dstStart] = m_rcvByteBuffer[srcStart];
					srcStart++;
					dstStart++;
				}
				m_head = 0;
				m_tail = dstStart;
			}
		}
		
		private void doSendPackage() throws IOException{
			// With nothing queued and no write for over 60000 ms, a tid -1 heartbeat is queued.
			if (socketSndPkgList.size() == 0 && ((System.currentTimeMillis() - m_lastWriteTime) > 60000)) {
				Package heartBeatPkg = new Package(-1,0);
				byte[] pkgBuf = heartBeatPkg.Serialize();
				socketSndPkgList.add(pkgBuf);
			}
			while (socketSndPkgList.size() > 0) {
				// Packages are written in the order they were queued. Each write updates
				// m_lastWriteTime, so active sending suppresses heartbeats.
				byte[] sndBuffer = (byte[]) socketSndPkgList.remove(0);
				OutputStream os = m_socket.getOutputStream();
				os.write(sndBuffer, 0, sndBuffer.length);
				m_lastWriteTime = System.currentTimeMillis();
			}
		}
		
		@Override
		public void run() {
			// Connect timeout in milliseconds, used by both phases.
			int timeOut = 60000;
			// The second phase ends only once bShouldStop is set, so this loop makes a single
			// pass.
			while (!bShouldStop) {
				//从服务器那里获取真正的服务器地址
				bGetServerAddress = false;
				// First phase: stay connected to the configured endpoint until the main thread
				// reports the server address.
				while (!bShouldStop && !bGetServerAddress) {
					//建立Socket连接
					boolean connRlt = true;
					String errorDsp="连接服务器成功";
					// A fresh socket is made for each attempt. The flag is checked after assigning
					// it, so a stop() that closed the previous socket is still noticed before
					// connect starts.
					m_socket = new Socket();
					if (bShouldStop) break;
					SocketAddress addr = new InetSocketAddress(m_svrIP, m_svrPort);
					try {
						m_socket.connect(addr, timeOut);
					} catch (IOException e2) {
						connRlt = false;
						errorDsp = e2.getMessage();
						e2.printStackTrace();
					}

					// In this phase failed attempts post no event and retry every 30 s. stop()
					// interrupts the sleep, and the loop condition then sees the flag.
					if (!connRlt) {
						try {
							Thread.sleep(30000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						continue;
					}

					//发送连接成功事件到主线程
					Event event = new Event(0, MSG.EVENT_CONNECTPROXYSUCCESS, errorDsp);
					// This event makes the main thread queue the address request in
					// handleErrorEvent.
					Message msg = myHandler
							.obtainMessage(MSG.MSG_IOEVENT, event);
					myHandler.sendMessage(msg);
					m_lastReadTime = System.currentTimeMillis();
					m_lastWriteTime = System.currentTimeMillis();
					
					//如果连接成功，启动socket工作循环
					while (!bShouldStop && !bGetServerAddress) {
						try {
							// Queued packages, including the address request, are written before
							// each read.
							doSendPackage();
							InputStream is = m_socket.getInputStream();
							// A 2000 ms read timeout lets the loop return to doSendPackage and
							// recheck bGetServerAddress even when nothing arrives.
							m_socket.setSoTimeout(2000);
							// m_head is 0 here, so this is the free space after m_tail.
							int nCount = m_rcvByteBuffer.length
									- (m_tail - m_head);
							int rdLen = -1;
							try {
								rdLen = is.read(m_rcvByteBuffer, m_tail, nCount);
								// End of stream becomes an IOException so it takes the
								// close-and-reconnect path.
								if (rdLen < 0) throw new IOException("end of stream");
							} catch (SocketTimeoutException ex) {
							}
							if (rdLen > 0) {
								m_tail += rdLen;
								handlePackage();
							}
						} catch (IOException e1) {
							// On I/O failure the socket is closed, buffered bytes are dropped, and
							// the enclosing loop reconnects to the same endpoint.
							try {
								m_socket.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							m_head = 0;
							m_tail = 0;
							break;
						} catch (Exception e1) {
							// Any other exception, such as one from framing, drops the buffered
							// bytes but keeps the connection.
							m_head = 0;
							m_tail = 0;
						}
					}
				}
				
				try {
					// The first-phase connection is closed before connecting to the reported
					// server.
					m_socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				//至此 以上为和服务器交互 以下开始连接真正的服务器
				Log.e("service", "此处开始连接真正的服务器");
				Log.e("service", "serverIP:" + serverIP);
				Log.e("service", "serverPort:" + serverPort);
				// Second phase: connect to serverIP and serverPort, reconnecting after every
				// failure until stop().
				while (!bShouldStop) {
					//建立Socket连接
					boolean connRlt = true;
					String errorDsp="连接服务器成功";
					m_socket = new Socket();
					if (bShouldStop) break;
					SocketAddress addr = new InetSocketAddress(serverIP, serverPort);
					try {
						Log.d("TAG", "#############连接socket前");
						m_socket.connect(addr, timeOut);
						Log.d("TAG", "#############连接socket后");
					} catch (IOException e2) {
						connRlt = false;
						errorDsp = e2.getMessage();
						e2.printStackTrace();
					}

					// Unlike the first phase, each failed connect posts EVENT_CONNECTFAIL before
					// the 30 s wait.
					if (!connRlt) {
						//发送连接失败事件到主线程
						Event event = new Event(0, MSG.EVENT_CONNECTFAIL, errorDsp);
						Message msg = myHandler
								.obtainMessage(MSG.MSG_IOEVENT, event);
						myHandler.sendMessage(msg);
						try {
							Thread.sleep(30000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						continue;
					}

					//发送连接成功事件到主线程
					Event event = new Event(0, MSG.EVENT_CONNECTSUCCESS, errorDsp);
					Message msg = myHandler
							.obtainMessage(MSG.MSG_IOEVENT, event);
					myHandler.sendMessage(msg);
					m_lastReadTime = System.currentTimeMillis();
					m_lastWriteTime = System.currentTimeMillis();
					
					//如果连接成功，启动socket工作循环
					while (!bShouldStop) {
						boolean bReadSuccess = false;
						try {
							InputStream is = m_socket.getInputStream();
							// A 1000 ms read timeout keeps reads and sends interleaved.
							m_socket.setSoTimeout(1000);
							// A package that fills the whole buffer doubles it, so the rest of
							// the package can still be read.
							if (m_tail == m_rcvByteBuffer.length) {
								m_rcvByteBuffer = Arrays.copyOf(m_rcvByteBuffer, m_rcvByteBuffer.length * 2);
							}
							int nCount = m_rcvByteBuffer.length
									- (m_tail - m_head);
							int rdLen = -1;
							try {
								rdLen = is.read(m_rcvByteBuffer, m_tail, nCount);
								if (rdLen < 0) throw new IOException("end of stream");
								// Only a successful read resets the idle timer checked below.
								m_lastReadTime = System.currentTimeMillis();
							} catch (SocketTimeoutException ex) {
								// After more than 120000 ms with no data, doSendPackage runs from
								// the timeout path. It queues a heartbeat only if the last write
								// is also over 60000 ms old.
								if (System.currentTimeMillis() - m_lastReadTime > 120000) {
									doSendPackage();
								}
							}
							// This is set once the read step is done, so an IOException after this
							// point came from a send and posts no read-failure event.
							bReadSuccess = true;
							if (rdLen > 0) {
								m_tail += rdLen;
								handlePackage();
							}
							// Queued packages are flushed once per loop turn, which the 1000 ms
							// read timeout keeps short even when no data arrives.
							doSendPackage();
						} catch (IOException e1) {
							e1.printStackTrace();
							if (!bReadSuccess) {
								event = new Event(0, MSG.EVENT_SOCKETREADFAIL, e1.getMessage());
								msg = myHandler
										.obtainMessage(MSG.MSG_IOEVENT, event);
								myHandler.sendMessage(msg);
							}
							try {
								// The socket is closed and buffered bytes are dropped; after the
								// break the enclosing loop reconnects to the same server.
								m_socket.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							m_head = 0;
							m_tail = 0;
							break;
						} catch (Exception e1) {
							e1.printStackTrace();
							// Other exceptions drop the buffered bytes but keep the connection
							// open.
							m_head = 0;
							m_tail = 0;
						}
					}
				}
				// Closes whichever socket the second phase left open after stop() ends it.
				if (m_socket != null) {
					try {
						m_socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	
	}
	
	
	
}
