/*
 * Reads and writes the member table, with each method opening and closing its own database handle.
 * Single lookups go through findOne, which returns the first match or null; list queries go
 * through findList. Both build Member objects with toMember. Upload status lives in is_submit and
 * delete_state, which modifyWhenUpload always sets together.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员表。is_submit为1表示已上传服务器；delete_state为0的会员只在本地，删除时不用通知服务器。
 */
public class MemberDao {
	private DBHelper helper;

	public MemberDao(Context context) {
		this.helper = new DBHelper(context);
	}

	/**
	 * 添加会员
	 */
	public void save(Member m) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// cardnumber is not in the column list, so new rows leave it null.
		String sql = "insert into member(id,name,gendar,phone,address,remark,head_path,is_submit,delete_state,"
				+ "amount,wx_number,birthday,shop) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			db.execSQL(sql, new Object[] { m.getId(), m.getName(), m.getGendar(), m.getPhone(), m.getAddress(),
					m.getRemark(), m.getHeadPath(), m.getIsSubmit(), m.getDeleteState(), m.getAmount(),
					m.getWxNumber(), m.getBirthday(), m.getShop() });
		} catch (Exception e) {
			// Insert failures are logged and ignored, so the caller cannot tell whether the row
			// was written.
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * 删除会员
	 */
	public void delete(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every row with that id, whether local-only or uploaded; notifying the server is
		// left to the caller.
		db.delete("member", "id=?", new String[] { id });
		db.close();
	}

	/**
	 * 上传成功后标记会员已上传，此后删除该会员要通知服务器
	 */
	public void modifyWhenUpload(String id, int isSubmit) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("is_submit", isSubmit);
		// Writing one value to both columns keeps them in step; for example, passing 0 resets
		// both.
		cv.put("delete_state", isSubmit);
		db.update("member", cv, "id=?", new String[] { id });
		db.close();
	}

	/**
	 * 按会员id更改积分总额
	 */
	public void modifyAmount(String memberId, float amount) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// The amount is stored as text by String.valueOf; for example, 120.5f becomes "120.5" and
		// 100f becomes "100.0".
		cv.put("amount", String.valueOf(amount));
		db.update("member", cv, "id=?", new String[] { memberId });
		db.close();
	}

	/**
	 * 按电话更改积分总额
	 */
	public void modifyAmountbytel(String phone, float amount) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("amount", String.valueOf(amount));
		// Updates every member that has this phone, if several share it.
		db.update("member", cv, "phone=?", new String[] { phone });
		db.close();
	}

	/**
	 * 根据id查询会员，不存在时返回null
	 */
	public Member findById(String id) {
		return findOne("select * from member where id = ?", id);
	}

	/**
	 * 根据电话查询会员，不存在时返回null
	 */
	public Member findByPhone(String phone) {
		// If phones repeat, only the first matching row is returned.
		return findOne("select * from member where phone = ?", phone);
	}

	/**
	 * 电话中含有关键字的会员
	 */
	public ArrayList<Member> findByPhonelist(String phone) {
		// The keyword is wrapped in % so it can match anywhere; % or _ inside it also act as
		// wildcards, and an empty keyword matches every non-null phone.
		return findList("select * from member where phone like ?", new String[] { "%" + phone + "%" });
	}

	public List<Member> getAll() {
		// Null args are used because the query has no placeholders.
		return findList("select * from member", null);
	}

	/**
	 * 已上传的会员
	 */
	public List<Member> getHasUpload() {
		// "1" is bound as text; integer affinity lets it match a stored 1.
		return findList("select * from member where is_submit = ?", new String[] { "1" });
	}

	/**
	 * 未上传的会员
	 */
	public List<Member> getNotUpload() {
		return findList("select * from member where is_submit = ?", new String[] { "0" });
	}

	private Member findOne(String sql, String arg) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { arg });
		Member m = null;
		try {
			// Only the first row is read, even if several match.
			if (cursor.moveToNext()) {
				m = toMember(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return m;
	}

	private ArrayList<Member> findList(String sql, String[] args) {
		ArrayList<Member> members = new ArrayList<Member>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				members.add(toMember(cursor));
			}
		} catch (Exception e) {
			// A row that fails to convert ends the loop, and the members read before it are still
			// returned.
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return members;
	}

	// 列的位置与DBHelper中member表一致
	private Member toMember(Cursor c) {
		// Reads 13 of the table's 14 columns; cardnumber at index 13 is not passed, and indexes 7
		// and 8 are read as integers.
		return new Member(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
				c.getString(5), c.getString(6), c.getInt(7), c.getInt(8), c.getString(9), c.getString(10),
				c.getString(11), c.getString(12));
	}
}
