package com.jaldeto.update;

import android.view.View;
import android.widget.TextView;

import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home screen's "update data": every row of the list laid out at once on a tall screen. */
@Config(qualifiers = "w480dp-h4000dp")
public class UpdateLocalDatabaseActivityTest extends AppTestBase {

    private static final String COUNTS = "SELECT (SELECT COUNT(*) FROM CUSTOMERS) c, (SELECT COUNT(*) FROM ITEMS_MST) i, "
            + "(SELECT COUNT(*) FROM PLAN_DTL) p";

    private void openUpdate() {
        loginToHome();
        play("menu updateData\nwait 1");
        assertTrue(app.current() instanceof UpdateLocalDatabaseActivity);
    }

    /** The update button in the row of the list that shows the given name ("Update all" is the header's row). */
    private String update(String row) {
        View v = app.find(row);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        v.findViewById(R.id.btnUpdate).performClick();
        play("wait 8");
        return app.screen();
    }

    private String text(int id) {
        return app.current().getString(id);
    }

    /** Leaves the update screen and opens it again from the home screen's drawer. */
    private void reopen() {
        play("back\nwait 1\nmenu updateData\nwait 1");
        assertTrue(app.current() instanceof UpdateLocalDatabaseActivity);
    }

    @Test
    public void allThenOneSectionAreFilledFromTheServerPageByPage() {
        openUpdate();
        // items come down in pages of three rows
        HeaderRecyclerViewSections.R_count = 3;
        update("Update all");
        assertEquals("c|i|p\n6|16|5\n", app.sql(COUNTS));
        assertEquals("n\n10\n", app.sql("SELECT COUNT(DISTINCT I_CODE) n FROM ITEMS_MST"));
        // the customers section alone
        SQLiteTools.database.execSQL("DELETE FROM CUSTOMERS");
        SQLiteTools.database.execSQL("DELETE FROM ITEMS_MST");
        reopen();
        update("Customers");
        assertEquals("c|i|p\n6|0|5\n", app.sql(COUNTS));
    }

    @Test
    public void unsentDocumentsStopTheUpdateUnlessTheParameterAllowsIt() {
        openUpdate();
        update("Update all");
        // a customer changed here and not sent yet
        SQLiteTools.database.execSQL("UPDATE CUSTOMERS SET Posted=0 WHERE C_CODE=?", new Object[]{"1001"});
        SQLiteTools.database.execSQL("DELETE FROM ITEMS_MST");
        reopen();
        String screen = update("Items");
        assertTrue(screen, screen.contains(text(R.string.msg_op_no_transfer)));
        assertEquals("c|i|p\n6|0|5\n", app.sql(COUNTS));
        SQLiteTools.database.execSQL("UPDATE PARAMETERS SET Rfrsh_data_without_posting=?", new Object[]{1});
        play("back");
        reopen();
        update("Items");
        assertEquals("c|i|p\n6|16|5\n", app.sql(COUNTS));
    }

    @Test
    public void aNewDayClosesThePlanAndBringsTheNewOne() {
        openUpdate();
        update("Update all");
        LocalDate next = LocalDate.now().plusDays(1);
        play("server today " + next.getDayOfMonth() + "-" + next.getMonthValue() + "-" + next.getYear());
        reopen();
        update("Update all");
        String plans = server.show("plans");
        assertTrue(plans, plans.contains("closed by the app: 1001"));
        String day = String.format("%02d%02d%04d", next.getDayOfMonth(), next.getMonthValue(), next.getYear());
        assertEquals("PLANDATE|CLOSED\n" + day + "|0\n", app.sql("SELECT PLANDATE, CLOSED FROM PLAN_MST"));
        assertEquals("c|i|p\n6|16|5\n", app.sql(COUNTS));
        // the old day's data was backed up before it was cleared
        String[] backups = new java.io.File(app.current().getCacheDir(), "DatabaseBackup").list();
        assertTrue(java.util.Arrays.toString(backups), backups != null && java.util.Arrays.stream(backups).anyMatch(n -> n.startsWith("daily_bkup")));
    }

    @Test
    public void withTheServerStoppedTheUpdateSaysSoAndChangesNothing() {
        openUpdate();
        update("Update all");
        server.stop();
        reopen();
        String screen = update("Customers");
        assertTrue(screen, screen.contains(text(R.string.msg_Error_Connection)));
        assertEquals("c|i|p\n6|16|5\n", app.sql(COUNTS));
    }

    @Test
    public void aFailedRatesOrItemsUpdateKeepsTheLocalRows() {
        openUpdate();
        update("Update all");
        reopen();
        String rates = text(R.string.lbl_update_curr_data), items = text(R.string.lbl_update_items_data);
        // the server's date is taken once a screen, so the rows' second updates go straight to their own requests
        update(rates);
        update(items);
        String rows = "SELECT (SELECT COUNT(*) FROM EX_RATE) r, (SELECT COUNT(*) FROM ITEMS_MST) i";
        assertEquals("r|i\n2|16\n", app.sql(rows));
        server.stop();
        update(rates);
        String screen = update(items);
        assertTrue(screen, screen.contains(text(R.string.msg_Error_Connection)));
        assertEquals("r|i\n2|16\n", app.sql(rows));
    }
}
