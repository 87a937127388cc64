/*
 * Part of the device stand-ins (Zebra, Honeywell and Weipos printers, JavaPOS context), which
 * stand in for printer SDKs that are not served. A stand-in printer appends what it is sent to a
 * file in the app's files folder (for example <filesDir>/printer-zebra.txt): text as lines, an
 * image as a line "[image WxH]". The SDK calls get no Context, so the running application is
 * found through android.app.ActivityThread; without one the system temp folder is used.
 */
package standin;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class DeviceOutput {

    private DeviceOutput() {
    }

    /**
     * The running application, or null when there is none (outside an app).
     */
    public static Context application() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    public static File file(String name) {
        Context application = application();
        File folder = application != null ? application.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(folder, name);
    }

    /**
     * Appends the text to the named file and returns the number of bytes written.
     */
    public static synchronized int append(String name, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        File file = file(name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(bytes);
        }
        return bytes.length;
    }

    public static String imageLine(int width, int height) {
        return "[image " + width + "x" + height + "]\n";
    }

    /**
     * The image line for encoded image data (PNG, JPEG ...), with the size BitmapFactory reads
     * from the data.
     */
    public static String imageLine(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return imageLine(options.outWidth, options.outHeight);
    }
}
