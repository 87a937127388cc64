/*
 * Drives the app settings screen with the driver's scripted steps, saves, and checks two things:
 * the rows stored in APP_SETTINGS, NORMAL_PRINTER_SETTINGS and BLUETOOTH_RPT_COLUMN_SETTINGS, and
 * what the screen shows when it is opened again. Each test logs in first and opens the settings
 * from the home drawer. The cell helper edits the report-column table's views directly, picking a
 * row by the column name it shows rather than by a typed step.
 */
package com.jaldeto.gen;

import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaldeto.main.StartActivity;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppSettingsActivityTest extends AppTestBase {

    /**
     * Asserts the settings screen is now current, so a missing menu entry fails here rather than
     * at a later find.
     */
    private void openSettings() {
        play("menu mnu_AppSetting\nwait 1");
        assertTrue(app.current() instanceof AppSettingsActivity);
    }

    /** A cell of the report-column table, in the row that shows the column's name. */
    private TextView cell(String column, int index) {
        // Finds the view that shows the column's name, then returns the index-th child of its
        // TableRow. An index past the row's end gives null, since getChildAt returns null there. A
        // CheckBox child still fits the TextView return type, because CheckBox extends TextView.
        return (TextView) ((TableRow) app.find(column).getParent()).getChildAt(index);
    }

    @Test
    public void normalPrinterSettingsAreSavedAndReadBackWhenReopened() {
        loginToHome();
        openSettings();
        play("type edMrgnTop 5\nclick chbxshowFree");
        cell("Item no.", 1).setText("Code");
        cell("Item name", 2).setText("25");
        // Clicking the visibility box once unchecks it, so this column is stored hidden.
        cell("Barcode", 3).performClick();
        play("click btn_dialog_saveSetting\nwait 1");
        assertTrue(app.current() instanceof StartActivity);
        assertEquals("MRGN_TOP|SHW_ITM_FREE\n5|1\n", app.sql("SELECT MRGN_TOP, SHW_ITM_FREE FROM APP_SETTINGS"));
        // Rows come back in COLUMN_INDEX order: the renamed column keeps width 15, the next is
        // widened to 25, and the clicked column is stored with visibility 0.
        assertEquals("COLUMN_CUSTOM_NAME|COLUMN_WIDTH|COLUMN_VISIBILITY\nCode|15|1\n|25|1\n|10|0\n",
                app.sql("SELECT COLUMN_CUSTOM_NAME, COLUMN_WIDTH, COLUMN_VISIBILITY FROM NORMAL_PRINTER_SETTINGS WHERE COLUMN_INDEX IN (0, 1, 11) ORDER BY COLUMN_INDEX"));

        openSettings();
        String screen = app.screen();
        assertTrue(screen, screen.contains("rdbtnNormalPrinter AppCompatRadioButton \"Normal printer (PDF)\" checked"));
        assertTrue(screen, screen.contains("edMrgnTop AppCompatEditText \"5\""));
        assertTrue(screen, screen.contains("chbxshowFree AppCompatCheckBox \"Show free quantity\" checked"));
        assertEquals("Code", cell("Item no.", 1).getText().toString());
        assertEquals("25", cell("Item name", 2).getText().toString());
        // Reading the unchecked box back shows that the hidden state survived saving and
        // reopening.
        assertTrue(!((CheckBox) cell("Barcode", 3)).isChecked());
    }

    @Test
    public void bluetoothColumnsAreSavedOnlyWhenTheShownOnesFillTheLine() {
        loginToHome();
        openSettings();
        // Saving right after switching to the Bluetooth printer is refused with a column-width
        // toast, and the screen stays open.
        play("click rdbtnBluetoothPinter\nclick btn_dialog_saveSetting");
        String screen = app.screen();
        assertTrue(screen, screen.contains("toast: " + app.current().getString(R.string.msg_err_blutoth_column_width)));
        assertTrue(app.current() instanceof AppSettingsActivity);

        // 55 + 17 + 15 + 13 with the amount column hidden
        cell("Item name", 1).setText("55");
        // With the name column widened to 55 the same save now succeeds and returns home.
        play("click btn_dialog_saveSetting\nwait 1");
        assertTrue(app.current() instanceof StartActivity);
        // The total column keeps its width of 25 but is stored with VISIBLE 0. Its width is
        // therefore left out of the sum that the save accepted.
        assertEquals("COLMN_NAME|COLMN_WIDTH|VISIBLE\nItemNameCol|55|1\nItemUnitCol|17|1\nItemTotalCol|25|0\n",
                app.sql("SELECT COLMN_NAME, COLMN_WIDTH, VISIBLE FROM BLUETOOTH_RPT_COLUMN_SETTINGS WHERE COLMN_NAME IN ('ItemNameCol', 'ItemUnitCol', 'ItemTotalCol')"));

        openSettings();
        screen = app.screen();
        assertTrue(screen, screen.contains("rdbtnBluetoothPinter AppCompatRadioButton \"Bluetooth printer\" checked"));
        assertEquals("55", cell("Item name", 1).getText().toString());
    }
}
