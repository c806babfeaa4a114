// Replacement for the app's backend (test and run scope only, see README: stubs/server).
package yejitong.server;

import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.ralrevo.Package2.*;
import com.ralrevo.Package2.Package;

import yejitong.server.Store.Row;

/**
 * 后台替身（stand-in for the head-office backend）的业务处理：
 * 用项目自己的 com.ralrevo.Package2 类解析请求包，按 tid 分派，用 Store 里的数据作答。
 * 回复：tid 见 replyTid，requestId 原样带回，先 ResultField 再各 Rsp 域（登录只有 RspLogin）。
 */
final class Handlers {
	static final String NS = "normalSplit";
	static final String BOSS = "bossSplit";

	/** 栏目内容回复里的域名 → 内容行的键 */
	private static final Map<String, String> ALIAS = new HashMap<String, String>();
	static {
		for (String k : new String[] { "trainingId", "noticeId", "brandId", "exId", "salesId", "ppId", "id" }) {
			ALIAS.put(k, "id");
		}
		ALIAS.put("catalogId", "catalog");
		ALIAS.put("catalogIdList", "catalog");
		ALIAS.put("updateTime", "time");
		ALIAS.put("modifyTime", "time");
		ALIAS.put("webPath", "web");
		ALIAS.put("netPath", "web");
	}

	private final Store st;
	/** 文件地址前缀 http://127.0.0.1:port */
	String base = "";

	Handlers(Store st) {
		this.st = st;
	}

	byte[] handle(byte[] data) throws Exception {
		Package in = new Package();
		List<Field> fds = in.DeSerialize(data, 0, data.length);
		int tid = in.getTid();
		Package out = new Package(replyTid(tid), in.getRequestID());
		synchronized (st) {
			if (tid == 1) {
				out.AddField(login((ReqLogin) fds.get(0)));
				return out.Serialize();
			}
			Row me = null;
			if (!fds.isEmpty() && fds.get(0) instanceof VerifyField) {
				String login = st.tokens.get(((VerifyField) fds.get(0)).validationCode);
				me = login == null ? null : st.user(login);
			}
			List<Field> reply = me == null ? null : dispatch(tid, me, fds.subList(1, fds.size()), out);
			out.AddField(mk(new ResultField((short) 4094), "optRltCode", reply == null ? 0 : 1));
			if (reply != null) {
				for (Field f : reply) out.AddField(f);
			}
		}
		return out.Serialize();
	}

	static int replyTid(int tid) {
		switch (tid) {
		case 16: return 17;
		case 41: return 48;
		case 87: return 88;
		case 89: return 90;
		case 105: return 106;
		case 109: return 110;
		case 124: return 130;
		case 126: return 127;
		default: return tid + 1;
		}
	}

	private Field login(ReqLogin r) {
		Row u = st.user(r.userName);
		int code = u == null ? 0 : u.s("pwd").equals(r.userPwd) ? 1 : 2;
		if (code != 1) return mk(new RspLogin((short) 2), "rltCode", code);
		String token = UUID.randomUUID().toString();
		st.tokens.put(token, u.s("login"));
		return mk(new RspLogin((short) 2), "rltCode", 1, "nodeId", u.s("nodeId"), "validationCode", token,
				"storeName", u.s("storeName"), "nodeType", u.i("nodeType"));
	}

	/** 返回 ResultField 之后的域；null = 不认识的请求（只回 ResultField 0） */
	private List<Field> dispatch(int tid, Row me, List<Field> in, Package out) throws Exception {
		Field f = in.isEmpty() ? null : in.get(0);
		String login = me.s("login");
		String myNode = me.s("nodeId");
		Row store = st.storeOf(myNode);
		String myStore = store == null ? myNode : store.s("id");
		String now = Store.now();
		switch (tid) {
		case 5:
			return of(mk(new RspAd((short) 6), "rltCode", st.ads.isEmpty() ? 0 : 1, "picPath", col(st.ads, "pic"),
					"adName", col(st.ads, "title"), "link", col(st.ads, "link"), "strTime", now, "adNum", st.ads.size()));
		case 154: {
			ReqModifyPassword r = (ReqModifyPassword) f;
			if (!me.s("pwd").equals(r.oldPwd)) return of(code(155, 0));
			// 空密码不能保存：修改失败
			if (r.newPwd.length() == 0) return of(code(155, 2));
			me.set("pwd", r.newPwd);
			return of(code(155, 1));
		}
		case 16: {
			ReqSection r = (ReqSection) f;
			String[] ids = r.submenu.split(NS);
			String[] times = r.updateTime.split(NS, -1);
			for (int i = 0; i < ids.length; i++) {
				Row m = first(st.menus, "id", ids[i].trim());
				if (m != null && !m.s("time").equals(i < times.length ? times[i] : "")) return content(m, out);
			}
			return of(mk(new RspSection((short) 17), "optRltCode", 0));
		}
		case 64:
			return content(st.menu(97), out);
		case 68:
			return content(st.menu(96), out);
		case 20: {
			String post = ((ReqPostRead) f).postId;
			if (first(st.postReads, "post", post, "login", login) == null) {
				st.postReads.add(new Row().set("post", post).set("login", login).set("time", now));
			}
			return of(code(21, 1));
		}
		case 139: {
			List<Row> ns = new ArrayList<Row>();
			List<String> counts = new ArrayList<String>();
			for (Row m : where(st.menus, "tid", "22")) ns.addAll(where(st.posts, "menu", m.s("id")));
			for (Row n : ns) counts.add(String.valueOf(managerReads(n.s("id")).size()));
			return of(mk(new RspNoticeReadNum((short) 140), "rltCode", ns.isEmpty() ? 0 : 1, "noticeId", col(ns, "id"),
					"readNum", join(counts, NS)));
		}
		case 144: {
			List<Field> rs = new ArrayList<Field>();
			for (Row rd : managerReads(((ReqNoticeReadList) f).noticeId)) {
				Row u = st.user(rd.s("login"));
				rs.add(mk(new RspNoticeReadList((short) 145), "id", u.s("nodeId"), "name", Store.nameOf(u), "time", rd.s("time"),
						"picContentBuf", st.files.get(u.s("head"))));
			}
			return rs;
		}
		case 25: {
			ReqExhibitionPic r = (ReqExhibitionPic) f;
			savePic(first(st.pictures, "kind", "ex", "node", myStore, "clientId", r.picId), "ex", myStore, "", r.picId,
					r.picType, r.picContentBuf, login);
			return of(code(26, 1));
		}
		case 28: {
			ReqSubmitSalesPic r = (ReqSubmitSalesPic) f;
			Row sale = first(st.posts, "id", r.salesId);
			long t = System.currentTimeMillis();
			if (sale != null && sale.containsKey("startTime")
					&& (t < Store.time(sale.s("startTime")) || t > Store.time(sale.s("endTime")))) {
				return of(code(29, 2));
			}
			savePic(first(st.pictures, "kind", "sales", "node", myStore, "salesId", r.salesId, "clientId", r.fileName), "sales",
					myStore, r.salesId, r.fileName, r.picType, r.picContentBuf, login);
			return of(code(29, 1));
		}
		case 118:
		case 120: {
			boolean ex = tid == 118;
			List<Row> pics;
			int mark;
			if (ex) {
				ReqRefreshExhibitionPics r = (ReqRefreshExhibitionPics) f;
				pics = where(st.pictures, "kind", "ex", "node", r.nodeId);
				mark = r.mark;
			} else {
				ReqRefreshSalePics r = (ReqRefreshSalePics) f;
				pics = where(st.pictures, "kind", "sales", "node", r.nodeId, "salesId", r.salesId);
				mark = r.mark;
			}
			Collections.reverse(pics);
			List<Field> rs = new ArrayList<Field>();
			for (Row p : page(pics, (Math.max(mark, 1) - 1) * 5, 5)) {
				rs.add(ex ? mk(new RspRefreshExhibitionPics((short) 119), "id", p.i("id"), "time", p.s("time"),
						"picContentBuf", p.get("pic"), "picType", p.i("type"), "score", p.i("score"), "comment", p.s("comment"))
						: mk(new RspRefreshSalePics((short) 121), "id", p.i("id"), "time", p.s("time"),
								"picContentBuf", p.get("pic"), "picType", p.i("type")));
			}
			return rs;
		}
		case 146: {
			ReqSubmitPicComment r = (ReqSubmitPicComment) f;
			Row p = first(st.pictures, "id", String.valueOf(r.picId));
			if (p != null) p.set("score", r.score).set("comment", r.comment).set("commentTime", now);
			return of(code(147, p == null ? 0 : 1));
		}
		case 114: {
			long since = Store.time(((ReqExhibitionPicComment) f).updateTime);
			List<Row> rows = new ArrayList<Row>();
			for (Row p : where(st.pictures, "kind", "ex", "node", myStore)) {
				if (p.s("commentTime").length() > 0 && Store.time(p.s("commentTime")) > since) rows.add(p);
			}
			return of(mk(new RspExhibitionPicComment((short) 115), "rltCode", rows.isEmpty() ? 0 : 1, "picId", col(rows, "clientId"),
					"score", col(rows, "score"), "comment", col(rows, "comment"), "time", col(rows, "commentTime")));
		}
		case 30:
			return of(checkTree(6));
		case 105:
			return of(checkTree(2));
		case 109: {
			ReqSubmitCheckList r = (ReqSubmitCheckList) f;
			int auth = auth(r.checkLogin, r.checkPwd);
			if (auth != 1) return of(code(111, auth));
			Row rep = new Row().set("checkId", r.checkId).set("feedbackType", r.feedbackType)
					.set("node", r.checkedNodeId.length() > 0 ? r.checkedNodeId : myStore).set("checker", r.checkLogin)
					.set("login", login).set("time", now);
			for (Field x : in) {
				if (x instanceof ReqSubmitCheckItem) {
					ReqSubmitCheckItem it = (ReqSubmitCheckItem) x;
					rep.<Row>list("items").add(new Row().set("cid", it.cid).set("score", it.score).set("pic", it.picContentBuf));
				}
			}
			st.checkReports.add(rep);
			return of(code(111, 1));
		}
		case 112: {
			List<Row> rows = new ArrayList<Row>();
			for (Row n : stores(st.nodes)) {
				if (n.s("name").contains(((ReqSearchStoreName) f).keyword)) rows.add(n);
			}
			return of(mk(new RspSearchStoreName((short) 113), "rltCode", 1, "nodeTitles", col(rows, "name"), "nodeIds", col(rows, "id")));
		}
		case 116: {
			List<Row> rows = page(stores(st.subtree(myNode)), (Math.max(((ReqSuperviseShops) f).mark, 1) - 1) * 20, 20);
			return of(mk(new RspSuperviseShops((short) 117), "rltCode", rows.isEmpty() ? 0 : 1, "nodeId", col(rows, "id"),
					"parentId", col(rows, "parentId"), "nodeName", col(rows, "name")));
		}
		case 124:
		case 129: {
			ReqSearchNextTable r = (ReqSearchNextTable) f;
			List<Row> rows = new ArrayList<Row>();
			if (tid == 124) {
				for (Row n : st.subtree(myNode)) {
					if (!n.s("id").equals(myNode) && st.userAt(n.s("id")) != null) rows.add(n);
				}
			} else {
				rows = where(st.nodes, "parentId", r.parentId.length() > 0 ? r.parentId : myNode);
			}
			return of(mk(new RspSearchNextTable((short) 130), "nodeId", col(rows, "id"), "nodeName", col(rows, "name"),
					"type", col(rows, "level")));
		}
		case 35: {
			ReqSubmitProductFeedback r = (ReqSubmitProductFeedback) f;
			String[] ids = r.fbId.split(NS);
			String[] qs = r.question.split(NS, -1);
			for (int i = 0; i < ids.length; i++) {
				if (ids[i].length() == 0) continue;
				Row fb = first(st.feedback, "fbId", ids[i]);
				if (fb == null) {
					st.feedback.add(fb = new Row().set("fbId", ids[i]).set("answer", "").set("type", "2").set("login", login).set("time", now));
				}
				fb.set("question", i < qs.length ? qs[i] : "");
			}
			return of(code(36, 1));
		}
		case 37: {
			List<Row> rows = new ArrayList<Row>();
			for (Row fb : where(st.feedback, "login", login)) {
				if (fb.s("answer").length() > 0) rows.add(fb);
			}
			for (Row q : st.faq) rows.add(q.set("type", "1"));
			return of(mk(new RspRefreshProductFeedback((short) 38), "fbId", col(rows, "fbId"), "question", col(rows, "question"),
					"answer", col(rows, "answer"), "type", col(rows, "type")));
		}
		case 39: {
			ReqSubmitMemberInfo r = (ReqSubmitMemberInfo) f;
			Row m = first(st.members, "id", r.memberId);
			if (m == null) {
				st.members.add(m = new Row().set("id", r.memberId).set("store", myStore).set("created", Store.day(0))
						.set("integral", num(r.integral)));
			}
			m.set("name", r.name).set("gender", r.gender).set("tel", r.tel).set("address", r.address).set("remark", r.remark)
					.set("weixin", r.weiXin).set("birthday", r.birthday);
			if (r.picContentBuf.length > 0) m.set("pic", r.picContentBuf);
			return of(code(40, 1));
		}
		case 41:
			st.members.remove(first(st.members, "id", ((ReqDeleteMember) f).memberId));
			return of(code(48, 1));
		case 148: {
			List<Field> rs = new ArrayList<Field>();
			for (Row m : where(st.members, "store", myStore)) {
				rs.add(mk(new RspSynchronousMember((short) 149), "rltCode", 1, "id", m.s("id"), "name", m.s("name"),
						"gender", m.s("gender"), "tel", m.s("tel"), "address", m.s("address"), "remark", m.s("remark"),
						"integral", m.s("integral"), "weixin", m.s("weixin"), "birthday", m.s("birthday"), "picContentBuf", m.get("pic")));
			}
			return rs;
		}
		case 131: {
			ReqChangeIntegral r = (ReqChangeIntegral) f;
			Row m = first(st.members, "id", r.memberId);
			int code = auth(r.user, r.userPwd);
			if (code == 1 && (m == null || num(r.integral) <= 0)) code = 0;
			if (code == 1) points(m, r.type == 1 ? num(r.integral) : -num(r.integral), r.remark);
			return of(mk(new RspChangeIntegral((short) 132), "rltCode", code, "newIntegral", m == null ? "" : m.s("integral")));
		}
		case 135: {
			Row m = first(st.members, "id", ((ReqMemberIntegralDetail) f).memberId);
			List<Row> log = m == null ? new ArrayList<Row>() : m.<Row>list("log");
			return of(mk(new RspMemberIntegralDetail((short) 136), "rltCode", log.isEmpty() ? 0 : 1, "time", col(log, "time"),
					"type", col(log, "type"), "integral", col(log, "integral"), "remark", col(log, "remark")));
		}
		case 150:
			return of(mk(new RspRefreshIntegralItem((short) 151), "rltCode", st.integralItems.isEmpty() ? 0 : 1,
					"name", col(st.integralItems, "name"), "integral", col(st.integralItems, "cost"), "id", col(st.integralItems, "id")));
		case 152: {
			ReqIntegralExchangeProduct r = (ReqIntegralExchangeProduct) f;
			Row item = first(st.integralItems, "id", String.valueOf(r.proId));
			Row m = first(st.members, "id", r.memberId);
			int code = auth(r.userName, r.userPwd);
			if (code == 1) code = item == null || m == null ? 0 : item.i("stock") <= 0 ? 4 : m.d("integral") < item.d("cost") ? 5 : 1;
			if (code == 1) {
				item.set("stock", item.i("stock") - 1);
				points(m, -item.d("cost"), "兑换" + item.s("name"));
			}
			return of(mk(new RspIntegralExchangeProduct((short) 153), "rltCode", code, "newIntegral", m == null ? "" : m.s("integral")));
		}
		case 160: {
			Row c = first(st.exchangeCodes, "code", ((ReqExchangeCode) f).code.trim());
			String today = Store.day(0);
			int code = c == null ? 0 : today.compareTo(c.s("validFrom")) < 0 || today.compareTo(c.s("validTo")) > 0 ? 2
					: c.s("usedBy").length() > 0 ? 3 : 1;
			if (code == 1) c.set("usedBy", login).set("usedTime", now);
			return of(mk(new RspExchangeCode((short) 161), "rltCode", code, "prize", c == null ? "" : c.s("prize")));
		}
		case 72: {
			Row member = null;
			// 只和以前的请求比：同一单里同一商品可以有两行
			List<Row> before = new ArrayList<Row>(st.sales);
			for (Field x : in) {
				if (!(x instanceof ReqSalesRecordSubmit)) continue;
				ReqSalesRecordSubmit r = (ReqSalesRecordSubmit) x;
				// 开单界面送的是会员id（UncommitOrder 也按电话查出id再送），也认电话
				if (r.memberNumber.length() > 0) member = first(st.members, "id", r.memberNumber);
				if (member == null && r.memberNumber.length() > 0) member = first(st.members, "tel", r.memberNumber);
				// 离线重发时同一行会再来一次
				if (first(before, "store", myStore, "order", r.salesOrderNumber, "productCode", r.productCode, "time", r.time) != null) continue;
				boolean newOrder = first(st.sales, "store", myStore, "order", r.salesOrderNumber) == null;
				// realPrice 已是这一行的实收总额（零售价×数量×折扣）
				double amount = num(r.realPrice);
				st.sales.add(new Row().set("store", myStore).set("storeName", st.node(myStore).s("name")).set("time", r.time)
						.set("productCode", r.productCode).set("productNumber", r.productNumber).set("realPrice", r.realPrice)
						.set("amount", amount).set("memberNumber", member == null ? r.memberNumber : member.s("tel")).set("salesAssistant", r.salesAssistant)
						.set("order", r.salesOrderNumber).set("productName", (r.productCategory + " " + r.productSeries + " " + r.productStyles).trim())
						.set("retailPrice", r.RetailPrice).set("discount", r.Discount).set("clubId", r.clubId)
						.set("exchangePoint", r.exchangePoint).set("moneyway", r.moneyway).set("login", login).set("received", now));
				if (member != null) {
					points(member, Math.floor(amount), "消费 " + r.salesOrderNumber);
					if (newOrder) points(member, -num(r.exchangePoint), "积分抵现 " + r.salesOrderNumber);
				}
			}
			return of(mk(new RspSalesRecordInfo((short) 73), "rltCode", 1, "jifen", member == null ? "null" : member.s("integral"),
					"memberNumber", member == null ? "" : member.s("tel")));
		}
		case 133: {
			ReqComsumptionDetail r = (ReqComsumptionDetail) f;
			Row m = first(st.members, "id", r.memberid);
			if (m == null) m = first(st.members, "tel", r.memberid);
			List<Row> lines = m == null ? new ArrayList<Row>() : where(st.sales, "memberNumber", m.s("tel"));
			Collections.reverse(lines);
			List<Row> rows = page(lines, r.mark, 10);
			return of(mk(new RspComsumptionDetail((short) 134), "storeName", col(rows, "storeName"), "productName", col(rows, "productName"),
					"number", col(rows, "productNumber"), "orderNumber", col(rows, "order"), "assistant", col(rows, "salesAssistant"),
					"time", col(rows, "time"), "mark", r.mark + rows.size()));
		}
		case 78: {
			String date = date(((ReqTargetProgress) f).modifyTime);
			String ym = date.substring(0, 7);
			int month = Integer.parseInt(date.substring(5, 7));
			List<Row> stores = st.storesOf(me);
			List<Row> lines = salesOf(stores);
			int yearT = 0, vipT = 0, newT = 0, ordersT = 0, newMonth = 0, newDay = 0;
			for (int i = 1; i <= 12; i++) yearT += monthTarget(stores, i);
			for (Row s : stores) {
				Row t = first(st.targets, "node", s.s("id"));
				if (t == null) continue;
				vipT += t.i("vip");
				newT += t.i("newMember");
				ordersT += t.i("orders");
			}
			for (Row m : st.members) {
				if (!ids(stores).contains(m.s("store"))) continue;
				if (m.s("created").startsWith(ym)) newMonth++;
				if (m.s("created").equals(date)) newDay++;
			}
			return of(mk(new RspGetTargetProgress((short) 83), "yearTarget", yearT, "monthTarget", monthTarget(stores, month),
					"monthVipTarget", vipT, "monthNowVipNum", newMonth, "dayNowVipNum", newDay, "monthNewMoonTarget", newT,
					"monthNowNewMoonMon", Store.num(sum(lines, ym, true)), "dayNewMoonmon", Store.num(sum(lines, date, true)),
					"monthSumYeji", Store.num(sum(lines, ym, false)), "daySumYeji", Store.num(sum(lines, date, false)) + NS + orders(lines, date),
					"yearSumYeji", Store.num(sum(lines, date.substring(0, 4), false)), "monthBargainNum", orders(lines, ym),
					"weekRank", stores.size() == 1 ? weekRank(stores.get(0), date) : 0, "BargainNum", ordersT));
		}
		case 103: {
			String date = date(((ReqNowYear) f).nowTime);
			List<Row> stores = st.storesOf(me);
			List<String> tg = new ArrayList<String>(), yj = new ArrayList<String>();
			for (int m = 1; m <= 12; m++) {
				tg.add(String.valueOf(monthTarget(stores, m)));
				yj.add(Store.num(sum(salesOf(stores), date.substring(0, 4) + "-" + two(m), false)));
			}
			return of(mk(new RspNowYear((short) 104), "rltCode", 1, "allTarget", join(tg, NS), "allYeJi", join(yj, NS)));
		}
		case 107: {
			String date = date(((ReqNowMonth) f).nowTime);
			List<Row> lines = salesOf(st.storesOf(me));
			List<String> days = new ArrayList<String>();
			for (int d = 1; d <= cal(date).getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
				days.add(Store.num(sum(lines, date.substring(0, 8) + two(d), false)));
			}
			return of(mk(new RspNowMonth((short) 108), "rltCode", 1, "allMonthYeji", join(days, NS)));
		}
		case 82: {
			ReqStoreRankRefresh r = (ReqStoreRankRefresh) f;
			String ym = Store.day(0).substring(0, 7);
			int month = Integer.parseInt(ym.substring(5));
			List<Row> all = stores(st.nodes);
			final Map<String, Double> sums = new HashMap<String, Double>();
			for (Row s : all) sums.put(s.s("id"), sum(salesOf(Arrays.asList(s)), ym, false));
			Collections.sort(all, (a, b) -> Double.compare(sums.get(b.s("id")), sums.get(a.s("id"))));
			List<Row> rows = page(all, r.mark, 10);
			List<Field> rs = new ArrayList<Field>();
			List<String> yeji = new ArrayList<String>(), mubiao = new ArrayList<String>(), pic = new ArrayList<String>(),
					praise = new ArrayList<String>(), praiseBy = new ArrayList<String>();
			for (Row s : rows) {
				Row u = st.userAt(s.s("id"));
				String head = u == null ? "" : u.s("head");
				yeji.add(Store.num(sums.get(s.s("id"))));
				mubiao.add(String.valueOf((double) monthTarget(Arrays.asList(s), month)));
				pic.add(head.length() > 0 ? base + "/files/" + head : "null");
				praise.add(u == null ? "0" : String.valueOf(u.list("praisedBy").size()));
				praiseBy.add(u == null || praisers(u).length() == 0 ? "null" : praisers(u));
				if (head.length() > 0) rs.add(mk(new RspShopPic((short) 128), "nodeId", s.s("id"), "picContentBuf", st.files.get(head)));
			}
			rs.add(mk(new RspStoreRankRefresh((short) 85), "rltCode", rows.isEmpty() ? 0 : 1, "store", col(rows, "name", BOSS),
					"yeji", join(yeji, BOSS), "mubiao", join(mubiao, BOSS), "mark", r.mark + rows.size(), "picContent", join(pic, BOSS),
					"praise", join(praise, BOSS), "nodeId", col(rows, "id", BOSS), "praiseBy", join(praiseBy, BOSS)));
			return rs;
		}
		case 84: {
			ReqUploadManagerInfo r = (ReqUploadManagerInfo) f;
			me.set("name", r.name).set("age", r.age).set("hobby", r.hobby).set("signature", r.signature);
			if (r.picContentBuf.length > 0) {
				st.files.put("head_" + myNode + ".jpg", r.picContentBuf);
				me.set("head", "head_" + myNode + ".jpg");
			}
			return of(code(87, 1));
		}
		case 87: {
			Row u = st.userAt(((ReqSearchManagerInfo) f).searchMobile);
			if (u == null) return of(mk(new RspSearchManagerInfo((short) 89), "rltCode", 0));
			return of(mk(new RspSearchManagerInfo((short) 89), "rltCode", 1, "name", u.s("name"), "age", u.s("age"),
					"hobby", u.s("hobby"), "signature", u.s("signature"), "praiseMan", praisers(u),
					"praisePath", u.s("head").length() > 0 ? base + "/files/" + u.s("head") : "", "praiseNum", u.list("praisedBy").size()));
		}
		case 89: {
			Row u = st.userAt(((ReqPraise) f).praiseMobile);
			if (u == null || u.list("praisedBy").contains(login)) return of(mk(new RspPraise((short) 91), "rltCode", 0));
			u.<String>list("praisedBy").add(login);
			return of(mk(new RspPraise((short) 91), "rltCode", 1, "praiseMan", praisers(u), "praiseNum", u.list("praisedBy").size()));
		}
		case 58: {
			Row q = first(st.quizzes, "post", ((ReqTrainingTopic) f).postId);
			// 没有考题：题目为空，答案为 ","（客户端据此提示"没有考题"）
			if (q == null) return of(mk(new RspTrainingTopic((short) 59), "answer", ","));
			List<String> opts = new ArrayList<String>();
			for (Object o : q.list("options")) opts.add(join((List<?>) o, "optionSplit"));
			return of(mk(new RspTrainingTopic((short) 59), "topic", join(q.list("topic"), NS), "answer", join(q.list("answer"), NS),
					"options", join(opts, NS)));
		}
		case 60: {
			ReqTrainingScore r = (ReqTrainingScore) f;
			st.trainingScores.add(new Row().set("post", r.postId).set("score", r.score).set("name", r.name).set("login", login).set("time", now));
			return of(code(61, 1));
		}
		case 62: {
			ReqSubmitAttendanceInfo r = (ReqSubmitAttendanceInfo) f;
			st.attendance.add(new Row().set("type", r.type).set("location", r.location).set("time", r.time)
					.set("pic", r.picContentBuf).set("login", login));
			return of(code(63, 1));
		}
		case 66:
			for (Field x : in) {
				ReqSubmitWorkingLog r = (ReqSubmitWorkingLog) x;
				if (first(st.logs, "onphoneid", r.onphoneid) == null) {
					st.logs.add(new Row().set("node", myNode).set("login", login).set("content", r.logContent)
							.set("onphoneid", r.onphoneid).set("time", now));
				}
			}
			return of(code(67, 1));
		case 126: {
			RspMubiao r = (RspMubiao) f;
			List<Row> ls = where(st.logs, "node", r.frist);
			Collections.reverse(ls);
			List<Row> rows = page(ls, r.rltCode, 10);
			List<String> names = new ArrayList<String>();
			for (Row l : rows) names.add(Store.nameOf(st.user(l.s("login"))));
			return of(mk(new RspMubiao((short) 127), "rltCode", r.rltCode + rows.size(), "frist", join(names, NS),
					"two", col(rows, "time"), "three", col(rows, "content"), "four", col(rows, "onphoneid")));
		}
		case 162: {
			ReqSubmitLogComment r = (ReqSubmitLogComment) f;
			st.logComments.add(new Row().set("onphoneid", r.onphoneid).set("content", r.logContent).set("addtime", r.addtime).set("login", login));
			return of(code(163, 1));
		}
		case 74:
			for (Field x : in) {
				RspMubiao r = (RspMubiao) x;
				st.processReports.add(new Row().set("node", myNode).set("login", login).set("assistant", r.frist)
						.set("period", r.two).set("items", r.three).set("time", now));
			}
			return of(mk(new RspMubiao((short) 75), "rltCode", 1));
		case 76:
			for (Field x : in) {
				RspMubiao r = (RspMubiao) x;
				if (first(st.handovers, "sender", myNode, "content", r.frist, "receiver", r.four) != null) continue;
				st.handovers.add(new Row().set("id", String.valueOf(st.nextId())).set("sender", myNode).set("senderName", r.two)
						.set("receiverName", r.three).set("receiver", r.four).set("content", r.frist).set("time", now)
						.set("state", "1").set("changed", now));
			}
			return of(mk(new RspMubiao((short) 77), "rltCode", 1));
		case 122: {
			Row h = first(st.handovers, "id", ((RspMubiao) f).frist);
			if (h != null) h.set("state", "2").set("changed", now);
			return of(mk(new RspMubiao((short) 123), "rltCode", h == null ? 0 : 1));
		}
		case 70: {
			List<Row> rows = new ArrayList<Row>();
			List<String> rank = new ArrayList<String>();
			for (Row h : st.handovers) {
				if (!h.s("sender").equals(myNode) && !h.s("receiver").equals(myNode)) continue;
				rows.add(h);
				rank.add(h.s("state") + "coco" + h.s("sender") + "coco" + h.s("receiver") + "coco" + h.s("changed"));
			}
			return of(mk(new RspMubiao((short) 71), "rltCode", rows.isEmpty() ? 0 : 1, "four", col(rows, "id"),
					"frist", col(rows, "senderName"), "two", col(rows, "receiverName"), "three", col(rows, "content"),
					"fav", col(rows, "time"), "rank", join(rank, NS)));
		}
		case 80: {
			List<String> names = new ArrayList<String>(), ids = new ArrayList<String>();
			for (Row u : st.users) {
				Row s = st.storeOf(u.s("nodeId"));
				// 含自己：Fragwork 的“发起人”与“接收人”共用这份名单，发起人默认选中自己
				if (s != null && s.s("id").equals(myStore)) {
					names.add(Store.nameOf(u));
					ids.add(u.s("nodeId"));
				}
			}
			return of(mk(new RspMubiao((short) 81), "rltCode", 1, "frist", join(names, NS), "two", join(ids, NS)));
		}
		case 99:
			return of(mk(new RspRefreshMemberEvaluate((short) 100), "rltCode", st.survey.isEmpty() ? 0 : 1,
					"id", col(st.survey, "id"), "title", col(st.survey, "title")));
		case 101: {
			ReqSubmitMemberEvaluate r = (ReqSubmitMemberEvaluate) f;
			st.surveyAnswers.add(new Row().set("ids", r.id).set("scores", r.score).set("login", login).set("time", now));
			return of(code(102, 1));
		}
		case 137: {
			Row v = st.version;
			if (v == null) return of(mk(new RspUpdate((short) 138), "rltCode", 0));
			return of(mk(new RspUpdate((short) 138), "rltCode", 1, "newVersion", v.i("code"), "newVersionName", v.s("name"),
					"path", url(v.s("path"))));
		}
		case 156: {
			int last = ((ReqRefreshCommodity) f).lastEventId;
			List<Row> evs = new ArrayList<Row>(), cs = new ArrayList<Row>();
			for (Row e : st.commodityEvents) {
				if (e.i("eventId") > last && evs.size() < 100) {
					evs.add(e);
					cs.add(first(st.commodities, "id", e.s("id")));
				}
			}
			return of(mk(new RspRefreshCommodity((short) 157), "productBranch", col(cs, "brand"), "productSeries", col(cs, "series"),
					"productStyle", col(cs, "style"), "retailPrice", col(cs, "retail"), "vipPrice", col(cs, "vip"),
					"productCode", col(cs, "code"), "lastEventId", evs.isEmpty() ? last : evs.get(evs.size() - 1).i("eventId"),
					"id", col(cs, "id"), "operator", col(evs, "op")));
		}
		case 158: {
			String q = ((ReqGetCommodity) f).require.trim();
			Row c = first(st.commodities, "code", q);
			if (c == null) c = first(st.commodities, "proCode", q);
			if (c == null) return of();
			return of(mk(new RspGetCommodity((short) 159), "productBranch", c.s("brand"), "productSeries", c.s("series"),
					"productStyle", c.s("style"), "retailPrice", c.s("retail"), "productCode", c.s("code"), "proCode", c.s("proCode"),
					"unit", c.s("unit"), "suppliersCode", c.s("supplier")));
		}
		case 32:
			return of(mk(new RspGetBarCode((short) 33), "productBranch", col(st.commodities, "brand"),
					"productSeries", col(st.commodities, "series"), "productStyle", col(st.commodities, "style"),
					"retailPrice", col(st.commodities, "retail"), "vipPrice", col(st.commodities, "vip"),
					"productCode", col(st.commodities, "code"), "newTime", now, "newMark", 0));
		default:
			return null;
		}
	}

	/** 一个栏目的全部内容，回复 tid 按栏目（见 seed.json menus.tid） */
	private List<Field> content(Row menu, Package out) throws Exception {
		if (menu == null) return null;
		int tid = menu.i("tid");
		out.setTid(tid);
		List<Row> ps = where(st.posts, "menu", menu.s("id"));
		String time = menu.s("time");
		if (tid == 65) {
			return of(mk(new RspBossManagerLog((short) 65), "rltCode", ps.isEmpty() ? 0 : 1, "name", col(ps, "name") + "splitabc" + time,
					"date", col(ps, "time"), "id", col(ps, "title"), "newMark", ps.size()));
		}
		if (tid == 69) {
			return of(mk(new RspMubiao((short) 69), "rltCode", 1, "frist", col(ps, "id"), "two", col(ps, "parent"),
					"three", col(ps, "title"), "four", col(ps, "time"), "rank", time));
		}
		Field rsp = tid == 19 ? new RspSectionTraining((short) 19) : tid == 22 ? new RspSectionNotice((short) 22)
				: tid == 23 ? new RspSectionBrand((short) 23) : tid == 24 ? new RspSectionExhibition((short) 24)
				: tid == 27 ? new RspSectionSales((short) 27) : tid == 98 ? new RspMemberWord((short) 98)
				: new RspSectionProduct((short) tid);
		for (java.lang.reflect.Field jf : rsp.getClass().getFields()) {
			if (jf.getType() != String.class) continue;
			String key = ALIAS.containsKey(jf.getName()) ? ALIAS.get(jf.getName()) : jf.getName();
			List<String> vs = new ArrayList<String>();
			for (Row p : ps) vs.add(jf.getName().equals("catalogIdList") ? catalogPath(p.s(key))
					: p.s(key).length() > 0 ? url(p.s(key)) : "null");
			jf.set(rsp, jf.getName().equals("sectionTime") ? time : join(vs, NS));
		}
		List<Row> cs = where(st.catalogs, "menu", menu.s("id"));
		return of(mk(rsp, "rltCode", 1), mk(new RspCatalog((short) 18), "catalogId", col(cs, "id"), "parentId", col(cs, "parent"),
				"catalogName", col(cs, "name"), "menuId", join(Collections.nCopies(cs.size(), menu.s("id")), NS), "sort", col(cs, "sort")));
	}

	/** 内容所在目录及其各级上级目录，逗号分隔 */
	private String catalogPath(String id) {
		if (id.length() == 0) return "null";
		List<String> ids = new ArrayList<String>(Arrays.asList(id));
		for (Row c = first(st.catalogs, "id", id); c != null && first(st.catalogs, "id", c.s("parent")) != null;
				c = first(st.catalogs, "id", c.s("parent"))) {
			ids.add(c.s("parent"));
		}
		return join(ids, ",");
	}

	/** 读过该通知的店长（节点类型25） */
	private List<Row> managerReads(String post) {
		List<Row> out = new ArrayList<Row>();
		for (Row rd : where(st.postReads, "post", post)) {
			if (st.user(rd.s("login")).i("nodeType") == 25) out.add(rd);
		}
		return out;
	}

	private Field checkTree(int root) {
		List<Row> rows = new ArrayList<Row>();
		List<String> parents = new ArrayList<String>(Arrays.asList(String.valueOf(root)));
		for (int i = 0; i < parents.size(); i++) {
			for (Row c : where(st.checks, "parent", parents.get(i))) {
				rows.add(c);
				parents.add(c.s("id"));
			}
		}
		return mk(new RspRefreshCheckStore((short) 31), "rltCode", 1, "checkId", col(rows, "id"), "parentId", col(rows, "parent"),
				"title", col(rows, "title"), "level", col(rows, "level"), "score", col(rows, "score"));
	}

	private void savePic(Row old, String kind, String node, String salesId, String clientId, int type, byte[] pic, String login) {
		Row p = old;
		if (p == null) {
			st.pictures.add(p = new Row().set("id", st.nextId()).set("score", 0).set("comment", "").set("commentTime", ""));
		}
		p.set("kind", kind).set("node", node).set("salesId", salesId).set("clientId", clientId).set("type", type)
				.set("pic", pic).set("time", Store.now()).set("login", login);
	}

	/** 验证授权人：1 通过，2 密码错，3 无此用户 */
	private int auth(String login, String pwd) {
		Row u = st.user(login);
		return u == null ? 3 : u.s("pwd").equals(pwd) ? 1 : 2;
	}

	/** 会员积分增减，并记一笔明细 */
	private static void points(Row m, double delta, String remark) {
		if (delta == 0) return;
		m.set("integral", m.d("integral") + delta);
		m.<Row>list("log").add(new Row().set("time", Store.now()).set("type", delta > 0 ? "增加" : "减少")
				.set("integral", Store.num(Math.abs(delta))).set("remark", remark));
	}

	private String praisers(Row u) {
		List<String> names = new ArrayList<String>();
		for (Object l : u.list("praisedBy")) names.add(Store.nameOf(st.user((String) l)));
		return join(names, ",");
	}

	private int monthTarget(List<Row> stores, int month) {
		int t = 0;
		for (Row s : stores) {
			Row tr = first(st.targets, "node", s.s("id"));
			if (tr != null) t += ((Number) tr.list("months").get(month - 1)).intValue();
		}
		return t;
	}

	private List<Row> salesOf(List<Row> stores) {
		List<Row> out = new ArrayList<Row>();
		for (Row l : st.sales) {
			if (ids(stores).contains(l.s("store"))) out.add(l);
		}
		return out;
	}

	/** 时间以 prefix 开头的销售额；memberOnly 只算会员消费 */
	private static double sum(List<Row> lines, String prefix, boolean memberOnly) {
		double d = 0;
		for (Row l : lines) {
			if (l.s("time").startsWith(prefix) && (!memberOnly || l.s("memberNumber").length() > 0)) d += l.d("amount");
		}
		return d;
	}

	private static int orders(List<Row> lines, String prefix) {
		Set<String> set = new HashSet<String>();
		for (Row l : lines) {
			if (l.s("time").startsWith(prefix)) set.add(l.s("order"));
		}
		return set.size();
	}

	/** 近 7 天（含 date）销售额在所有门店中的名次 */
	private int weekRank(Row store, String date) {
		Calendar c = cal(date);
		c.add(Calendar.DAY_OF_MONTH, -6);
		String from = String.format("%tF", c);
		Map<String, Double> sums = new HashMap<String, Double>();
		for (Row s : stores(st.nodes)) {
			double d = 0;
			for (Row l : salesOf(Arrays.asList(s))) {
				String t = l.s("time").length() >= 10 ? l.s("time").substring(0, 10) : l.s("time");
				if (t.compareTo(from) >= 0 && t.compareTo(date) <= 0) d += l.d("amount");
			}
			sums.put(s.s("id"), d);
		}
		int rank = 1;
		for (double d : sums.values()) {
			if (d > sums.get(store.s("id"))) rank++;
		}
		return rank;
	}

	// ---- 小工具 ----

	/** 请求里的日期（"yyyy-MM-dd" 或 "yyyy-MM-dd cocobo 节点类型"），不对就用今天 */
	private static String date(String s) {
		String d = s.split("cocobo")[0].trim();
		return d.matches("\\d{4}-\\d{2}-\\d{2}") ? d : Store.day(0);
	}

	private static Calendar cal(String date) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Store.time(date));
		return c;
	}

	private static String two(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static List<Row> stores(List<Row> nodes) {
		List<Row> out = new ArrayList<Row>();
		for (Row n : nodes) {
			if (n.i("level") == 15) out.add(n);
		}
		return out;
	}

	private static Set<String> ids(List<Row> rows) {
		Set<String> out = new HashSet<String>();
		for (Row r : rows) out.add(r.s("id"));
		return out;
	}

	private static <T> List<T> page(List<T> list, int from, int n) {
		from = Math.max(from, 0);
		return from >= list.size() ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, Math.min(list.size(), from + n)));
	}

	static Row first(List<Row> rows, String... kv) {
		for (Row r : rows) {
			if (match(r, kv)) return r;
		}
		return null;
	}

	static List<Row> where(List<Row> rows, String... kv) {
		List<Row> out = new ArrayList<Row>();
		for (Row r : rows) {
			if (match(r, kv)) out.add(r);
		}
		return out;
	}

	private static boolean match(Row r, String[] kv) {
		for (int i = 0; i < kv.length; i += 2) {
			if (!r.s(kv[i]).equals(kv[i + 1])) return false;
		}
		return true;
	}

	private String url(String v) {
		return v.startsWith("/files/") ? base + v : v;
	}

	/** 列表值：用分隔符连起来；空值写成一个空格（客户端 split 会丢掉末尾的空串） */
	private String col(List<Row> rows, String key, String... sep) {
		List<String> vs = new ArrayList<String>();
		for (Row r : rows) vs.add(url(r.s(key)));
		return join(vs, sep.length > 0 ? sep[0] : NS);
	}

	static String join(Collection<?> xs, String sep) {
		StringBuilder sb = new StringBuilder();
		for (Object x : xs) {
			String s = String.valueOf(x);
			if (sb.length() > 0) sb.append(sep);
			sb.append(s.length() == 0 ? " " : s);
		}
		return sb.toString();
	}

	private static List<Field> of(Field... fs) {
		return new ArrayList<Field>(Arrays.asList(fs));
	}

	/** 只有 rltCode 的回复域：用项目的 FieldParser 按域 id 造出对应的类 */
	static Field code(int id, int rlt) {
		byte[] b = ByteBuffer.allocate(10).putShort((short) id).putInt(4).putInt(rlt).array();
		return Package.getGloableFieldParser().parseField(b, 0, b.length);
	}

	/** 按名字设域的公有成员，然后补齐空值和各 xxxLen */
	static <T extends Field> T mk(T f, Object... kv) {
		try {
			for (int i = 0; i < kv.length; i += 2) {
				java.lang.reflect.Field jf = f.getClass().getField((String) kv[i]);
				Object v = kv[i + 1];
				if (jf.getType() == int.class) jf.setInt(f, ((Number) v).intValue());
				else if (jf.getType() == short.class) jf.setShort(f, ((Number) v).shortValue());
				else if (jf.getType() == String.class) jf.set(f, v == null ? "" : v.toString());
				else jf.set(f, v);
			}
			for (java.lang.reflect.Field jf : f.getClass().getFields()) {
				if (Modifier.isStatic(jf.getModifiers())) continue;
				String n = jf.getName();
				int len;
				if (jf.getType() == String.class) {
					if (jf.get(f) == null) jf.set(f, "");
					len = ((String) jf.get(f)).getBytes(StandardCharsets.UTF_8).length;
				} else if (jf.getType() == byte[].class) {
					if (jf.get(f) == null) jf.set(f, new byte[0]);
					len = ((byte[]) jf.get(f)).length;
					n = n.replace("Buf", "");
				} else {
					continue;
				}
				java.lang.reflect.Field lf = lenField(f.getClass(), n.equals("optRltDescp") ? "optRtlDesp" : n);
				if (lf.getType() == short.class) lf.setShort(f, (short) len);
				else lf.setInt(f, len);
			}
			return f;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static java.lang.reflect.Field lenField(Class<?> c, String n) throws NoSuchFieldException {
		try {
			return c.getField(n + "Len");
		} catch (NoSuchFieldException e) {
			return c.getField(Character.toLowerCase(n.charAt(0)) + n.substring(1) + "Len");
		}
	}
}
