package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Increments the deletecount column of the lbsdict table through NetNotifyDbHelper, under a static
 * lock shared by all instances.
 */
public class NetNotifyDao {
	private NetNotifyDbHelper dbHelper = null;
	private static final byte[] lock = new byte[0];
	private static String logT = null;
	public NetNotifyDao(Context context){
		dbHelper = new NetNotifyDbHelper(context);
	}

	/**
	 * Reads deletecount from the first row matching province and city, adds one, and writes the
	 * result to every matching row. With no match the count becomes 1, but the update changes no
	 * rows. Errors are printed, and the cursor and database are closed in every case.
	 */
	public void updateDeleteCount(String province, String city) {
		Cursor cursor = null;
		int count = 0;
		SQLiteDatabase db = null;
		logT = null; 
		log("===========updateNetNotifyDeleteColumn==========");
		synchronized(lock) {
			try {
				db = dbHelper.getWritableDatabase();

				String sql = "select * from lbsdict where province=? and city=?";
				cursor = db.rawQuery(sql, new String[]{province, city});
				log("=========cursor.getCount()="+cursor.getCount());
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					count = cursor.getInt(cursor.getColumnIndex("deletecount"));
				}
				count++;
				sql = "update lbsdict set deletecount =? where province=? and city=?";
				db.execSQL(sql, new Object[]{count, province, city});

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (cursor != null) {
						cursor.close();
					}
					if (db != null) {
						db.close();
					}
				} catch (Exception ignored) {
				}
			}
		}
	}

	private void log(String msg) {
	}
}
