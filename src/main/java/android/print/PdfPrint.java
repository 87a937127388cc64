package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Writes what a PrintDocumentAdapter (such as a WebView's) lays out to a PDF file, without the
 * system print dialog: it plays the print framework's part, asking for a layout with the given
 * attributes and then for all pages into the file. It sits in android.print because the
 * framework's layout and write callbacks are meant to be made only there. The adapter may finish
 * later on its own thread, so the file can still be growing when print() returns; awaitWritten()
 * waits for that end.
 */
public class PdfPrint {
    private static final String TAG = "PdfPrint";
    private final PrintAttributes printAttributes;
    private final CountDownLatch written = new CountDownLatch(1);

    public PdfPrint(PrintAttributes printAttributes) {
        this.printAttributes = printAttributes;
    }

    /**
     * Creates the folder when missing and replaces fileName in it.
     */
    public void print(final PrintDocumentAdapter printAdapter, final File path, final String fileName) {
        printAdapter.onStart();
        printAdapter.onLayout(null, printAttributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor output = getOutputFile(path, fileName);
                if (output == null) {
                    finish(printAdapter);
                    return;
                }
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                close(output);
                                finish(printAdapter);
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                Log.e(TAG, "write failed: " + error);
                                close(output);
                                finish(printAdapter);
                            }

                            @Override
                            public void onWriteCancelled() {
                                close(output);
                                finish(printAdapter);
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                Log.e(TAG, "layout failed: " + error);
                finish(printAdapter);
            }
        }, null);
    }

    /** Ends the adapter's print and lets awaitWritten() return. */
    private void finish(PrintDocumentAdapter printAdapter) {
        printAdapter.onFinish();
        written.countDown();
    }

    /**
     * Waits until the write that print() started has ended, written or not. Not for the main
     * thread, on which the adapter may call back.
     */
    public void awaitWritten() throws InterruptedException {
        written.await();
    }

    private ParcelFileDescriptor getOutputFile(File path, String fileName) {
        if (!path.exists() && !path.mkdirs()) {
            Log.e(TAG, "cannot create " + path);
            return null;
        }
        File file = new File(path, fileName);
        try {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE
                    | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
        } catch (IOException e) {
            Log.e(TAG, "cannot open " + file, e);
            return null;
        }
    }

    private static void close(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (IOException e) {
            Log.e(TAG, "close failed", e);
        }
    }
}
