/*
 * Reads and writes the recent-expression table through one writable database opened in the
 * constructor and kept until closeDatabase. insert adds rows and updateByPath refreshes their
 * send_time. deleteAfter60 trims the table to the newest 60 by calling deleteByTime, which removes
 * older rows and their local files. getLeastExpression reads rows back newest first. Each query
 * and update method first checks that the handle is open; when it is not, it does nothing and
 * returns 0, true or null as its type requires.
 */
package com.lormetec.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lormetec.constant.ImageInfo;
import com.lormetec.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MytabOperate {

	private final String TAG = MytabOperate.class.getSimpleName();
	/**
	 * These names must match the table and file names in MyDatabaseHelper, which declares its own
	 * copies.
	 */
	private final String TABLENAME = "least_use_expression";
	private final String DATABASENAME =  "lormetec_expression.db";
	private SQLiteDatabase db = null;
	@SuppressWarnings("unused")
	private final String id = "id";
	@SuppressWarnings("unused")
	private final String height = "height";
	@SuppressWarnings("unused")
	private final String url = "url";
	@SuppressWarnings("unused")
	private final String source_url = "source_url";
	@SuppressWarnings("unused")
	private final String send_time = "send_time";

	public MytabOperate(Context mContext) {
		super();
		// checkSate runs before the helper opens the database, so it logs whether the file existed
		// before this constructor could create it.
		if(checkSate(mContext))
			LogUtils.d(TAG, "db state = true");
		else
			LogUtils.d(TAG, "db state = false");
		
		MyDatabaseHelper helper = new MyDatabaseHelper(mContext);
		// getWritableDatabase creates the file and runs onCreate on first use. It throws if the
		// database cannot be opened.
		db = helper.getWritableDatabase();
	}

	public boolean checkSate(Context context) {
		File database = context.getDatabasePath(DATABASENAME);
		LogUtils.d(TAG, database.getAbsolutePath());
		return database.exists();
	}

	public void closeDatabase() {
		if (null != db) {
			db.close();
		}
	}

	/**
	 * 插入最常打开的一条数据
	 * 
	 * @param imageInfo
	 */
	public void insert(ImageInfo imageInfo) {
		// With a duplicate id the primary key rejects the row and SQLiteDatabase.insert returns
		// -1, which is ignored here. The old row then keeps its old send_time; updateByPath is
		// what refreshes it. The url column receives getYuntuUrl, which is imageUrl when no
		// high-definition address is set.
		if (null != db && db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("id", imageInfo.getImageId());
			values.put("height", imageInfo.getImageHeight());
			values.put("url", imageInfo.getYuntuUrl());
			values.put("source_url", imageInfo.getSourceDomain());
			values.put("send_time", System.currentTimeMillis());
			db.insert(TABLENAME, null, values);
		}
	}

	/**
	 * 每次插入都需要判断
	 */
	public void deleteAfter60() {
		LogUtils.d(TAG, "deleteAfter60");
		if (null != db && db.isOpen()) { // 大于60的时候取出第60个(为什么取59 因为从0开始算起)的时间
			String timeString = null;
			// Offset 59 with limit 1 selects the 60th newest send_time. With 75 rows this returns
			// the 60th row's time T, and deleteByTime removes the 15 older rows. Rows that share T
			// with the 60th survive, because the delete compares strictly. With 59 or fewer rows
			// the cursor is empty, timeString stays null and nothing is deleted.
			Cursor cursor = db.rawQuery("select send_time from " + TABLENAME + " order by send_time desc limit 59, 1", null);
			while (cursor.moveToNext()) {
				timeString = cursor.getString(0);
			}
			if (timeString != null) {
				deleteByTime(timeString);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	
	/**
	 *    只有isDownToFile == true时才需要更新表格
	 *    更新逻辑
	 *    如果数据库中要插入的图片已经存在的话 不需要更新最近修改时间
	 *    此处也要处理了 图片地址/文件是否存在 以及 数据库表更新的需求
	 *    
	 *   删除完成后,要重新下载时,要保重url已经更新.
	 */
	public int updateByPath(String path){
		LogUtils.d(TAG, "updateByPath="+path);
		if(db == null||!db.isOpen()){
			LogUtils.d(TAG, "updateByPath return 0");
			return 0;
		}
		int result = 0;
		// Matches the url column exactly, so path must be the same string that insert stored from
		// getYuntuUrl. The result is the number of rows touched, which is 0 when none match.
		String where = "url"+"=?";
		String[] whereValue = { path };
		ContentValues values = new ContentValues();
		values.put("send_time", System.currentTimeMillis());
		result = db.update(TABLENAME, values, where, whereValue);
		return result;
	}
	
	/**
	 *   -考虑使用本地数据 加载表格  图格栏加载自己:
	 *	逻辑
	 *   因为本地表就保存60条, 所以可以全部都读出来
	 *   返回null	上层这边要做处理
	 *   其他逻辑由上层同学搞定
	 */
	public List<ImageInfo> getLeastExpression(){
		// null here means the database is closed. An open but empty table gives an empty list, so
		// callers must handle both cases.
		if(db == null||!db.isOpen())
			return null;
		ImageInfo imageInfo;
		Cursor cursor = db.rawQuery("select id,height,url,source_url from " + TABLENAME +" order by send_time desc limit 60", null);
		List<ImageInfo> list = new ArrayList<ImageInfo>();
		while(cursor.moveToNext()){
			imageInfo = new ImageInfo();
			imageInfo.setImageId(cursor.getString(0));
			imageInfo.setImageHeight(cursor.getInt(1));
			// The stored url goes back into yuntuUrl. imageUrl, width, source and classify name
			// stay at their defaults.
			imageInfo.setYuntuUrl(cursor.getString(2));
			imageInfo.setSourceDomain(cursor.getString(3));
			list.add(imageInfo);
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * 表是否为空
	 * @return
	 */
	public boolean isEmpty(){
		// A closed database also reports true, so true does not prove the table has no rows.
		if(db == null||!db.isOpen())
			return true;
		boolean flag = true;
		String sql = "select id from " + TABLENAME +" limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){//如果有数据, 就是false
			flag = false;
		}
		if (cursor != null) {
			cursor.close();
		}
		return flag;
	}
	
	/**
	 * 删除整个数据库中小于send_time的数据
	 * @param time
	 */
	public void deleteByTime(String time){
		if(db == null||!db.isOpen())
			return;
		LogUtils.d(TAG, "deleteByTime");
		File file;
		// Files named in the url column are deleted first, while their rows still exist. A file
		// that fails to delete is only logged, and its row is still removed below.
		String sql = "select url from " + TABLENAME + " where send_time < ?";
		Cursor cursor = db.rawQuery(sql, new String[] { time });
		while(cursor.moveToNext()){
			// Each url value is treated as a local file path; a value that names no existing file
			// is skipped.
			file = new File(cursor.getString(0));
			LogUtils.d(TAG, "file url="+cursor.getString(0));
			if(file != null&&file.exists()){
				boolean flag = file.delete();
				LogUtils.d(TAG, "file deleted="+flag);
			}
		}
		cursor.close();
		String where = "send_time < ?";
		String[] whereValue = { time };
		db.delete(TABLENAME, where, whereValue);
	}
	
	/**
	 * 根据id 删除对应图片信息
	 */
	public void deleteById(String id){
		if(db == null||!db.isOpen())
			return;
		String where = "id"+"=?";
		String[] whereValue = { id };
		// Removes only the row. Unlike deleteByTime, it leaves any file named by the row's url in
		// place.
		db.delete(TABLENAME, where, whereValue);
	}
}
