/*
 * Mutable record passed between screens and the connection code. Most fields are public and
 * written directly; only DBID and the private channelIndex also go through methods. The
 * no-argument constructor leaves everything at defaults, while the long constructor fills the
 * fields kept in the local database. status (int) and Status (String) are separate fields, as are
 * online and offline, and nothing here keeps them in step.
 */
package cn.sylato.bean;

import android.graphics.Bitmap;

/**
 * A camera or box as the app keeps it in memory: what the local database and the cloud device
 * list hold, and what the device reports at login (capability flags, versions, light, lock, work
 * mode, network address).
 */
public class DeviceInfo {
    /**
     * Row id in the local database; setDBID changes only this field.
     */
    public long DBID;
    public String UID;
    public String UUID;
    public String nickName;
    public String viewAccount;
    public String viewPassword;
    public String Status;
    public int eventNotification;
    public int askFormatSdcard;
    public Bitmap snapshot;
    public int owner;
    public String role_name;
    public String permissions;
    /**
     * Private, unlike the rest, and reached through getChannelIndex and setChannelIndex; it starts
     * at 0.
     */
    private int channelIndex;

    // Where and how the device is bound
    public String belong;
    public int bind;
    public int country;
    public int zoneid;
    public int familyId;
    public String location;
    public String iccid;
    public int modelNum;
    public int dev_func;
    public int type;
    public int status;
    public int installmode;
    public int hardware_pkg;
    public boolean isImport;
    public boolean isPublic;
    public boolean ShowTipsForFormatSDCard;
    public int notice;
    public int ourSim;
    public int timeDiff;
    public int enableDST;

    // Connection state while the device is being added
    public boolean online;
    public boolean offline;
    public boolean lineing;
    public int connect_count;
    public int device_connect_state;

    // Capability bits of the login reply (bit i in function[i]) and the flags read from them
    public byte[] function = new byte[32];
    public int workMode;
    public int noTalk;
    public int plugOutDetect;
    public int downloadSd;
    public int newMagic;
    public int lock;
    public int ptz;
    public int alexaSupport;
    public int pir;
    public int defence;
    public int wifi;
    public int reset;
    public int noAI;

    // State reported at login
    public int lightstatus;
    public int lockStatus;
    public int lightmode;
    public int deviceType;
    public boolean is4GDevice;
    public boolean isH264;
    public String model;
    public String vendor;
    public int evMode;
    public int alexaActivated;
    public int alexaStatus;
    public int sleepMode;
    public int noAuth4G;
    public int speedLevel;
    public String mac;
    public int localipaddr;
    public String ip;
    public int uConWorkMode;
    public int uConWorkModeCur;
    public int uConWorkModeNew;

    // Firmware versions
    public String firmwareVersion;
    public int fullFwVer;
    public int fwVer;
    public int lastFwVer;
    public String lastVersion;
    public int fwVer4G;
    public int mcuVer;
    public int ubootVer;
    public int kernelVer;
    public int rootfsVer;

    /**
     * Leaves every field at its Java default, with function already allocated.
     */
    public DeviceInfo() {
    }

    /**
     * The parameter order puts nickName before UUID, unlike the field order, so arguments must
     * follow the signature.
     */
    public DeviceInfo(long DBID, String UID, String nickName, String UUID, String viewAccount, String viewPassword,
                      String Status, int eventNotification, int askFormatSdcard, Bitmap snapshot, int owner,
                      String role_name, String permissions) {
        this.DBID = DBID;
        this.UID = UID;
        this.nickName = nickName;
        this.UUID = UUID;
        this.viewAccount = viewAccount;
        this.viewPassword = viewPassword;
        this.Status = Status;
        this.eventNotification = eventNotification;
        this.askFormatSdcard = askFormatSdcard;
        this.snapshot = snapshot;
        this.owner = owner;
        this.role_name = role_name;
        this.permissions = permissions;
    }

    public void setDBID(long DBID) {
        this.DBID = DBID;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }
}
