/*
 * Defines the app's local SQLite database. SQLiteOpenHelper opens or creates it by name and
 * version. onCreate builds the search history and login history tables, then passes through
 * onUpgrade so a new install runs the same stepwise upgrades as an existing one. onUpgrade walks
 * each version from old to new and applies only the steps mapped in its switch.
 */
package com.zenvirix.miaolaimiaowang.base.search.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * 数据库名称
     */
    private static final String DB_NAME = "miaolaimiaowang.db";

    /**
     * 数据库版本号
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * 上下文
     */
    private Context context;
    /**
     * Passes no CursorFactory, so the default cursor is used; the context is kept for getContext.
     */
    public DBHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Table names come from TableName so DBManager's queries hit the same tables; type is
        // declared integer while DBManager binds it as a string, which SQLite's integer affinity
        // converts on insert and comparison.
        String s1 = "create table "+ TableName.T_SEARCH_HISTORY+"(id integer primary key autoincrement, " +
                "  type integer, keyWords text )";
        db.execSQL(s1);


        String s2 = "create table "+ TableName.T_LOGIN_HISTORY+"(id integer primary key autoincrement, " +
                "  head_image text, " +
                "  nick_name text, " +
                "  user_id text, " +
                "  login_name text, " +
                "login_psw text )";
        db.execSQL(s2);
        // Runs the upgrade steps from version 1 so fresh and upgraded databases end with the same
        // tables; while DATABASE_VERSION is 1 the range is empty and nothing more is created.
        onUpgrade(db, 1, DATABASE_VERSION);



    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Step i upgrades from version i; only i == 3 does work, so for example oldVersion 1 to
        // newVersion 5 runs steps 1 through 4 and creates the upload tables once, at step 3.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                case 3:
                    upgradeToVersion2(db);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 数据库升级到版本2
     *
     * @param db
     */
    private void upgradeToVersion2(SQLiteDatabase db) {
        // Creates an upload table and a matching image table, the latter carrying a task_id text
        // column; both end with three spare text columns.
        String s2 = "create table " + "t_resuamable_upload" + " ( " +
                "id integer primary key autoincrement, " +
                "user_id text,"+
                "work_sn text, " +
                "work_name text , " +
                "type text, " +
                "module_name text," +
                "is_sync text, " +
                "add_time text," +
                "spare_first text, " +
                "spare_second text, " +
                "spare_third text)";
        db.execSQL(s2);

        String s3 = "create table " + "t_resuamable_upload_img"
                + " ( id integer primary key autoincrement, " +
                "task_id text , " +
                "local_file_path text , " +
                "net_file_path  text," +
                "is_upload text, " +
                "oss_save_file text," +
                "spare_first text, " +
                "spare_second text, " +
                "spare_third text)";
        db.execSQL(s3);
    }


}
