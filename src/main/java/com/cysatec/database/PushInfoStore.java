/*
 * Keeps push event records (device uid, time, event type, channel, account and uuid) in the SQLite
 * table Push through DatabaseHelper, converting rows to and from OamPushAckBean.ListBean. The
 * context constructor creates the table if it is missing. listPushInfos, insert and clear each
 * open a fresh helper and database, do their one job and close the database.
 */
package com.cysatec.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.sylato.bean.json.OamPushAckBean;
import cn.sylato.bean.json.OamPushAckBean.ListBean;

import java.util.ArrayList;
import java.util.List;

public final class PushInfoStore {
	private Context context;
	
	public PushInfoStore(Context context)
	{
		this.context = context;
		// A null context skips table creation.
		if(this.context == null)
			return;
		DatabaseHelper provider = null;
		SQLiteDatabase db = null;
		try
        {
			provider=new DatabaseHelper(context);
        	db = provider.getWritableDatabase();
        	// The column order sets the cursor indexes that listPushInfos uses: 0 _id, 1 dev_uid,
        	// 2 time, 3 event, 4 channel, 5 account, 6 uuid.
        	db.execSQL("CREATE TABLE IF NOT EXISTS Push(" + 
        			"_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," + 
        			"dev_uid VARCHAR(20) NULL," + 
        			"time VARCHAR(30) NULL," + 
        			"event VARCHAR(2) NULL," + 
        			"channel VARCHAR(2) NULL," + 
        			"account VARCHAR(64) NULL," + 
            		"uuid VARCHAR(64) NULL" + 
    			");");
        }
        catch(SQLException ex)
        {
        	// Errors are printed and swallowed, so the constructor does not throw.
        	ex.printStackTrace();
        } 
        finally 
        {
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
	public PushInfoStore() {}
	
	public List<ListBean> listPushInfos()
	{
		List<ListBean> result = null;
		DatabaseHelper provider=new DatabaseHelper(context);
	    SQLiteDatabase PushDatabase = provider.getReadableDatabase();
	    // With no selection or orderBy, every row is returned, in whatever order SQLite yields.
	    Cursor cursor = PushDatabase.query("Push", null, null, null, null, null, null);
	    result = new ArrayList<OamPushAckBean.ListBean>();
	    while(cursor.moveToNext())
	    {
	    	long rowid = cursor.getLong(0);
	    	String dev_uid = cursor.getString(1);
	    	// time and channel are declared VARCHAR but are read here with getInt.
	    	int time = cursor.getInt(2);
	    	String event = cursor.getString(3);
	    	int channel = cursor.getInt(4);
	    	String account = cursor.getString(5);
	    	String uuid = cursor.getString(6);
	    	// ListBean is an inner class, so each row needs a new OamPushAckBean as its enclosing
	    	// instance.
	    	ListBean mListBean = new OamPushAckBean().new ListBean();
	    	mListBean.setDevice_uid(dev_uid);
	    	mListBean.setEvent_time(time);
	    	// The event column fills the bean's type field, and insert writes getType back into
	    	// event, so the two stay paired.
	    	mListBean.setType(event);
	    	mListBean.setChannel(channel);
	    	mListBean.setAccount(account);
	    	mListBean.setUuid(uuid);
	    	result.add(mListBean);
	    }
	    cursor.close();
	    PushDatabase.close();
	    return result;
	}
	
	public long insert(OamPushAckBean.ListBean pushInfo)
	{
		// Returns the new row's _id, or -1 when the insert fails inside the try.
		long result = -1;
		// This call is outside the try, so a null pushInfo throws NullPointerException to the
		// caller instead of returning -1.
		Log.d("dev..db", "addPushInfo：" + pushInfo.getDevice_uid());
		SQLiteDatabase db = null;
        DatabaseHelper provider = null; 
        try {
        	ContentValues pushInfoContentValues = new ContentValues();
        	pushInfoContentValues.put("dev_uid", pushInfo.getDevice_uid());
        	pushInfoContentValues.put("time", pushInfo.getEvent_time());
        	pushInfoContentValues.put("event", pushInfo.getType());
        	pushInfoContentValues.put("channel", pushInfo.getChannel());
        	pushInfoContentValues.put("account", pushInfo.getAccount());
        	pushInfoContentValues.put("uuid", pushInfo.getUuid());

            provider=new DatabaseHelper(context);
            db = provider.getWritableDatabase();
            result = db.insertOrThrow("Push", null, pushInfoContentValues);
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
	
	/**
	 * Deletes all push rows; with AUTOINCREMENT, later _id values keep rising rather than
	 * restarting.
	 */
	public void clear()
	{
		DatabaseHelper provider=new DatabaseHelper(context);
		SQLiteDatabase db = provider.getWritableDatabase();
		db.delete("Push", null, null);
		db.close();
	}
}
