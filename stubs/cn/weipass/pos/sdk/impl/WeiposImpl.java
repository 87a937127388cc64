/*
 * Stand-in for the Weipos POS SDK (cn.weipass.pos.sdk, not served): the SDK on a POS terminal
 * with a ready receipt printer. init reports success at once; the printer appends what it prints
 * to <filesDir>/printer-weipos.txt, each text as a line and an image as a line "[image WxH]". A
 * failure to write is reported to the printer's listener as event 8 (print failed).
 */
package cn.weipass.pos.sdk.impl;

import android.content.Context;
import android.os.Build;

import java.io.IOException;

import cn.weipass.pos.sdk.Printer;
import cn.weipass.pos.sdk.Weipos;
import standin.DeviceOutput;

public class WeiposImpl implements Weipos {

    private static final WeiposImpl INSTANCE = new WeiposImpl();

    private OnInitListener listener;

    public static Weipos as() {
        return INSTANCE;
    }

    @Override
    public void init(Context context, OnInitListener listener) {
        this.listener = listener;
        if (context == null) {
            listener.onError("No context");
        } else {
            listener.onInitOk();
        }
    }

    @Override
    public String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @Override
    public Printer openPrinter() {
        return new ReceiptPrinter();
    }

    @Override
    public void destroy() {
        if (listener != null) {
            listener.onDestroy();
            listener = null;
        }
    }

    private static class ReceiptPrinter implements Printer {

        private static final int EVENT_PRINT_FAILED = 8;

        private OnEventListener eventListener;

        @Override
        public void setOnEventListener(OnEventListener listener) {
            eventListener = listener;
        }

        @Override
        public void printImage(byte[] image, Gravity gravity) {
            print(DeviceOutput.imageLine(image));
        }

        @Override
        public void printText(String text, FontFamily family, FontSize size, FontStyle style, Gravity gravity) {
            String line = String.valueOf(text);
            print(line.endsWith("\n") ? line : line + "\n");
        }

        /**
         * Line spacing changes the paper feed only; the output file keeps the text.
         */
        @Override
        public void setLineSpacingExt(float multiplier, float extra) {
        }

        private void print(String text) {
            try {
                DeviceOutput.append("printer-weipos.txt", text);
            } catch (IOException e) {
                if (eventListener != null) {
                    eventListener.onEvent(EVENT_PRINT_FAILED, e.getMessage());
                }
            }
        }
    }
}
