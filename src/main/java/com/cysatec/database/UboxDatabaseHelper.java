/*
 * Opens ubox_device.db at version 1 through SQLiteOpenHelper. onCreate and onUpgrade do nothing,
 * so all schema work lies with DeviceDatabase.
 */
package com.cysatec.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that holds the device, box device and snapshot tables. DeviceDatabase creates
 * those tables when it is built, so a new database starts empty.
 */
public class UboxDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "ubox_device.db";
	private static final int DATABASE_VERSION = 1;

	public UboxDatabaseHelper(Context context) {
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
