/*
 * Keeps categories in a local SQLite table whose text primary key is the category id.
 * AddtoFavoriteCate inserts or replaces one row, and getAllData reads all rows back in rowid
 * order. Each method opens its own database handle and closes it before returning.
 */
package com.example.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.item.ItemAllPhotos;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline copy of the category list, one row per category id.
 */
public class DatabaseHandlerCate extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "category_cache.db";
    /**
     * Raising this number makes onUpgrade drop the table on existing installs, so every cached row
     * is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_CATEGORY = "category";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_IMAGE = "image";

    public DatabaseHandlerCate(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because id is the primary key, a second insert with the same id conflicts instead of
        // adding a duplicate.
        db.execSQL("CREATE TABLE " + TABLE_CATEGORY + " (" + KEY_ID
                + " TEXT PRIMARY KEY, " + KEY_NAME + " TEXT, " + KEY_IMAGE
                + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is rebuilt empty; no rows are carried over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
        onCreate(db);
    }

    /** Stores the category, replacing any row with the same id. */
    public void AddtoFavoriteCate(ItemAllPhotos item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, item.getCategoryId());
        values.put(KEY_NAME, item.getCategoryName());
        values.put(KEY_IMAGE, item.getCategoryImage());
        // With REPLACE, SQLite deletes the conflicting row and inserts a new one, which normally
        // gets a new rowid. A re-added category therefore moves to the end of getAllData's order.
        db.insertWithOnConflict(TABLE_CATEGORY, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /** All stored categories, oldest row first. */
    public List<ItemAllPhotos> getAllData() {
        List<ItemAllPhotos> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_CATEGORY, new String[] { KEY_ID,
                KEY_NAME, KEY_IMAGE }, null, null, null, null, "rowid");
        // An empty table gives an empty list, never null.
        while (cursor.moveToNext()) {
            // The indexes follow the column order in the query: id, then name, then image.
            list.add(new ItemAllPhotos(cursor.getString(0),
                    cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        db.close();
        return list;
    }
}
