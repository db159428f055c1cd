/*
 * Keeps saved user name and password pairs in a SQLite file named ShipUser.db under the app cache
 * directory, through one shared instance. createDb makes the table. getAllUser, delData and
 * insertData each open the database with openDb, work on it, and close it again, so one
 * SQLiteDatabase field is shared by every call. Names act as unique keys by convention, because
 * insertData replaces an existing row rather than adding a second one. Failures are caught and
 * printed rather than thrown to the caller.
 */
package com.telvavio.ship.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.telvavio.ship.sdk.bean.ShipUserBean;
import com.telvavio.ship.sdk.utils.ShipLogUtil;

import java.util.ArrayList;
import java.util.Collections;

public class ShipDbUtils {
    private static ShipDbUtils dbUtils;
    private String dbPathName;
    private final String DbName = "/ShipUser.db";
    private final String tableName = "shipUSER";
    private SQLiteDatabase db;

    /**
     * Lazily creates the single instance on the first call; later calls return the same one.
     */
    public static ShipDbUtils getInstance() {
        if (dbUtils == null) {
            dbUtils = new ShipDbUtils();
        }
        return dbUtils;
    }

    public void createDb(Context context) {
        try {
            // Leaves db open after creating the table; openDb reopens it only if it was closed.
            this.dbPathName = context.getCacheDir().getPath() + DbName;
            this.db = SQLiteDatabase.openOrCreateDatabase(this.dbPathName, null);
            this.db.execSQL("create table if not exists " + this.tableName + "(id integer primary key autoincrement,username text(50) ,password text(50))");
            ShipLogUtil.i("--Main--", "=========== createDataTable OK!===========" + this.dbPathName);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every saved user, or null on any failure, such as the table not existing because
     * createDb never ran on this device.
     */
    public ArrayList<ShipUserBean> getAllUser(Context context) {
        try {
            openDb(context);
            ArrayList<ShipUserBean> userArrayList = new ArrayList<>();
            Cursor cursor = this.db.query(this.tableName, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                ShipUserBean userBean = new ShipUserBean();
                String name = cursor.getString(cursor.getColumnIndex("username"));
                String pwd = cursor.getString(cursor.getColumnIndex("password"));
                userBean.setUserName(name);
                userBean.setPwd(pwd);
                userArrayList.add(userBean);
                ShipLogUtil.i("--Main--", "===========getAllUser===========" + name);
            }
            cursor.close();
            closeDb();
            // Flips the order in which the query returned the rows; with rows in id order, the
            // latest insertion comes first.
            Collections.reverse(userArrayList);
            return userArrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void delData(Context context, String name) {
        try {
            openDb(context);
            // Deletes only when a matching row exists; count is the number of rows removed.
            if (selectNameData(name)) {
                int count = this.db.delete(this.tableName, "username = ?", new String[]{name});
                ShipLogUtil.i("--Main--", "===========删除了===========" + count + "--" + name);
            }
            closeDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertData(Context context, String name, String pwd) {
        try {
            openDb(context);
            // A new name is inserted as a fresh row with the next autoincrement id.
            if (!selectNameData(name)) {
                ContentValues values = new ContentValues();
                values.put("username", name);
                values.put("password", pwd);
                this.db.insert(this.tableName, null, values);
                ShipLogUtil.i("--Main--", "===========insertData===========" + name);
            } else {
                // An existing name is deleted and added again rather than updated, so it gets a
                // new, larger id. With rows a(1) and b(2), inserting a again leaves b(2) and a(3),
                // and getAllUser then lists a before b.
                int count = this.db.delete(this.tableName, "username = ?", new String[]{name});
                ShipLogUtil.i("--Main--", "===========删除了===========" + count + "--" + name);
                ContentValues values2 = new ContentValues();
                values2.put("username", name);
                values2.put("password", pwd);
                this.db.insert(this.tableName, null, values2);
                ShipLogUtil.i("--Main--", "===========insertData存在账号，插入更新===========" + name);
            }
            closeDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs db already open, as openDb leaves it. Returns true when at least one row has this
     * name, and false when there is none or on any error. Try-with-resources closes the cursor on
     * every path.
     */
    public boolean selectNameData(String name) {
        try (Cursor cursor = this.db.query(this.tableName, null, "username = ?", new String[]{name}, null, null, null)) {
            if (cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void openDb(Context context) {
        try {
            // Opens a new handle only when none exists or the last one was closed, so repeated
            // calls reuse an open database.
            if (this.db == null || !this.db.isOpen()) {
                // Does not create the table; createDb must have run on this device before.
                this.dbPathName = context.getCacheDir().getPath() + DbName;
                this.db = SQLiteDatabase.openOrCreateDatabase(this.dbPathName, null);
                ShipLogUtil.i("--Main--", "===========openDb===========");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDb() {
        try {
            // The field is not cleared, so the next openDb sees isOpen false and opens a new
            // handle.
            if (this.db != null) {
                this.db.close();
                ShipLogUtil.i("--Main--", "===========closeDb===========");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
