package com.jaldeto.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.jaldeto.run.AppTestBase;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.Collections;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the printing jobs share: the delegate loads the day's data, picks a printer in the app
 * settings, opens a visit to Al Amal Grocery, makes a document there and asks the visit screen to
 * print it.
 */
public abstract class PrintJobTestBase extends AppTestBase {

    protected static final String PRINTER_ADDRESS = "00:11:22:33:44:55";

    /** What the app wrote to the paired printer's socket. */
    protected final ByteArrayOutputStream socketBytes = new ByteArrayOutputStream();

    /** The phone's Bluetooth is on; with paired, a printer is paired whose socket keeps what it is sent. */
    protected void bluetooth(boolean paired) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        if (!paired) return;
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER_ADDRESS);
        shadowOf(printer).setName("Printer");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        printerSocket();
    }

    /** The socket the printer gives the next connection (the shadow gives one socket, closed with the first link). */
    protected void printerSocket() throws IOException {
        ShadowBluetoothDevice.reset();
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER_ADDRESS).createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override public void write(int b) { synchronized (socketBytes) { socketBytes.write(b); } }
            @Override public void write(byte[] b, int off, int len) { synchronized (socketBytes) { socketBytes.write(b, off, len); } }
            @Override public void flush() { }
            @Override public void close() { }
        });
    }

    /** Logs in, loads all the data, saves the printer choice (a radio button of the app settings). */
    protected void loginWithPrinter(String printerButton) {
        loginToHome();
        loadData();
        play("menu mnu_AppSetting\nclick " + printerButton + "\ntype 30 55\nclick btn_dialog_saveSetting\nwait 1");
        openAppAgain();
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
