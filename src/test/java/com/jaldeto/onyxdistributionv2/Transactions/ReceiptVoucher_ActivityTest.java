/*
 * Saves a cash receipt voucher in US dollars and a cheque voucher in Jordanian dinars from one
 * visit. It then checks the stored amounts and rates, the sequence rows, the visit rows and the
 * visit's list of documents.
 */
package com.jaldeto.onyxdistributionv2.Transactions;

import com.jaldeto.onyxdistributionv2.Plan.Plan_Implement_Activity;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReceiptVoucher_ActivityTest extends AppTestBase {

    @Test
    public void cashAndChequeVouchersInTheirCurrencyAndRateAZeroAmountIsRefused() {
        loginToHome();
        loadAllData();
        openVisit("Al Noor Supermarket");
        // An amount of 0 is typed and saved first. The assertion after it expects the voucher
        // screen to stay open.
        play("menu impl_bsRecitVoucher\nwait 2\nselect sp_crrncy US Dollar\nwait 1\ntype ed_amount 0\nmenu saveItems\nwait 1");
        assertTrue(app.screen(), app.current() instanceof ReceiptVoucher_Activity);
        play("type ed_amount 100\nmenu saveItems\nwait 2");
        assertTrue(app.screen(), app.current() instanceof Plan_Implement_Activity);

        play("click fabShowMenu\nwait 1\nmenu impl_bsRecitVoucher\nwait 2\nclick rd_btn_check\nwait 1\nselect sp_bank 1\nselect sp_crrncy Jordanian Dinar\nwait 1\n"
                + "type ed_check_number 5501\ntype ed_check_date 25-12-2026\ntype ed_amount 250\nmenu saveItems\nwait 2");
        assertTrue(app.screen(), app.current() instanceof Plan_Implement_Activity);

        // The dollar voucher keeps 100 in CASH_AMTF and 70.9 in CASH_AMT, which is 100 × 0.709,
        // the stored rate. The dinar cheque has rate 1, so its 250 needs no conversion.
        assertEquals("VOUCHER_PAY_TYPE|VOUCHER_NO|A_CY|EX_RATE|CASH_AMT|CASH_AMTF|CHEQUE_NO\n1|1|USD|0.709|70.9|100|0\n2|1|JOD|1|250|0|5501\n",
                app.sql("SELECT VOUCHER_PAY_TYPE,VOUCHER_NO,A_CY,EX_RATE,CASH_AMT,CASH_AMTF,CHEQUE_NO FROM VOUCHER ORDER BY VOUCHER_PAY_TYPE"));
        assertEquals("DOC_NO\n2\n2\n", app.sql("SELECT DOC_NO FROM TRANS_SEQ WHERE DOC_TYP=0"));
        assertEquals("PROCESS_NO|DOC_NO\n22|1\n22|1\n", app.sql("SELECT PROCESS_NO,DOC_NO FROM VIST_DTL"));
        String screen = app.screen();
        // Splitting with limit -1 keeps trailing empty parts, so a text holding the label n times
        // gives n + 1 parts. Both vouchers must therefore be listed.
        assertEquals(screen, 2, screen.split("text1 AppCompatTextView \"Receipt voucher  1\"", -1).length - 1);
    }
}
