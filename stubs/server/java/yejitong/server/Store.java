// Replacement for the app's backend (test and run scope only, see README: stubs/server).
package yejitong.server;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 后台替身（stand-in for the head-office backend）的内存数据。
 * 种子数据来自 seed.json；其余表由客户端提交的内容填充。所有行都是 Row（键值表）。
 */
public class Store {

	/** 一行数据 */
	public static class Row extends LinkedHashMap<String, Object> {
		public Row set(String k, Object v) {
			put(k, v);
			return this;
		}

		public String s(String k) {
			Object v = get(k);
			if (v == null) return "";
			if (v instanceof Double || v instanceof Float) return num(((Number) v).doubleValue());
			return v.toString();
		}

		public int i(String k) {
			Object v = get(k);
			if (v instanceof Number) return ((Number) v).intValue();
			try {
				return (int) Double.parseDouble(s(k).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		public double d(String k) {
			Object v = get(k);
			if (v instanceof Number) return ((Number) v).doubleValue();
			try {
				return Double.parseDouble(s(k).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		@SuppressWarnings("unchecked")
		public <T> List<T> list(String k) {
			Object v = get(k);
			if (!(v instanceof List)) {
				v = new ArrayList<T>();
				put(k, v);
			}
			return (List<T>) v;
		}
	}

	// 种子数据
	public final List<Row> nodes = new ArrayList<Row>();
	public final List<Row> users = new ArrayList<Row>();
	public final List<Row> targets = new ArrayList<Row>();
	public final List<Row> commodities = new ArrayList<Row>();
	public final List<Row> commodityEvents = new ArrayList<Row>();
	public final List<Row> integralItems = new ArrayList<Row>();
	public final List<Row> exchangeCodes = new ArrayList<Row>();
	public final List<Row> checks = new ArrayList<Row>();
	public final List<Row> survey = new ArrayList<Row>();
	public final List<Row> quizzes = new ArrayList<Row>();
	public final List<Row> faq = new ArrayList<Row>();
	public final List<Row> ads = new ArrayList<Row>();
	public final List<Row> menus = new ArrayList<Row>();
	public final List<Row> catalogs = new ArrayList<Row>();
	public final List<Row> posts = new ArrayList<Row>();
	public Row version;

	// 客户端提交的数据
	public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	public final List<Row> members = new ArrayList<Row>();
	public final List<Row> sales = new ArrayList<Row>();
	public final List<Row> pictures = new ArrayList<Row>();
	public final List<Row> logs = new ArrayList<Row>();
	public final List<Row> logComments = new ArrayList<Row>();
	public final List<Row> handovers = new ArrayList<Row>();
	public final List<Row> processReports = new ArrayList<Row>();
	public final List<Row> feedback = new ArrayList<Row>();
	public final List<Row> surveyAnswers = new ArrayList<Row>();
	public final List<Row> trainingScores = new ArrayList<Row>();
	public final List<Row> attendance = new ArrayList<Row>();
	public final List<Row> checkReports = new ArrayList<Row>();
	public final List<Row> postReads = new ArrayList<Row>();
	/** 上传的文件（头像），按 /files/ 下的名字 */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	private int seq = 1000;

	Store(InputStream seed) throws Exception {
		StringBuilder sb = new StringBuilder();
		InputStreamReader r = new InputStreamReader(seed, StandardCharsets.UTF_8);
		char[] buf = new char[4096];
		int n;
		while ((n = r.read(buf)) > 0) sb.append(buf, 0, n);
		r.close();
		JSONObject o = new JSONObject(sb.toString());
		List<?>[] tables = { nodes, users, targets, commodities, integralItems, exchangeCodes, checks, survey,
				quizzes, faq, ads, menus, catalogs, posts, members };
		String[] names = { "nodes", "users", "targets", "commodities", "integralItems", "exchangeCodes", "checks",
				"survey", "quizzes", "faq", "ads", "menus", "catalogs", "posts", "members" };
		for (int t = 0; t < names.length; t++) {
			@SuppressWarnings("unchecked")
			List<Object> table = (List<Object>) tables[t];
			table.addAll((List<?>) value(o.getJSONArray(names[t])));
		}
		version = o.has("version") ? (Row) value(o.get("version")) : null;

		// 日期用相对今天的天数写在种子里，这里换成具体日期
		for (Row c : exchangeCodes) {
			c.set("validFrom", day(c.i("from"))).set("validTo", day(c.i("to")));
		}
		for (Row p : posts) {
			if (p.containsKey("start")) {
				p.set("startTime", day(p.i("start")) + " 00:00:00.0").set("endTime", day(p.i("end")) + " 23:59:59.0");
			}
			if (!p.containsKey("time")) p.set("time", day(0) + " 09:00:00");
			if (!p.containsKey("web")) p.set("web", "/files/" + p.s("id") + ".html");
		}
		for (Row m : members) {
			m.set("created", day(0));
		}
		String now = now();
		for (Row m : menus) {
			m.set("time", now);
		}
		for (Row c : commodities) {
			commodityEvents.add(new Row().set("eventId", commodityEvents.size() + 1).set("op", 0).set("id", c.s("id")));
		}
	}

	/** 把 org.json 的值换成 Row / List / 基本值 */
	private static Object value(Object v) throws Exception {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			Row row = new Row();
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String k = it.next();
				row.put(k, value(o.get(k)));
			}
			return row;
		}
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < a.length(); i++) list.add(value(a.get(i)));
			return list;
		}
		return v == JSONObject.NULL ? null : v;
	}

	synchronized int nextId() {
		return ++seq;
	}

	// ---- 查询 ----

	public Row node(String id) {
		return Handlers.first(nodes, "id", id);
	}

	public Row user(String login) {
		return Handlers.first(users, "login", login);
	}

	public Row userAt(String nodeId) {
		return Handlers.first(users, "nodeId", nodeId);
	}

	public Row menu(int id) {
		return Handlers.first(menus, "id", String.valueOf(id));
	}

	/** 节点本身为门店（level 15）则为它，否则为最近的门店祖先；没有则 null */
	public Row storeOf(String nodeId) {
		Row n = node(nodeId);
		while (n != null && n.i("level") != 15) n = node(n.s("parentId"));
		return n;
	}

	/** 以 nodeId 为根的子树（含自己） */
	public List<Row> subtree(String nodeId) {
		List<Row> out = new ArrayList<Row>();
		Row root = node(nodeId);
		if (root != null) out.add(root);
		for (int i = 0; i < out.size(); i++) out.addAll(Handlers.where(nodes, "parentId", out.get(i).s("id")));
		return out;
	}

	/** 用户能看的门店：所在门店，或它下面的所有门店 */
	public List<Row> storesOf(Row user) {
		Row store = storeOf(user.s("nodeId"));
		List<Row> out = new ArrayList<Row>();
		if (store != null) {
			out.add(store);
		} else {
			for (Row n : subtree(user.s("nodeId"))) {
				if (n.i("level") == 15) out.add(n);
			}
		}
		return out;
	}

	/** 显示用的名字：资料里的姓名，没有就用登录名 */
	public static String nameOf(Row user) {
		return user.s("name").length() > 0 ? user.s("name") : user.s("login");
	}

	// ---- 时间 ----

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 今天加 offset 天，yyyy-MM-dd */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** 解析 yyyy-MM-dd HH:mm:ss（只看前 19 位）或 yyyy-MM-dd；不能解析为 0 */
	static long time(String s) {
		try {
			if (s.length() >= 19) return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s.substring(0, 19)).getTime();
			return new SimpleDateFormat("yyyy-MM-dd").parse(s).getTime();
		} catch (ParseException e) {
			return 0;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** 数字文本：整数不带小数点 */
	static String num(double d) {
		if (d == Math.rint(d) && Math.abs(d) < 1e15) return String.valueOf((long) d);
		return String.valueOf(d);
	}
}
