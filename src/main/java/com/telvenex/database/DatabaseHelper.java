package com.telvenex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
    private static final String[] tableNames = {"bookmarks_info","history_info"};

    public static final String[] bookmarkColumns = new String[]
            { "_id", "label", "address", "create_date" };
    public static final String[] historyColumns = new String[]
            { "_id", "label", "address", "create_date" };

    private SQLiteDatabase database;

    public final Cursor queryBookmarks() {
        return this.database.query(true, tableNames[0], bookmarkColumns, null, null, null, null, "create_date" + " DESC", null);
    }

    public final Cursor queryHistory() {
        Cursor cursor = this.database.query(true, tableNames[1], historyColumns, null, null, null, null, "create_date" + " DESC", null);
        if (cursor != null)
            cursor.moveToFirst();
        return cursor;
    }

    public final long insertBookmark(String label, String address, String dateTime) {
        ContentValues values = new ContentValues();
        values.put("label", label);
        values.put("address", address);
        values.put("create_date", dateTime);
        return this.database.insert(tableNames[0], null, values);
    }

    public final long insertHistory(String title, String url, String dateTime) {
        ContentValues cv = new ContentValues();
        cv.put("label", title);
        cv.put("address", url);
        cv.put("create_date", dateTime);
        return this.database.insert(tableNames[1], null, cv);
    }

    public DatabaseHelper(Context context) {
        super(context, "dvDB", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {

        db.execSQL("CREATE TABLE "+tableNames[0]+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,label TEXT,address TEXT unique,create_date DATETIME DEFAULT CURRENT_TIMESTAMP )");
        db.execSQL("CREATE TABLE "+tableNames[1]+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,label TEXT,address TEXT,create_date DATETIME DEFAULT CURRENT_TIMESTAMP )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String tableName:tableNames)
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }

    public final DatabaseHelper open() {
        this.database = this.getWritableDatabase();
        return this;
    }
}
