/*
 * Stores location trace points for one user in a SQLite file on external storage and reads them
 * back as AMap TraceLocation lists. The constructor derives the file and table names from the user
 * key, and the inner DatabaseHelper creates the table when the file is first opened. open() must
 * be called before any query or insert, since db stays null until then. clearAll() closes the
 * connection, so open() is needed again afterwards.
 */
package com.obtavex.newdriver.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.amap.api.trace.TraceLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DbAdapter {
    /**
     * Computed once when the class loads, so every instance shares the same directory.
     */
    private static String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/recordPath";
    private String fileKey = "yundi_driver";
    // These two and RECORD_CREATE are built in the constructor, from the user's key.
    private String DATABASE_NAME;
    private String RECORD_TABLE;
    public static final String KEY_ROWID = "id";
    public static final String KEY_LONGTITUDE = "longtitude";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_BEARING = "bearing";
    public static final String KEY_SPEED = "speed";
    public static final String KEY_TIME = "time";

    private static final int DATABASE_VERSION = 1;

    private final String RECORD_CREATE;

    private SQLiteDatabase db;
    private Context mCtx = null;
    private DatabaseHelper dbHelper;

    public DbAdapter(Context context, String user) {
        // For a user "u1" this gives the file recordPath/u1_order_record.db and the table
        // u1_order_record, so each user gets a separate file and table.
        fileKey = user;
        DATABASE_NAME = DATABASE_PATH + "/" + fileKey + "_order_record.db";
        RECORD_TABLE = fileKey + "_order_record";
        RECORD_CREATE = "create table if not exists " +
                            RECORD_TABLE + "" +
                            "(id integer primary key autoincrement," +
                            "longtitude double," +
                            "latitude double," +
                            "bearing float," +
                            "speed float," +
                            "orderId String," +
                            "time long);";
        mCtx = context;
        // The helper is built last because its constructor reads DATABASE_NAME and its onCreate
        // reads RECORD_CREATE, and both must already be set.
        dbHelper = new DatabaseHelper(mCtx);
    }

    public DbAdapter open() throws SQLException {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * 返回表中的全部记录
     * 操作的数据表为RECORD_TABLE
     */
    public Cursor getall() {
        return db.rawQuery("SELECT * FROM " + RECORD_TABLE,
            null);
    }

    public boolean delete(long rowId) {
        // The row id is concatenated into the where clause; true means at least one row was
        // removed.
        return db.delete(RECORD_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * 向轨迹表中添加相应的数据，若记录成功则返回值为该项记录的行id，失败返回-1
     *
     * @param longtitude 经度
     * @param latitude   纬度
     * @param bearing    角度
     * @param speed      速度
     * @param time       时间
     * @param orderId    订单id
     */

    public long createrecord(double longtitude, double latitude, float bearing, float speed, long time, String orderId) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_LONGTITUDE, longtitude);
        initialValues.put(KEY_LATITUDE, latitude);
        initialValues.put(KEY_BEARING, bearing);
        initialValues.put(KEY_SPEED, speed);
        initialValues.put(KEY_TIME, time);
        initialValues.put("orderId",orderId);
        return db.insert(RECORD_TABLE, null, initialValues);

    }

    /**
     * Removes every row of this user's table but keeps the table, and always closes the database
     * afterwards, even when the delete fails.
     */
    public void clearAll() {
        String sql = "delete from " + RECORD_TABLE;
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public List<TraceLocation> queryRecordAll(){
        List<TraceLocation> list = new ArrayList<>();
        // No where clause or ordering is given, so rows come in whatever order SQLite returns
        // them.
        Cursor cursor = db.query(RECORD_TABLE, getColumns(),null,null,null,null,null);
        while (cursor.moveToNext()) {
            TraceLocation location = new TraceLocation();
            location.setBearing(cursor.getFloat(cursor.getColumnIndex("bearing")));
            location.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
            location.setLongitude(cursor.getDouble(cursor.getColumnIndex("longtitude")));
            location.setSpeed(cursor.getFloat(cursor.getColumnIndex("speed")));
            location.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            list.add(location);
        }
        cursor.close();
        // Reversed relative to the cursor order, so the last row read becomes the first element.
        Collections.reverse(list);
        return list;
    }

    public List<TraceLocation> queryRecordAllByOrderId(String orderId){
        List<TraceLocation> list = new ArrayList<>();
        Log.i("orderId","查询orderId: " + orderId);
        // The order id is bound as a parameter rather than joined into the SQL; an order with no
        // rows yields an empty list.
        Cursor cursor = db.query(RECORD_TABLE, getColumns(),"orderId=?",new String[]{orderId},null,null,null);
        while (cursor.moveToNext()) {
            TraceLocation location = new TraceLocation();
            location.setBearing(cursor.getFloat(cursor.getColumnIndex("bearing")));
            location.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
            location.setLongitude(cursor.getDouble(cursor.getColumnIndex("longtitude")));
            location.setSpeed(cursor.getFloat(cursor.getColumnIndex("speed")));
            location.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            list.add(location);
        }
        cursor.close();
        Collections.reverse(list);
        return list;
    }
    /**
     * orderId is not among these columns, so the returned TraceLocation objects never carry it;
     * the id is selected but not read either.
     */
    private String[] getColumns(){
        return  new String[]{KEY_ROWID,KEY_LONGTITUDE,KEY_LATITUDE,KEY_BEARING,KEY_SPEED,KEY_TIME};
    }

    public class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created; "if not exists" keeps it from
            // failing if the table is already there.
            db.execSQL(RECORD_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
