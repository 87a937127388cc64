package com.jaldeto.bluetooth;

import com.jaldeto.run.AppDriver;
import com.jaldeto.run.AppTestBase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Steps the printing jobs share: the delegate loads the day's data, picks a printer in the app
 * settings, opens a visit to Al Amal Grocery, makes a document there and asks the visit screen to
 * print it.
 */
public abstract class PrintJobTestBase extends AppTestBase {

    protected static final String PRINTER_ADDRESS = "00:11:22:33:44:55";

    /** The phone's Bluetooth is on; with paired, a printer is paired (the `pair` step). */
    protected void bluetooth(boolean paired) {
        play(paired ? "pair " + PRINTER_ADDRESS : "pair");
    }

    /** What the app has sent to the paired printer's socket since the last clearPrinter. */
    protected byte[] sent() throws IOException {
        File f = new File(app.current().getFilesDir(), AppDriver.PRINTER_FILE);
        return f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
    }

    protected void clearPrinter() {
        new File(app.current().getFilesDir(), AppDriver.PRINTER_FILE).delete();
    }

    /** Logs in, loads all the data, saves the printer choice (a radio button of the app settings); returns what saving showed. */
    protected String loginWithPrinter(String printerButton) {
        loginToHome();
        loadData();
        String saved = play("menu mnu_AppSetting\nclick " + printerButton + "\ntype 30 55\nclick btn_dialog_saveSetting\nwait 1");
        openAppAgain();
        return saved;
    }

    /** Home's Update data with every table checked. */
    protected void loadData() {
        play("back\nmenu updateData\nwait 1\nclick chkBxItem\nclick btnUpdate\nwait 10");
        for (int i = 0; i < 30 && app.sql("SELECT count(*) FROM PLAN_DTL").endsWith("\n0\n"); i++) play("wait 1");
        play("back\nback\nwait 1");
    }

    /** The customer list is filled when the app starts: the delegate opens the app again and logs in. */
    protected void openAppAgain() {
        app.launch();
        play("wait 1\ntype edUserPass 123\nclick btOk\nwait 3\nback");
    }

    /** Opens a visit to the first customer. */
    protected void startVisit() {
        play("click Al Amal Grocery\nwait 1\nmenu bsOpenVisit\nwait 2\nclick fabShowMenu\nwait 1\n"
                + "menu impl_bsStartVisit\nwait 2\nclick confirm_button\nwait 2");
    }

    /** Opens a visit to the first customer and saves a cash receipt voucher of 50 in it. */
    protected void visitWithVoucher() {
        startVisit();
        play("click fabShowMenu\nwait 1\nmenu impl_bsRecitVoucher\nwait 2\n"
                + "type ed_amount 50\ntype ed_desc Payment on account\nmenu saveItems\nwait 2\nback\nwait 1");
    }

    /** In the open visit, saves a cash sales invoice of two cartons of sugar at 16. */
    protected void salesInvoice() {
        play("click fabShowMenu\nwait 1\nmenu impl_bsSalesBill\nwait 2\nclick rbtn_cash\n"
                + "menu browseItems\nwait 2\nclick Sugar 2kg\nwait 2\ntype ed_quantity 2\nmenu saveItems\nwait 1\n"
                + "click fabSave\nwait 2");
    }

    /** Selects the visit's document and chooses Print in the visit's menu. */
    protected String printDocument(String docRow) {
        return play("click " + docRow + "\nwait 1\nclick fabShowMenu\nwait 1\nmenu impl_bsPrint\nwait 2\nscreen");
    }
}
