/*
 * Builds fixed-layout, little-endian byte payloads for a camera's control commands and sends each
 * one, with its numeric command id, over the current P4P session. It also keeps the settings and
 * version values the device reports. Most command methods fill a zeroed array at fixed offsets and
 * pass it to sendIoCtrl. Playback commands go through sendAvCtrl as an AV command object instead.
 * Both helpers send on the shared sessionId, which the connection stores and setConnected(false)
 * sets to -1. getLastVersion starts a version check whose handler fills the version fields, the
 * prepared firmware update requests are sent later by the two firmware start methods, and static
 * helpers pack dotted version strings into ints for comparison.
 */
package com.cysatec.device;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import cn.sylato.UbiaApplication;
import cn.sylato.bean.PirTime;
import cn.sylato.bean.json.CheckVerJsonBean;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;

import com.cysatec.CameraConnection;
import com.cysatec.database.DeviceDatabase;
import com.cloud.api.ApiRequestManager;
import com.ubia.IOTC.AVIOCTRLDEFs;
import com.ubia.IOTC.Packet;
import com.ubia.p4p.UBICAPIs;
import com.ubia.p4p.stP4PAVCmd;

import java.util.List;

/**
 * Keeps a device's cached settings and version data beside the session id that every send uses;
 * each command method returns as soon as it has sent, and replies update these fields from
 * elsewhere.
 */
public final class DeviceCommand {

    public String ssid;
    public String ipAddress;
    public int localVersion;

    /**
     * Set to 0 by getLastVersion, together with the camera's deviceInfo.lastFwVer, before each
     * version check starts.
     */
    public int lastFwVer;
    /**
     * Set by ipToString to the first octet of the address when there is no Wi-Fi, and written to
     * the database as the model number on every ipToString call.
     */
    public int versionMajor;
    public int versionMinor;
    /**
     * Starts at 0; nothing in this class writes it.
     */
    public int fwStatus = 0;
    public int versionBuild;
    public String firmwareVersion;


    public int videoQuality;
    public int videoFlips;
    public int envMode;
    public int motionSensitivity;
    public int alarmMode;

    public int audioCodec;
    public int recordMode;
    public int pir;

    public int delayTime;
    public int timeZone;//时区
    public int osdEnable;

    public int enableDST;
    public int acPowerFreq;
    public int country;
    public int freeSize;
    public int totalSize;
    public String iccid;//线路ICCID信息
    public String imei;
    public String imsi;
    public int providerCloud;
    public int workMode;
    public int led;
    public int dormancyTime;
    public int newMagic;
    public int pirAlarm;//pir alram
    public int videoToSd;//video to sd
    public int sdMemoryDisplay;//sd memory display
    public int plugOutDetect;//plug out detect
    public boolean pending;
    /**
     * Session id passed to every P4P send; setConnected(false) sets it to -1.
     */
    public int sessionId;
    /**
     * Prepared update requests: startFirmwareUpgrade sends V3 and startDownloadFirmware sends V1
     * or V2, and each returns false while its request is null.
     */
    public AVIOCTRLDEFs.SMsgAVIOCtrlFirmwareUpdateReq firmwareUpdateReqV1,firmwareUpdateReqV2,firmwareUpdateReqV3;
    // latest version strings and codes from the version check (CheckVersionHandler)
    public String deviceSerial;
    public int versionCodeV2;
    public int versionCodeV3;
    // 4G (or Wi-Fi module) firmware version from the parameter block
    public int localVersion4g;
    public String extendedInfo;
    // firmware update progress shown while the device installs the update
    public boolean updateStarted;
    public int progressCount;
    // time range of the next event list request, in epoch seconds
    public int eventStartTime;
    public int eventEndTime;

    public String deviceMode;
    public String deviceHardware;
    public String deviceVendor;
    public String deviceModel;
    public String deviceProduct;
    public String deviceMac;

    /**
     * Log tag shared by the setters and both send helpers; the version code logs under its own
     * tag.
     */
    String logTag = "guo..AdvancedSettings";

    /**
     * Only pending is set here; the other fields keep the Java defaults of 0, false or null until
     * written.
     */
    public DeviceCommand(){
        pending=false;
    }

    /**
     * Puts the byte lengths of admin and newPasswd at 5 and 6 and beds at 7. The admin name goes
     * from 8 and the new password from 72, so each may take up to 64 bytes; a longer string makes
     * System.arraycopy throw ArrayIndexOutOfBoundsException before anything is sent. The lengths
     * count encoded bytes, so a non-ASCII character adds more than one.
     */
    public final void setPassword(String admin, String newPasswd, int beds) {
        byte[] tmpcmd = new byte[136];
        byte[] adminbuf = admin.getBytes();
        byte[] passbuf = newPasswd.getBytes();
        tmpcmd[5] = (byte) adminbuf.length;
        tmpcmd[6] = (byte) passbuf.length;
        tmpcmd[7] = (byte) beds;
        System.arraycopy(adminbuf, 0, tmpcmd, 8, adminbuf.length);
        System.arraycopy(passbuf, 0, tmpcmd, 72, passbuf.length);
        sendIoCtrl(tmpcmd, 62);
    }

    public final void setLimitSpeed(int limit) {
        byte[] cmd = new byte[8];
        cmd[5] = (byte) 0x1;
        cmd[6] = (byte) limit;
        sendIoCtrl(cmd, 266);
    }

    /**
     * Same 8-byte layout as setLimitSpeed (flag 1 at 5, limit at 6), sent under id 264 instead of
     * 266.
     */
    public final void getLimitSpeed(int limit) {
        byte[] cmd = new byte[8];
        cmd[5] = (byte) 0x1;
        cmd[6] = (byte) limit;
        sendIoCtrl(cmd, 264);
    }

    /**
     * Fills one 1224-byte firmware packet, all little-endian: timestamp int at 4, pack at 9,
     * datalenth short at 10, 1200 bytes of filename from 12, sizethis short at 1212, offset int at
     * 1216 and tatolsize int at 1220. filename must hold at least 1200 bytes because exactly 1200
     * are always copied; a shorter array throws. datalenth and sizethis are cut to 16 bits, so
     * 70000 is sent as 4464.
     */
    public final void sendFirmwarePacket(int pack, int timestamp, int sizethis, int offset, int tatolsize, int datalenth, byte[] filename) {
        byte[] cmd = new byte[1224];
        System.arraycopy(Packet.intToByteArray_Little(timestamp), 0, cmd, 4, 4);
        cmd[9] = (byte) pack;
        byte[] dt = Packet.shortToByteArray_Little((short) datalenth);
        System.arraycopy(dt, 0, cmd, 10, dt.length);
        System.arraycopy(filename, 0, cmd, 12, 1200);
        dt = Packet.shortToByteArray_Little((short) sizethis);
        System.arraycopy(dt, 0, cmd, 1212, dt.length);
        dt = Packet.intToByteArray_Little(offset);
        System.arraycopy(dt, 0, cmd, 1216, dt.length);
        dt = Packet.intToByteArray_Little(tatolsize);
        System.arraycopy(dt, 0, cmd, 1220, dt.length);
        sendIoCtrl(cmd, 262);
    }

    /**
     * Puts channel at 5, filesize as an int at 8, startbyte as a 16-bit short at 12, and lenth and
     * recent as single bytes at 14 and 15. A startbyte above 65535 loses its high bits, and lenth
     * or recent above 255 keep only their low byte.
     */
    public final void requestFileData(int channel, int filesize, int startbyte, int lenth, int recent) {
        byte[] cmd = new byte[16];
        cmd[5] = (byte) channel;
        System.arraycopy(Packet.intToByteArray_Little(filesize), 0, cmd, 8, 4);
        System.arraycopy(Packet.shortToByteArray_Little((short) startbyte), 0, cmd, 12, 2);
        cmd[14] = (byte) lenth;
        cmd[15] = (byte) recent;
        sendIoCtrl(cmd, 0x0104);
    }
    /**
     * getRecordType, getLed and getPir each send 8 bytes with only byte 5 set to 1; only the
     * command id differs (60, 64 and 58).
     */
    public final void getRecordType() {
        byte[] cmd = new byte[8];
        cmd[5] = 1;
        sendIoCtrl(cmd, 60);
    }

    public final void getLed() {
        byte[] cmd = new byte[8];
        cmd[5] = 1;
        sendIoCtrl(cmd, 64);
    }

    /**
     * Same layout as the three queries, with the switch value added at 6, under id 66.
     */
    public final void setChannelSwitch(int on) {
        byte[] cmd = new byte[8];
        cmd[5] = 1;
        cmd[6] = (byte) on;
        sendIoCtrl(cmd, 66);
    }

    public final void getPir() {
        byte[] cmd = new byte[8];
        cmd[5] = (byte) 0x01;
        sendIoCtrl(cmd, 58);
    }

    /**
     * The header holds index, starttime and endtime at 5 to 7, and the PirTime entries follow from
     * offset 8. The 48-byte array fits five entries (8 + 5 × 8 = 48); a sixth writes past the end
     * and throws ArrayIndexOutOfBoundsException before sending. Each hour, minute and valid flag
     * is cast to one byte, and an empty list sends only the header.
     */
    public final void setPirSchedule(int index, int starttime, int endtime, List<PirTime> pirs) {
        byte[] cmd = new byte[48];
        cmd[5] = (byte) index;
        cmd[6] = (byte) starttime;
        cmd[7] = (byte) endtime;
        int tmp = 8;
        // each entry takes 8 bytes: 5 values followed by 3 bytes of padding
        for (PirTime pir : pirs) {
            cmd[tmp++] = (byte) pir.startHour;
            cmd[tmp++] = (byte) pir.startMin;
            cmd[tmp++] = (byte) pir.endHour;
            cmd[tmp++] = (byte) pir.endMin;
            cmd[tmp++] = (byte) pir.valid;
            tmp += 3;
        }
        sendIoCtrl(cmd, 56);
    }

    /**
     * opt goes in from offset 8 and may take up to 32 bytes before the timestamp int at 40; a
     * longer opt throws. Byte 6 is written as 0, which a new array already holds.
     */
    public final void getFileList(String opt, int timestigmp) {
        byte[] cmd = new byte[44];
        byte[] namebyte = opt.getBytes();
        cmd[6] = (byte) 0;
        System.arraycopy(namebyte, 0, cmd, 8, namebyte.length);
        System.arraycopy(Packet.intToByteArray_Little(timestigmp), 0, cmd, 40, 4);
        sendIoCtrl(cmd, 54);
    }

    /**
     * Only stores the range; nothing is sent until requestEventList reads these two fields.
     */
    public final void setEventTimeRange(int starttime, int endtime) {
        eventStartTime = starttime;
        eventEndTime = endtime;
    }

    /**
     * Asks for the events of the range set by setEventTimeRange.
     */
    public final void requestEventList() {
        // Before any setEventTimeRange call both bounds are 0, so the request asks for the range 0
        // to 0.
        getScheduleRecordFile(eventStartTime, eventEndTime);
    }

    public final void getScheduleRecordConfig() {
        sendIoCtrl(new byte[4], 44);
    }

    /**
     * on is sent as a little-endian short at 6, so only its low 16 bits reach the device.
     */
    public final void setSwitchValue(int on) {
        byte[] cmd = new byte[8];
        System.arraycopy(Packet.shortToByteArray_Little((short) on), 0, cmd, 6, 2);
        sendIoCtrl(cmd, 0x110);
    }

    /**
     * Only byte 5 carries the value, while setSwitchValue writes a short at 6 under the
     * neighbouring id 0x110.
     */
    public final void setChannelEnabled(int on) {
        byte[] cmd = new byte[8];
        cmd[5] = (byte) on;
        sendIoCtrl(cmd, 0x10e);
    }

    /**
     * The payload is the int 1 in little-endian order, the bytes 01 00 00 00.
     */
    public final void sendActionRequest() {
        byte[] cmd = new byte[4];
        byte[] actionbyte = Packet.intToByteArray_Little(1);
        System.arraycopy(actionbyte, 0, cmd, 0, 4);
        sendIoCtrl(cmd, 0x22);
    }

    public final void getSubDeviceIp(int channel) {
        byte[] cmd = new byte[8];
        cmd[5] = (byte) channel;
        sendIoCtrl(cmd, 4676);
    }

    /**
     * Uses the same 12-byte layout and id as requestChannelState (channel at 5, 0x08 at 6) and
     * adds onwanoff at 10; the state request leaves that byte at 0, and that is the only
     * difference between the two.
     */
    public final void setChannelOnOff(int channel, int onwanoff) {
        byte[] cmd = new byte[12];
        cmd[5] = (byte) channel;
        cmd[6] = (byte) 0x08;
        cmd[10] = (byte) onwanoff;
        sendIoCtrl(cmd, 0x1001);
    }

    public final void requestChannelState(int channel) {
        byte[] cmd = new byte[12];
        cmd[5] = (byte) channel;
        cmd[6] = (byte) 0x08;
        sendIoCtrl(cmd, 0x1001);
    }

    /**
     * The ssid bytes go from 8 and the password bytes from 40, giving each 32 bytes. The lengths
     * at 6 and 7 are byte counts, and a longer string throws before sending.
     */
    public final void addWifi(String ssid, String pwd) {
        byte[] cmd = new byte[72];
        byte[] str = ssid.getBytes();
        byte[] strpwd = pwd.getBytes();

        cmd[6] = (byte) str.length;
        cmd[7] = (byte) strpwd.length;
        System.arraycopy(str, 0, cmd, 8, str.length);
        System.arraycopy(strpwd, 0, cmd, 8 + 32, strpwd.length);
        sendIoCtrl(cmd, 0x34);
    }

    /**
     * pwd goes from 8 and may take up to 16 bytes of the 24-byte array; its byte length is at 7
     * and num at 6.
     */
    public final void setWifiPassword(int num, String pwd) {
        byte[] cmd = new byte[24];
        for (int i = 0; i < cmd.length; i++) {
            cmd[i] = 0;
        }
        byte[] cmdpwd = pwd.getBytes();
        cmd[6] = (byte) num;
        cmd[7] = (byte) cmdpwd.length;
        System.arraycopy(cmdpwd, 0, cmd, 8, cmdpwd.length);
        sendIoCtrl(cmd, 24);
    }

    /**
     * Both branches send the same 12 bytes with num at 6. switchwifi only picks the id: 46 for
     * exactly 1, and 48 for any other value, including 0 and 2.
     */
    public final void switchWifi(int num, int switchwifi) {
        byte[] cmd = new byte[12];
        cmd[6] = (byte) num;
        if (switchwifi == 1) {
            sendIoCtrl(cmd, 46);
        } else {
            sendIoCtrl(cmd, 48);
        }
    }

    /**
     * Copies exactly 20 bytes of identifier from offset 8, so an identifier shorter than 20 bytes
     * makes System.arraycopy throw and bytes past the twentieth are dropped. Bytes 4 and 28 are
     * fixed at 1.
     */
    public final void sendIdentifier(String identifier) {
        byte[] cmd = new byte[32];
        cmd[4] = 1;
        System.arraycopy(identifier.getBytes(), 0, cmd, 8, 20);
        cmd[28] = 1;
        sendIoCtrl(cmd, 0x26);
    }

    /**
     * ssid from 4 and pwd from 68 each get 64 bytes. Their byte lengths and type come after both
     * strings, at 132 to 134, unlike addWifi, which puts the lengths first.
     */
    public final void setWifi(String ssid, String pwd, int type) {
        byte[] cmd = new byte[136];
        byte[] namebyte = ssid.getBytes();
        byte[] pwdbyte = pwd.getBytes();
        System.arraycopy(namebyte, 0, cmd, 4, namebyte.length);
        System.arraycopy(pwdbyte, 0, cmd, 68, pwdbyte.length);
        cmd[132] = (byte) namebyte.length;
        cmd[133] = (byte) pwdbyte.length;
        cmd[134] = (byte) type;
        sendIoCtrl(cmd, 128);
    }

    /**
     * The 4-byte payload is the int 1 itself rather than a zeroed array with fields.
     */
    public final void formatExtStorage() {
        byte[] cmd = Packet.intToByteArray_Little(1);
        sendIoCtrl(cmd, 130);

    }

    /**
     * Builds the 400-byte setup layout shared with setupDevice, but fixes byte 64 at 2, adds
     * masterip at 208, mastersubip at 272 and number at 340, and puts getsystemmode at 364; it
     * goes out under id 32 rather than 42. The user name is always the literal admin, and soft is
     * written at 32. The clock fields are read at call time: epoch seconds cut to an int, the zone
     * offset in seconds and a DST flag.
     */
    public final void setupDeviceV2(String iccid, String soft, short alarmport, short mediaport,
                  String masterip, String mastersubip, String number,
                  String getsystemmode) {
        int zonesss = UbiaUtil.getTimeZoneDiffSec();
        long date = (System.currentTimeMillis() / 1000);
        int daylights = UbiaUtil.isDaylightTime() ? 1 : 0;
        byte[] namebyte = "admin".getBytes();
        byte[] pwdbyte = soft.getBytes();
        byte[] cmd = new byte[400];
        System.arraycopy(namebyte, 0, cmd, 0, namebyte.length);
        System.arraycopy(pwdbyte, 0, cmd, 32, pwdbyte.length);

        byte[] nameby = iccid.getBytes();
        byte[] ssidby = masterip.getBytes();
        byte[] tel = number.getBytes();
        byte[] dt = Packet.shortToByteArray_Little(alarmport);
        byte[] dt2 = Packet.shortToByteArray_Little(mediaport);
        byte[] localtimebyte = Packet.intToByteArray_Little((int) date);
        byte[] timezonebyte = Packet.intToByteArray_Little(zonesss);
        cmd[64] = (byte) 2;
        cmd[65] = (byte) 1;
        cmd[66] = (byte) daylights;
        cmd[67] = (byte) nameby.length;
        System.arraycopy(dt, 0, cmd, 68, 2);
        System.arraycopy(dt2, 0, cmd, 70, 2);
        System.arraycopy(localtimebyte, 0, cmd, 72, 4);
        System.arraycopy(timezonebyte, 0, cmd, 76, 4);
        System.arraycopy(nameby, 0, cmd, 144, nameby.length);
        System.arraycopy(ssidby, 0, cmd, 208, ssidby.length);
        System.arraycopy(mastersubip.getBytes(), 0, cmd, 272, mastersubip
                .getBytes().length);
        // Written after the mastersubip copy, so this byte is 7 even if mastersubip is long enough
        // to reach it.
        cmd[339] = 7;
        System.arraycopy(tel, 0, cmd, 340, tel.length);
        // When StringUtils.isEmpty reports getsystemmode empty, the bytes from 364 stay zero.
        if (!StringUtils.isEmpty(getsystemmode)) {
            byte[] testb = getsystemmode.getBytes();
            System.arraycopy(testb, 0, cmd, 364, testb.length);
        }
        sendIoCtrl(cmd, 32);
    }

    /**
     * Puts typeoptions in byte 64 and, when options is not empty, options from 340. Otherwise the
     * layout matches setupDeviceV2: admin at 0, soft at 32, DST flag at 66, iccid byte length at
     * 67, alarmport and mediaport shorts at 68 and 70, epoch seconds at 72, zone offset at 76 and
     * iccid from 144.
     */
    public final void setupDevice(String iccid, String soft, int typeoptions,
                  short alarmport, short mediaport, String options) {
        Log.d(logTag, "setupDevice:..name=" + iccid);
        int zonesss = UbiaUtil.getTimeZoneDiffSec();
        long date = (System.currentTimeMillis() / 1000);
        int daylights = UbiaUtil.isDaylightTime() ? 1 : 0;
        byte[] namebyte = "admin".getBytes();
        byte[] pwdbyte = soft.getBytes();
        byte[] cmd = new byte[400];
        System.arraycopy(namebyte, 0, cmd, 0, namebyte.length);
        System.arraycopy(pwdbyte, 0, cmd, 32, pwdbyte.length);

        byte[] nameby = iccid.getBytes();
        byte[] dt = Packet.shortToByteArray_Little(alarmport);
        byte[] dt2 = Packet.shortToByteArray_Little(mediaport);
        byte[] localtimebyte = Packet.intToByteArray_Little((int) date);
        byte[] timezonebyte = Packet.intToByteArray_Little(zonesss);
        cmd[64] = (byte) typeoptions;
        cmd[65] = (byte) 1;
        cmd[66] = (byte) daylights;
        cmd[67] = (byte) iccid.getBytes().length;
        System.arraycopy(dt, 0, cmd, 68, 2);
        System.arraycopy(dt2, 0, cmd, 70, 2);
        System.arraycopy(localtimebyte, 0, cmd, 72, 4);
        System.arraycopy(timezonebyte, 0, cmd, 76, 4);
        System.arraycopy(nameby, 0, cmd, 144, nameby.length);
        cmd[339] = 7;
        if (!StringUtils.isEmpty(options)) {
            byte[] testb = options.getBytes();
            System.arraycopy(testb, 0, cmd, 340, testb.length);
        }
        sendIoCtrl(cmd, 42);
    }

    /**
     * iccid from 8 and ssid from 24 each get 16 bytes, with their byte lengths at 6 and 7; an ssid
     * over 16 bytes throws.
     */
    public final void setupDeviceWifi(String iccid, String ssid) {
        byte[] cmd = new byte[40];
        for (int i = 0; i < cmd.length; i++) {
            cmd[i] = 0;
        }
        byte[] namebyte = iccid.getBytes();
        byte[] ssidby = ssid.getBytes();
        cmd[6] = (byte) namebyte.length;
        cmd[7] = (byte) ssidby.length;
        System.arraycopy(namebyte, 0, cmd, 8, namebyte.length);
        System.arraycopy(ssidby, 0, cmd, 24, ssidby.length);
        sendIoCtrl(cmd, 50);
    }

    /**
     * Sends the int 0 in the first four bytes of an 8-byte payload.
     */
    public final void getDevCodeList() {
        byte[] cmd = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(0), 0, cmd, 0, 4);
        sendIoCtrl(cmd, 896);
    }

    /**
     * Sends timezone at 6, the current DST flag at 7 and the zone offset in seconds as an int at
     * 8, inside a 284-byte payload.
     */
    public final void getTimeZoneV2(int timezone) {
        int zonesss = UbiaUtil.getTimeZoneDiffSec();
        byte[] cmd = new byte[284];
        cmd[6] = (byte) timezone;
        cmd[7] = (byte) (UbiaUtil.isDaylightTime() ? 1 : 0);
        byte[] dt = Packet.intToByteArray_Little(zonesss);
        System.arraycopy(dt, 0, cmd, 8, 4);
        sendIoCtrl(cmd, 26);
    }

    /**
     * starttime and endtime go as little-endian ints at 8 and 12; byte 6 is fixed at 0x3c.
     */
    public final void getScheduleRecordFile(int starttime, int endtime) {
        byte[] cmd = new byte[20];
        cmd[6] = 0x3c;
        byte[] dt = Packet.intToByteArray_Little(starttime);
        System.arraycopy(dt, 0, cmd, 8, 4);
        dt = Packet.intToByteArray_Little(endtime);
        System.arraycopy(dt, 0, cmd, 12, 4);
        sendIoCtrl(cmd, 256);
    }

    /**
     * myemail from 0 and admin from 32 each get 32 bytes, and the short -18 is written at 64. Byte
     * 66 is 0 only when the country code number for language is 45, and 1 otherwise. The password
     * follows as a length byte at 67 and its encoded text from 68, which leaves room for 128
     * bytes.
     */
    public final void setCloudAccount(String myemail, String admin, String password, String language) {
        byte[] cmd = new byte[196];
        byte[] emailby = myemail.getBytes();
        byte[] passby = admin.getBytes();
        System.arraycopy(emailby, 0, cmd, 0, emailby.length);
        System.arraycopy(passby, 0, cmd, 32, passby.length);
        byte[] testb = Packet.shortToByteArray_Little((short) -18);

        System.arraycopy(testb, 0, cmd, 64, 2);
        Log.e("", "UbiaApplication.myCountryCode:"+ UbiaApplication.myCountryCode);
        if (StringUtils.getCurrentLocaltionISOCountryCodeNumber(language)==45) {
            cmd[66] = 0;
        }else{
            cmd[66] = 1;
        }

        // password is sent Base64 encoded with URL-safe substitutions
        testb = Base64.encode(password.getBytes(), 0);
        // Flag 0 is Base64.DEFAULT, which wraps long output and ends it with a newline, so the
        // sent text and its length include that newline. For example, "ab" encodes to "YWI=\n" and
        // is sent as "YWI,\n", with length 5.
        testb = new String(testb).getBytes();

        String str=new String(testb);
        str=str.replace("+", "-");
        str=str.replace("/", "_");

        str=str.replace("=", ",");

        testb=str.getBytes();
        // The length is stored as a signed byte and then reused as the copy count. Encoded text
        // longer than 127 bytes makes the count negative, and System.arraycopy throws.
        cmd[67] = (byte) testb.length;

        System.arraycopy(testb, 0, cmd, 68, cmd[67]);
        sendIoCtrl(cmd, 818);
    }

    /**
     * Reads the system 12/24-hour setting: null or "24" sends 0 at byte 7, and any other value,
     * such as "12", sends 1. The DST flag goes at 6, epoch seconds at 12 and the zone offset in
     * seconds at 16 of a 274-byte payload.
     */
    public final void syncTime(Context context) {
        int zonesss = UbiaUtil.getTimeZoneDiffSec();
        long date = (System.currentTimeMillis() / 1000);
        int daylights = UbiaUtil.isDaylightTime() ? 1 : 0;
        byte[] cmd = new byte[274];
        cmd[6] = (byte) daylights;
        String timeFormat=Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        if(timeFormat==null){
            cmd[7] = (byte) 0;
        }else {
            if(timeFormat.equals("24")){
                cmd[7] = (byte) 0;
            }else{
                cmd[7] = (byte) 1;
            }
        }
        byte[] localtimebyte = Packet.intToByteArray_Little((int) date);
        byte[] timezonebyte = Packet.intToByteArray_Little(zonesss);
        System.arraycopy(localtimebyte, 0, cmd, 12, 4);
        System.arraycopy(timezonebyte, 0, cmd, 16, 4);
        sendIoCtrl(cmd, 40);
    }

    /**
     * The payload starts with its own length, 268, as an int. Offset 4 takes the cached enableDST
     * field rather than the argument, and daylights fills offset 8, so the value at 4 is whatever
     * enableDST holds at call time, 0 after resetSettings.
     */
    public final void setTimeZone(int daylights) {
        Log.d(logTag, "setTimeZone:" + daylights);
        byte[] cmd = new byte[268];
        byte[] tmp = Packet.intToByteArray_Little(cmd.length);
        System.arraycopy(tmp, 0, cmd, 0, tmp.length);
        tmp = Packet.intToByteArray_Little(enableDST);
        System.arraycopy(tmp, 0, cmd, 4, tmp.length);
        tmp = Packet.intToByteArray_Little(daylights);
        System.arraycopy(tmp, 0, cmd, 8, tmp.length);
        System.arraycopy("".getBytes(), 0, cmd, 12, "".getBytes().length);
        sendIoCtrl(cmd, 944);
    }

    /**
     * Sends acpower at byte 6 of 12 under id 16; many setters below use this layout and differ
     * only in id.
     */
    public final void setAcPower(int acpower) {
        Log.d(logTag, "setAcPower:" + acpower);
        byte[] cmd = new byte[12];
        cmd[6] = (byte) acpower;
        sendIoCtrl(cmd, 16);
    }

    /**
     * Unlike the byte setters, sends two ints: channel 0 at offset 0 and recordMode at 4, under id
     * 784.
     */
    public final void setRecordMode(int recordMode) {
        Log.d(logTag, "setRecordMode:" + recordMode);
        byte[] cmd = new byte[12];
        byte[] tmp = Packet.intToByteArray_Little(0);
        byte[] tmp2 = Packet.intToByteArray_Little(recordMode);
        System.arraycopy(tmp, 0, cmd, 0, tmp.length);
        System.arraycopy(tmp2, 0, cmd, 4, tmp2.length);
        sendIoCtrl(cmd, 784);
    }

    /**
     * Only byte 4 carries formatExtstorage; the other seven bytes stay 0.
     */
    public final void formatStorage(int formatExtstorage) {
        byte[] cmd = new byte[8];
        cmd[4] = (byte) formatExtstorage;
        sendIoCtrl(cmd, 1030);
    }

    /**
     * Scales the level by 25 before sending, so level 2 becomes 50 and level 4 becomes 100.
     * Channel 0 is the int at 0 and the scaled value is the int at 4.
     */
    public final void setMotionDetect(int sensitivity) {
        Log.d(logTag, "setMotionDetect:" + sensitivity);
        byte[] cmd = new byte[8];
        byte[] ch = Packet.intToByteArray_Little(0);
        byte[] tmp = Packet.intToByteArray_Little(sensitivity * 25);
        System.arraycopy(ch, 0, cmd, 0, 4);
        System.arraycopy(tmp, 0, cmd, 4, 4);
        sendIoCtrl(cmd, 804);

    }

    public final void setLed(int led) {
        Log.d(logTag, "setLed:" + led);
        byte[] cmd = new byte[12];
        cmd[6] = (byte) led;
        sendIoCtrl(cmd, 28);
    }

    /**
     * Values other than 0 to 3 are sent unchanged, so 45 goes out as 45, and anything above 255
     * keeps only its low byte. For option 3, setPir(0) is sent first under id 20, and the dormancy
     * command with 255 follows under id 30.
     */
    public final void setDormancyTime(int timesp) {
        // maps the selected option to seconds; the last option also turns PIR off
        switch (timesp) {
            case 0:
                timesp = 15;

                break;
            case 1:
                timesp = 30;
                break;
            case 2:
                timesp = 60;
                break;
            case 3:
                timesp = 255;
                setPir(0);
                break;
            default:
                break;
        }
        Log.d(logTag, "setDt:" + timesp);
        byte[] cmd = new byte[12];
        cmd[6] = (byte) timesp;
        sendIoCtrl(cmd, 30);
    }

    /**
     * Sends channel 0 as an int at 0 and imagecode as one byte at 4, under id 880.
     */
    public final void setFlip(int imagecode) {
        Log.d(logTag, "setFlip:" + imagecode);
        byte[] cmd = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(0), 0, cmd, 0, 4);
        cmd[4] = (byte) imagecode;
        sendIoCtrl(cmd, 880);
    }

    public final void setEnv(int env) {
        Log.d(logTag, "setEnv:" + env);
        byte[] cmd = new byte[12];
        cmd[6] = (byte) env;
        sendIoCtrl(cmd, 18);
    }

    public final void setPir(int pirstatus) {
        Log.d(logTag, "setPir:" + pirstatus);
        byte[] cmd = new byte[12];
        cmd[6] = (byte) pirstatus;
        sendIoCtrl(cmd, 20);
    }

    /**
     * Sends the alarm alert level picked on the alarm row (0 off, then rising levels); the device
     * reports it back as alarmMode, byte 53 of the parameter block.
     */
    public final void setDstEnabled(int alarm) {
        Log.d(logTag, "setDstEnabled:" + alarm);
        byte[] cmd = new byte[12];
        cmd[6] = (byte) alarm;
        sendIoCtrl(cmd, 22);
    }

    /**
     * Sends the exposure (EV) mode, 1 and up; the device reports it back in the login info
     * (byte 82, DeviceInfo.evMode).
     */
    public final void setAlarmSwitch(int evMode) {
        Log.d(logTag, "setAlarmSwitch:" + evMode);
        byte[] cmd = new byte[12];
        cmd[6] = (byte) evMode;
        sendIoCtrl(cmd, 68);
    }

    /**
     * Sends the PIR alarm level; the device reports it back as pirAlarm, byte 212 of the
     * parameter block.
     */
    public final void setVideoMode(int pirAlarm) {
        Log.d(logTag, "setVideoMode:" + pirAlarm);
        byte[] cmd = new byte[12];
        cmd[6] = (byte) pirAlarm;
        sendIoCtrl(cmd, 70);
    }

    /**
     * Sends the plug-out alert level; the device reports it back as plugOutDetect, byte 258 of
     * the parameter block.
     */
    public final void setSoundMode(int plugOut) {
        Log.d(logTag, "setSoundMode:" + plugOut);
        byte[] cmd = new byte[12];
        cmd[6] = (byte) plugOut;
        sendIoCtrl(cmd, 72);
    }

    /**
     * Sends the recording delay in seconds (10 to 300) as a little-endian short at offset 6; the
     * device reports it back as delayTime, the short at 260 of the parameter block.
     */
    public final void setFrameRate(int delay) {
        Log.d(logTag, "setFrameRate:" + delay);
        byte[] cmd = new byte[12];
        System.arraycopy(Packet.shortToByteArray_Little((short) delay), 0, cmd, 6, 2);
        sendIoCtrl(cmd, 74);
    }

    /**
     * Turns saving recordings to the cloud on (1) or off (0); the device reports it back as
     * providerCloud, byte 77 of the parameter block.
     */
    public final void setCloudSave(int on) {
        Log.d(logTag, "setCloudSave:" + on);
        byte[] cmd = new byte[12];
        cmd[6] = (byte) on;
        sendIoCtrl(cmd, 76);
    }

    /**
     * Switches the light: status at offset 6 and, at 7, 1 for a white/infrared light (status 1
     * white, 0 infrared) or 0 for a plain on/off light. The device reports the light in its login
     * info (bytes 22 and 24).
     */
    public final void setRecordSwitch(int status, int lightFlag) {
        Log.d(logTag, "setRecordSwitch:" + status + "," + lightFlag);
        byte[] cmd = new byte[12];
        cmd[6] = (byte) status;
        cmd[7] = (byte) lightFlag;
        sendIoCtrl(cmd, 78);
    }

    /**
     * Restarts the device; the session drops and the app connects again.
     */
    public final void reboot() {
        Log.d(logTag, "reboot");
        sendIoCtrl(new byte[8], 80);
    }

    /**
     * Sends the stored V3 request unchanged under id 4631, the same id as the two download paths.
     * It returns false and sends nothing while no V3 request is prepared.
     */
    public final boolean startFirmwareUpgrade() {
        if(firmwareUpdateReqV3!=null) {
            byte[] in = firmwareUpdateReqV3.getData();
            sendIoCtrl(in, 4631);
            return true;
        }else {
            return false;
        }
    }

    /**
     * cpuVision picks the V2 request when true and the V1 request when false. Either goes out
     * under id 4631, and the result is false when the chosen request is null.
     */
    public final boolean startDownloadFirmware(boolean cpuVision) {
        if(cpuVision){
            if(firmwareUpdateReqV2!=null){
                byte[] in = firmwareUpdateReqV2.getData();
                sendIoCtrl(in, 4631);
                return true;
            }else {
                return false;
            }
        }else {
            if(firmwareUpdateReqV1!=null){
                byte[] in = firmwareUpdateReqV1.getData();
                sendIoCtrl(in, 4631);
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Shorthand for a plain check: type 0, no host or zigBee version, wlzxVerify false and no
     * handler.
     */
    public final void getLastVersion(Context context, CameraConnection camera, String token, int needcheck){
        getLastVersion(context, camera, token, needcheck, 0, null, null, false, null);
    }

    /**
     * Resets both lastFwVer copies to 0, builds the check request and passes it to checkVersion
     * with a CheckVersionHandler made from this object and the arguments. The product id is
     * needcheck when needcheck is nonzero and wlzxVerify is false; otherwise it is the top byte of
     * camera.deviceInfo.fwVer4G. hostVersion is added when not null, and zigBeeVersion goes in as
     * the Wi-Fi version for type 3 and as the 4G version for any other type.
     */
    public final void getLastVersion(Context context, CameraConnection camera, String token, int needcheck, int type, String hostVersion, String zigBeeVersion, boolean wlzxVerify, Handler handler){
        camera.deviceInfo.lastFwVer=0;
        lastFwVer=0;
        ApiRequestManager apiManager = ApiRequestManager.getInstance();
        CheckVerJsonBean checkVerJsonBean = new CheckVerJsonBean();
        checkVerJsonBean.setToken(token);

        // product id is the top byte of the firmware version
        int supportProductModel=(localVersion&0xff000000)>>24;

        if(!wlzxVerify&&needcheck!=0){
            supportProductModel=needcheck;
        }else {
            supportProductModel=(camera.deviceInfo.fwVer4G&0xff000000)>>24;
        }
        // The shift by 24 keeps the sign, so a top byte of 0x80 or more comes out negative, and
        // adding 256 restores it: 0x83000000 gives -125, then 131.
        if(supportProductModel<0){
            supportProductModel+=256;
        }
        checkVerJsonBean.setPkid(String.valueOf(supportProductModel));
        Log.d("guo..","getLastVersion:"+supportProductModel);
        if(hostVersion!=null)
            checkVerJsonBean.setHost_version(hostVersion);
        if(zigBeeVersion!=null){
            if(type==3)
                checkVerJsonBean.setWifi_version(zigBeeVersion);
            else
                checkVerJsonBean.setVersion_4g(zigBeeVersion);
        }
        checkVerJsonBean.setZone_id(camera.deviceInfo.zoneid);
        apiManager.checkVersion(context, checkVerJsonBean, new CheckVersionHandler(this,wlzxVerify,handler,needcheck,camera,context));
    }

    /**
     * channel and roboType go as ints at 8 and 12 after the fixed byte 0x91 at 6; ptzMove passes
     * its direction as the channel.
     */
    public final void sendPtzCommand(int channel, int roboType) {
        byte[] cmd = new byte[20];
        cmd[6] = (byte) 0x91;

        byte[] ch = Packet.intToByteArray_Little(channel);
        byte[] tmp = Packet.intToByteArray_Little(roboType);
        System.arraycopy(ch, 0, cmd, 8, 4);
        System.arraycopy(tmp, 0, cmd, 12, 4);
        sendIoCtrl(cmd, 258);
    }

    /**
     * One PTZ step (up 1, down 2, right 3, left 6) with speed 0, which keeps the speed the device
     * was last given.
     */
    public final void ptzMove(int direction) {
        sendPtzCommand(direction, 0);
    }

    /**
     * Asks which days from starttime to endtime (epoch seconds, one month) hold events; the 259
     * reply (MonthEventData) echoes the range. Same command id as sendPtzCommand, but 8 bytes
     * with the range at 0 and 4, while the PTZ request is 20 bytes with 0x91 at 6.
     */
    public final void requestEventCalendar(int starttime, int endtime) {
        byte[] cmd = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(starttime), 0, cmd, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(endtime), 0, cmd, 4, 4);
        sendIoCtrl(cmd, 258);
    }

    /**
     * The payload is four zero bytes; resetSettings calls this last, after clearing the cached
     * fields.
     */
    public final void getParamInfo() {
        byte[] cmd = Packet.intToByteArray_Little(0);
        sendIoCtrl(cmd, 960);
    }

    /**
     * Command 7 with playrecord 1 starts playback, with offset in stTimeDay and size in reqseq.
     * requestRecordData sends command 9 with the same two fields and leaves playrecord unset.
     */
    public final void startPlayRecord(int offset, short size) {
        stP4PAVCmd cmd = new stP4PAVCmd();
        cmd.command = (byte) 7;
        cmd.stTimeDay = offset;
        cmd.reqseq = size;
        cmd.playrecord = 1;
        sendAvCtrl(cmd);
    }

    public final void requestRecordData(int offset, short size) {
        stP4PAVCmd cmd = new stP4PAVCmd();
        cmd.command = (byte) 9;
        cmd.stTimeDay = offset;
        cmd.reqseq = size;
        sendAvCtrl(cmd);
    }

    /**
     * Command 10 ends the recording that startPlayRecord started.
     */
    public final void stopPlayRecord() {
        stP4PAVCmd cmd = new stP4PAVCmd();
        cmd.command = (byte) 10;
        sendAvCtrl(cmd);
    }

    /**
     * AV commands use a separate P4P call from IO commands but the same sessionId and channel 0.
     */
    private void sendAvCtrl(stP4PAVCmd commmand) {
        Log.d(logTag, "sendAvCtrl:" + (int) commmand.command);
        UBICAPIs.p4p_client_send_avcommand(sessionId, 0, commmand);
    }

    // sends an IO control command over the current P4P session
    private void sendIoCtrl(byte[] config, int cmdid) {
        Log.d(logTag, " sendIoCtrl:" + cmdid + ",sid=" + sessionId);
        // config.length is passed as the payload size, so each command's array length decides how
        // many bytes are sent.
        UBICAPIs.p4p_client_send_ioctrl(sessionId, 0, cmdid, config, config.length);
    }

    public static boolean isVersionLower(String srcVer, String tageVer) {
        String[] src = srcVer.split("\\.");
        String[] tage = tageVer.split("\\.");
        int srcVersion = ((Integer.parseInt(src[2]) << 24) | (Integer
                .parseInt(src[3]) << 16));
        int tageVersion = ((Integer.parseInt(tage[0]) << 24) | (Integer
                .parseInt(tage[1]) << 16));
        Log.d("guo..", "srcVer=" + srcVersion + ",tagVer=" + tageVersion);
        // 比较固件版本号
        return srcVersion < tageVersion;
    }
    /**
     * The mirror of isVersionLower: true when the third and fourth parts of srcVer are above the
     * first two parts of tageVer. For example, "12.0.7.50" is newer than "7.41".
     */
    public static boolean isVersionNewer(String srcVer, String tageVer) {
        String[] src = srcVer.split("\\.");
        String[] tage = tageVer.split("\\.");
        int srcVersion = ((Integer.parseInt(src[2]) << 24) | (Integer
                .parseInt(src[3]) << 16));
        int tageVersion = ((Integer.parseInt(tage[0]) << 24) | (Integer
                .parseInt(tage[1]) << 16));
        // Equal packed values return false here and in isVersionLower alike.
        return srcVersion > tageVersion;
    }

    /**
     * Clears the cached settings of the parameter block and asks the device for it again (960;
     * the 961 reply refills them), so that a setting just sent is read back from the device.
     * Version fields are kept: the parameter handler compares the next reported version against
     * them.
     */
    public final void resetSettings() {
        videoQuality = 0;
        videoFlips = 0;
        envMode = 0;
        motionSensitivity = 0;
        alarmMode = 0;
        audioCodec = 0;
        recordMode = 0;
        pir = 0;
        delayTime = 0;
        timeZone = 0;
        osdEnable = 0;
        enableDST = 0;
        acPowerFreq = 0;
        country = 0;
        freeSize = 0;
        totalSize = 0;
        providerCloud = 0;
        workMode = 0;
        led = 0;
        dormancyTime = 0;
        pirAlarm = 0;
        videoToSd = 0;
        sdMemoryDisplay = 0;
        plugOutDetect = 0;
        getParamInfo();
    }

    /**
     * false marks the session as gone: sessionId becomes -1 until CameraConnection stores the
     * next session's id. true leaves the session as it is.
     */
    public final void setConnected(boolean connected) {
        if (!connected) {
            sessionId = -1;
        }
    }

    public static int parseVersion(String firmwareVersion) {
        String[] version = firmwareVersion.split("\\.");

        int version2=((Integer.parseInt(version[0]) << 24) | (Integer
                .parseInt(version[1]) << 16)|(Integer.parseInt(version[2]) << 8)|(Integer.parseInt(version[3]) << 0));
        return version2;
    }
    public final String ipToString(Context context, int ip, boolean hasWifi, String deviceUID) {
        DeviceDatabase db=new DeviceDatabase(context);
        byte[] b = new byte[4];
        StringBuffer sb = new StringBuffer();
        b[3] = (byte) ip;
        b[2] = (byte) (ip >>> 8);
        b[1] = (byte) (ip >>> 16);
        b[0] = (byte) (ip >>> 24);
        sb.append(b[0] & 0xff).append('.').append(b[1] & 0xff).append('.')
                .append(b[2] & 0xff).append('.').append(b[3] & 0xff);
        if(!hasWifi){
            versionMajor=b[0] & 0xff;
        }
        db.updateModelNum(deviceUID, versionMajor);
        return sb.toString();
    }

    @Override
    public final String toString() {
        return
                "localVersion:" + localVersion + "\n" +
                        "videoQuality:" + videoQuality + "\n" +
                        "videoFlips:" + videoFlips + "\n" +
                        "envMode:" + envMode + "\n" +
                        "motionSensitivity:" + motionSensitivity + "\n" +
                        "alarmMode:" + alarmMode + "\n" +
                        "audioCodec:" + audioCodec + "\n" +
                        "recordMode:" + recordMode + "\n" +
                        "pir:" + pir + "\n" +
                        "delayTime:" + delayTime + "\n" +
                        "timeZone:" + timeZone + "\n" +
                        "osdEnable:" + osdEnable + "\n" +
                        "enableDST:" + enableDST + "\n" +
                        "acPowerFreq:" + acPowerFreq + "\n" +
                        "country:" + country + "\n" +
                        "freeSize:" + freeSize + "\n" +
                        "totalSize:" + totalSize + "\n" +
                        "iccid:" + iccid + "\n" +
                        "providerCloud:" + providerCloud + "\n" +
                        "led:" + led + "\n" +
                        "dormancyTime:" + dormancyTime + "\n" +
                        "workMode:" + workMode + "\n" +
                        "firmwareVersion:" + firmwareVersion + "\n" +
                        "deviceMode:" + deviceMode + "\n" +
                        "deviceProduct:" + deviceProduct + "\n" +
                        "ssid:" + ssid + "\n" +
                        "pirAlarm:" + pirAlarm + "\n" +
                        "videoToSd:" + videoToSd + "\n" +
                        "sdMemoryDisplay:" + sdMemoryDisplay + "\n" +
                        "plugOutDetect:" + plugOutDetect + "\n" +
                        "newMagic:" + Integer.toHexString(newMagic).replace("ffffff","")+"\n" ;
    }
}
