/*
 * Stand-in for jpos.JavaPOSContext of the JavaPOS for Android device drivers (not served; the
 * served org.javapos:javapos has the rest of jpos): holds the Context the drivers work with. Until
 * one is set it is the running application.
 */
package jpos;

import android.content.Context;

import standin.DeviceOutput;

public class JavaPOSContext {

    private static final JavaPOSContext INSTANCE = new JavaPOSContext();

    private Context context;

    public static JavaPOSContext getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context != null ? context : DeviceOutput.application();
    }
}
