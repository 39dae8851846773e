// Stands in for ICallBackResultService of OPPO's Heytap push SDK (com.heytap.msp.push.callback): told the
// results of the push manager's calls; response code 0 is success.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerId);

    void onUnRegister(int responseCode);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onSetPushTime(int responseCode, String result);
}
