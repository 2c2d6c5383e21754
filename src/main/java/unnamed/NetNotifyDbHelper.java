package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens lbnetnotify.db at version 1 with one lbsdict table holding province, city and push and
 * delete columns. Any upgrade drops the table and recreates it empty, losing all rows.
 */
public class NetNotifyDbHelper extends SQLiteOpenHelper{
	
	public NetNotifyDbHelper(Context context) {
		super(context, "lbnetnotify.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table lbsdict(_id integer PRIMARY KEY AUTOINCREMENT, province char, city char, pushtime integer, pushcount integer, deletecount integer, pushtype integer)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int ver1, int ver2) {
		db.execSQL("DROP TABLE IF EXISTS lbsdict");
		onCreate(db);
	}
}
