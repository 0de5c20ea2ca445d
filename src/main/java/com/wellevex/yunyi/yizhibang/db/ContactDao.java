/*
 * Stores a signed-in user's contacts and contact groups in the SQLite tables "contact" and
 * "contact_group". The constructor reads "user_id" from preferences, builds an EZhiBangDBHelper
 * for that user and passes it to ContactDBManager.getInstance. Most methods take a database from
 * that manager, run one insert, update, delete or query, and then call closeDB. Methods that
 * return a Cursor leave it open and skip closeDB, so the caller must close the cursor. Contacts
 * are keyed by their uid column and groups by their group_id column, not by the tables' _id.
 */
package com.wellevex.yunyi.yizhibang.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.people.contact.ContactDetailBean;
import com.wellevex.yunyi.yizhibang.people.contact.ContactGroupBean;
import com.wellevex.yunyi.yizhibang.people.contact.Contacts2Bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Data-access object for contacts and groups. Each public method runs its own SQL step, and none
 * of them opens a transaction spanning several calls.
 */
public class ContactDao {

	/**
	 * Helper built for the current user id. getContactsCount, updateEBrand, updateNotice and
	 * getUpdate open the database through this helper directly, yet still release it through
	 * closeDB.
	 */
	private final EZhiBangDBHelper mHelper;
	/**
	 * Shared manager taken from getInstance with this DAO's helper. Most methods obtain their
	 * database from it and release it through closeDatabase.
	 */
	private final ContactDBManager manager;
	private String TAG = "ContactDao";

	public ContactDao(Context mContext) {
		// The stored user id is handed to the helper, so the contacts read and written belong to
		// whichever user id is in preferences when this DAO is built.
		int userID = PreferencesUtils.getInt(mContext, "user_id");
		mHelper = new EZhiBangDBHelper(mContext, userID);
		manager = ContactDBManager.getInstance(mHelper);
	}

	/**
	 * Context.deleteDatabase removes the database named "ezhibang" and returns true only if a
	 * database of that name existed and was deleted.
	 */
	public boolean deleteDataBase(Context mContext) {
		return mContext.deleteDatabase("ezhibang");
	}

	/**
	 * 插入一条contact
	 */
	public boolean createContact(int uid, String avatar, int account, String company, String remark,
			String uname, String sex, String region, String phone, String telephone, String qq,
			String wechat, String position, String address, String notice, String email,
			String industry, int ebid, String ebrand_url, int shielding, String card_url, String first_letter) {
		// Writes the full contact row, including first_letter, which
		// findAllContactListHasLetterToPeople uses to bucket contacts. This method does not call
		// closeDB.
		SQLiteDatabase database = manager.getWritableDatabase();
		String table = "contact";
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("avatar", avatar);
		values.put("account", account);
		values.put("company", company);
		values.put("remark", remark);
		values.put("uname", uname);
		values.put("sex", sex);
		values.put("region", region);
		values.put("phone", phone);
		values.put("telephone", telephone);
		values.put("qq", qq);
		values.put("wechat", wechat);
		values.put("position", position);
		values.put("address", address);
		values.put("notice", notice);
		values.put("email", email);
		values.put("industry", industry);
		values.put("ebid", ebid);
		values.put("ebrand_url", ebrand_url);
		values.put("shielding", shielding);
		values.put("card_url", card_url);
		values.put("first_letter", first_letter);
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so any other value
		// counts as success.
		long result = database.insert(table, null, values);
		return result != -1;
	}
	
	/**
	 * 插入一条contact
	 */
	public boolean createContact(int uid, String avatar, int account, String company, String remark,
			String uname, String sex, String region, String phone, String telephone, String qq,
			String wechat, String position, String address, String notice, String email,
			String industry, int ebid, String ebrand_url, int shielding, String card_url) {
		// Same insert as the 22-argument version except first_letter is not set, so that column
		// takes its table default. This method does not call closeDB.
		SQLiteDatabase database = manager.getWritableDatabase();
		String table = "contact";
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("avatar", avatar);
		values.put("account", account);
		values.put("company", company);
		values.put("remark", remark);
		values.put("uname", uname);
		values.put("sex", sex);
		values.put("region", region);
		values.put("phone", phone);
		values.put("telephone", telephone);
		values.put("qq", qq);
		values.put("wechat", wechat);
		values.put("position", position);
		values.put("address", address);
		values.put("notice", notice);
		values.put("email", email);
		values.put("industry", industry);
		values.put("ebid", ebid);
		values.put("ebrand_url", ebrand_url);
		values.put("shielding", shielding);
		values.put("card_url", card_url);
		long result = database.insert(table, null, values);
		return result != -1;
	}

	/**
	 * 插入一条新建联系人的记录
	 */
	public boolean createContact(String avatar, String company, String comment,
			int contactID, String contactName, int group, int province, int city, int indid, int update_ebrand, int update_notice, String letter) {
		// The parameters map onto differently named columns: contactID goes to uid, comment to
		// remark, contactName to uname and group to group_id. Any exception is printed, and the
		// finally block calls closeDB whether or not the insert ran.
		SQLiteDatabase db = manager.getWritableDatabase();
		long result = 0;
		try {
			String table = "contact";
			ContentValues values = new ContentValues();
			values.put("avatar", avatar);
			values.put("uid", contactID);
			values.put("company", company);
			values.put("remark", comment);
			values.put("uname", contactName);
			values.put("group_id", group);
			values.put("province", province);
			values.put("city", city);
			values.put("indid", indid);
			values.put("update_ebrand", update_ebrand);
			values.put("update_notice", update_notice);
			values.put("first_letter", letter);
			result = db.insert(table, null, values);

		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return result != -1;
	}
	
	/**
	 * 插入一条新建联系人的记录
	 */
	public boolean createContact(String avatar, String company, String comment,
			int contactID, String contactName, int group, int province, int city, int indid, int update_ebrand, int update_notice) {
		// Same as the variant above but without first_letter, so that column keeps its table
		// default.
		SQLiteDatabase db = manager.getWritableDatabase();
		long result = 0;
		try {
			String table = "contact";
			ContentValues values = new ContentValues();
			values.put("avatar", avatar);
			values.put("uid", contactID);
			values.put("company", company);
			values.put("remark", comment);
			values.put("uname", contactName);
			values.put("group_id", group);
			values.put("province", province);
			values.put("city", city);
			values.put("indid", indid);
			values.put("update_ebrand", update_ebrand);
			values.put("update_notice", update_notice);
			
			result = db.insert(table, null, values);

		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return result != -1;
	}

	/**
	 * Runs findContactFromId and reports true when at least one contact row has that uid. The
	 * finally block closes the cursor and then the manager's database. A null cursor, which
	 * findContactFromId returns when its query throws, leaves num at 0, so the result is false.
	 */
	public boolean isHaveContact(int databaseID) {
		Cursor cursor = null;
		boolean have = false;
		int num = 0;
		try {
			cursor = findContactFromId(databaseID);
			if(cursor != null) {
				num = cursor.getCount();
			}
		} catch(Exception e) {
			Log.e(TAG, "cursor was closed");
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			manager.closeDatabase();
		}
		if(num > 0) {
			have = true;
		}
		return have;
	}

	/**
	 * Mirrors isHaveContact for the group table, matching on group_id through findGroupFromGId. It
	 * closes the cursor but does not call manager.closeDatabase.
	 */
	public boolean isHaveGroup(int databaseID) {
		Cursor cursor = null;
		boolean have = false;
		int num = 0;
		try {
			cursor = findGroupFromGId(databaseID);
			if(cursor != null) {
				num = cursor.getCount();
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		if(num > 0) {
			have = true;
		}
		return have;
	}

	/**************************************************************************************************
	 * ABOUT GROUP SQL
	 */

	/**
	 * 检索所有分组的内容
	 * @return 分组的游标
	 */
	public Cursor findAllGroup() {
		// Returns every column of every group row as an open cursor. The caller must close it, and
		// this method does not call closeDB.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact_group";
		Cursor cursor = db.query(table, null, null, null, null, null, null);
		return cursor;
	}

	/**
	 * 插入一条新的分组
	 * @param groupName 分组的名字
	 * @return 分组是否添加成功
	 */
	public boolean addGroup(String groupName) {
		// Only group_name is inserted, so group_id and g_total take their table defaults.
		// findGroupID, editGroup and deleteGroup all match on group_id.
		SQLiteDatabase db = manager.getWritableDatabase();
		String groupTable = "contact_group";
		ContentValues groupValues = new ContentValues();
		groupValues.put("group_name", groupName);
		long result = db.insert(groupTable, null, groupValues);
		closeDB();
		return result != -1;
	}
	
	/**
	 * 插入一条新的分组
	 * @param groupName 分组的名字
	 * @return 分组是否添加成功
	 */
	public boolean addGroup(String groupName, int groupId) {
		// Stores a caller-chosen group_id with the name. Later edits and deletes locate the group
		// by this value.
		SQLiteDatabase db = manager.getWritableDatabase();
		String groupTable = "contact_group";
		ContentValues groupValues = new ContentValues();
		groupValues.put("group_name", groupName);
		groupValues.put("group_id", groupId);
		long result = db.insert(groupTable, null, groupValues);
		closeDB();
		return result != -1;
	}
	
	/**
	 * 插入一条新的分组
	 * @param groupName 分组的名字
	 * @return 分组是否添加成功
	 */
	public boolean addGroup(String groupName, int groupId, int total) {
		// Same as the two-argument version plus the g_total column.
		SQLiteDatabase db = manager.getWritableDatabase();
		String groupTable = "contact_group";
		ContentValues groupValues = new ContentValues();
		groupValues.put("group_name", groupName);
		groupValues.put("group_id", groupId);
		groupValues.put("g_total", total);
		long result = db.insert(groupTable, null, groupValues);
		closeDB();
		return result != -1;
	}

	/**
	 * 编辑分组
	 * @param groupID 要编辑的分组的ID
	 * @param newGroupName 分组的名字
	 * @return 是否编辑成功
	 */
	public boolean editGroup(int groupID, String newGroupName) {
		// Matches on the group_id column. update returns the number of rows changed, so an unknown
		// groupID gives 0 and the method returns false.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact_group";
		ContentValues values = new ContentValues();
		values.put("group_name", newGroupName);
		String whereClause = "group_id=?";
		String[] whereaArgs = {String.valueOf(groupID)};
		int result = db.update(table, values, whereClause, whereaArgs);
		closeDB();
		return result > 0;
	}
	
	/**
	 * 编辑分组
	 * @param groupID 要编辑的分组的ID
	 * @param newGroupName 分组的名字
	 * @return 是否编辑成功
	 */
	public boolean editGroup(int groupID, String newGroupName, int total) {
		// Same as editGroup above but also overwrites g_total.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact_group";
		ContentValues values = new ContentValues();
		values.put("group_name", newGroupName);
		values.put("g_total", total);
		String whereClause = "group_id=?";
		String[] whereaArgs = {String.valueOf(groupID)};
		int result = db.update(table, values, whereClause, whereaArgs);
		closeDB();
		return result > 0;
	}

	/**
	 * 删除分组
	 * @param groupID 要删除的分组的ID
	 * @return 是否删除成功
	 */
	public boolean deleteGroup(int groupID) {
		// Deletes only the group row. Contacts whose group_id equals groupID keep that value
		// unless deleteGroupMoveContactToDefaultGroup is also called.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact_group";
		String whereClause = "group_id=?";
		String[] whereArgs = {String.valueOf(groupID)};
		int result = db.delete(table, whereClause, whereArgs);
		closeDB();
		return result > 0;
	}

	/**
	 * 根据分组的名字、查询分组ID
	 * @param groupName 分组的名字
	 * @return 分组ID
	 */
	public int findGroupID(String groupName) {
		int groupID = 0;
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact_group";
		String[] columns = {"group_id"};
		String selection = "group_name=?";
		String[] selectionArgs = {groupName};
		Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
		if(cursor != null) {
			if(cursor.moveToNext()) {
				// Returns the group_id column, not the row id, taken from the
				// first row with that name. It gives 0 when no group has that name.
				groupID = cursor.getInt(cursor.getColumnIndex("group_id"));
			}
			cursor.close();
		}
		closeDB();
		return groupID;
	}

	/**
	 * 查询分组名字
	 * @param groupID 分组ID
	 * @return 分组名字
	 */
	public String findGroupName(int groupID) {
		// The loop visits every matching row, so if several rows share the group_id the last one's
		// name is returned. The result is null when none match.
		String groupName = null;
		SQLiteDatabase db = manager.getReadableDatabase();
		String table = "contact_group";
		String[] columns = {"group_name"};
		String selection = "group_id=?";
		String[] selectionArgs = {String.valueOf(groupID)};
		Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
		if(cursor != null) {
			while(cursor.moveToNext()) {
				groupName = cursor.getString(cursor.getColumnIndex("group_name"));
			}
			cursor.close();
		}
		closeDB();
		return groupName;
	}

	/**
	 * 返回所有分组
	 * @return 所有分组
	 */
	public List<ContactGroupBean> findAllGroupList() {
		// Builds one ContactGroupBean per row from _id, group_id and group_name; g_total is not
		// read. An empty table yields an empty list, not null.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact_group";
		Cursor cursor = db.query(table, null, null, null, null, null, null);
		List<ContactGroupBean> list = new ArrayList<ContactGroupBean>();
		if(cursor != null) {
			while(cursor.moveToNext()) {
				ContactGroupBean group = new ContactGroupBean();
				group.id = cursor.getInt(cursor.getColumnIndex("_id"));
				group.groupID = cursor.getInt(cursor.getColumnIndex("group_id"));
				group.groupName = cursor.getString(cursor
						.getColumnIndex("group_name"));
				list.add(group);
			}
			cursor.close();
		}
		closeDB();
		return list;
	}

	/**
	 * 将该分组里的联系人移入默认分组
	 * 
	 * @param groupID 要删除的分组的ID
	 */
	public void deleteGroupMoveContactToDefaultGroup(int groupID) {
		// Resets group_id to 0 for every contact in the given group. The group row itself is not
		// removed here, and this method does not call closeDB.
		SQLiteDatabase db = manager.getWritableDatabase();
		String[] whereClause = { "uid" };
		String[] whereArgs = { groupID + "" };
		ContentValues values = new ContentValues();
		values.put("group_id", 0);
		// groupID is an int, so the concatenated SQL holds a plain number. "in (n)" with a single
		// value matches like group_id = n; for example groupID 5 gives "... WHERE group_id in
		// (5)".
		db.execSQL("UPDATE contact SET group_id=0 WHERE group_id in (" + groupID + ")");
	}

	/**
	 * 查找分组中所有成员信息
	 * @param groupID 分组ID
	 * @return 分组成员信息
	 */
	public Cursor findContactToAddImport(int groupID) {
		// Returns an open cursor with only uname and phone for contacts in the group. The caller
		// closes it.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact";
		String[] columns = {"uname", "phone"}; 
		String selection = "group_id=?";
		String[] selectionArgs = {groupID+""};
		Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
		return cursor;
	}
	
	/**
	 * 查找分组中所有成员信息
	 * @param groupID 分组ID
	 * @return 分组成员信息
	 */
	public Cursor findContactToPeopleList(int groupID) {
		// Returns an open cursor with uid, uname, remark, company and avatar for contacts in the
		// group. The caller must close it.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact";
		String[] columns = {"uid", "uname", "remark", 
				"company", "avatar"}; 
		String selection = "group_id=?";
		String[] selectionArgs = {groupID+""};
		Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
		return cursor;
	}
	
	/**
	 * 查找所有联系人的信息, 按首字母分组
	 * @return 按首字母分组的联系人信息
	 */
	public List<Contacts2Bean> findAllContactListHasLetterToPeople() {
		// Reads all contacts ordered by first_letter and groups them into one Contacts2Bean per
		// letter, then sorts the buckets. list1 is created first inside the try, so an exception
		// during reading is printed and the buckets built so far are returned. The finally block
		// closes the cursor and calls closeDB.
		SQLiteDatabase db = manager.getReadableDatabase();
		Cursor cursor = null;
		List<Contacts2Bean> list1 = null;
		try{
			list1 = new ArrayList<Contacts2Bean>();
			String table = "contact";
			String[] columns = {"first_letter", "uid", "avatar", "city",
					"company", "group_id", "indid", "province",
					"remark", "uname", "update_ebrand", 
					"update_notice"}; 
			String selection = null;
			String[] selectionArgs = null;
			String groupBy = null;
			String having = null;
			// SQLite's ascending order places NULL values first, so contacts without a letter
			// arrive before all others.
			String orderBy = "first_letter";
			cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
			if(cursor != null){
				Contacts2Bean recode = null;
				while(cursor.moveToNext()){
					//分组名（每次循环一次获取一次）
					String firstLetter_ = cursor.getString(cursor.getColumnIndex("first_letter"));
					// A new letter bucket starts only when the letter differs from the previous
					// row. This relies on the query ordering by first_letter so that equal letters
					// are adjacent. For example, rows with letters A, A, B give two buckets: A
					// with two contacts and B with one. The first row's letter is stored in the
					// bucket and compared against later rows. Rows with a null first_letter
					// share one bucket whose letter is null.
					if(recode == null || !(recode.letter == null ? firstLetter_ == null : recode.letter.equals(firstLetter_))){
						recode = new Contacts2Bean();
						recode.letter = firstLetter_;
						recode.data = new ArrayList<Contacts2Bean.Contact2Data>();
						list1.add(recode);
					}

					// Contact2Data is an inner class, so a throwaway Contacts2Bean is created only
					// to act as its enclosing instance.
					Contacts2Bean.Contact2Data recode2 = new Contacts2Bean().new Contact2Data();
					//分组名  
					recode2.letter = firstLetter_;
					recode2.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
					recode2.uid = cursor.getInt(cursor.getColumnIndex("uid"));
					//城市的代码
					recode2.city = cursor.getInt(cursor.getColumnIndex("city"));
					recode2.company = cursor.getString(cursor.getColumnIndex("company"));
					//分组id
					recode2.gid = cursor.getInt(cursor.getColumnIndex("group_id"));
					//行业代码
					recode2.indid = cursor.getInt(cursor.getColumnIndex("indid"));
					recode2.province = cursor.getInt(cursor.getColumnIndex("province"));
					recode2.remark = cursor.getString(cursor.getColumnIndex("remark"));
					recode2.uname = cursor.getString(cursor.getColumnIndex("uname"));
					recode2.update_ebrand = cursor.getInt(cursor.getColumnIndex("update_ebrand"));
					recode2.update_notice = cursor.getInt(cursor.getColumnIndex("update_notice"));

					// recode always refers to the most recently started bucket, so each row joins
					// the bucket for its own letter.
					recode.data.add(recode2);
				}

				// Re-sorts the buckets in Java after grouping. Collections.sort is stable, so
				// buckets with equal letters keep their query order.
				Collections.sort(list1, new Comparator<Contacts2Bean>() {

					@Override
					public int compare(Contacts2Bean lhs, Contacts2Bean rhs) {
						// 升序
						if(lhs.letter == null || rhs.letter == null) return lhs.letter == null ? (rhs.letter == null ? 0 : -1) : 1;
						return lhs.letter.compareTo(rhs.letter);
					}
				});
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if(cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return list1;
	}

	/**
	 * 根据联系人ID查询联系人
	 * @param countactId 联系人ID
	 * @return 联系人的游标
	 */
	public Cursor findContactFromID(String countactId) {
		// Takes the id as a String and binds it as given. It returns only uid, uname, remark and
		// company as an open cursor the caller must close. Compare findContactFromId, which takes
		// an int and returns every column.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact";
		String[] columns = { "uid", "uname", "remark",
				"company"};
		String selection = "uid=?";
		String[] selectionArgs = { countactId };
		Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
		return cursor;
	}
	
	/**
	 * 根据姓名模糊查询联系人
	 * @param fuzzyName 姓名的一部分
	 * @return 联系人的游标
	 */
	public Cursor findContactFromFuzzyName(String fuzzyName) {
		// The name is wrapped as "%name%", so "an" becomes "%an%" and matches any uname containing
		// "an". Any % or _ in fuzzyName also act as LIKE wildcards.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact";
		String[] columns = { "uid", "uname", "avatar", "remark",
				"company"};
		String selection = "uname like ?";
		String[] selectionArgs = { "%" + fuzzyName + "%" };
		Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
		return cursor;
	}

	/**
	 * 根据姓名查询联系人
	 * @param name 联系人姓名
	 * @return 联系人的游标
	 */
	public Cursor findContactFromName(String name) {
		// Exact match on uname. The cursor is left open for the caller to close.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact";
		String[] columns = { "uid", "uname", "remark",
				"company"};
		String selection = "uname=?";
		String[] selectionArgs = { name };
		Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
		return cursor;
	}

	/**
	 * 获取联系人ID
	 */
	public List<Integer> findContactID(String name) {
		// Uses if rather than while, so only the first matching row is read. The list therefore
		// holds at most one uid, and it is empty when no contact has that name.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact";
		String[] columns = { "uid" };
		String selection = "uname=?";
		String[] selectionArgs = { name };
		Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
		List<Integer> contactIDs = new ArrayList<Integer>();
		if(cursor != null) {
			if(cursor.moveToNext()) {
				contactIDs.add(cursor.getInt(cursor.getColumnIndex("uid")));
			}
			cursor.close();
		}
		closeDB();
		return contactIDs;
	}
	
	/**
	 * 检索联系人详细信息
	 * @param contactID 联系人ID
	 * @return 联系人详细信息
	 */
	public ContactDetailBean findContactDetail(int contactID) {
		// Reads the first row with that uid into a new ContactDetailBean. When no row matches, the
		// bean is still returned with its field defaults rather than null. Column names differ
		// from bean fields: industry goes to trade, region to area, wechat to wx and position to
		// job.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact";
		String seleciton = "uid=?";
		String[] seletcionArgs = { "" + contactID };
		Cursor cursor = db.query(table, null, seleciton, seletcionArgs, null, null, null);
		ContactDetailBean contact = new ContactDetailBean();
		if(cursor != null) {
			if(cursor.moveToNext()) {
				contact.contact_id = cursor.getInt(cursor.getColumnIndex("uid"));
				contact.avatar =cursor.getString(cursor.getColumnIndex("avatar"));
				contact.name = cursor.getString(cursor.getColumnIndex("uname"));
				contact.remark = cursor.getString(cursor.getColumnIndex("remark"));
				contact.trade = cursor.getString(cursor.getColumnIndex("industry"));
				contact.sex = cursor.getString(cursor.getColumnIndex("sex"));
				contact.area = cursor.getString(cursor.getColumnIndex("region"));
				contact.phone = cursor.getString(cursor.getColumnIndex("phone"));
				contact.telephone = cursor.getString(cursor.getColumnIndex("telephone"));
				contact.qq = cursor.getString(cursor.getColumnIndex("qq"));
				contact.wx = cursor.getString(cursor.getColumnIndex("wechat"));
				contact.job = cursor.getString(cursor.getColumnIndex("position"));
				contact.company = cursor.getString(cursor.getColumnIndex("company"));
				contact.address = cursor.getString(cursor.getColumnIndex("address"));
				contact.notice = cursor.getString(cursor.getColumnIndex("notice"));
				contact.update_ebrand = cursor.getInt(cursor.getColumnIndex("update_ebrand"));
				contact.update_notice = cursor.getInt(cursor.getColumnIndex("update_notice"));
				contact.groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
			}
			cursor.close();
		}
		closeDB();
		return contact;
	}

	/**
	 * 根据ID查找数据库中的联系人信息
	 */
	public Cursor findContactFromId(int databaseID) {
		// Returns every column for contacts with the given uid as an open cursor. If the query
		// throws, the message is logged and null is returned. isHaveContact relies on this and
		// closes the cursor itself.
		SQLiteDatabase db = manager.getReadableDatabase();
		Cursor cursor = null;
		try {
			String table = "contact";
			String selection = "uid=?";
			String[] selectionArgs = { String.valueOf(databaseID) };
			cursor = db.query(table, null, selection, selectionArgs, null, null, null);
		} catch(Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return cursor;
	}

	/**
	 * 根据ID查找数据库中的分组信息
	 */
	public Cursor findGroupFromGId(int databaseID) {
		// Matches the group_id column, not _id. A thrown query is printed and yields null, which
		// isHaveGroup treats as not found.
		SQLiteDatabase db = manager.getReadableDatabase();
		Cursor cursor = null;
		try {
			String table = "contact_group";
			String selection = "group_id=?";
			String[] selectionArgs = { String.valueOf(databaseID) };
			cursor = db.query(table, null, selection, selectionArgs, null, null, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 联系人移入其他分组
	 * @param contactID 从联系人的ID
	 * @param groupID 要移入的分组ID
	 * @return 是否移动分组成功
	 */
	public boolean moveGroup(int contactID, int groupID) {
		// Rewrites group_id for the contact with this uid. Group 0 is the value
		// deleteGroupMoveContactToDefaultGroup uses for the default group.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact";
		ContentValues values = new ContentValues();
		values.put("group_id", groupID);
		String whereClause = "uid=?";
		String[] whereArgs = { String.valueOf(contactID) };
		int result = db.update(table, values, whereClause, whereArgs);
		closeDB();
		return result > 0;
	}

	/**
	 * 更新数据库中联系人的备注
	 * @param contactID 联系人ID
	 * @param newComment 新备注
	 * @return 是否更新成功
	 */
	public boolean updateContactComment(int contactID, String newComment) {
		// Changes only the remark column. This method does not call closeDB.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact";
		ContentValues values = new ContentValues();
		values.put("remark", newComment);
		String whereClause = "uid=?";
		String[] whereArgs = { String.valueOf(contactID) };
		int result = db.update(table, values, whereClause, whereArgs);
		return result > 0;
	}
	
	/**
	 * 更新联系人所有字段的新信息
	 */
	public boolean updateContact(String avatar, String company,
			String comment, int contactID, String contactName, int group, int province, int city, int indid, int update_ebrand, int update_notice, String letter) {
		// Rows are matched by uid, and uid itself is not changed. Every listed column, including
		// first_letter, is overwritten with the given values.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact";
		ContentValues values = new ContentValues();
		values.put("avatar", avatar);
		values.put("company", company);
		values.put("remark", comment);
		values.put("uname", contactName);
		values.put("group_id", group);
		values.put("province", province);
		values.put("city", city);
		values.put("indid", indid);
		values.put("update_ebrand", update_ebrand);
		values.put("update_notice", update_notice);
		values.put("first_letter", letter);
		String whereClause = "uid=?";
		String[] whereaArgs = { String.valueOf(contactID) };
		int result = db.update(table, values, whereClause, whereaArgs);
		closeDB();
		return result > 0;
	}
	
	/**
	 * 更新联系人所有字段的新信息
	 */
	public boolean updateContact(String avatar, String company,
			String comment, int contactID, String contactName, int group, int province, int city, int indid, int update_ebrand, int update_notice) {
		// Same as the overload above except first_letter is not in the values, so the stored
		// letter is kept.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact";
		ContentValues values = new ContentValues();
		values.put("avatar", avatar);
		values.put("company", company);
		values.put("remark", comment);
		values.put("uname", contactName);
		values.put("group_id", group);
		values.put("province", province);
		values.put("city", city);
		values.put("indid", indid);
		values.put("update_ebrand", update_ebrand);
		values.put("update_notice", update_notice);
		String whereClause = "uid=?";
		String[] whereaArgs = { String.valueOf(contactID) };
		int result = db.update(table, values, whereClause, whereaArgs);
		closeDB();
		return result > 0;
	}

	/**
	 * 添加联系人信息至数据库中
	 * @param contactID 联系人ID
	 * @param contactName 联系人姓名
	 * @param newGroup 新分组
	 * @return 联系人信息是否添加更新成功
	 */
	public boolean addContact(String contactName, int contactID, String newGroup) {
		// Turns the group name into an id with findGroupID, which returns 0 when no group has that
		// name, so an unknown name files the contact under group_id 0. findGroupID calls closeDB
		// before the overload below opens the database again.
		int groupID = findGroupID(newGroup);
		return addContact(contactName, contactID, groupID);
	}

	/**
	 * 添加联系人信息至数据库中
	 */
	public boolean addContact(String contactName, int contactID, int newGroupID) {
		// Inserts only uid, uname and group_id. All other columns take their defaults.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact";
		ContentValues values = new ContentValues();
		values.put("uid", contactID);
		values.put("uname", contactName);
		values.put("group_id", newGroupID);
		long result = db.insert(table, null, values);
		closeDB();
		return result != -1;
	}
	
	/**
	 * 添加联系人信息至数据库中
	 */
	public boolean addContactAll(int contactID, String contactName,  int newGroupID, String remark,  int industry,
			String sex, int region, String phone, String telephone, String qq, String wechat, String position, 
			String company, String address, String notice) {
		// industry and region are put as ints here, while the 22-argument createContact puts them
		// as strings. findContactDetail reads both columns with getString.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact";
		ContentValues values = new ContentValues();
		values.put("uid", contactID);
		values.put("uname", contactName);
		values.put("group_id", newGroupID);
		values.put("remark", remark);
		values.put("industry", industry);
		values.put("sex", sex);
		values.put("region", region);
		values.put("phone", phone);
		values.put("telephone", telephone);
		values.put("qq", qq);
		values.put("wechat", wechat);
		values.put("position", position);
		values.put("company", company);
		values.put("address", address);
		values.put("notice", notice);
		long result = db.insert(table, null, values);
		closeDB();
		return result != -1;
	}
	

	/**
	 * 从数据库中删除联系人
	 */
	public boolean deleteContact(int contactID) {
		// Deletes every row with that uid and reports whether any were removed. This method does
		// not call closeDB.
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact";
		String whereClause = "uid=?";
		String[] whereArgs = { String.valueOf(contactID) };
		int result = db.delete(table, whereClause, whereArgs);
		return result > 0;
	}
	
	/**
	 * Counts rows by running a full-table query and reading getCount. It uses mHelper directly and
	 * then releases through closeDB.
	 */
	public int getContactsCount(){
		SQLiteDatabase db = mHelper.getReadableDatabase();
		String table = "contact";
		Cursor cursor = db.query(table, null, null, null, null, null, null);
		int result = 0;
		if(cursor != null) {
			result  = cursor.getCount();
			cursor.close();
		}
		closeDB();
		return result;
		
	}
	
	/**
	 * Sets update_ebrand to 0 for the contact, which is the first value getUpdate reports.
	 */
	public void updateEBrand(int uid) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String table = "contact";
		ContentValues values = new ContentValues();
		values.put("update_ebrand", 0);
		String whereClause = "uid=?";
		String[] whereArgs = { String.valueOf(uid) };
		db.update(table, values, whereClause, whereArgs);
		closeDB();
	}
	
	/**
	 * Sets update_notice to 0 for the contact, which is the second value getUpdate reports.
	 */
	public void updateNotice(int uid) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String table = "contact";
		ContentValues values = new ContentValues();
		values.put("update_notice", 0);
		String whereClause = "uid=?";
		String[] whereArgs = { String.valueOf(uid) };
		db.update(table, values, whereClause, whereArgs);
		closeDB();
	}
	
	/**
	 * Returns {update_ebrand, update_notice} for the uid. With no matching row both stay 0; with
	 * several matching rows the last one read wins.
	 */
	public int[] getUpdate(int uid) {
		int[] num_update = new int[2];
		SQLiteDatabase db = mHelper.getReadableDatabase();
		String table = "contact";
		String[] columns = {"update_ebrand", "update_notice"};
		String selection = "uid=?";
		String[] selectionArgs = {String.valueOf(uid)};
		Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
		if(cursor != null) {
			while(cursor.moveToNext()) {
				num_update[0] = cursor.getInt(cursor.getColumnIndex("update_ebrand"));
				num_update[1] = cursor.getInt(cursor.getColumnIndex("update_notice"));
			}
			cursor.close();
		}
		closeDB();
		return num_update;
	}
	
	/**
	 * Changes only the shielding column for the uid. This method does not call closeDB.
	 */
	public boolean updataPrivacy(int uid, int shielding) {
		SQLiteDatabase db = manager.getWritableDatabase();
		String table = "contact";
		ContentValues values = new ContentValues();
		values.put("shielding", shielding);
		String whereClause = "uid=?";
		String[] whereAges = { String.valueOf(uid)};
		int result = db.update(table, values, whereClause, whereAges);
		return result > 0;
	}
	
	/**
	 * Overwrites every column except uid for rows with that uid. result starts at 0, so an
	 * exception that is caught and printed makes the method return false. This method does not
	 * call closeDB.
	 */
	public boolean updateContact(int uid, String avatar, int account, String company, String remark,
			String uname, String sex, String region, String phone, String telephone, String qq,
			String wechat, String position, String address, String notice, String email,
			String industry, int ebid, String ebrand_url, int shielding, String card_url, String first_letter) {
		SQLiteDatabase database = manager.getWritableDatabase();
		int result = 0;
		try {
			String table = "contact";
			ContentValues values = new ContentValues();
			values.put("avatar", avatar);
			values.put("account", account);
			values.put("company", company);
			values.put("remark", remark);
			values.put("uname", uname);
			values.put("sex", sex);
			values.put("region", region);
			values.put("phone", phone);
			values.put("telephone", telephone);
			values.put("qq", qq);
			values.put("wechat", wechat);
			values.put("position", position);
			values.put("address", address);
			values.put("notice", notice);
			values.put("email", email);
			values.put("industry", industry);
			values.put("ebid", ebid);
			values.put("ebrand_url", ebrand_url);
			values.put("shielding", shielding);
			values.put("card_url", card_url);
			values.put("first_letter", first_letter);
			String whereClause = "uid=?";
			String[] whereArgs = {String.valueOf(uid)};
			result = database.update(table, values, whereClause, whereArgs);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result > 0;
	}
	
	/**
	 * Releases the database through the shared manager. Most methods here call it after their SQL
	 * step.
	 */
	public void closeDB() {
		manager.closeDatabase();
	}
	
}
