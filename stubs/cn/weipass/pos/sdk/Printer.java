/*
 * Stand-in for the Weipos POS SDK (cn.weipass.pos.sdk, not served): the POS terminal's receipt
 * printer, got from Weipos.openPrinter().
 */
package cn.weipass.pos.sdk;

public interface Printer extends IPrint {

    enum FontFamily {
        SONG
    }

    enum FontSize {
        SMALL,
        MEDIUM,
        LARGE
    }

    enum FontStyle {
        NORMAL,
        BOLD
    }

    void printText(String text, FontFamily family, FontSize size, FontStyle style, Gravity gravity);

    void setLineSpacingExt(float multiplier, float extra);
}
