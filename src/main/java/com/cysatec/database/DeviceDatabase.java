/*
 * Keeps camera devices, box devices and device snapshots in a local SQLite database reached
 * through UboxDatabaseHelper, and turns stored device rows back into CameraConnection objects that
 * carry a DeviceInfo. Each method opens its own helper and database, runs one query or write, and
 * closes what it opened before returning. The Context constructor creates the three tables, and
 * the other methods read and write them by column name or by position. getAllDevices feeds
 * syncDevices, which merges the stored devices into the shared DeviceRegistry.devices list. A null
 * context falls back to UbiaApplication.context, both in the constructor and in the two clean
 * methods.
 */
package com.cysatec.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.sylato.UbiaApplication;
import cn.sylato.bean.DeviceInfo;
import cn.sylato.util.DateUtil;
import cn.sylato.util.PreferenceUtil;

import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;
import com.ubia.IOTC.EventNotify;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeviceDatabase {
    static final String[] columns = new String[]{"Devid", "UserName"};
    /**
     * Context handed to every UboxDatabaseHelper this class builds. The no-argument constructor
     * leaves it null, and only cleanDevices and cleanBoxDevices fill it in later from
     * UbiaApplication.context.
     */
    private Context context;

    /* Creates the device, box device and snapshot tables if they are missing. */
    public DeviceDatabase(Context context) {
        // If both the argument and UbiaApplication.context are null, no tables are created and the
        // field stays null.
        this.context = context == null ? UbiaApplication.context : context;
        if (this.context != null) {
            UboxDatabaseHelper helper = null;
            SQLiteDatabase database = null;
            try {
                helper = new UboxDatabaseHelper(this.context);
                database = helper.getWritableDatabase();
                // The order of columns here is a contract: getAllDevices and getDevice read this
                // table by position. For example, status must stay at index 18 and enable_dst at
                // 32. Any new column added anywhere but the end shifts those reads. IF NOT EXISTS
                // also means an existing table keeps its old layout unchanged.
                database.execSQL("CREATE TABLE IF NOT EXISTS ubox_device_14(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,dev_nickname VARCHAR(30) NULL,dev_uid VARCHAR(20) NULL,dev_name VARCHAR(30) NULL,dev_pwd VARCHAR(30) NULL,view_acc VARCHAR(30) NULL,view_pwd VARCHAR(30) NULL,event_notification INTEGER,ask_format_sdcard INTEGER,camera_channel INTEGER,snapshot BLOB,camera_public INTEGER,installmode INTEGER,hardware_pkg INTEGER,owner INTEGER,permissions VARCHAR(30),role_name VARCHAR(30),belong VARCHAR(30),status INTEGER(30),zoneid INTEGER(30),iccid VARCHAR(30),modelnum INTEGER(30),familyId INTEGER(30),bind INTEGER(30),dev_func INTEGER(30),import INTEGER(2),workmodecur INTEGER(2),workmodenew INTEGER(2),alexastatus INTEGER(2),ourSim INTEGER(2),notice INTEGER(2),time_diff INTEGER(2),enable_dst INTEGER(2));");
                // Box rows are read back by position too: uid 1, name 2, password 3, location 4,
                // family 5, zone 6.
                database.execSQL("CREATE TABLE IF NOT EXISTS ubox_box_device_1(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, dev_box_uid VARCHAR(20) NULL,dev_box_name VARCHAR(20) NULL,dev_box_pwd VARCHAR(20) NULL,dev_box_location VARCHAR(10) NULL,dev_box_familyid INTEGER(10) NULL,dev_box_zoneid INTEGER(10) NULL);");
                // getSnapshot reads dev_uid at position 1, so that column must stay second.
                database.execSQL("CREATE TABLE IF NOT EXISTS snapshot(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,dev_uid VARCHAR(20) NULL,snapshot Blob);");
            } catch (SQLException e) {
                // A failed CREATE is only printed; the constructor still returns normally and
                // later calls find whatever tables exist.
                e.printStackTrace();
            } finally {
                if (database != null) {
                    database.close();
                }
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }

    /**
     * Leaves context null; every method except the two clean methods then hands null to
     * UboxDatabaseHelper.
     */
    public DeviceDatabase() {
    }

    /**
     * Works as an upsert keyed by uid. It returns true when at least one row was updated, or when
     * the fallback insert returned a positive row id.
     */
    public boolean saveSnapshot(String uid, byte[] snapshot) {
        UboxDatabaseHelper helper = new UboxDatabaseHelper(this.context);
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("snapshot", snapshot);
        // Every existing row with this exact uid gets the new image. The insert below runs only
        // when the update touched 0 rows.
        if (readableDatabase.update("snapshot", contentValues, "dev_uid = ?", new String[]{String.valueOf(uid)}) > 0) {
            readableDatabase.close();
            helper.close();
            return true;
        }
        // The uid is added only for the insert; the update above changes nothing but the blob.
        contentValues.put("dev_uid", uid);
        long inserted = readableDatabase.insert("snapshot", null, contentValues);
        readableDatabase.close();
        helper.close();
        return inserted > 0;
    }

    /**
     * Returns the blob of the first matching row, or null when no row matches. deviceUid must be
     * non-null, because equals is called on it.
     */
    public byte[] getSnapshot(String deviceUid) {
        UboxDatabaseHelper helper = new UboxDatabaseHelper(this.context);
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        // dev_uid = ? uses SQLite's default case-sensitive comparison, so "ab12" does not find a
        // row stored as "AB12".
        Cursor query = readableDatabase.query("snapshot", null, "dev_uid = ?", new String[]{deviceUid}, null, null, null, null);
        byte[] snapshot = null;
        while (query.moveToNext()) {
            // Position 1 is dev_uid in the snapshot table. The check repeats the WHERE clause with
            // Java's exact string equality.
            if (deviceUid.equals(query.getString(1))) {
                snapshot = query.getBlob(query.getColumnIndex("snapshot"));
                break;
            }
        }
        query.close();
        readableDatabase.close();
        helper.close();
        return snapshot;
    }

    /**
     * Scans box rows in _id order and returns the first one whose uid matches boxUid ignoring
     * case. It returns null when none match.
     */
    public CameraConnection getBoxDevice(String boxUid) {
        UboxDatabaseHelper helper = new UboxDatabaseHelper(this.context);
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        // The order-by text becomes ORDER BY _id LIMIT 128, so at most the 128 lowest-_id box rows
        // are examined.
        Cursor query = readableDatabase.query("ubox_box_device_1", null, null, null, null, null, "_id LIMIT 128");
        Log.d("alex..getLocalBoxDevice", "" + query.getCount());
        while (query.moveToNext()) {
            String uid = query.getString(1);
            Log.d("alex..getLocalBoxDevice", "dev_uid=" + uid);
            String name = query.getString(2);
            String password = query.getString(3);
            String location = query.getString(4);
            int familyId = query.getInt(5);
            int zoneId = query.getInt(6);
            CameraConnection connection = new CameraConnection(this.context);
            connection.uid = uid;
            connection.deviceInfo = new DeviceInfo();
            connection.deviceInfo.UID = uid;
            connection.deviceInfo.nickName = name;
            connection.deviceInfo.viewPassword = password;
            connection.deviceInfo.location = location;
            connection.deviceInfo.familyId = familyId;
            connection.deviceInfo.zoneid = zoneId;
            // The match is case-insensitive: boxUid "abc" returns a row stored as "ABC". When
            // duplicate uids exist, the row with the lowest _id wins.
            if (connection.deviceInfo.UID.equalsIgnoreCase(boxUid)) {
                readableDatabase.close();
                helper.close();
                query.close();
                return connection;
            }
        }
        readableDatabase.close();
        helper.close();
        query.close();
        return null;
    }

    /**
     * Only changes existing rows; it never inserts. Every row whose dev_box_uid equals uid exactly
     * gets all five values.
     */
    public void updateBoxDevice(String name, String uid, String password, String location, int zoneId, int familyId) {
        UboxDatabaseHelper helper = new UboxDatabaseHelper(this.context);
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("dev_box_uid", uid);
        contentValues.put("dev_box_name", name);
        contentValues.put("dev_box_pwd", password);
        contentValues.put("dev_box_location", location);
        contentValues.put("dev_box_familyid", Integer.valueOf(familyId));
        contentValues.put("dev_box_zoneid", Integer.valueOf(zoneId));
        // The logged number is the count of rows the update changed. A 0 means no box row had this
        // uid and nothing was written.
        Log.e(getClass().getName(), "alex..修改名称结果：" + writableDatabase.update("ubox_box_device_1", contentValues, "dev_box_uid = ?", new String[]{String.valueOf(uid)}) + ",dev_box_uid=" + uid);
        writableDatabase.close();
        helper.close();
    }

    /**
     * Returns the new row id, or -1 when the insert throws. No uid check is made first, so calling
     * it twice with the same uid stores two rows.
     */
    public long addBoxDevice(String name, String uid, String password, String location, int zoneId, int familyId) {
        Log.d("alex..", "addBoxDevice:" + name);
        UboxDatabaseHelper helper = null;
        SQLiteDatabase sQLiteDatabase = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("dev_box_uid", uid);
            contentValues.put("dev_box_name", name);
            contentValues.put("dev_box_pwd", password);
            contentValues.put("dev_box_location", location);
            contentValues.put("dev_box_familyid", Integer.valueOf(familyId));
            contentValues.put("dev_box_zoneid", Integer.valueOf(zoneId));
            helper = new UboxDatabaseHelper(this.context);
            sQLiteDatabase = helper.getWritableDatabase();
            // insertOrThrow raises an exception instead of returning -1, which sends a failure
            // into the catch below.
            long insertOrThrow = sQLiteDatabase.insertOrThrow("ubox_box_device_1", null, contentValues);
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
            }
            helper.close();
            return insertOrThrow;
        } catch (Exception e) {
            e.printStackTrace();
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
            }
            if (helper != null) {
                helper.close();
            }
            return -1;
        } catch (Throwable th) {
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
            }
            if (helper != null) {
                helper.close();
            }
            throw th;
        }
    }

    /**
     * Deletes every box row whose uid matches exactly; a uid with no row deletes nothing.
     */
    public void deleteBoxDevice(String boxUid) {
        // Runs before the delete and regardless of whether any row matches.
        EventNotify.UBIE_UnSubscribe(boxUid);
        UboxDatabaseHelper helper = new UboxDatabaseHelper(this.context);
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        writableDatabase.delete("ubox_box_device_1", "dev_box_uid = ?", new String[]{String.valueOf(boxUid)});
        writableDatabase.close();
        helper.close();
    }

    /**
     * Builds one new CameraConnection per stored device row, in _id order, so the list can be
     * empty but never null. Entries are fresh objects, not the ones held in DeviceRegistry.
     */
    public List<CameraConnection> getAllDevices() {
        UboxDatabaseHelper helper = new UboxDatabaseHelper(this.context);
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        // The ORDER BY _id LIMIT 128 clause caps the list at 128 devices.
        Cursor query = readableDatabase.query("ubox_device_14", null, null, null, null, null, "_id LIMIT 128");
        List<CameraConnection> arrayList = new ArrayList<>();
        while (query.moveToNext()) {
            // Columns are read by their position in the ubox_device_14 table
            long id = query.getLong(0);
            String nickName = query.getString(1);
            String uid = query.getString(2);
            String viewAccount = query.getString(5);
            String viewPassword = query.getString(6);
            int eventNotification = query.getInt(7);
            int askFormatSdcard = query.getInt(8);
            int formatSdcardTips = query.getInt(10);
            int cameraPublic = query.getInt(11);
            int installMode = query.getInt(12);
            int hardwarePkg = query.getInt(13);
            int owner = query.getInt(14);
            String permissions = query.getString(15);
            String roleName = query.getString(16);
            String belong = query.getString(17);
            int status = query.getInt(18);
            int zoneId = query.getInt(19);
            String iccid = query.getString(20);
            int modelNum = query.getInt(21);
            int familyId = query.getInt(22);
            int bind = query.getInt(23);
            int devFunc = query.getInt(24);
            int importFlag = query.getInt(25);
            int workModeCur = query.getInt(26);
            int workModeNew = query.getInt(27);
            int alexaStatus = query.getInt(28);
            int ourSim = query.getInt(29);
            int notice = query.getInt(30);
            int timeDiff = query.getInt(31);
            int enableDst = query.getInt(32);
            CameraConnection connection = new CameraConnection(this.context);
            connection.uid = uid;
            // The DeviceInfo constructor receives the uid in two slots, plus an empty string and a
            // null. The assignments below then fill the fields that constructor does not take.
            connection.deviceInfo = new DeviceInfo(id, uid, nickName, uid, viewAccount, viewPassword, "", eventNotification, askFormatSdcard, null, owner, roleName, permissions);
            connection.deviceInfo.setDBID(id);
            connection.deviceInfo.installmode = installMode;
            connection.deviceInfo.hardware_pkg = hardwarePkg;
            // The country comes from preferences, not from this table, under "COUNTRYCODE" plus
            // the upper-cased uid. For example, uid "ab12" reads key COUNTRYCODEAB12.
            connection.deviceInfo.country = PreferenceUtil.getInstance().getInt("COUNTRYCODE" + connection.deviceInfo.UID.toUpperCase());
            boolean imported = true;
            connection.deviceInfo.isPublic = cameraPublic == 1;
            connection.deviceInfo.ShowTipsForFormatSDCard = formatSdcardTips == 1;
            connection.deviceInfo.belong = belong;
            connection.deviceInfo.status = status;
            connection.deviceInfo.zoneid = zoneId;
            connection.deviceInfo.iccid = iccid;
            connection.deviceInfo.modelNum = modelNum;
            connection.deviceInfo.familyId = familyId;
            connection.deviceInfo.bind = bind;
            connection.deviceInfo.dev_func = devFunc;
            DeviceInfo deviceInfo = connection.deviceInfo;
            // Only a stored 1 counts as imported. A 0 or a NULL column, which getInt reads as 0,
            // gives false.
            if (importFlag != 1) {
                imported = false;
            }
            deviceInfo.isImport = imported;
            // uConWorkMode starts equal to the current work mode. getDevice does not set this
            // field.
            int workMode = workModeCur;
            connection.deviceInfo.uConWorkModeCur = workMode;
            connection.deviceInfo.uConWorkModeNew = workModeNew;
            connection.deviceInfo.uConWorkMode = workMode;
            connection.deviceInfo.alexaStatus = alexaStatus;
            connection.deviceInfo.ourSim = ourSim;
            connection.deviceInfo.notice = notice;
            connection.deviceInfo.timeDiff = timeDiff;
            connection.deviceInfo.enableDST = enableDst;
            arrayList.add(connection);
        }
        readableDatabase.close();
        helper.close();
        query.close();
        return arrayList;
    }

    /**
     * Shorter form for a newly added device. It passes owner 1, status 1, bind 1, devFunc 0,
     * import true, both work modes 0, alexaStatus 0, ourSim 1 and notice 1. The time difference is
     * taken from DateUtil.getTimeDiff() at the moment of the call.
     */
    public long addDevice(String nickName, String uid, String belong, String viewAccount, String viewPassword, int eventNotification, int installMode, int hardwarePkg, String permissions, String roleName, int zoneId, String iccid, int modelNum, int familyId, int enableDst) {
        return addDevice(nickName, uid, belong, viewAccount, viewPassword, eventNotification, installMode, hardwarePkg, 1, permissions, roleName, 1, zoneId, iccid, modelNum, familyId, 1, 0, true, 0, 0, 0, 1, 1, DateUtil.getTimeDiff(), enableDst);
    }

    /**
     * Returns the new row id, or -1 when the insert throws. No existing row is checked, so the
     * same uid can be stored more than once; getDevice then returns the lowest _id.
     */
    public long addDevice(String nickName, String uid, String belong, String viewAccount, String viewPassword, int eventNotification, int installMode, int hardwarePkg, int owner, String permissions, String roleName, int status, int zoneId, String iccid, int modelNum, int familyId, int bind, int devFunc, boolean isImport, int workModeCur, int workModeNew, int alexaStatus, int ourSim, int notice, int timeDiff, int enableDst) {
        Log.d("alex..", "addDevice:" + nickName);
        UboxDatabaseHelper helper = null;
        SQLiteDatabase sQLiteDatabase = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("dev_nickname", nickName);
            contentValues.put("dev_uid", uid);
            // dev_name and dev_pwd are always stored empty. ask_format_sdcard, camera_channel,
            // snapshot and camera_public are never set, so they stay NULL and read back as 0; for
            // example, isPublic comes back false.
            contentValues.put("dev_name", "");
            contentValues.put("dev_pwd", "");
            contentValues.put("view_acc", viewAccount);
            contentValues.put("view_pwd", viewPassword);
            contentValues.put("event_notification", Integer.valueOf(eventNotification));
            contentValues.put("installmode", Integer.valueOf(installMode));
            contentValues.put("hardware_pkg", Integer.valueOf(hardwarePkg));
            contentValues.put("owner", Integer.valueOf(owner));
            contentValues.put("permissions", permissions);
            contentValues.put("role_name", roleName);
            contentValues.put("belong", belong);
            contentValues.put("status", Integer.valueOf(status));
            contentValues.put("zoneid", Integer.valueOf(zoneId));
            contentValues.put("iccid", iccid);
            contentValues.put("modelnum", Integer.valueOf(modelNum));
            contentValues.put("familyId", Integer.valueOf(familyId));
            contentValues.put("bind", Integer.valueOf(bind));
            contentValues.put("dev_func", Integer.valueOf(devFunc));
            contentValues.put("import", Integer.valueOf(isImport ? 1 : 0));
            contentValues.put("workmodecur", Integer.valueOf(workModeCur));
            contentValues.put("workmodenew", Integer.valueOf(workModeNew));
            // The key differs in case from the alexastatus column. SQLite matches column names
            // without regard to case, so the value still lands in that column.
            contentValues.put("alexaStatus", Integer.valueOf(alexaStatus));
            contentValues.put("ourSim", Integer.valueOf(ourSim));
            contentValues.put("notice", Integer.valueOf(notice));
            contentValues.put("time_diff", Integer.valueOf(timeDiff));
            contentValues.put("enable_dst", Integer.valueOf(enableDst));
            helper = new UboxDatabaseHelper(this.context);
            sQLiteDatabase = helper.getWritableDatabase();
            // insertOrThrow turns a failed insert into an exception, so the -1 return comes only
            // from the catch below.
            long insertOrThrow = sQLiteDatabase.insertOrThrow("ubox_device_14", null, contentValues);
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
            }
            helper.close();
            return insertOrThrow;
        } catch (Exception e) {
            e.printStackTrace();
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
            }
            if (helper != null) {
                helper.close();
            }
            return -1;
        } catch (Throwable th) {
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
            }
            if (helper != null) {
                helper.close();
            }
            throw th;
        }
    }

    /**
     * Reads rows in _id order and returns the first one whose uid equals deviceUid ignoring case,
     * or null if none does. A new CameraConnection is built for every row scanned, including rows
     * that do not match.
     */
    public CameraConnection getDevice(String deviceUid) {
        UboxDatabaseHelper helper = new UboxDatabaseHelper(this.context);
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        // Only the 128 lowest-_id rows are scanned, because of the LIMIT folded into the order-by
        // text.
        Cursor query = readableDatabase.query("ubox_device_14", null, null, null, null, null, "_id LIMIT 128");
        while (query.moveToNext()) {
            // Columns are read by their position in the ubox_device_14 table
            long id = query.getLong(0);
            String nickName = query.getString(1);
            String uid = query.getString(2);
            String viewAccount = query.getString(5);
            String viewPassword = query.getString(6);
            int eventNotification = query.getInt(7);
            int askFormatSdcard = query.getInt(8);
            int formatSdcardTips = query.getInt(10);
            int cameraPublic = query.getInt(11);
            int installMode = query.getInt(12);
            int hardwarePkg = query.getInt(13);
            int owner = query.getInt(14);
            String permissions = query.getString(15);
            String roleName = query.getString(16);
            String belong = query.getString(17);
            int status = query.getInt(18);
            int zoneId = query.getInt(19);
            String iccid = query.getString(20);
            int modelNum = query.getInt(21);
            int familyId = query.getInt(22);
            int bind = query.getInt(23);
            int devFunc = query.getInt(24);
            // Only a stored 1 means imported; 0 or NULL gives false.
            boolean isImport = query.getInt(25) == 1;
            int workModeCur = query.getInt(26);
            int workModeNew = query.getInt(27);
            int alexaStatus = query.getInt(28);
            int ourSim = query.getInt(29);
            int notice = query.getInt(30);
            int timeDiff = query.getInt(31);
            int enableDst = query.getInt(32);
            CameraConnection connection = new CameraConnection(this.context);
            connection.uid = uid;
            connection.deviceInfo = new DeviceInfo(id, uid, nickName, uid, viewAccount, viewPassword, "", eventNotification, askFormatSdcard, null, owner, roleName, permissions);
            connection.deviceInfo.setDBID(id);
            connection.deviceInfo.installmode = installMode;
            connection.deviceInfo.hardware_pkg = hardwarePkg;
            connection.deviceInfo.country = PreferenceUtil.getInstance().getInt("COUNTRYCODE" + connection.deviceInfo.UID.toUpperCase());
            connection.deviceInfo.isPublic = cameraPublic == 1;
            connection.deviceInfo.owner = owner;
            connection.deviceInfo.role_name = roleName;
            connection.deviceInfo.nickName = nickName;
            connection.deviceInfo.permissions = permissions;
            connection.deviceInfo.belong = belong;
            // Sets type to 0 for every device, which getAllDevices does not do. Here owner, role,
            // name and permissions are also assigned again after the constructor.
            connection.deviceInfo.type = 0;
            connection.deviceInfo.status = status;
            connection.deviceInfo.zoneid = zoneId;
            connection.deviceInfo.iccid = iccid;
            connection.deviceInfo.modelNum = modelNum;
            connection.deviceInfo.familyId = familyId;
            connection.deviceInfo.bind = bind;
            connection.deviceInfo.dev_func = devFunc;
            connection.deviceInfo.isImport = isImport;
            connection.deviceInfo.uConWorkModeCur = workModeCur;
            connection.deviceInfo.uConWorkModeNew = workModeNew;
            connection.deviceInfo.alexaStatus = alexaStatus;
            connection.deviceInfo.ourSim = ourSim;
            connection.deviceInfo.notice = notice;
            connection.deviceInfo.timeDiff = timeDiff;
            connection.deviceInfo.enableDST = enableDst;
            connection.deviceInfo.ShowTipsForFormatSDCard = formatSdcardTips == 1;
            // "AB12" matches a stored "ab12". All three resources are closed before the early
            // return.
            if (connection.deviceInfo.UID.equalsIgnoreCase(deviceUid)) {
                if (readableDatabase != null) {
                    readableDatabase.close();
                }
                helper.close();
                if (query != null) {
                    query.close();
                }
                return connection;
            }
        }
        readableDatabase.close();
        helper.close();
        query.close();
        return null;
    }

    /**
     * Removes every device row whose dev_uid equals the argument exactly. Rows in the snapshot
     * table for that uid are left in place.
     */
    public void deleteDevice(String str) {
        EventNotify.UBIE_UnSubscribe(str);
        UboxDatabaseHelper helper = new UboxDatabaseHelper(this.context);
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        // String.valueOf turns a null argument into the text "null", so a null uid only deletes
        // rows stored with that literal text.
        writableDatabase.delete("ubox_device_14", "dev_uid = ?", new String[]{String.valueOf(str)});
        writableDatabase.close();
        helper.close();
    }

    /**
     * Sets the status column on every row with this exact uid. The log shows how many rows
     * changed, 0 when the uid is unknown.
     */
    public void updateStatus(String str, int i) {
        UboxDatabaseHelper helper = new UboxDatabaseHelper(this.context);
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", Integer.valueOf(i));
        Log.e(getClass().getName(), "alex..修改在线状态：" + writableDatabase.update("ubox_device_14", contentValues, "dev_uid = ?", new String[]{String.valueOf(str)}) + ",dev_uid=" + str + ",status=" + i);
        writableDatabase.close();
        helper.close();
    }

    /**
     * Unlike the other update methods, this one does not log the number of rows changed.
     */
    public void updateModelNum(String str, int i) {
        UboxDatabaseHelper helper = new UboxDatabaseHelper(this.context);
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("modelnum", Integer.valueOf(i));
        writableDatabase.update("ubox_device_14", contentValues, "dev_uid = ?", new String[]{String.valueOf(str)});
        Log.e(getClass().getName(), "alex..modelnum：dev_uid=" + str + ",modelnum=" + i);
        writableDatabase.close();
        helper.close();
    }

    /**
     * Writes both work-mode columns together. getAllDevices later copies the current value into
     * uConWorkMode as well.
     */
    public void updateWorkMode(String str, int workModeCur, int workModeNew) {
        UboxDatabaseHelper helper = new UboxDatabaseHelper(this.context);
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("workmodecur", Integer.valueOf(workModeCur));
        contentValues.put("workmodenew", Integer.valueOf(workModeNew));
        Log.e(getClass().getName(), "alex..修改workMode结果：" + writableDatabase.update("ubox_device_14", contentValues, "dev_uid = ?", new String[]{String.valueOf(str)}) + ",dev_uid=" + str);
        writableDatabase.close();
        helper.close();
    }

    /**
     * Updates an existing device row by exact uid and never inserts. familyId and the other
     * columns keep their stored values.
     */
    public void updateDevice(String uid, String nickName, String viewPassword, int status, int zoneId, String iccid, boolean isImport) {
        UboxDatabaseHelper helper = new UboxDatabaseHelper(this.context);
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("dev_nickname", nickName);
        contentValues.put("status", Integer.valueOf(status));
        contentValues.put("zoneid", Integer.valueOf(zoneId));
        contentValues.put("iccid", iccid);
        // ContentValues binds a Boolean as 1 or 0, which matches the == 1 test the read methods
        // apply to this column.
        contentValues.put("import", Boolean.valueOf(isImport));
        // A null password leaves the stored view_pwd unchanged. An empty string overwrites it.
        if (viewPassword != null) {
            contentValues.put("view_pwd", viewPassword);
        }
        Log.e(getClass().getName(), "alex..修改名称结果：" + writableDatabase.update("ubox_device_14", contentValues, "dev_uid = ?", new String[]{String.valueOf(uid)}) + ",dev_uid=" + uid);
        writableDatabase.close();
        helper.close();
    }

    /**
     * Rewrites the name, view password, zone and family of every row with this exact uid, for a
     * device list that updates known devices. The device table keeps no location column: the
     * location reaches the device only as the country code stored under its uid.
     */
    public void updateDevice(String nickName, String uid, String viewPassword, String location, int zoneId, int familyId) {
        UboxDatabaseHelper helper = new UboxDatabaseHelper(this.context);
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("dev_nickname", nickName);
        contentValues.put("view_pwd", viewPassword);
        contentValues.put("zoneid", Integer.valueOf(zoneId));
        contentValues.put("familyId", Integer.valueOf(familyId));
        Log.e(getClass().getName(), "alex..修改名称结果：" + writableDatabase.update("ubox_device_14", contentValues, "dev_uid = ?", new String[]{String.valueOf(uid)}) + ",dev_uid=" + uid + ",location=" + location);
        writableDatabase.close();
        helper.close();
    }

    /**
     * Returns the _id of the lowest-_id row with this exact uid. It returns 0 when none exists,
     * which an AUTOINCREMENT key starting at 1 never produces.
     */
    public long getDeviceId(String str) {
        UboxDatabaseHelper helper = new UboxDatabaseHelper(this.context);
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        // Only the _id column is requested, so position 0 below is that key.
        Cursor query = readableDatabase.query("ubox_device_14", new String[]{"_id"}, "dev_uid = ?", new String[]{String.valueOf(str)}, null, null, "_id LIMIT 128");
        if (query.moveToNext()) {
            long id = query.getLong(0);
            readableDatabase.close();
            query.close();
            helper.close();
            return id;
        }
        readableDatabase.close();
        query.close();
        // 0 here means the uid was not found.
        return 0;
    }

    /**
     * Deletes every row of the device table. Box devices and snapshots are left alone, and
     * DeviceRegistry is not touched.
     */
    public void cleanDevices() {
        Log.d("alex..cleanDevice", "context=" + this.context);
        // A DeviceDatabase built with the no-argument constructor gets its context here, and that
        // context stays set for later calls.
        if (this.context == null) {
            this.context = UbiaApplication.context;
        }
        if (this.context != null) {
            SQLiteDatabase writableDatabase = new UboxDatabaseHelper(this.context).getWritableDatabase();
            // Null where and arguments mean no filter, so the whole table is emptied.
            writableDatabase.delete("ubox_device_14", null, null);
            writableDatabase.close();
        }
    }

    /**
     * Brings DeviceRegistry in line with the device table: connections whose uid is no longer
     * stored are dropped, and stored devices not yet in the registry are added. Connections
     * already registered are kept as they are.
     */
    public void syncDevices() {
        // The stored list comes from getAllDevices, so it holds at most 128 devices. An empty
        // table therefore empties the registry.
        List<CameraConnection> stored = getAllDevices();
        Iterator<CameraConnection> iterator = DeviceRegistry.devices.iterator();
        while (iterator.hasNext()) {
            CameraConnection connection = iterator.next();
            boolean found = false;
            for (CameraConnection device : stored) {
                // Matching ignores case, so a registered "ABC" is kept when the table holds "abc".
                if (device.uid != null && device.uid.equalsIgnoreCase(connection.uid)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // Removing through the iterator lets entries be dropped while the list is being
                // walked.
                iterator.remove();
            }
        }
        for (CameraConnection device : stored) {
            // parseFunctionBits runs only on connections newly added to the registry, using the
            // dev_func value read from the table.
            if (DeviceRegistry.findDevice(device.uid) == null) {
                device.parseFunctionBits(device.deviceInfo.dev_func);
                DeviceRegistry.devices.add(device);
            }
        }
    }

    /**
     * Every method closes the database it opened before returning, so nothing is left to close
     * here.
     */
    public void close() {
    }

    /**
     * Same fallback and flow as cleanDevices, but it empties the box device table instead.
     */
    public void cleanBoxDevices() {
        Log.d("alex..cleanBoxDevice", "context=" + this.context);
        if (this.context == null) {
            this.context = UbiaApplication.context;
        }
        if (this.context != null) {
            SQLiteDatabase writableDatabase = new UboxDatabaseHelper(this.context).getWritableDatabase();
            // Every box row is removed. Unlike deleteBoxDevice, no unsubscribe call is made for
            // the uids removed.
            writableDatabase.delete("ubox_box_device_1", null, null);
            writableDatabase.close();
        }
    }
}
