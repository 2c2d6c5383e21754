/*
 * Opens the SQLite database file and creates the single recent-expression table on first use.
 * MytabOperate does all reads and writes against that table.
 */
package com.lormetec.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lormetec.util.LogUtils;

public class MyDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes onUpgrade run, which drops the table and every stored row.
	 */
	private static final int DATABASEVERSION = 1;
	private static final String DATABASENAME = "lormetec_expression.db";
	/**
	 * id 表情标识
	 * height 高
	 * url 本地url
	 * source_url 源url
	 * send_time 发送时间
	 */
	private static final String TABLENAME = "least_use_expression";

	public MyDatabaseHelper(Context context) {
		// 第一个参数是上下文，第二个参数是数据库文件的名字，第三个参数是查询时返回的记录集的构造工厂（如果用默认值就设为null）,第四个参数是数据库版本
		super(context, DATABASENAME, null, DATABASEVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is the primary key, so a second insert with the same id is rejected rather than
		// updating the row. The declared type "long" gives send_time numeric affinity. That is why
		// MytabOperate can bind send_time limits as strings and still have them compared as
		// numbers.
		String sql = "CREATE TABLE IF not EXISTS "+TABLENAME+" (id varchar(100) PRIMARY KEY, height integer NOT NULL," +
				" url varchar(200), source_url varchar(100), send_time long)";
		LogUtils.d("create_table", sql);
		db.execSQL(sql);
	}

	/**
	 * Upgrades keep no data: the table is dropped and then recreated empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 当数据库升级时，调用的方法
		db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
		// 重建表
		onCreate(db);
	}
}
