/*
 * Opens ucon_local.db at version 1 through SQLiteOpenHelper. onCreate and onUpgrade do nothing, so
 * all schema work lies with the stores that use it.
 */
package com.cysatec.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that holds the u_local and Push tables. LocalInfoStore and PushInfoStore
 * create their own table when they are built, so a new database starts empty.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "ucon_local.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Runs only if DATABASE_VERSION is raised, and then it changes nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
