package com.jaldeto.PrinterControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.fenvilia.connectivity.ConnectivityManager;
import com.fenvilia.printer.PrinterCommand;
import com.fenvilia.services.CommonService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import jpos.JavaPOSContext;
import jpos.JposConst;
import jpos.events.JposEvent;

/**
 * Drives an ESC/POS receipt printer (such as a Bixolon SPP-R310) through the ConnectivityManager
 * link: opens the link, prints the pages of a PDF as raster images and closes the link. The link
 * reports through a CommonService, so a printer that drops off is seen as off or offline.
 */
public class BixolonPrinter {
    private static final String TAG = "BixolonPrinter";

    /** Alignment codes as BarCodeBuilder takes them: -1 left, -2 centre, -3 right. */
    public static final int ALIGNMENT_CENTER = -2;

    private static final int CONNECT_TIMEOUT = 10000;
    /** Rows sent per raster command, so no single command exceeds a printer's image buffer. */
    private static final int BAND_HEIGHT = 128;

    private final BlockingQueue<byte[]> readQueue = new LinkedBlockingQueue<byte[]>();
    private final BlockingQueue<JposEvent> eventQueue = new LinkedBlockingQueue<JposEvent>();
    private final CommonService commonService = new CommonService(eventQueue);

    public BixolonPrinter(Context context) {
        // The transports register their receivers on this context
        JavaPOSContext.getInstance().setContext(context.getApplicationContext());
    }

    /**
     * portType 0 is Bluetooth, 1 Wi-Fi or Ethernet (address "host" or "host:port", port 9100 by
     * default), 2 USB, 3 Bluetooth Low Energy, 4 Wi-Fi Direct. Returns false when the link cannot
     * be opened within ten seconds. Output is always sent as it is written, so isAsyncMode changes
     * nothing.
     */
    public boolean printerOpen(int portType, String logicalName, String address, boolean isAsyncMode) {
        String interfaceName;
        switch (portType) {
            case 1:
                interfaceName = "Wi-Fi";
                break;
            case 2:
                interfaceName = "USB";
                break;
            case 3:
                interfaceName = "Bluetooth Low Energy";
                break;
            case 4:
                interfaceName = "Wi-Fi Direct";
                break;
            default:
                interfaceName = "Bluetooth";
                break;
        }
        ConnectivityManager manager = ConnectivityManager.getInstance();
        try {
            manager.connect(commonService, readQueue, eventQueue, interfaceName, address, true, CONNECT_TIMEOUT, null);
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + logicalName + " at " + address, e);
            return false;
        }
        if (manager.getConnectionType() == ConnectivityManager.ConnectionType.NONE) {
            return false;
        }
        commonService.setPowerState(JposConst.JPOS_PS_ONLINE, false);
        manager.write(PrinterCommand.INITIALIZE_PRINTER);
        return true;
    }

    public void printerClose() {
        ConnectivityManager manager = ConnectivityManager.getInstance();
        if (manager.getConnectionType() != ConnectivityManager.ConnectionType.NONE) {
            manager.disconnect();
        }
        commonService.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, false);
    }

    /**
     * Prints page `page` of the PDF (1-based; 0 prints every page), each scaled to width dots and
     * aligned as given. brightness (percent) lightens the page before a dot is printed black when
     * its grey level is below threshold percent of white. Where no page can be rendered the file
     * itself is sent, for printers that take PDF directly. Returns false when the printer is not
     * open, the file is missing, or the link dropped while printing.
     */
    public boolean printPdf(String path, int width, int alignment, int page, int brightness, int threshold) {
        ConnectivityManager manager = ConnectivityManager.getInstance();
        if (manager.getConnectionType() == ConnectivityManager.ConnectionType.NONE
                || commonService.getPowerState() == JposConst.JPOS_PS_OFF_OFFLINE) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile()) {
            Log.e(TAG, "no file " + path);
            return false;
        }

        List<Bitmap> pages = null;
        try {
            pages = renderPages(file, width, page);
        } catch (Throwable e) {
            Log.e(TAG, "cannot render " + path + ", sending the file", e);
        }
        try {
            if (pages == null || pages.isEmpty()) {
                manager.write(readFile(file));
            } else {
                switch (alignment) {
                    case -1:
                        manager.write(PrinterCommand.LEFT_ALIGNMENT);
                        break;
                    case -3:
                        manager.write(PrinterCommand.RIGHT_ALIGNMENT);
                        break;
                    default:
                        manager.write(PrinterCommand.CENTER_ALIGNMENT);
                        break;
                }
                for (Bitmap bitmap : pages) {
                    writeRaster(manager, bitmap, brightness, threshold);
                }
                manager.write(PrinterCommand.LEFT_ALIGNMENT);
            }
            manager.write(PrinterCommand.LINE_FEED);
            manager.write(PrinterCommand.LINE_FEED);
            manager.write(PrinterCommand.LINE_FEED);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + path, e);
            return false;
        }
        return commonService.getPowerState() != JposConst.JPOS_PS_OFF_OFFLINE;
    }

    private List<Bitmap> renderPages(File file, int width, int page) throws IOException {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return bitmaps;
        }
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer = null;
        try {
            renderer = new PdfRenderer(descriptor);
            int first = page > 0 ? page - 1 : 0;
            int last = page > 0 ? Math.min(page, renderer.getPageCount()) : renderer.getPageCount();
            for (int i = first; i < last; i++) {
                PdfRenderer.Page pdfPage = renderer.openPage(i);
                int height = Math.max(1, pdfPage.getHeight() * width / pdfPage.getWidth());
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                pdfPage.close();
                bitmaps.add(bitmap);
            }
        } finally {
            if (renderer != null) renderer.close();
            descriptor.close();
        }
        return bitmaps;
    }

    /**
     * Sends the bitmap as GS v 0 raster bands, one bit per dot, most significant bit leftmost.
     */
    private void writeRaster(ConnectivityManager manager, Bitmap bitmap, int brightness, int threshold) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;
        int cutoff = 255 * threshold / 100;
        int[] pixels = new int[width];
        for (int top = 0; top < height; top += BAND_HEIGHT) {
            int rows = Math.min(BAND_HEIGHT, height - top);
            byte[] band = new byte[PrinterCommand.PRINT_RASTER_BIT_IMAGE_NORMAL.length + 4 + bytesPerRow * rows];
            int k = 0;
            for (byte b : PrinterCommand.PRINT_RASTER_BIT_IMAGE_NORMAL) {
                band[k++] = b;
            }
            band[k++] = (byte) (bytesPerRow % 256);
            band[k++] = (byte) (bytesPerRow / 256);
            band[k++] = (byte) (rows % 256);
            band[k++] = (byte) (rows / 256);
            for (int y = top; y < top + rows; y++) {
                bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
                for (int x = 0; x < width; x++) {
                    int color = pixels[x];
                    int gray = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
                    gray += (255 - gray) * brightness / 100;
                    if (gray < cutoff) {
                        band[k + x / 8] |= (byte) (0x80 >> (x % 8));
                    }
                }
                k += bytesPerRow;
            }
            manager.write(band);
        }
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
