/*
 * Defines the exchange.db schema: a currency table with rate, display and search columns, and a
 * shorter ordered table with one rate each. onCreate builds both tables if they are missing.
 * onUpgrade renames the old tables, calls onCreate to build the current layout, copies the columns
 * both layouts share, then drops the old copies. columnNames reads a table's columns for that
 * copy.
 */
package com.belsara.currency.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	public final static String DBNAME = "exchange.db";
	public final static String TABLE_HARD = "hard_table";
	public final static String TABLE_COMMON = "common_table";
	
	/**
	 * A VERSION lower than the one stored makes SQLiteOpenHelper's default onDowngrade throw.
	 */
	public DatabaseHelper(Context context,int VERSION) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// IF NOT EXISTS lets onUpgrade call this again after renaming the old tables. Because
			// SQLite does not enforce varchar lengths, longer text is still stored.
			db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_HARD+" ("
						+ "id integer primary key autoincrement, "
						+ "cid varchar(20), " +
						"cname varchar(50), " +
						"ename varchar(50), " +
						"currency_code varchar(20), " +
						"currency_en varchar(100), " +
						"currency_cn varchar(100), " +
						"currency_ja varchar(100), " +
						"currency_ko varchar(100), " +
						"creates varchar(50), " +
						"rates varchar(20), " +
						"cts varchar(20), " +
						"selected integer(10), " +
						"sequence varchar(10), " +
						"pinyin varchar(200), " +
						"base varchar(5), " +
						"country_code varchar(10))"); 
			db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_COMMON+" ("
					+ "id integer primary key autoincrement, "
					+ "cid varchar(20), " +
					"cname varchar(50), " +
					"ename varchar(50), " +
					"currency_code varchar(20), " +
					"currency_en varchar(100), " +
					"currency_cn varchar(100), " +
					"currency_ja varchar(100), " +
					"currency_ko varchar(100), " +
					"sequence integer(10), " +
					"rate varchar(30))");
			db.beginTransaction();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println("数据库异常："+e.getMessage());
		}
		finally{
			db.endTransaction();
		}
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Since the version is the app's version code, this runs on every app update. Each table
		// is built again from onCreate and keeps the rows of every column both schemas hold, so a
		// column added to onCreate reaches a table that already exists, in the order DBManager
		// reads.
		if(newVersion > oldVersion){
			String[] tables = {TABLE_HARD, TABLE_COMMON};
			for (String table : tables) {
				// The rename frees the table names, so onCreate can build the current layout under
				// them.
				db.execSQL("ALTER TABLE " + table + " RENAME TO old_" + table);
			}
			onCreate(db);
			for (String table : tables) {
				List<String> oldColumns = Arrays.asList(columnNames(db, "old_" + table));
				StringBuilder shared = new StringBuilder();
				// Keeps the new table's column order. A column only the new layout has is left out
				// and stays null, while one only the old table had is dropped.
				for (String column : columnNames(db, table)) {
					if (oldColumns.contains(column)) {
						shared.append(shared.length() == 0 ? "" : ", ").append(column);
					}
				}
				// Copies rows by column name, so the id values and rows carry over even when the
				// column positions differ.
				db.execSQL("INSERT INTO " + table + " (" + shared + ") SELECT " + shared + " FROM old_" + table);
				db.execSQL("DROP TABLE old_" + table);
			}
		}

	}

	private static String[] columnNames(SQLiteDatabase db, String table) {
		// LIMIT 0 returns no rows, but the cursor still lists the table's column names.
		Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
		try {
			return c.getColumnNames();
		} finally {
			c.close();
		}
	}

}
