/*
 * Inserts, renames and reads provinces and cities through a RegionDBHelper, so connections come
 * from that helper rather than a fixed file path. Most methods take a readable or writable
 * database, run their statements and close it, so calls share no open connection. Reads map rows
 * to RegionBean, or to MultiProvinceBean holding MultiCityBean lists for the whole
 * province-to-city tree. All table and column names come from RegionDB.
 */
package com.wellevex.yunyi.yizhibang.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.wellevex.yunyi.yizhibang.filter.MultiCityBean;
import com.wellevex.yunyi.yizhibang.filter.MultiProvinceBean;
import com.wellevex.yunyi.yizhibang.filter.RegionBean;

import java.util.ArrayList;
import java.util.List;

public class RegionDao {
	private final RegionDBHelper mHelper;
	/**
	 * Log tag used only by findAllRegion.
	 */
	private final String TAG="RegionDao";
	public RegionDao(Context context){
		mHelper = new RegionDBHelper(context);
	}
	/**
	 * Adds one province row and returns true unless insert reports -1; with province_id declared
	 * unique in RegionDB, inserting the same pid twice makes the second call return false.
	 */
	public boolean insertProvince(int pid, String provinceName) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String table=RegionDB.TableProvince.TABLE_PROVINCE_NAME;
		ContentValues values = new ContentValues();
		values.put(RegionDB.TableProvince.COLUMN_PROVINCE_ID, pid);
		values.put(RegionDB.TableProvince.COLUMN_PROVINCE_NAME, provinceName);
		long result = db.insert(table, null, values);
		db.close();
		return result!=-1;

	}
	/**
	 * Same pattern for a city; pid is stored as given, and nothing checks that such a province
	 * exists.
	 */
	public boolean insertCity(int cid, String cityName, int pid) {

		SQLiteDatabase db = mHelper.getWritableDatabase();
		String table=RegionDB.TableCity.TABLE_CITY_NAME;
		ContentValues values = new ContentValues();
		values.put(RegionDB.TableCity.COLUMN_CITY_ID, cid);
		values.put(RegionDB.TableCity.COLUMN_CITY_NAME ,cityName);
		values.put(RegionDB.TableCity.COLUMN_PROVINCE_ID, pid);
		long result = db.insert(table, null, values);
		db.close();
		return result!=-1;

	}
	/**
	 * Every province as a RegionBean with pid and name; an empty table gives an empty list.
	 */
	public List<RegionBean> findAllProvice(){

		SQLiteDatabase db = mHelper.getReadableDatabase();
		String table=RegionDB.TableProvince.TABLE_PROVINCE_NAME;
		String[] columns = new String[]{RegionDB.TableProvince.COLUMN_PROVINCE_ID,RegionDB.TableProvince.COLUMN_PROVINCE_NAME};
		Cursor cursor = db.query(table, columns, null, null, null, null, null);
		List<RegionBean> list = new ArrayList<>();
		if (cursor!=null){
			while (cursor.moveToNext()){
				RegionBean region = new RegionBean();
				region.pid = cursor.getInt(cursor.getColumnIndex(RegionDB.TableProvince.COLUMN_PROVINCE_ID));
				region.name = cursor.getString(cursor.getColumnIndex(RegionDB.TableProvince.COLUMN_PROVINCE_NAME));
				list.add(region);
			}
			cursor.close();
		}
		db.close();

		return list;
	}
	/**
	 * Every city with cid, name and parent pid, in the order the query returns them.
	 */
	public List<RegionBean> findAllCity(){
		SQLiteDatabase db = mHelper.getReadableDatabase();
		String table=RegionDB.TableCity.TABLE_CITY_NAME;
		String[] columns = new String[]{RegionDB.TableCity.COLUMN_CITY_ID,RegionDB.TableCity.COLUMN_CITY_NAME,RegionDB.TableCity.COLUMN_PROVINCE_ID};
		Cursor cursor = db.query(table, columns, null, null, null, null, null);
		List<RegionBean> cityLsit = new ArrayList<>();
		if (cursor!=null){
			while (cursor.moveToNext()){
				RegionBean region = new RegionBean();
				region.cid =cursor.getInt(cursor.getColumnIndex(RegionDB.TableCity.COLUMN_CITY_ID));
				region.name = cursor.getString(cursor.getColumnIndex(RegionDB.TableCity.COLUMN_CITY_NAME));
				region.pid =cursor.getInt(cursor.getColumnIndex(RegionDB.TableCity.COLUMN_PROVINCE_ID));
				cityLsit.add(region);
			}
			cursor.close();
		}
		db.close();
		return cityLsit;
	}
	/**
	 * Cities of one province, with pid bound as a selection argument; an unknown pid gives an
	 * empty list.
	 */
	public List<RegionBean> findCityFromProvinceID(int pid){

		SQLiteDatabase db = mHelper.getReadableDatabase();
		String table=RegionDB.TableCity.TABLE_CITY_NAME;
		String[] columns = new String[]{RegionDB.TableCity.COLUMN_CITY_ID, RegionDB.TableCity.COLUMN_CITY_NAME,RegionDB.TableCity.COLUMN_PROVINCE_ID};
		String selection=RegionDB.TableCity.COLUMN_PROVINCE_ID+"=?";
		String[] selectionArgs = new String[]{String.valueOf(pid)};
		Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
		List<RegionBean> cityLsit = new ArrayList<>();
		if (cursor!=null){
			while (cursor.moveToNext()){
				RegionBean region = new RegionBean();
				region.cid =cursor.getInt(cursor.getColumnIndex(RegionDB.TableCity.COLUMN_CITY_ID));
				region.name = cursor.getString(cursor.getColumnIndex(RegionDB.TableCity.COLUMN_CITY_NAME));
				region.pid =cursor.getInt(cursor.getColumnIndex(RegionDB.TableCity.COLUMN_PROVINCE_ID));
				cityLsit.add(region);
			}
			cursor.close();
		}
		db.close();
		return cityLsit;
	}

	/**
	 * True only if at least one row with this province_id was renamed; an unknown pid changes
	 * nothing and returns false.
	 */
	public boolean updateProvince(int pid, String name) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String table=RegionDB.TableProvince.TABLE_PROVINCE_NAME;
		ContentValues values = new ContentValues();
		values.put(RegionDB.TableProvince.COLUMN_PROVINCE_NAME,name);
		String whereClause = RegionDB.TableProvince.COLUMN_PROVINCE_ID+"=?";
		String[] whereArgs = new String[]{String.valueOf(pid)};
		int result = db.update(table, values, whereClause, whereArgs);
		db.close();
		return result>0;

	}

	/**
	 * Keyed on city_id; only the name column changes.
	 */
	public boolean updateCity(int cid, String name) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String table=RegionDB.TableCity.TABLE_CITY_NAME;
		ContentValues values = new ContentValues();
		values.put(RegionDB.TableCity.COLUMN_CITY_NAME,name);
		String whereClause = RegionDB.TableCity.COLUMN_CITY_ID+"=?";
		String[] whereArgs = new String[]{String.valueOf(cid)};
		int result = db.update(table, values, whereClause, whereArgs);

		db.close();
		return result>0;


	}
	/**
	 * One query over all provinces, then one city query per province keyed on its province_id, so
	 * n provinces cost n + 1 queries; the log lines trace each province, each city cursor and each
	 * city name.
	 */
	public List<MultiProvinceBean> findAllRegion(){

		SQLiteDatabase db = mHelper.getReadableDatabase();
		String table=RegionDB.TableProvince.TABLE_PROVINCE_NAME;
		Cursor query = db.query(table, null, null, null, null, null, null);
		List<MultiProvinceBean> list = new ArrayList<>();
		if (query!=null){
			while (query.moveToNext()){
				MultiProvinceBean province = new MultiProvinceBean();
				province.id = query.getInt(query.getColumnIndex(RegionDB.TableProvince.COLUMN_PROVINCE_ID));
				province.name = query.getString(query.getColumnIndex(RegionDB.TableProvince.COLUMN_PROVINCE_NAME));
				Log.d(TAG, "findAllRegion: "+province.name);
				String cityTable = RegionDB.TableCity.TABLE_CITY_NAME;
				String selection = RegionDB.TableCity.COLUMN_PROVINCE_ID + "=?";
				String[] selectionArgs = {String.valueOf(province.id)};
				Cursor cityCursor = db.query(cityTable, null, selection, selectionArgs, null, null, null);
				Log.d(TAG, "findAllRegion: "+cityCursor);
				// Set before the null check, so cityList is never null and a province without
				// cities keeps an empty list.
				province.cityList = new ArrayList<>();
				if (cityCursor!=null){
					Log.d(TAG, "findAllRegion: 进入");
					while (cityCursor.moveToNext()){
						MultiCityBean city = new MultiCityBean();
						city.name = cityCursor.getString(cityCursor.getColumnIndex(RegionDB.TableCity.COLUMN_CITY_NAME));
						Log.d(TAG, "findAllRegion: "+city.name);
						city.id  = cityCursor.getInt(cityCursor.getColumnIndex(RegionDB.TableCity.COLUMN_CITY_ID));
						city.pid  = cityCursor.getInt(cityCursor.getColumnIndex(RegionDB.TableCity.COLUMN_PROVINCE_ID));
						province.cityList.add(city);
					}
					cityCursor.close();
				}
				list.add(province);
			}
			query.close();

		}
		return list;
	}

	/**
	 * Name of the city with this city_id, or null when none matches; if several matched, the loop
	 * would keep the last one.
	 */
	public String findCityFromId(int cityId) {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		String table=RegionDB.TableCity.TABLE_CITY_NAME;
		String[] columns = new String[]{RegionDB.TableCity.COLUMN_CITY_NAME};
		String selection = RegionDB.TableCity.COLUMN_CITY_ID +"=?";
		String[] selectionArgs = {String.valueOf(cityId)};
		String name = null;
		Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
		if (cursor!=null){
			while (cursor.moveToNext()){
				name = cursor.getString(cursor.getColumnIndex(RegionDB.TableCity.COLUMN_CITY_NAME));
			}
			cursor.close();
		}
		db.close();
		return name;
	}

  /**
   * Same lookup for a province by province_id, returning null when the id is unknown.
   */
  public String findProvinceFromId(int provinceId){
	SQLiteDatabase db = mHelper.getReadableDatabase();
	String table=RegionDB.TableProvince.TABLE_PROVINCE_NAME;
	String[] columns = new String[]{RegionDB.TableProvince.COLUMN_PROVINCE_NAME};
	String selection = RegionDB.TableProvince.COLUMN_PROVINCE_ID +"=?";
	String[] selectionArgs = new String[] {String.valueOf(provinceId)};
	String name = null;
	Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
		if (cursor!=null){
			while (cursor.moveToNext()){
				name = cursor.getString(cursor.getColumnIndex(RegionDB.TableProvince.COLUMN_PROVINCE_NAME));
			}
			cursor.close();
		}
	db.close();
	return name;
}
}
