/*
 * Stand-in for the Weipos POS SDK (cn.weipass.pos.sdk, not served): the SDK's entry point, got
 * from WeiposImpl.as().
 */
package cn.weipass.pos.sdk;

import android.content.Context;

public interface Weipos {

    interface OnInitListener {

        void onInitOk();

        void onError(String message);

        void onDestroy();
    }

    void init(Context context, OnInitListener listener);

    String getDeviceInfo();

    Printer openPrinter();

    void destroy();
}
