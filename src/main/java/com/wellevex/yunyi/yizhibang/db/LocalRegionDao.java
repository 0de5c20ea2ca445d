/*
 * Reads and renames provinces and cities stored in a region.db file under the app's internal files
 * directory, and separately copies a database file out to a fixed external-storage folder. Every
 * query or update method opens that file directly by absolute path, does its work on that one
 * connection and shares no state with the other methods beyond the file itself. Reads map rows
 * onto RegionBean, or onto MultiProvinceBean with nested MultiCityBean lists for the full tree.
 * The Context given to the constructor is used only to locate the files directory.
 */
package com.wellevex.yunyi.yizhibang.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellevex.yunyi.yizhibang.filter.MultiCityBean;
import com.wellevex.yunyi.yizhibang.filter.MultiProvinceBean;
import com.wellevex.yunyi.yizhibang.filter.RegionBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LocalRegionDao {
    /**
     * Used only to resolve getFilesDir(); it is public, so other code can replace it after
     * construction.
     */
    public Context mContext;

    public LocalRegionDao(Context context) {
        mContext = context;
    }

   /**
    * Static and mutable, so one value is shared by all instances; copyFile creates this folder and
    * writes yzb.db into it. The query methods declare a local variable with the same name, which
    * shadows this field, so they never read it.
    */
   public static   String path = "//sdcard/ezhibang";

    //	将数据库文件复制到sdcard上面
    public void  copyFile(String oldPath) {
        // Copies the file at oldPath byte for byte to yzb.db inside the folder held in path,
        // overwriting any earlier copy. Any failure, including a folder that could not be created,
        // is caught below, printed and swallowed, so the caller gets no signal that the copy did
        // not happen.
        try {
            // 创建存放数据库的sdcard路径文件夹
            File file = new File(path);
            if (!file.exists()) {
                // mkdir creates only the last path segment; if a parent is missing it returns
                // false and opening the output stream then fails.
                file.mkdir();
            }

            // bytesum is a running total used only for the printed progress.
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // When oldPath does not exist, nothing beyond the folder creation above is done.
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(path + "/yzb.db");
                byte[] buffer = new byte[1444];
                // read returns -1 only at end of stream, and each chunk is written with its actual
                // length byteread; for a 3000-byte file the writes are typically 1444, 1444 and
                // 112 bytes.
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }


    /**
     * Returns every province row as a RegionBean with pid and name set; an empty table gives an
     * empty list, never null. Opening read-only without a create flag fails if region.db is
     * absent, and that exception is not caught here.
     */
    public List<RegionBean> findAllProvice() {

        File file = new File(mContext.getFilesDir(), "region.db");
        String path = file.getAbsolutePath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        String table = RegionDB.TableProvince.TABLE_PROVINCE_NAME;
        // These literal column names match the values of the RegionDB.TableProvince constants;
        // renaming a column there does not update them.
        String[] columns = new String[]{"province_id", "province_name"};
        Cursor cursor = db.query(table, columns, null, null, null, null, null);
        List<RegionBean> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RegionBean region = new RegionBean();
                region.pid = cursor.getInt(cursor.getColumnIndex("province_id"));
                region.name = cursor.getString(cursor.getColumnIndex("province_name"));
                list.add(region);
            }
            cursor.close();
        }
        db.close();

        return list;
    }

    /**
     * City counterpart of findAllProvice: each bean carries cid, name and its parent pid.
     */
    public List<RegionBean> findAllCity() {

        File file = new File(mContext.getFilesDir(), "region.db");
        String path = file.getAbsolutePath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        String table = RegionDB.TableCity.TABLE_CITY_NAME;
        String[] columns = new String[]{"city_id", "city_name", "province_id"};
        Cursor cursor = db.query(table, columns, null, null, null, null, null);
        List<RegionBean> cityLsit = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RegionBean region = new RegionBean();
                region.cid = cursor.getInt(cursor.getColumnIndex("city_id"));
                region.name = cursor.getString(cursor.getColumnIndex("city_name"));
                region.pid = cursor.getInt(cursor.getColumnIndex("province_id"));
                cityLsit.add(region);
            }
            cursor.close();
        }
        db.close();
        return cityLsit;
    }

    /**
     * Only cities whose province_id equals pid, passed as a string bind argument; an unknown pid
     * yields an empty list.
     */
    public List<RegionBean> findCityFromProvinceID(int pid) {
        File file = new File(mContext.getFilesDir(), "region.db");
        String path = file.getAbsolutePath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        String table = RegionDB.TableCity.TABLE_CITY_NAME;
        String[] columns = new String[]{RegionDB.TableCity.COLUMN_CITY_ID, RegionDB.TableCity.COLUMN_CITY_NAME, RegionDB.TableCity.COLUMN_PROVINCE_ID};
        String selection = RegionDB.TableCity.COLUMN_PROVINCE_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(pid)};
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
        List<RegionBean> cityLsit = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RegionBean region = new RegionBean();
                region.cid = cursor.getInt(cursor.getColumnIndex(RegionDB.TableCity.COLUMN_CITY_ID));
                region.name = cursor.getString(cursor.getColumnIndex(RegionDB.TableCity.COLUMN_CITY_NAME));
                region.pid = cursor.getInt(cursor.getColumnIndex(RegionDB.TableCity.COLUMN_PROVINCE_ID));
                cityLsit.add(region);
            }
            cursor.close();
        }
        db.close();
        return cityLsit;
    }

    /**
     * Renames the province whose province_id is pid and reports whether at least one row changed;
     * an unknown pid leaves the table untouched and returns false. The file is opened read-write,
     * so region.db must be writable.
     */
    public boolean updateProvince(int pid, String name) {
        File file = new File(mContext.getFilesDir(), "region.db");
        String path = file.getAbsolutePath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        String table = RegionDB.TableProvince.TABLE_PROVINCE_NAME;
        ContentValues values = new ContentValues();
        values.put(RegionDB.TableProvince.COLUMN_PROVINCE_NAME, name);
        String whereClause = RegionDB.TableProvince.COLUMN_PROVINCE_ID + "=?";
        String[] whereArgs = {String.valueOf(pid)};
        int result = db.update(table, values, whereClause, whereArgs);
        db.close();
        return result > 0;

    }

    /**
     * Same as updateProvince but keyed on city_id; the city's province link is not touched.
     */
    public boolean updateCity(int cid, String name) {
        File file = new File(mContext.getFilesDir(), "region.db");
        String path = file.getAbsolutePath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        String table = RegionDB.TableCity.TABLE_CITY_NAME;
        ContentValues values = new ContentValues();
        values.put(RegionDB.TableCity.COLUMN_CITY_NAME, name);
        String whereClause = RegionDB.TableCity.COLUMN_CITY_ID + "=?";
        String[] whereArgs = {String.valueOf(cid)};
        int result = db.update(table, values, whereClause, whereArgs);

        db.close();
        return result > 0;


    }

    /**
     * Builds the two-level tree: one query over all provinces, then for each province row a
     * separate city query filtered by its province_id, so n provinces cost n + 1 queries. All
     * columns are fetched and read by RegionDB column names.
     */
    public List<MultiProvinceBean> findAllRegion() {

        File file = new File(mContext.getFilesDir(), "region.db");
        String path = file.getAbsolutePath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        String table = RegionDB.TableProvince.TABLE_PROVINCE_NAME;
        Cursor query = db.query(table, null, null, null, null, null, null);
        List<MultiProvinceBean> list = new ArrayList<>();
        if (query != null) {
            while (query.moveToNext()) {
                MultiProvinceBean province = new MultiProvinceBean();
                province.id = query.getInt(query.getColumnIndex(RegionDB.TableProvince.COLUMN_PROVINCE_ID));
                province.name = query.getString(query.getColumnIndex(RegionDB.TableProvince.COLUMN_PROVINCE_NAME));
                String cityTable = RegionDB.TableCity.TABLE_CITY_NAME;
                String selection = RegionDB.TableCity.COLUMN_PROVINCE_ID + "=?";
                String[] selectionArgs = {String.valueOf(province.id)};
                Cursor cityCursor = db.query(cityTable, null, selection, selectionArgs, null, null, null);
                // Set before the null check, so a province with no cities still gets an empty list
                // rather than null.
                province.cityList = new ArrayList<>();
                if (cityCursor != null) {

                    while (cityCursor.moveToNext()) {
                        MultiCityBean city = new MultiCityBean();
                        city.name = cityCursor.getString(cityCursor.getColumnIndex(RegionDB.TableCity.COLUMN_CITY_NAME));
                        city.id = cityCursor.getInt(cityCursor.getColumnIndex(RegionDB.TableCity.COLUMN_CITY_ID));
                        city.pid = cityCursor.getInt(cityCursor.getColumnIndex(RegionDB.TableCity.COLUMN_PROVINCE_ID));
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
     * Returns the name of the city with this city_id, or null when no row matches; if several
     * matched, the loop overwrites name so the last row read wins.
     */
    public String findCityFromId(int cityId) {

        File file = new File(mContext.getFilesDir(), "region.db");
        String path = file.getAbsolutePath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        String table = RegionDB.TableCity.TABLE_CITY_NAME;
        String[] columns = new String[]{RegionDB.TableCity.COLUMN_CITY_NAME};
        String selection = RegionDB.TableCity.COLUMN_CITY_ID + "=?";
        String[] selectionArgs = {String.valueOf(cityId)};
        String name = null;
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex(RegionDB.TableCity.COLUMN_CITY_NAME));
            }
            cursor.close();
        }
        db.close();
        return name;
    }

    /**
     * Province counterpart of findCityFromId, with the same null result for an unknown id.
     */
    public String findProvinceFromId(int provinceId) {
        File file = new File(mContext.getFilesDir(), "region.db");
        String path = file.getAbsolutePath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        String table = RegionDB.TableProvince.TABLE_PROVINCE_NAME;
        String[] columns = new String[]{RegionDB.TableProvince.COLUMN_PROVINCE_NAME};
        String selection = RegionDB.TableProvince.COLUMN_PROVINCE_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(provinceId)};
        String name = null;
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex(RegionDB.TableProvince.COLUMN_PROVINCE_NAME));
            }
            cursor.close();
        }
        db.close();
        return name;
    }
}
