// Replacement for the app's backend (test and run scope only, see README: stubs/server).
package yejitong.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.ralrevo.Package2.Package;
import com.ralrevo.Package2.RspNotification;
import com.ralrevo.Package2.RspServerAddress;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import yejitong.server.Store.Row;

/**
 * 后台替身（stand-in for the head-office backend），只在测试和本机运行时使用，不进 app。
 * HTTP（127.0.0.1）：POST /axis2/services/YeJiTongService 的 SOAP 调用 handleService(param)，
 * GET /files/... 回复里指向的文件（小 PNG、HTML、WAV、APK）。
 * TCP：NetworkService 的代理地址、心跳和推送（RspNotification）。
 */
public class Backend {
	private static final Pattern PARAM = Pattern.compile("<(?:[\\w.-]+:)?param(?:\\s[^>]*)?>([^<]*)</");
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final Store store;
	private final Handlers handlers;
	private HttpServer http;
	private ExecutorService pool;
	private ServerSocket tcp;
	private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();

	private Backend(Store store) {
		this.store = store;
		this.handlers = new Handlers(store);
	}

	/** 在 127.0.0.1 上启动；端口 0 = 任取空闲端口。种子数据为 stubs/server/seed.json（或类路径上与本类同包的 seed.json） */
	public static Backend start(int httpPort, int tcpPort) throws IOException {
		Backend b;
		try (InputStream seed = openSeed()) {
			b = new Backend(new Store(seed));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("seed.json: " + e, e);
		}
		InetAddress lo = InetAddress.getLoopbackAddress();
		b.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-http");
			t.setDaemon(true);
			return t;
		});
		b.http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
		b.http.createContext("/axis2/services/YeJiTongService", b::soap);
		b.http.createContext("/files/", b::file);
		b.http.setExecutor(b.pool);
		b.http.start();
		b.handlers.base = "http://127.0.0.1:" + b.httpPort();
		b.tcp = new ServerSocket(tcpPort, 50, lo);
		daemon(b::accept, "backend-tcp");
		return b;
	}

	private static InputStream openSeed() throws IOException {
		InputStream in = Backend.class.getResourceAsStream("seed.json");
		return in != null ? in : new FileInputStream(System.getProperty("yejitong.seed", "stubs/server/seed.json"));
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int tcpPort() {
		return tcp.getLocalPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		close(tcp);
		for (Socket s : clients) close(s);
	}

	/** 内存数据（测试读取提交的内容） */
	public Store store() {
		return store;
	}

	/** 总部回答一条产品反馈；没有这条反馈时返回 false */
	public boolean answerFeedback(String fbId, String answer) {
		synchronized (store) {
			Row fb = Handlers.first(store.feedback, "fbId", fbId);
			if (fb != null) fb.set("answer", answer).set("type", "2");
			return fb != null;
		}
	}

	/**
	 * 总部在栏目 menuId 的目录 catalogId 下发一条内容，栏目的 sectionTime 随之更新。
	 * 返回的行可再加键（如促销的 startTime/endTime/describe/smsWord/inviteWord，培训的 musicPath）。
	 */
	public Row addContent(int menuId, int catalogId, String title) {
		synchronized (store) {
			Row menu = store.menu(menuId);
			if (menu == null) throw new IllegalArgumentException("no menu " + menuId);
			String id = "x" + store.nextId();
			Row p = new Row().set("id", id).set("menu", menuId).set("catalog", catalogId).set("title", title)
					.set("time", Store.now()).set("web", "/files/" + id + ".html");
			store.posts.add(p);
			String t = Store.now();
			menu.set("time", t.equals(menu.s("time")) ? t + "." + store.nextId() : t);
			return p;
		}
	}

	/** 向所有 TCP 连接推送 RspNotification（optCode 0 = 让客户端停止） */
	public void push(short optCode, String text) {
		Package pkg = new Package(0xFF, 0);
		pkg.AddField(Handlers.mk(new RspNotification((short) 255), "optCode", optCode, "optDesp", text));
		byte[] buf = pkg.Serialize();
		for (Socket s : clients) send(s, buf);
	}

	/** 单独运行：端口取自参数，默认 18094（HTTP）/ 18082（TCP）；一直运行到被结束 */
	public static void main(String[] args) throws Exception {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 18094, args.length > 1 ? Integer.parseInt(args[1]) : 18082);
		System.out.println("backend http " + b.httpPort() + " tcp " + b.tcpPort());
		Thread.currentThread().join();
	}

	// ---- HTTP ----

	private void soap(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Matcher m = PARAM.matcher(body);
		String xml;
		int status = 200;
		try {
			if (!m.find()) throw new IllegalArgumentException("no param element");
			byte[] reply = handlers.handle(Base64.getDecoder().decode(m.group(1).replaceAll("\\s", "")));
			xml = "<soapenv:Envelope xmlns:soapenv=\"" + SOAP_ENV + "\"><soapenv:Body>"
					+ "<ns:handleServiceResponse xmlns:ns=\"http://WebService.ralrevo.com\"><ns:return>"
					+ Base64.getEncoder().encodeToString(reply)
					+ "</ns:return></ns:handleServiceResponse></soapenv:Body></soapenv:Envelope>";
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			xml = "<soapenv:Envelope xmlns:soapenv=\"" + SOAP_ENV + "\"><soapenv:Body><soapenv:Fault>"
					+ "<faultcode>soapenv:Server</faultcode><faultstring>" + String.valueOf(e).replace("&", "&amp;").replace("<", "&lt;")
					+ "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>";
		}
		reply(ex, status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** /files/名字：上传的头像，或库中内容指向的文件（按扩展名现做）；其余 404 */
	private void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		byte[] data = store.files.get(name);
		if (data == null && !referenced("/files/" + name)) {
			reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = "application/octet-stream";
		if (name.endsWith(".png") || name.endsWith(".jpg")) {
			type = name.endsWith(".jpg") ? "image/jpeg" : "image/png";
			if (data == null) data = png(0xFF000000 | name.hashCode() & 0x7F7F7F | 0x404040);
		} else if (name.endsWith(".html")) {
			type = "text/html; charset=utf-8";
			data = page("/files/" + name).getBytes(StandardCharsets.UTF_8);
		} else if (name.endsWith(".wav")) {
			type = "audio/wav";
			data = wav();
		} else if (name.endsWith(".apk")) {
			type = "application/vnd.android.package-archive";
			data = "stand-in apk".getBytes(StandardCharsets.UTF_8);
		}
		if (data == null) {
			reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			reply(ex, 200, type, data);
		}
	}

	/** 内容、广告或新版本是否指向该文件 */
	private boolean referenced(String path) {
		synchronized (store) {
			for (Row r : store.posts) {
				if (r.values().contains(path)) return true;
			}
			for (Row r : store.ads) {
				if (r.values().contains(path)) return true;
			}
			return store.version != null && store.version.values().contains(path);
		}
	}

	private String page(String path) {
		String title = path;
		String text = "";
		synchronized (store) {
			Row p = Handlers.first(store.posts, "web", path);
			Row ad = Handlers.first(store.ads, "link", path);
			if (p != null) {
				title = p.s("title");
				text = p.s("describe");
			} else if (ad != null) {
				title = ad.s("title");
			}
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
				+ text + "</p></body></html>";
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		OutputStream os = ex.getResponseBody();
		os.write(data);
		os.close();
	}

	/** 16x16 单色 PNG */
	static byte[] png(int argb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < 16; y++) {
			z.write(0);
			for (int x = 0; x < 16; x++) {
				z.write(argb >> 16);
				z.write(argb >> 8);
				z.write(argb);
			}
		}
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** 半秒 440Hz 的 8 位单声道 WAV */
	static byte[] wav() {
		int n = 4000;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
		b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
		b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
		for (int i = 0; i < n; i++) b.put((byte) (i * 440 * 2 / 8000 % 2 == 0 ? 0xA0 : 0x60));
		return b.array();
	}

	// ---- TCP（NetworkService） ----

	private void accept() {
		while (!tcp.isClosed()) {
			try {
				final Socket s = tcp.accept();
				clients.add(s);
				daemon(() -> serve(s), "backend-tcp-client");
			} catch (IOException e) {
				// 关闭时退出
			}
		}
	}

	/** 一个连接：0xFFFE 回自己的地址（optCode 1），心跳 -1 原样回一个 */
	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				byte[] head = new byte[12];
				in.readFully(head);
				int len = ByteBuffer.wrap(head, 8, 4).getInt();
				if (len < 0 || len > 4096) break;
				byte[] buf = new byte[12 + len];
				System.arraycopy(head, 0, buf, 0, 12);
				in.readFully(buf, 12, len);
				Package pkg = new Package();
				pkg.DeSerialize(buf, 0, buf.length);
				if (pkg.getTid() == 0xFFFE) {
					Package rsp = new Package(0xFFFF, 0);
					rsp.AddField(Handlers.mk(new RspServerAddress((short) 0x7FFF), "optCode", 1, "port", tcpPort(), "ip", "127.0.0.1"));
					send(s, rsp.Serialize());
				} else if (pkg.getTid() == -1) {
					send(s, new Package(-1, 0).Serialize());
				}
			}
		} catch (Exception e) {
			// 连接断开
		}
		clients.remove(s);
		close(s);
	}

	private void send(Socket s, byte[] buf) {
		try {
			synchronized (s) {
				s.getOutputStream().write(buf);
				s.getOutputStream().flush();
			}
		} catch (IOException e) {
			clients.remove(s);
			close(s);
		}
	}

	private static void daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// 忽略
		}
	}
}
