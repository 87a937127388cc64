/*
 * Checks the stock list after a data load. It finds an item by scanning its barcode, which filters
 * the other items out, and the stock-by-unit screen lists the same item.
 */
package com.jaldeto.onyxdistributionv2.Items;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ItemStorageDetails_ActivityTest extends AppTestBase {

    @Test
    public void theStockListFindsAnItemByItsBarcodeAndTheStockByUnitShows() {
        loginToHome();
        loadAllData();
        play("click button1\nmenu store\nwait 2");
        assertTrue(app.current() instanceof ItemStorageDetails_Activity);
        // Before any search, the stock list shows items other than the one scanned below.
        assertTrue(app.screen().contains("Tea 100 bags"));
        // The scan step feeds the barcode to the search, which leaves only Sugar 2kg.
        play("menu mn_barcode\nwait 1\nscan 6251000000072\nwait 2");
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Sugar 2kg\""));
        assertFalse(screen, screen.contains("Tea 100 bags"));

        // back home (the first back folds the search field of the action bar)
        for (int i = 0; i < 3 && !(app.current() instanceof com.jaldeto.main.StartActivity); i++) play("back\nwait 1");
        // Stock by unit is opened from home after the loop above.
        play("menu store_by_unit\nwait 2");
        screen = app.screen();
        assertTrue(screen, app.current() instanceof ItemStorageBy_Unit_Activity);
        assertTrue(screen, screen.contains("Sugar 2kg"));
    }
}
