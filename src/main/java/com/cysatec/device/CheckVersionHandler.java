/*
 * Handles the server's reply to a firmware version check and turns it into a firmware update
 * request stored on the DeviceCommand. The JSON reply is parsed with Gson; its "a.b.c.d" version
 * is packed into an int, and the download details are written into one of three request slots
 * chosen by forFirmwareUpdate and checkType. The result is posted to the given Handler: what 0 in
 * update mode, what 1 in check mode, with arg1 1 only on the update-ready path. Error codes,
 * missing data and parse failures post arg1 0, while onFailure only logs.
 */
package com.cysatec.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sylato.bean.json.CheckVerJsonBean;
import cn.sylato.util.ActivityHelper;

import com.cysatec.CameraConnection;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ubia.IOTC.AVIOCTRLDEFs;

import org.apache.http.Header;

final class CheckVersionHandler extends AsyncHttpResponseHandler {

    /**
     * When true, the reply fills firmwareUpdateReqV2 and reports with what 0; otherwise checkType
     * picks the slot and the report uses what 1.
     */
    final boolean forFirmwareUpdate;
    final DeviceCommand command;
    final Handler handler;
    final Context context;
    final CameraConnection session;
    final int checkType;

    CheckVersionHandler(DeviceCommand command, boolean isFwToUpdate, Handler handler, int checktype, CameraConnection deviceSession, Context context) {
        this.command = command;
        this.forFirmwareUpdate = isFwToUpdate;
        this.handler = handler;
        this.context = context;
        this.checkType = checktype;
        this.session = deviceSession;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        super.onSuccess(statusCode, headers, responseBody);
        // The body is decoded with the platform default charset.
        String response = new String(responseBody);
        try {
            org.json.JSONObject json = new org.json.JSONObject(response);
            // A reply with no "code" field counts as code 0.
            int code = json.optInt("code", 0);
            Log.d(command.logTag, "checkVersion:response=" + response);
            if (code == 0) {
                CheckVerJsonBean.Result bean = new Gson().fromJson(response, CheckVerJsonBean.Result.class);
                CheckVerJsonBean.Result.Data data = bean.getData();

                if (data != null) {
                    if (forFirmwareUpdate) {
                        command.deviceSerial = data.getVersion();
                        String[] versions = command.deviceSerial.split("\\.");
                        command.versionCodeV2 = Integer.parseInt(versions[0]) << 24 | Integer.parseInt(versions[1]) << 16 | Integer.parseInt(versions[2]) << 8 | Integer.parseInt(versions[3])
                                << 0;
                        command.deviceModel = data.getDsc();
                        String md5Sum = data.getMd5();
                        String fileUrl = data.getfilename();
                        command.firmwareUpdateReqV2 = new AVIOCTRLDEFs.SMsgAVIOCtrlFirmwareUpdateReq();
                        command.firmwareUpdateReqV2.setVersion(command.versionCodeV2);
                        command.firmwareUpdateReqV2.setFile_type((byte) data.getfile_type());
                        command.firmwareUpdateReqV2.setFile_size(data.getfile_size());
                        // The lengths are cast to byte, so lengths above 127 wrap, for example 200
                        // becomes -56.
                        command.firmwareUpdateReqV2.setFile_md5_len((byte) md5Sum.length());
                        command.firmwareUpdateReqV2.setMd5sum(md5Sum.getBytes());
                        command.firmwareUpdateReqV2.setFile_url(fileUrl.getBytes());
                        command.firmwareUpdateReqV2.setFile_url_len((byte) fileUrl.length());
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.arg1 = 1;
                            handler.sendMessage(msg);
                        }

                    } else {
                        String md5Sum = data.getMd5();
                        String fileUrl = data.getfilename();
                        // A nonzero checkType fills firmwareUpdateReqV1 and updates the cached
                        // latest version on the device info; 0 fills firmwareUpdateReqV3 and
                        // leaves the cached latest version unchanged.
                        if (this.checkType != 0) {
                            command.deviceMac = data.getVersion();
                            String[] versions = command.deviceMac.split("\\.");
                            command.versionCodeV3 = Integer.parseInt(versions[0]) << 24 | Integer.parseInt(versions[1]) << 16 | Integer.parseInt(versions[2]) << 8 | Integer.parseInt(versions[3])
                                    << 0;
                            command.deviceVendor = data.getDsc();
                            session.deviceInfo.lastFwVer = Integer.parseInt(versions[1]) << 16 | Integer.parseInt(versions[2]) << 8
                                    | Integer.parseInt(versions[3])
                                    << 0;
                            session.deviceInfo.lastVersion = command.deviceMac;
                            command.firmwareUpdateReqV1 = new AVIOCTRLDEFs.SMsgAVIOCtrlFirmwareUpdateReq();
                            command.firmwareUpdateReqV1.setVersion(command.versionCodeV3);
                            command.firmwareUpdateReqV1.setFile_type((byte) data.getfile_type());
                            command.firmwareUpdateReqV1.setFile_size(data.getfile_size());
                            command.firmwareUpdateReqV1.setFile_md5_len((byte) md5Sum.length());
                            command.firmwareUpdateReqV1.setMd5sum(md5Sum.getBytes());
                            command.firmwareUpdateReqV1.setFile_url(fileUrl.getBytes());
                            command.firmwareUpdateReqV1.setFile_url_len((byte) fileUrl.length());

                        } else {
                            command.deviceSerial = data.getVersion();
                            String[] versions = command.deviceSerial.split("\\.");
                            command.versionCodeV2 = Integer.parseInt(versions[0]) << 24 | Integer.parseInt(versions[1]) << 16 | Integer.parseInt(versions[2]) << 8 | Integer.parseInt(versions[3])
                                    << 0;
                            command.deviceModel = data.getDsc();
                            command.firmwareUpdateReqV3 = new AVIOCTRLDEFs.SMsgAVIOCtrlFirmwareUpdateReq();
                            command.firmwareUpdateReqV3.setVersion(command.versionCodeV2);
                            command.firmwareUpdateReqV3.setFile_type((byte) data.getfile_type());
                            command.firmwareUpdateReqV3.setFile_size(data.getfile_size());
                            command.firmwareUpdateReqV3.setFile_md5_len((byte) md5Sum.length());
                            command.firmwareUpdateReqV3.setMd5sum(md5Sum.getBytes());
                            command.firmwareUpdateReqV3.setFile_url(fileUrl.getBytes());
                            command.firmwareUpdateReqV3.setFile_url_len((byte) fileUrl.length());

                        }

                        Log.d("tester..", "md5Sum=" + md5Sum + ".len=" + md5Sum.length());

                        if (handler != null) {
                            Message msg = new Message();
                            // arg1 is 1 only when both versions are positive, the latest is above
                            // the current one, and getMinVer returns false for the command's
                            // firmwareVersion against "0.1.18"; with checkType 0 the comparison
                            // uses whatever lastFwVer held before.
                            if (session.deviceInfo.fwVer > 0 && session.deviceInfo.lastFwVer > 0 && session.deviceInfo.lastFwVer > session.deviceInfo.fwVer
                                    && !new ActivityHelper(this.context).getMinVer(this.command.firmwareVersion, "0.1.18")) {
                                msg.arg1 = 1;
                            } else {
                                msg.arg1 = 0;
                            }
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    // A success code without data is reported the same way as an error code.
                    if (handler != null) {
                        Message msg = new Message();
                        if (forFirmwareUpdate) {
                            msg.what = 0;
                            msg.arg1 = 0;
                        } else {
                            msg.what = 1;
                            msg.arg1 = 0;
                        }
                        handler.sendMessage(msg);
                    }
                }
            } else {
                if (handler != null) {
                    Message msg = new Message();
                    if (forFirmwareUpdate) {
                        msg.what = 0;
                        msg.arg1 = 0;
                    } else {
                        msg.what = 1;
                        msg.arg1 = 0;
                    }
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            if (handler != null) {
                Message msg = new Message();
                if (forFirmwareUpdate) {
                    msg.what = 0;
                    msg.arg1 = 0;
                } else {
                    msg.what = 1;
                    msg.arg1 = 0;
                }
                handler.sendMessage(msg);
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.d("tester..checkVersion", String.valueOf(error.getMessage()));
        super.onFailure(statusCode, headers, responseBody, error);
    }
}
