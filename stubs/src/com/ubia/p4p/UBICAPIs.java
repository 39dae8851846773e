// Stand-in for the UBIA P2P SDK's com.ubia.p4p.UBICAPIs. The static p4p_* calls are the SDK's API;
// here they talk to the in-process simulated devices of SimCamera instead of the network. The
// object given to p4p_client_set_callback receives the SDK's callbacks, which it hands to the
// app's relays in com.cysatec.callback as the SDK build the app links against does.
package com.ubia.p4p;

import com.cysatec.callback.DeviceListCallbackRelay;
import com.cysatec.callback.FrameCallbackRelay;
import com.cysatec.callback.IOCtrlCallbackRelay;
import com.cysatec.callback.StreamCallbackRelay;
import com.cysatec.callback.StreamDataCallbackRelay;
import com.cysatec.callback.StreamDataExtCallbackRelay;

import java.util.Random;

public class UBICAPIs {
    static volatile UBICAPIs callback;
    static volatile int netMode;
    private static final Random random = new Random();

    public UBICAPIs() {
    }

    // ---------------------------------------------------------------- API

    public static int p4p_mgmt_init(int maxSessions, short port, String server, int flags, Object context) {
        SimCamera.maxSessions = maxSessions;
        return 0;
    }

    public static int p4p_mgmt_setnetmode(int mode) {
        netMode = mode;
        return 0;
    }

    public static int p4p_client_set_callback(UBICAPIs callback) {
        UBICAPIs.callback = callback;
        return 0;
    }

    /** A random non-zero id the app keeps per uid. */
    public static int p4p_client_randomID(String uid) {
        return 1 + random.nextInt(Integer.MAX_VALUE - 1);
    }

    /** Opens a session and returns its id; state and login are reported through the callback. */
    public static int p4p_client_start(st_P4PClient client, int randomId) {
        return SimCamera.connect(st_P4PClient.text(client.devUID), st_P4PClient.text(client.devLoginPwd),
                client.videoOn != 0, client.listenOn != 0);
    }

    public static int p4p_client_stop(String uid, int sessionId) {
        return SimCamera.close(sessionId, false);
    }

    public static int p4p_client_startvideo(String uid, int sessionId, int avIndex, int channel, int flag) {
        return SimCamera.setStream(sessionId, true, null);
    }

    public static int p4p_client_stopvideo(String uid, int sessionId, int avIndex, int channel, int flag) {
        return SimCamera.setStream(sessionId, false, null);
    }

    public static int p4p_client_startaudio(String uid, int sessionId, int avIndex, int channel) {
        return SimCamera.setStream(sessionId, null, true);
    }

    public static int p4p_client_startspeak(String uid, int sessionId, int avIndex) {
        return SimCamera.setSpeak(sessionId, true);
    }

    public static int p4p_client_stopspeak(String uid, int sessionId, int avIndex) {
        return SimCamera.setSpeak(sessionId, false);
    }

    public static int p4p_client_send_audio(int sessionId, int avIndex, byte[] data, int length, byte[] head, int headLength) {
        return SimCamera.talk(sessionId, length);
    }

    public static int p4p_client_send_avcommand(int sessionId, int avIndex, stP4PAVCmd command) {
        return SimCamera.avCommand(sessionId, command.command, command.stTimeDay, command.reqseq);
    }

    public static int p4p_client_send_ioctrl(int sessionId, int avIndex, int type, byte[] data, int length) {
        byte[] request = new byte[Math.max(0, length)];
        System.arraycopy(data, 0, request, 0, request.length);
        return SimCamera.ioctrl(sessionId, avIndex, type, request);
    }

    public static int p4p_client_startlansearch(int type, int timeoutSeconds, int intervalMs) {
        return SimCamera.startSearch(type, timeoutSeconds, intervalMs);
    }

    public static int p4p_client_stoplansearch() {
        return SimCamera.stopSearch();
    }

    // ---------------------------------------------------------------- callbacks (SDK -> app)

    /** Session state: 3, 4, 5 online (P2P/relay/LAN), 6 lost, -2005 wrong password, -2013 no answer. */
    public void onSessionState(String uid, int state) {
        StreamCallbackRelay.getInstance().onAudioFrame(uid, state);
    }

    /** The device's login block (capabilities, versions, addresses). */
    public void onLoginInfo(String uid, byte[] info) {
        StreamCallbackRelay.getInstance().onAudioData(uid, info);
    }

    public void onVideoFrame(int sessionId, int channel, int avIndex, byte[] data, int length, byte[] head, int headLength, long receiveTime) {
        StreamDataExtCallbackRelay.getInstance().onStreamDataExt(sessionId, channel, avIndex, data, length, head, headLength, receiveTime);
    }

    public void onAudioFrame(int sessionId, int channel, int avIndex, byte[] data, int length, byte[] head, int headLength) {
        StreamDataCallbackRelay.getInstance().onStreamData(sessionId, channel, avIndex, data, length, head, headLength);
    }

    /** An audio/video command event, e.g. 8 = recording played to its end (value = last timestamp). */
    public void onAVCommand(int command, int sessionId, int value) {
        FrameCallbackRelay.getInstance().onFrame(command, sessionId, value);
    }

    public void onIOCtrl(int sessionId, int avIndex, int type, byte[] data, int length) {
        IOCtrlCallbackRelay.getInstance().IOCtrlResultCallback(sessionId, avIndex, type, data, length);
    }

    /** A LAN search hit: the uid (or, in AP mode, the IP address) and the network type or port. */
    public void onLanSearch(String id, int value) {
        DeviceListCallbackRelay.getInstance().DeviceListCallbackInterface(id, value);
    }
}
