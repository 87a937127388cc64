/*
 * Helpers for the Weipass POS printer: space padding for fixed-width text columns, conversion of a
 * Drawable to a Bitmap and PNG bytes, and reporting of printer events. setPrinterEvent registers a
 * listener that maps each event code through getPrintErrorInfo and, when the text is non-empty,
 * shows it in an AlertDialog through showResultInfo on the main thread.
 */
package com.jaldeto.Reports.AOWXPrinter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import cn.pedant.SweetAlert.R;
import cn.weipass.pos.sdk.IPrint;
import cn.weipass.pos.sdk.Printer;

import java.io.ByteArrayOutputStream;

public class AOWXPrinterToolsUtil {
	
	public static final int mediumSize=32;
	/**
	 * Returns sz spaces built by repeated concatenation. Zero or a negative size skips the loop
	 * and returns an empty string, so a caller passing width minus text length gets no padding
	 * when the text already fills or overflows the column.
	 */
	public static String getBlankBySize(int sz){
		String blnk="";
		for (int idx = 0; idx < sz; idx++) {
			blnk=blnk+" ";
		}
		return blnk;
	}
	
	
	public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables get RGB_565, which has no alpha channel; any other opacity gets
        // ARGB_8888 so transparency is kept.
        Bitmap bitmap = Bitmap.createBitmap(width,height,drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap size, or draw() uses whatever bounds the drawable had
        // before.
        drawable.setBounds(0,0,width,height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static byte[] bitmap2Bytes(Bitmap bm){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static void setPrinterEvent(final Context context,Printer mPrinter){
       
    	// With no printer, no listener is registered and events are not reported.
    	if ( mPrinter == null ) return;
        mPrinter.setOnEventListener(new IPrint.OnEventListener() {
            @Override
            public void onEvent(final int what, final String error) {
                // The SDK callback is posted to the main looper because an AlertDialog must be
                // built and shown on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    	String msg = getPrintErrorInfo(what);
                        // Unmapped codes give an empty string and no dialog: event 3 shows
                        // nothing, while event 1 shows "No Paper".
                        if (null!=msg&&msg.length()>=1) {
                        	showResultInfo(context,context.getResources().getString(R.string.app_name) ,context.getResources().getString(com.jaldeto.onyxdistributionv2.R.string.main_print_result), msg);
                        }

                    }
                });
            }
        });
    }
    /**
     * Both buttons only dismiss the dialog; the message is the row head, a colon, then the error
     * text.
     */
    private static void showResultInfo(Context c,String title,String row_head, String information) {
    	
		
		AlertDialog.Builder builder = new AlertDialog.Builder(c);

		builder.setMessage(row_head+":"+information);
		builder.setTitle(title);
		builder.setPositiveButton(c.getResources().getString(com.jaldeto.onyxdistributionv2.R.string.btn_Ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.dismiss();

					}
				});

		builder.setNegativeButton(c.getResources().getString(com.jaldeto.onyxdistributionv2.R.string.btn_Cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
    /**
     * Only codes 0, 1, 2, 4, 6 and 8 are mapped; every other code returns an empty string.
     */
    public static String getPrintErrorInfo(int what) {
        String information = "";
        switch (what) {
            case 0:
            	information = "Unknown Error";
                break;
            case 1:
            	information = "No Paper";
                break;
            case 2:
            	information = "Paper Jam";
                break;
            case 4:
            	information = "High Temp";
                break;
            case 6:
            	information = "Connect Failed";
                break;
            case 8:
            	information = "Print Failed";
                break;
        }
        return information;
    }
}
