/*
 * Reads and writes rows of the model table through one helper, opening a database handle at the
 * start of each method and closing it before returning. Inserts and updates are keyed on model_id.
 * Both finders work in two passes: first they collect the distinct first letters into one bean per
 * letter, then they query each letter's rows into that bean's list. The result is a list of letter
 * groups. findModelFromIndid is the same walk, restricted to one brand id.
 */
package com.wellevex.yunyi.yizhibang.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellevex.yunyi.yizhibang.brand.bean.BrandModelBean;
import com.wellevex.yunyi.yizhibang.brand.bean.ModelData;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：品牌车型操作者
 */
public class BrandModelDao {
    /**
     * Shared by every method; each call asks it for a database and closes that database itself.
     */
    private final BrandModelDBHelper mHelper;

    public BrandModelDao(Context context){
        mHelper = new BrandModelDBHelper(context);
    }

    //插入车型
    public boolean insertModel(int id, String name,
                               String thumb, int indid, String letter){
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String table = BrandModelDB.TableModel.TABLE_MODEL_NAME;
        ContentValues values = new ContentValues();
        values.put(BrandModelDB.TableModel.COLUMN_MODEL_ID, id);
        values.put(BrandModelDB.TableModel.COLUMN_MODEL_NAME, name);
        values.put(BrandModelDB.TableModel.COLUMN_MODEL_THUMB, thumb);
        values.put(BrandModelDB.TableModel.COLUMN_MODEL_INDID, indid);
        values.put(BrandModelDB.TableModel.COLUMN_MODEL_LETTER, letter);
        // insert returns -1 on failure, including when a duplicate model_id breaks the unique
        // constraint, so that case gives false rather than replacing the row.
        long insert = db.insert(table, null, values);
        db.close();
        return insert != -1;
    }

    //更新车型信息
    public void updateModel(int id, String name,
                                String thumb, int indid, String letter){
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String table = BrandModelDB.TableModel.TABLE_MODEL_NAME;
        ContentValues values = new ContentValues();
        values.put(BrandModelDB.TableModel.COLUMN_MODEL_NAME, name);
        values.put(BrandModelDB.TableModel.COLUMN_MODEL_THUMB, thumb);
        values.put(BrandModelDB.TableModel.COLUMN_MODEL_INDID, indid);
        values.put(BrandModelDB.TableModel.COLUMN_MODEL_LETTER, letter);
        // Matches on model_id, not _id. If no row has that id, nothing changes and nothing is
        // inserted, and the row count that update returns is dropped.
        String whereClause = BrandModelDB.TableModel.COLUMN_MODEL_ID + "=?";
        String[] whereAegs = {String.valueOf(id)};
        db.update(table, values, whereClause, whereAegs);
        db.close();
    }

    //查询全部车型
    public List<BrandModelBean> findAllModel(){
        SQLiteDatabase db = mHelper.getReadableDatabase();
        String table = BrandModelDB.TableModel.TABLE_MODEL_NAME;
        // SQLite sorts NULL below any text, so ascending order puts a group of models with no
        // letter at the head of the list.
        String sql = "select distinct " + BrandModelDB.TableModel.COLUMN_MODEL_LETTER +
                " from " + table + " order by " + BrandModelDB.TableModel.COLUMN_MODEL_LETTER +
                " asc";
        Cursor letterCursor = db.rawQuery(sql, null);
        List<BrandModelBean> lists = new ArrayList<BrandModelBean>();
        if(letterCursor != null){
            while(letterCursor.moveToNext()){
                String letter = letterCursor.getString(letterCursor.getColumnIndex(BrandModelDB.
                        TableModel.COLUMN_MODEL_LETTER));

                BrandModelBean bean = new BrandModelBean();
                bean.letter = letter;
                lists.add(bean);
            }
            letterCursor.close();

        }

        // Second pass: one query per letter on the still-open database, which is why db.close
        // comes only after this loop.
        for(int i=0; i<lists.size();i++){
            Cursor dataCursor;
            String[] columns = {BrandModelDB.TableModel.COLUMN_MODEL_ID,
                    BrandModelDB.TableModel.COLUMN_MODEL_NAME,
                    BrandModelDB.TableModel.COLUMN_MODEL_THUMB,
                    BrandModelDB.TableModel.COLUMN_MODEL_INDID};
            BrandModelBean bean = lists.get(i);
            // A null letter needs 'is null' and no argument, because '= NULL' never matches in
            // SQL. Example: letters A and null give 'model_letter=?' with {"A"} and 'model_letter
            // is null' with null args.
            String selection = BrandModelDB.TableModel.COLUMN_MODEL_LETTER +
                    (bean.letter == null ? " is null" : "=?");
            String[] selectionArgs = bean.letter == null ? null : new String[]{bean.letter};
            bean.datas = new ArrayList<ModelData>();
            // There is no order by, so models within a letter come back in whatever order SQLite
            // yields; the letter column is not fetched because the bean already holds it.
            dataCursor = db.query(table, columns, selection, selectionArgs, null, null, null);
            if (dataCursor != null) {
                while(dataCursor.moveToNext()){
                    ModelData data = new ModelData();
                    data.id = dataCursor.getInt(dataCursor.getColumnIndex(BrandModelDB.
                            TableModel.COLUMN_MODEL_ID));
                    data.name = dataCursor.getString(dataCursor.getColumnIndex(BrandModelDB.
                            TableModel.COLUMN_MODEL_NAME));
                    data.thumb = dataCursor.getString(dataCursor.getColumnIndex(BrandModelDB.
                            TableModel.COLUMN_MODEL_THUMB));
                    data.indid = dataCursor.getInt(dataCursor.getColumnIndex(BrandModelDB.
                            TableModel.COLUMN_MODEL_INDID));
                    bean.datas.add(data);
                }
                dataCursor.close();
            }
        }
        db.close();

        // An empty table gives an empty list, not null.
        return lists;
    }

    //根据品牌id查询车型
    public List<BrandModelBean> findModelFromIndid(int indid){
        SQLiteDatabase db = mHelper.getReadableDatabase();
        String table = BrandModelDB.TableModel.TABLE_MODEL_NAME;
        // indid is an int, so the concatenation yields a plain number. Unlike findAllModel there
        // is no order by, so the letter groups are not sorted.
        String sql = "select distinct " + BrandModelDB.TableModel.COLUMN_MODEL_LETTER +
                " from (select * from " + table + " where " + BrandModelDB.TableModel.
                COLUMN_MODEL_INDID + "=" + indid + ")";
        Cursor letterCursor = db.rawQuery(sql, null);
        List<BrandModelBean> lists = new ArrayList<BrandModelBean>();
        if(letterCursor != null){
            while(letterCursor.moveToNext()){
                String letter = letterCursor.getString(letterCursor.getColumnIndex(BrandModelDB.
                        TableModel.COLUMN_MODEL_LETTER));

                BrandModelBean bean = new BrandModelBean();
                bean.letter = letter;
                lists.add(bean);
            }
            letterCursor.close();

        }

        for(int i=0; i<lists.size();i++){
            Cursor dataCursor;
            String[] columns = {BrandModelDB.TableModel.COLUMN_MODEL_ID,
                    BrandModelDB.TableModel.COLUMN_MODEL_NAME,
                    BrandModelDB.TableModel.COLUMN_MODEL_THUMB,
                    BrandModelDB.TableModel.COLUMN_MODEL_INDID};
            BrandModelBean bean = lists.get(i);
            // Same letter handling as findAllModel plus a brand condition. The arguments must line
            // up with the placeholders, so the null-letter case passes only the brand id. Example:
            // letter B and indid 7 give 'model_letter=? and model_indid=?' with {"B","7"}.
            String selection = BrandModelDB.TableModel.COLUMN_MODEL_LETTER +
                    (bean.letter == null ? " is null and " : "=? and ") +
                    BrandModelDB.TableModel.COLUMN_MODEL_INDID + "=?";
            // The brand id is bound as text; SQLite applies the integer affinity of model_indid to
            // "7" before comparing, so it still matches 7.
            String[] selectionArgs = bean.letter == null ? new String[]{String.valueOf(indid)}
                    : new String[]{bean.letter, String.valueOf(indid)};
            bean.datas = new ArrayList<ModelData>();
            dataCursor = db.query(table, columns, selection, selectionArgs, null, null, null);
            if (dataCursor != null) {
                while(dataCursor.moveToNext()){
                    ModelData data = new ModelData();
                    data.id = dataCursor.getInt(dataCursor.getColumnIndex(BrandModelDB.
                            TableModel.COLUMN_MODEL_ID));
                    data.name = dataCursor.getString(dataCursor.getColumnIndex(BrandModelDB.
                            TableModel.COLUMN_MODEL_NAME));
                    data.thumb = dataCursor.getString(dataCursor.getColumnIndex(BrandModelDB.
                            TableModel.COLUMN_MODEL_THUMB));
                    data.indid = dataCursor.getInt(dataCursor.getColumnIndex(BrandModelDB.
                            TableModel.COLUMN_MODEL_INDID));
                    bean.datas.add(data);
                }
                dataCursor.close();
            }
        }
        db.close();

        return lists;
    }
}
