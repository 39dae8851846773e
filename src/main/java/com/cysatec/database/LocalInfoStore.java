/*
 * Stores location records (country code, province, city, two address lines, zip code, names, id
 * and zone id) in the SQLite table u_local through DatabaseHelper. The context constructor creates
 * the table if it is missing. Each other method opens its own helper and database, runs one query
 * or write, then closes the database, so no connection is held between calls. Updates and deletes
 * match the id column, while _id is the autoincrement row key.
 */
package com.cysatec.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.sylato.bean.LocalInfo;

import java.util.ArrayList;
import java.util.List;

public final class LocalInfoStore {
	/**
	 * This is null when the no-argument constructor is used; every method passes it to
	 * DatabaseHelper.
	 */
	private Context context;
	
	public LocalInfoStore(Context context)
	{
		this.context = context;
		// A null context skips table creation entirely.
		if(this.context == null)
			return;
		DatabaseHelper provider = null;
		SQLiteDatabase db = null;
		try
        {
			provider=new DatabaseHelper(context);
        	db = provider.getWritableDatabase();
        	// IF NOT EXISTS makes repeated construction harmless. The column order here fixes the
        	// cursor indexes that listLocalInfos reads, so adding or moving a column means
        	// updating those indexes.
        	db.execSQL("CREATE TABLE IF NOT EXISTS u_local(" + 
        			"_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," + 
        			"country_code VARCHAR(8) NULL," + 
        			"province VARCHAR(20) NULL," + 
        			"city VARCHAR(30) NULL," + 
        			"addr_1 VARCHAR(128) NULL," +
            		"addr_2 VARCHAR(128) NULL," + 
            		"zip_code VARCHAR(30) NULL," + 
            		"local_name VARCHAR(30) NULL," + 
            		"country_name VARCHAR(30) NULL," + 
            		"id INTEGER(30) NULL," + 
            		"zone_id INTEGER(30) NULL" + 
    			");");
        }
        catch(SQLException ex)
        {
        	// A failed CREATE is printed and swallowed, so the constructor never throws
        	// SQLException.
        	ex.printStackTrace();
        } 
        finally 
        {
        	// Closing in finally releases the database and helper whether or not the CREATE
        	// succeeded.
        	if(null != db)
        	{
        		db.close();
        	}
        	if(provider != null)
        		provider.close();
        }
	}
	
	/**
	 * Leaves context null and creates no table.
	 */
	public LocalInfoStore() {}
	
	public List<LocalInfo> listLocalInfos()
	{
		List<LocalInfo> result = null;
		DatabaseHelper provider=new DatabaseHelper(context);
	    SQLiteDatabase localInfoDatabase = provider.getReadableDatabase();
	    // Null columns select every column in declared order. The orderBy string is placed after
	    // ORDER BY, giving ORDER BY _id LIMIT 50, so the result holds at most the 50 lowest _id
	    // rows, in ascending order.
	    Cursor cursor = localInfoDatabase.query("u_local", null, null, null, null, null, "_id LIMIT 50");
	    result = new ArrayList<LocalInfo>();
	    while(cursor.moveToNext())
	    {
	    	long rowid = cursor.getLong(0);
	    	// Index 7 is local_name and index 8 is country_name; they become the eighth and ninth
	    	// LocalInfo constructor arguments.
	    	String name = cursor.getString(7);
	    	String location_code = cursor.getString(8);
	    	String province = cursor.getString(2);
	    	String city = cursor.getString(3);
	    	String addr_1 = cursor.getString(4);
	    	String addr_2 = cursor.getString(5);
	    	String country_code = cursor.getString(1);
	    	String zip_code = cursor.getString(6);
	    	// The id and zone_id columns (indexes 9 and 10) are read as int.
	    	int id = cursor.getInt(9);
	    	int zone_id = cursor.getInt(10);
	    	result.add(new LocalInfo(rowid, country_code, province, city, addr_1, addr_2, zip_code, name, location_code, id, zone_id));
	    }
	    // Nothing here is wrapped in try/catch, so a query error reaches the caller.
	    cursor.close();
	    localInfoDatabase.close();
	    provider.close();
	    return result;
	}
	
	public long insert(LocalInfo localInfo)
	{
		// Stays -1 when anything in the try fails, including a null localInfo or a rejected
		// insert. Otherwise it is the new row's _id: if rows 1 to 4 were ever inserted, the next
		// insert returns 5.
		long result = -1;
		SQLiteDatabase db = null;
        DatabaseHelper provider = null; 
        try {
        	// country_name, id and zone_id are written here, but update leaves them unchanged.
        	ContentValues localInfoContentValues = new ContentValues();
        	localInfoContentValues.put("country_code", localInfo.getCountry_code());
        	localInfoContentValues.put("province", localInfo.getProvince());
        	localInfoContentValues.put("city", localInfo.getCity());
        	localInfoContentValues.put("addr_1", localInfo.getAddr_1());
        	localInfoContentValues.put("addr_2", localInfo.getAddr_2());
        	localInfoContentValues.put("zip_code", localInfo.getZip_code());
        	localInfoContentValues.put("local_name", localInfo.getLocalName());
        	localInfoContentValues.put("country_name", localInfo.getCountryName());
        	localInfoContentValues.put("id", localInfo.getId());
        	localInfoContentValues.put("zone_id", localInfo.getZoneId());

            provider=new DatabaseHelper(context);
            db=provider.getWritableDatabase();
            // On a constraint or database error, insertOrThrow throws SQLException instead of
            // returning -1; the catch turns that back into -1.
            result = db.insertOrThrow("u_local", null, localInfoContentValues);
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        finally
        {
        	if(null != db)
        	{
        		db.close();
        	}
        	if(null != provider)
        	{
        		provider.close();
        	}
        }
        
        return result;
	}
	
	public void deleteById(int id)
    {
		DatabaseHelper provider=new DatabaseHelper(context);
		SQLiteDatabase added_contacts_db = provider.getWritableDatabase();
        // Rows are matched on the id column, not _id, so every row sharing that id is deleted. The
        // clause is built as text: id 7 gives id = '7'. Because the column has INTEGER affinity,
        // SQLite converts '7' to 7 before comparing.
        added_contacts_db.delete("u_local", "id" + " = '" + id +"'", null);
        added_contacts_db.close();
        provider.close();
    }
	
	/**
	 * Rewrites the address fields and the local name of every row whose id column equals
	 * localInfo.getId(). When no row matches, nothing changes and no error is raised.
	 */
	public void update(LocalInfo localInfo)
    {
    	DatabaseHelper provider=new DatabaseHelper(context);
    	SQLiteDatabase db = provider.getWritableDatabase();
        ContentValues addContactsContentValues = new ContentValues();
        // Only seven columns are set; country_name, id and zone_id keep their stored values.
        addContactsContentValues.put("country_code", localInfo.getCountry_code());
        addContactsContentValues.put("local_name", localInfo.getLocalName());
        addContactsContentValues.put("province", localInfo.getProvince());
    	addContactsContentValues.put("city", localInfo.getCity());
    	addContactsContentValues.put("addr_1", localInfo.getAddr_1());
    	addContactsContentValues.put("addr_2", localInfo.getAddr_2());
    	addContactsContentValues.put("zip_code", localInfo.getZip_code());

        db.update("u_local", addContactsContentValues, "id" + " = '"+ localInfo.getId() +"'", null);
        db.close();
        provider.close();
    }
	
	/**
	 * Deletes every row. Because _id is AUTOINCREMENT, SQLite does not reuse old _id values, so
	 * the next insert continues above the highest one ever used.
	 */
	public void clear()
	{
		DatabaseHelper provider=new DatabaseHelper(context);
		SQLiteDatabase db = provider.getWritableDatabase();
		db.delete("u_local", null, null);
		db.close();
	}
}
