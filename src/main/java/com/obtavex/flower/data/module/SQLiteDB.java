/*
 * Opens the app's local SQLite file config.db at schema version 1 and creates its one user table
 * when that file is first made.
 */
package com.obtavex.flower.data.module;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDB extends SQLiteOpenHelper {
    private static final String db_name = "config.db";
    private static final int version = 1;
    /**
     * Every column, including the notification flag and the timestamps, is declared varchar, which
     * gives text affinity in SQLite.
     */
    public static final String table_user_sqlcmd = "create table user(" +
            "uid varchar(32)," +
            "mode varchar(1)," +
            "fullName varchar(100)," +
            "nickName varchar(100)," +
            "email varchar(100)," +
            "mobile varchar(100)," +
            "token varchar(1000)," +
            "avatar varchar(255)," +
            "enabeldNotification varchar(5)," +
            "createTime varchar(20)," +
            "updateTime varchar(20))";

    public SQLiteDB(Context context) {
        super(context, db_name, null, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not exist yet.
        db.execSQL(table_user_sqlcmd);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }
}
