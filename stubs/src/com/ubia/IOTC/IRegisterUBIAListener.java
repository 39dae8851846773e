// Stand-in for the UBIA P2P SDK's com.ubia.IOTC.IRegisterUBIAListener: receives the result of a
// Wi-Fi configuration broadcast (WiFiDirectConfig).
package com.ubia.IOTC;

import android.os.Bundle;

public interface IRegisterUBIAListener {
    void CallbackNetConfigStatus(int code, String uid, int configMark);

    void CallWifiConfigToAddDevice(int code, Bundle bundle);
}
