/*
 * Loads the data the printer reports need from the local SQLite database: the item lines of sales
 * bills, sales returns, customer orders and quotations, a single voucher, the customer and company
 * names, and a logo image read from external storage. The list loaders build their SQL by
 * appending the document number and pass it to SQLiteTools.isFound first. Only then do they run it
 * through the shared database handle, walk the cursor and copy columns by position into model
 * objects, turning stored ddMMyyyy dates into dd/MM/yyyy. The language number chosen at
 * construction decides which of two name columns each lookup returns. Every method prints and
 * swallows its exceptions, so callers get an empty list, a default object, an empty string or null
 * instead of an error.
 */
package com.jaldeto.Reports.AOWXPrinter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.model.tansactions.BILLS_DTL;
import com.jaldeto.model.tansactions.ORDER_DTL;
import com.jaldeto.model.tansactions.Quotation_DTL;
import com.jaldeto.model.tansactions.VOUCHER;
import com.jaldeto.onyxdistributionv2.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DataManager {
    /**
     * Read from the static SQLiteTools.database once, when this object is created, so a later
     * change to that static field is not seen here; only the four list loaders query through it,
     * while the voucher and name lookups go through SQLiteTools.getDetails.
     */
    SQLiteDatabase sqlitedatabase = SQLiteTools.database;
    Context mContext;
    /**
     * 0 picks the first name column of each pair (I_NAME, C_A_NAME, CMP_LNAME); any other value
     * picks the second (I_E_NAME, C_E_NAME, CMP_FNAME).
     */
    int lang_no = 0;

    public DataManager(Context context, int language) {
        this.mContext = context;
        this.lang_no = language;
    }

    /**
     * Returns one BILLS_DTL per item line of bill billNo with BILL_TYPE 1, repeating the bill
     * number, date, amount and currency on every row; btnValue 1 labels it as cash, 2 as credit,
     * and any other value leaves the label empty.
     */
    public ArrayList<BILLS_DTL> getSalesBillDataFromSql(int btnValue, int billNo) {
        String sqlstr;
        Cursor cs = null;
        String docType = "";
        // The column order of this SELECT fixes the indices read below (0 BILL_NO through 11
        // I_PRICE_VAT); the inner join on ITEMS_MST means a line whose I_CODE has no item row is
        // not returned.
        sqlstr = "select mst.BILL_NO,mst.BILL_DATE,mst.BILL_AMT,mst.BILL_CURRENCY,dtl.I_CODE,dtl.I_QTY,dtl.I_PRICE,dtl.ITM_UNT,dtl.BARCODE,itm.I_NAME,itm.I_E_NAME,dtl.I_PRICE_VAT from BILLS_MST mst,BILLS_DTL dtl,ITEMS_MST itm  where mst.BILL_NO=dtl.BILL_NO and dtl.I_CODE=itm.I_CODE and   mst.BILL_TYPE=1 and mst.BILL_NO = " + billNo;
        ArrayList<BILLS_DTL> list = new ArrayList<BILLS_DTL>();
        try {
            if (btnValue == 1)
                docType = mContext.getString(R.string.imp_pln_invoice) + " " + mContext.getString(R.string.rd_btn_cash);
            else if (btnValue == 2)
                docType = mContext.getString(R.string.imp_pln_invoice) + " " + mContext.getString(R.string.tv_credit);
            // Read once, before any row, so every line of the bill uses the same price column; if
            // this read throws, the catch returns the still-empty list.
            int Use_price_include_vat_flag=SQLiteTools.GetValueIntFromSQLight("SELECT Use_price_include_vat FROM PARAMETERS");
            // When isFound returns false the query is never run and an empty list is returned.
            if (SQLiteTools.isFound(sqlstr)) {
                cs = sqlitedatabase.rawQuery(sqlstr, null);
                if (cs != null) {
                    while (cs.moveToNext()) {
                        BILLS_DTL bills_dtl = new BILLS_DTL();
                        // SimpleDateFormat is lenient by default, so a value in the right digit
                        // shape but out of range may roll over into a valid date rather than fail.
                        SimpleDateFormat dft = new SimpleDateFormat("ddMMyyyy");
                        String date_s = cs.getString(1);
                        Date date_t;
                        try {
                            date_t = dft.parse(date_s);
                            SimpleDateFormat dfnd = new SimpleDateFormat("dd/MM/yyyy");
                            String date_n = dfnd.format(date_t);
                            bills_dtl.setBILL_DATE(date_n);
                        } catch (Exception e) {
                            e.printStackTrace();
                            bills_dtl.setBILL_DATE(cs.getString(1));
                        }
                        // Taken from the argument, not column 0; the WHERE clause makes them
                        // equal.
                        bills_dtl.setBILL_NO(billNo);
                        // Numbers are read as double and turned into text, so a whole quantity of
                        // 3 prints as "3.0".
                        bills_dtl.setBILL_AMT(Double.toString(cs.getDouble(2)));
                        bills_dtl.setBILL_CURRENCY(cs.getString(3));
                        bills_dtl.setI_CODE(cs.getString(4));
                        bills_dtl.setI_QTY(Double.toString(cs.getDouble(5)));
                        // price including VAT when the parameter is enabled
                        if(Use_price_include_vat_flag==1) {
                            // Looked up by name; it is column 11 of this SELECT and is absent from
                            // the return and order queries.
                            bills_dtl.setI_PRICE(Double.toString(cs.getDouble(cs.getColumnIndex("I_PRICE_VAT"))));
                        }
                        else {
                            bills_dtl.setI_PRICE(Double.toString(cs.getDouble(6)));
                        }
                        bills_dtl.setITM_UNT(cs.getString(7));
                        bills_dtl.setBARCODE(cs.getString(8));
                        bills_dtl.setBILL_DOC_TYPE_NAME(docType);
                        if (lang_no == 0)
                            bills_dtl.setI_Name(cs.getString(9));
                        else
                            bills_dtl.setI_Name(cs.getString(10));

                        list.add(bills_dtl);
                    }
                    // Closed only after the last row; if a row throws part way, the outer catch
                    // closes it and the rows already added are still returned.
                    cs.close();
                }

            }
        } catch (Exception e) {
            // The cursor is closed here on failure; on success it is closed once the rows are
            // read.
            if (cs != null) {
                cs.close();
            }
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Same row mapping as the sales loader, for bills with BILL_TYPE 2; btnValue 2 labels the
     * document as check, not credit, and the price is always I_PRICE because no VAT column is
     * selected.
     */
    public ArrayList<BILLS_DTL> getRtSalesBillDataFromSql(int btnValue, int billNo) {
        String sqlstr;
        Cursor cs = null;
        String docType = "";
        sqlstr = "select  mst.BILL_NO,mst.BILL_DATE,mst.BILL_AMT,mst.BILL_CURRENCY,dtl.I_CODE,dtl.I_QTY,dtl.I_PRICE,dtl.ITM_UNT,dtl.BARCODE,itm.I_NAME,itm.I_E_NAME from BILLS_MST mst,BILLS_DTL dtl,ITEMS_MST itm  where mst.BILL_NO=dtl.BILL_NO and dtl.I_CODE=itm.I_CODE and   mst.BILL_TYPE=2 and mst.BILL_NO = " + billNo;
        ArrayList<BILLS_DTL> list = new ArrayList<BILLS_DTL>();
        try {
            if (btnValue == 1)
                docType = mContext.getString(R.string.impl_salesretItm) + " " + mContext.getString(R.string.rd_btn_cash);
            else if (btnValue == 2)
                docType = mContext.getString(R.string.impl_salesretItm) + " " + mContext.getString(R.string.rd_btn_check);

            // A false result from isFound leaves the list empty, as with sales bills.
            if (SQLiteTools.isFound(sqlstr)) {
                cs = sqlitedatabase.rawQuery(sqlstr, null);
                if (cs != null) {
                    while (cs.moveToNext()) {
                        BILLS_DTL bills_dtl = new BILLS_DTL();
                        SimpleDateFormat dft = new SimpleDateFormat("ddMMyyyy");
                        String date_s = cs.getString(1);
                        Date date_t;
                        try {
                            date_t = dft.parse(date_s);
                            SimpleDateFormat dfnd = new SimpleDateFormat("dd/MM/yyyy");
                            String date_n = dfnd.format(date_t);
                            bills_dtl.setBILL_DATE(date_n);
                        } catch (Exception e) {
                            e.printStackTrace();
                            bills_dtl.setBILL_DATE(cs.getString(1));
                        }
                        bills_dtl.setBILL_NO(billNo);
                        bills_dtl.setBILL_AMT(Double.toString(cs.getDouble(2)));
                        bills_dtl.setBILL_CURRENCY(cs.getString(3));
                        bills_dtl.setI_CODE(cs.getString(4));
                        bills_dtl.setI_QTY(Double.toString(cs.getDouble(5)));
                        bills_dtl.setI_PRICE(Double.toString(cs.getDouble(6)));
                        bills_dtl.setITM_UNT(cs.getString(7));
                        bills_dtl.setBARCODE(cs.getString(8));
                        bills_dtl.setBILL_DOC_TYPE_NAME(docType);
                        if (lang_no == 0)
                            bills_dtl.setI_Name(cs.getString(9));
                        else
                            bills_dtl.setI_Name(cs.getString(10));

                        list.add(bills_dtl);
                    }
                    cs.close();
                }

            }
        } catch (Exception e) {
            if (cs != null) {
                cs.close();
            }
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns one ORDER_DTL per item line of order orderNo; there is no type filter and the label
     * is always the order string, so it takes no button value.
     */
    public ArrayList<ORDER_DTL> getCustomerOrderDataFromSql(int orderNo) {
        String sqlstr;
        Cursor cs = null;
        // Columns are selected in the same positions as the bill query, so indices 0 to 10 map the
        // same way.
        sqlstr = "select mst.order_no,mst.order_date,mst.order_amt,mst.order_cur,dtl.I_CODE,dtl.I_QTY,dtl.I_PRICE,dtl.ITM_UNT,dtl.BARCODE,itm.I_NAME,itm.I_E_NAME from ORDER_MST mst,ORDER_DTL dtl,ITEMS_MST itm  where mst.order_no=dtl.order_no and dtl.I_CODE=itm.I_CODE  and mst.order_no = " + orderNo;
        ArrayList<ORDER_DTL> list = new ArrayList<ORDER_DTL>();
        String docType = "";
        try {
            docType = mContext.getString(R.string.imp_pln_order);

            if (SQLiteTools.isFound(sqlstr)) {
                cs = sqlitedatabase.rawQuery(sqlstr, null);
                if (cs != null) {
                    while (cs.moveToNext()) {
                        ORDER_DTL order_dtl = new ORDER_DTL();
                        SimpleDateFormat dft = new SimpleDateFormat("ddMMyyyy");
                        String date_s = cs.getString(1);
                        Date date_t;
                        try {
                            date_t = dft.parse(date_s);
                            SimpleDateFormat dfnd = new SimpleDateFormat("dd/MM/yyyy");
                            String date_n = dfnd.format(date_t);
                            order_dtl.setOrder_date(date_n);
                        } catch (Exception e) {
                            e.printStackTrace();
                            order_dtl.setOrder_date(cs.getString(1));
                        }
                        order_dtl.setOrder_no(orderNo);
                        order_dtl.setOrder_amt(Double.toString(cs.getDouble(2)));
                        order_dtl.setOrder_cur(cs.getString(3));
                        order_dtl.setI_CODE(cs.getString(4));
                        order_dtl.setI_QTY(Double.toString(cs.getDouble(5)));
                        order_dtl.setI_PRICE(Double.toString(cs.getDouble(6)));
                        order_dtl.setITM_UNT(cs.getString(7));
                        order_dtl.setBARCODE(cs.getString(8));
                        // Every row gets the same label, set before the query runs.
                        order_dtl.setOrder_type_name(docType);
                        if (lang_no == 0)
                            order_dtl.setI_Name(cs.getString(9));
                        else
                            order_dtl.setI_Name(cs.getString(10));

                        list.add(order_dtl);
                    }
                    cs.close();
                }

            }
        } catch (Exception e) {
            if (cs != null) {
                cs.close();
            }
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns one Quotation_DTL per item line of quotation quotNo, mapped like the order lines;
     * the price is always read from index 6 (I_PRICE), with no PARAMETERS check.
     */
    public ArrayList<Quotation_DTL> getQuotationDataFromSql(int quotNo) {
        String sqlstr;
        Cursor cs = null;
        sqlstr = "select mst.Quot_No,mst.Quot_Date,mst.Quot_amt,mst.Quot_Cur,dtl.I_CODE,dtl.I_QTY,dtl.I_PRICE,dtl.ITM_UNT,dtl.BARCODE,itm.I_NAME,itm.I_E_NAME,dtl.I_PRICE_VAT from Quotation_MST mst,Quotation_DTL dtl,ITEMS_MST itm  where mst.Quot_No=dtl.Quot_No and dtl.I_CODE=itm.I_CODE  and mst.Quot_No = " + quotNo;
        ArrayList<Quotation_DTL> list = new ArrayList<Quotation_DTL>();
        String docType = "";
        try {
            docType = mContext.getString(R.string.imp_pln_quatation);

            if (SQLiteTools.isFound(sqlstr)) {
                cs = sqlitedatabase.rawQuery(sqlstr, null);
                if (cs != null) {
                    while (cs.moveToNext()) {
                        Quotation_DTL quotation_dtl = new Quotation_DTL();
                        SimpleDateFormat dft = new SimpleDateFormat("ddMMyyyy");
                        String date_s = cs.getString(1);
                        Date date_t;
                        try {
                            date_t = dft.parse(date_s);
                            SimpleDateFormat dfnd = new SimpleDateFormat("dd/MM/yyyy");
                            String date_n = dfnd.format(date_t);
                            quotation_dtl.setQuot_Date(date_n);
                        } catch (Exception e) {
                            e.printStackTrace();
                            quotation_dtl.setQuot_Date(cs.getString(1));
                        }
                        quotation_dtl.setQuot_No(quotNo);
                        quotation_dtl.setQuot_amt(Double.toString(cs.getDouble(2)));
                        quotation_dtl.setQuot_Cur(cs.getString(3));
                        quotation_dtl.setI_CODE(cs.getString(4));
                        quotation_dtl.setI_QTY(Double.toString(cs.getDouble(5)));
                        quotation_dtl.setI_PRICE(Double.toString(cs.getDouble(6)));
                        quotation_dtl.setITM_UNT(cs.getString(7));
                        quotation_dtl.setBARCODE(cs.getString(8));
                        // The document label goes into the order-type field of the quotation
                        // model.
                        quotation_dtl.setOrder_type_name(docType);
                        if (lang_no == 0)
                            quotation_dtl.setI_Name(cs.getString(9));
                        else
                            quotation_dtl.setI_Name(cs.getString(10));

                        list.add(quotation_dtl);
                    }
                    cs.close();
                }

            }
        } catch (Exception e) {
            if (cs != null) {
                cs.close();
            }
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns one VOUCHER whose C_CODE equals type and whose number is vNo; if no row matches or
     * an error occurs, the object comes back with whatever defaults VOUCHER gives its fields.
     */
    public VOUCHER getVoucherData(int vNo, String type) {
        VOUCHER vch = new VOUCHER();
        Cursor cs = null;
        // Quotes in type are doubled so a code containing an apostrophe stays one SQL string
        // literal; String.valueOf turns a null code into the text "null".
        String sql = "select VOUCHER_NO,VOUCHER_DATE,CASH_AMT,VOUCHER_PAY_TYPE as doc_pay_type,A_CY,A_DESC from VOUCHER where C_CODE = '" + String.valueOf(type).replace("'", "''") + "'  and VOUCHER_NO=" + vNo;
        try {
            cs = SQLiteTools.getDetails(sql);
            // If getDetails hands back null, this call throws and the catch returns the empty
            // voucher.
            if (cs.getCount() != 0) {
                // Moves from before the first row onto it; any further matching rows are ignored.
                cs.moveToNext();
                vch.setVOUCHER_NO(cs.getInt(0));
                SimpleDateFormat dft = new SimpleDateFormat("ddMMyyyy");
                String date_s = cs.getString(1);
                Date date_t;
                try {
                    date_t = dft.parse(date_s);
                    SimpleDateFormat dfnd = new SimpleDateFormat("dd/MM/yyyy");
                    String date_n = dfnd.format(date_t);
                    vch.setVOUCHER_DATE(date_n);
                } catch (Exception e) {
                    e.printStackTrace();
                    vch.setVOUCHER_DATE(cs.getString(1));
                }
                // Note the order of the SELECT: index 4 is A_CY and index 5 is A_DESC.
                vch.setA_DESC(cs.getString(5));
                vch.setA_CY(cs.getString(4));
                vch.setCASH_AMT(Double.toString(cs.getDouble(2)));
                // Pay type 1 gives the cash label and 2 the check label; any other value sets no
                // type name.
                if (cs.getInt(3) == 1)
                    vch.setVOUCHER_TYPE_Name(mContext.getString(R.string.imp_pln_voucher) + " " + mContext.getString(R.string.rd_btn_cash));
                else if (cs.getInt(3) == 2)
                    vch.setVOUCHER_TYPE_Name(mContext.getString(R.string.imp_pln_voucher) + " " + mContext.getString(R.string.rd_btn_check));
            }
            cs.close();
        } catch (Exception e) {
            if (cs != null) {
                cs.close();
            }
            e.printStackTrace();
        }
        return vch;
    }

    /**
     * Returns the name of the first PLAN_DTL row with this C_CODE, in the column chosen by the
     * language number; an empty string comes back when nothing matches or the lookup fails.
     */
    public String getCustomerName(String customerCode) {
        String customerName = "";
        Cursor cs = null;
        // Quotes are doubled the same way as in the voucher lookup.
        String sql = "select C_A_NAME, C_E_NAME from PLAN_DTL where C_CODE = '" + String.valueOf(customerCode).replace("'", "''") + "'";
        try {
            cs = SQLiteTools.getDetails(sql);
            if (cs.getCount() != 0) {
                cs.moveToNext();
                if (lang_no == 0) {
                    customerName = cs.getString(0);
                } else {
                    customerName = cs.getString(1);
                }
            }
            // Reached on both the match and no-match paths, so the cursor is closed either way.
            cs.close();
        } catch (Exception e) {
            if (cs != null) {
                cs.close();
            }
            e.printStackTrace();
            return "";
        }
        return customerName;
    }

    /**
     * BRANCH is read without a filter, so the first row stands for the company.
     */
    public String getCompanyName() {
        // Stays empty when BRANCH has no rows; the catch also returns an empty string.
        String companyName = "";
        Cursor cs = null;
        String sql = "select CMP_LNAME, CMP_FNAME from BRANCH";
        try {
            cs = SQLiteTools.getDetails(sql);
            if (cs.getCount() != 0) {
                cs.moveToNext();
                // Language 0 gives CMP_LNAME and any other value gives CMP_FNAME.
                if (lang_no == 0) {
                    companyName = cs.getString(0);
                } else {
                    companyName = cs.getString(1);
                }
            }
            cs.close();
        } catch (Exception e) {
            if (cs != null) {
                cs.close();
            }
            e.printStackTrace();
            return "";
        }
        return companyName;
    }



    /**
     * Looks in the app folder under external storage for logo.png, logo.gif, logo.bmp and
     * logo.jpg, in that order, and converts the first one that exists into a byte array; returns
     * null when none exists or any step throws.
     */
    public byte[] getLogoImage() {
        byte[] Logobyte = null;
        try {
            String[] exts = new String[4];
            exts[0] = "logo.png";
            exts[1] = "logo.gif";
            exts[2] = "logo.bmp";
            exts[3] = "logo.jpg";
            String pathFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnyxDistributionv3/";
            // first existing logo file, or null when none exists
            File f=null;
            // The first existing file wins, so if both logo.png and logo.jpg are present the PNG
            // is used.
            for(String file:exts){
               File candidate=new File(pathFile+file);
               if(candidate.exists()){
                   f=candidate;
                   // pathFile is extended only on a match, so after the loop it holds the full
                   // path of the chosen file.
                   pathFile=pathFile+file;
                   break;
               }
            }
            // No candidate exists, so nothing is decoded.
            if(f==null){
                return null;
            }
            // BitmapFactory.decodeFile returns null for a file it cannot decode; what the
            // converters below then do is up to AOWXPrinterToolsUtil, and any exception they throw
            // becomes a null result.
            Bitmap bt = BitmapFactory.decodeFile(pathFile);
            // The bitmap is wrapped in a BitmapDrawable and passed back through drawableToBitmap
            // before bitmap2Bytes produces the returned bytes.
            Logobyte = AOWXPrinterToolsUtil.bitmap2Bytes(AOWXPrinterToolsUtil.drawableToBitmap(new BitmapDrawable(bt)));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return Logobyte;
    }
}
