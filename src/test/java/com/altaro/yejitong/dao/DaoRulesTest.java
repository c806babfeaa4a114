/*
 * Checks the DAO classes against the local database under Robolectric, one table per test. Each
 * test builds its DAO on the application context from setUp, writes rows with save, and reads them
 * back through the finders to check order, field placement, filtering and the update calls. The
 * row counts assume each table holds only the rows that test wrote itself. The menu test is the
 * exception: it writes nothing and reads only the rows the database is seeded with.
 */
package com.altaro.yejitong.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.altaro.yejitong.entity.ManagerLog;
import com.altaro.yejitong.entity.Member;
import com.altaro.yejitong.entity.Menu;
import com.altaro.yejitong.entity.Notice;
import com.altaro.yejitong.entity.Offline;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of the local database (branch.db) that the jobs rest on: the offline queue, members and
 * their upload state, the seeded menu rows, the positional reads of post_notice and the manager log.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {

	/**
	 * Set before every test; each DAO in the class is built from it.
	 */
	private Context context;

	@Before
	public void setUp() {
		// Robolectric supplies the application, so the DAOs open their database through a real
		// Android context without a device.
		context = RuntimeEnvironment.getApplication();
	}

	// ---- offline queue (OfflineReqService resends in this order, row id = request id) ----

	@Test
	public void offlineRowsGetIdsKeepOrderAndAreDeleted() {
		// Rows are saved with id 0; the assertions below show the stored rows come back with
		// positive ids that grow in save order, so 0 here only marks a row not yet stored.
		OfflineDao olDao = new OfflineDao(context);
		olDao.save(new Offline(0, 41, "{\"member_id\":\"a\"}"));
		olDao.save(new Offline(0, 66, "{\"logContent\":\"b\"}"));
		olDao.save(new Offline(0, 101, "{\"id\":\"c\"}"));

		// getOfflines returns rows in save order: types 41, 66 and 101 come back at positions 0, 1
		// and 2.
		List<Offline> ols = olDao.getOfflines();
		assertEquals(3, ols.size());
		assertEquals(41, ols.get(0).getType());
		assertEquals(66, ols.get(1).getType());
		assertEquals(101, ols.get(2).getType());
		// Ids are positive and strictly increasing, so sorting by id gives the same order as
		// saving.
		assertTrue(ols.get(0).getId() > 0);
		assertTrue(ols.get(1).getId() > ols.get(0).getId());
		assertTrue(ols.get(2).getId() > ols.get(1).getId());

		// A lookup by id returns both the stored JSON text and the type of that single row.
		Offline second = olDao.getOfflineById(ols.get(1).getId());
		assertEquals("{\"logContent\":\"b\"}", second.getJson());
		assertEquals(66, second.getType());

		// Deleting the middle row leaves the other two with their ids and order unchanged. A later
		// lookup by the deleted id returns null rather than throwing.
		olDao.delete(ols.get(1).getId());
		List<Offline> left = olDao.getOfflines();
		assertEquals(2, left.size());
		assertEquals(ols.get(0).getId(), left.get(0).getId());
		assertEquals(ols.get(2).getId(), left.get(1).getId());
		assertNull(olDao.getOfflineById(ols.get(1).getId()));
	}

	// ---- members ----

	@Test
	public void memberIsFoundByPhoneIdAndNumberAndMarkedUploaded() {
		// m1 is saved with both integer flags 0 and m2 with both 1, which makes m1 the only member
		// counted as not uploaded below.
		MemberDao mDao = new MemberDao(context);
		mDao.save(new Member("m1", "张三", "男", "13800000001", "一号路", "老顾客", "/sdcard/m1.png", 0, 0, "120",
				"wx_zs", "1990-01-01", "一号店"));
		mDao.save(new Member("m2", "李四", "女", "13900000002", "二号路", "", "/sdcard/m2.png", 1, 1, "30",
				"wx_ls", "1992-02-02", "一号店"));

		// findByPhone fills every column back into the Member; an unknown number gives null.
		Member byPhone = mDao.findByPhone("13800000001");
		assertNotNull(byPhone);
		assertEquals("m1", byPhone.getId());
		assertEquals("张三", byPhone.getName());
		assertEquals("男", byPhone.getGendar());
		assertEquals("一号路", byPhone.getAddress());
		assertEquals("老顾客", byPhone.getRemark());
		assertEquals("/sdcard/m1.png", byPhone.getHeadPath());
		assertEquals("120", byPhone.getAmount());
		assertEquals("wx_zs", byPhone.getWxNumber());
		assertEquals("1990-01-01", byPhone.getBirthday());
		assertEquals("一号店", byPhone.getShop());
		assertNull(mDao.findByPhone("13700000000"));

		// findById behaves the same way for ids: a match returns the full row, "none" returns
		// null.
		assertEquals("13800000001", mDao.findById("m1").getPhone());
		assertEquals(0, mDao.findById("m1").getDeleteState());
		assertNull(mDao.findById("none"));

		// The two lists split the table by the upload flag: one row each before any update.
		List<Member> notUpload = mDao.getNotUpload();
		assertEquals(1, notUpload.size());
		assertEquals("m1", notUpload.get(0).getId());
		assertEquals(1, mDao.getHasUpload().size());

		// modifyWhenUpload with 1 moves m1 to the uploaded list and also sets its delete state to
		// 1. getAll still counts 2, so the update changes the row in place instead of adding one.
		mDao.modifyWhenUpload("m1", 1);
		assertEquals(0, mDao.getNotUpload().size());
		assertEquals(2, mDao.getHasUpload().size());
		assertEquals(1, mDao.findById("m1").getIsSubmit());
		// once on the server, deleting it has to go to the server too (MemberListActivity)
		assertEquals(1, mDao.findById("m1").getDeleteState());
		assertEquals(2, mDao.getAll().size());
	}

	// ---- menu seed (screens dereference findMenuByMenuId unchecked) ----

	@Test
	public void seededMenusAreReadById() {
		// Each of these eight ids exists without any save, with isUpdating 0 and modifyTime "0".
		MenuDao mnDao = new MenuDao(context);
		int[] ids = { 16, 26, 38, 46, 56, 76, 96, 97 };
		for (int id : ids) {
			Menu menu = mnDao.findMenuByMenuId(id);
			assertNotNull("menu " + id, menu);
			assertEquals(id, menu.getMenuId());
			assertEquals(0, menu.getIsUpdating());
			// a time no server section has, so the first sync fetches everything
			assertEquals("0", menu.getModifyTime());
		}
		// the screens list the children of these roots
		assertEquals(2580, mnDao.findMenuByMenuId(16).getRootCatalogId());
		assertEquals(2570, mnDao.findMenuByMenuId(26).getRootCatalogId());
		assertEquals(2560, mnDao.findMenuByMenuId(46).getRootCatalogId());
		assertEquals(2530, mnDao.findMenuByMenuId(76).getRootCatalogId());

		// The int overload of modify sets isUpdating and the String overload sets modifyTime. Only
		// menu 26 changes; menu 16 keeps "0".
		mnDao.modify(26, 1);
		mnDao.modify(26, "2024-03-01 08:00:00");
		assertEquals(1, mnDao.findMenuByMenuId(26).getIsUpdating());
		assertEquals("2024-03-01 08:00:00", mnDao.findMenuByMenuId(26).getModifyTime());
		assertEquals("0", mnDao.findMenuByMenuId(16).getModifyTime());
	}

	// ---- post_notice is written in one column order and read by position ----

	@Test
	public void noticeFieldsComeBackInTheirPlaces() {
		// Both notices are in catalog 7. n1 is saved read with a read count of 3, and n2 is saved
		// unread.
		NoticeDao ntDao = new NoticeDao(context);
		ntDao.save(new Notice("n1", "盘点通知", 7, 1, "http://127.0.0.1/n1.html", "2024-01-02 03:04:05", 0, 3));
		ntDao.save(new Notice("n2", "开会通知", 7, 0, "http://127.0.0.1/n2.html", "2024-01-01 00:00:00", 0, 0));

		// Every constructor field comes back in its own getter, so a column order that differs
		// between the write and the positional read shows up here as a swapped value.
		Notice nt = ntDao.findById("n1");
		assertEquals("n1", nt.getNoticeId());
		assertEquals("盘点通知", nt.getTitle());
		assertEquals(7, nt.getCatalogId());
		assertEquals(1, nt.getIsRead());
		assertEquals("http://127.0.0.1/n1.html", nt.getWebPath());
		assertEquals("2024-01-02 03:04:05", nt.getTime());
		assertEquals(0, nt.getIsDeleted());
		assertEquals(3, nt.getReadNum());

		// unread first
		List<Notice> list = ntDao.getNoticesByCatalogId(7);
		// n2 comes first although it was saved second, because unread rows sort ahead of read
		// ones. getNoticesNotRead counts only the one unread row.
		assertEquals(2, list.size());
		assertEquals("n2", list.get(0).getNoticeId());
		assertEquals(0, list.get(0).getIsRead());
		assertEquals("2024-01-01 00:00:00", list.get(0).getTime());
		assertEquals(1, ntDao.getNoticesNotRead());
	}

	// ---- manager log ----

	@Test
	public void logsAreSavedListedSearchedAndFoundByLogId() {
		// The fourth constructor argument is what getLog filters on: two logs use 1 and one uses
		// 2. The second log is the only one whose fifth argument, read back by getState, is 1.
		LogDao logDao = new LogDao(context);
		logDao.save(new ManagerLog(0, "2024-05-01 09:00:00", "开店检查", 1, 0, "phone-a"));
		logDao.save(new ManagerLog(0, "2024-05-02 10:30:00", "盘点完成", 1, 1, "phone-b"));
		logDao.save(new ManagerLog(0, "2024-05-02 11:00:00", "备忘", 2, 0, "phone-c"));

		// getLog(1) returns the two matching logs in save order, each with its own id.
		List<ManagerLog> work = logDao.getLog(1);
		assertEquals(2, work.size());
		assertEquals("开店检查", work.get(0).getContent());
		assertEquals("2024-05-02 10:30:00", work.get(1).getDate());
		assertEquals(1, work.get(1).getState());
		assertTrue(work.get(0).getId() != work.get(1).getId());
		assertEquals(1, logDao.getLog(2).size());

		// searchLog matches the day part of the date within one type. For the day of the second
		// log it returns that log alone, because the other log on the same day has type 2. A day
		// with no logs returns an empty list.
		List<ManagerLog> found = logDao.searchLog("2024-05-02", 1);
		assertEquals(1, found.size());
		assertEquals("盘点完成", found.get(0).getContent());
		assertEquals(0, logDao.searchLog("2024-05-03", 1).size());

		// getId looks up a log by its exact date-time text and returns 0, not null, when nothing
		// matches. find returns the content, and findonphoneid returns the phone field or null for
		// an unknown id such as 9999.
		int logId = logDao.getId("2024-05-02 10:30:00");
		assertEquals(work.get(1).getId(), logId);
		assertEquals(0, logDao.getId("2023-01-01 00:00:00"));
		assertEquals("盘点完成", logDao.find(logId));
		assertEquals("phone-b", logDao.findonphoneid(logId));
		assertNull(logDao.findonphoneid(9999));

		// modify overwrites the row with the given id. Afterwards the new content is found under
		// the same id, and the new time maps back to that same id.
		logDao.modify(new ManagerLog(logId, "2024-05-02 12:00:00", "盘点完成，已复核", 1, 0, "phone-b"));
		assertEquals("盘点完成，已复核", logDao.find(logId));
		assertEquals(logId, logDao.getId("2024-05-02 12:00:00"));
	}
}
