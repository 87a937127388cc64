/*
 * Stand-in for the Weipos POS SDK (cn.weipass.pos.sdk, not served): printing common to the POS
 * printers: images, placement on the line, and error events.
 */
package cn.weipass.pos.sdk;

public interface IPrint {

    enum Gravity {
        CENTER,
        RIGHT
    }

    interface OnEventListener {

        /**
         * what tells the printer event, error its text.
         */
        void onEvent(int what, String error);
    }

    void setOnEventListener(OnEventListener listener);

    /**
     * Prints encoded image data (PNG, JPEG ...).
     */
    void printImage(byte[] image, Gravity gravity);
}
