package com.jaldeto.gen;

import android.database.Cursor;

import java.util.Currency;

/**
 * Describes a currency for writing amounts in words: its code, Arabic and English names, the
 * names of its fraction (e.g. fils, halala) and how many fraction digits it has. Names come from
 * the EX_RATE table by currency code; a code not found there is used as its own name with no
 * fraction name. The digit count is the ISO 4217 one when the code is an ISO code, else 2.
 */
public class CurrencyInfo {

    public String CurrencyCode;
    public String ArabicName;
    public String EnglishName;
    public String ArabicFractionName;
    public String EnglishFractionName;
    public int DecimalPlaces = 2;

    public CurrencyInfo(String currencyCode) {
        CurrencyCode = currencyCode == null ? "" : currencyCode.trim();
        ArabicName = CurrencyCode;
        EnglishName = CurrencyCode;
        ArabicFractionName = "";
        EnglishFractionName = "";

        Cursor cursor = null;
        try {
            cursor = SQLiteTools.database.rawQuery("SELECT CUR_NAME,CUR_E_NAME,CUR_FRACTION,CUR_E_FRACTION FROM EX_RATE WHERE CUR_CODE=?", new String[]{CurrencyCode});
            if (cursor.moveToFirst()) {
                ArabicName = Pick(cursor.getString(0), CurrencyCode);
                EnglishName = Pick(cursor.getString(1), ArabicName);
                ArabicFractionName = Pick(cursor.getString(2), "");
                EnglishFractionName = Pick(cursor.getString(3), ArabicFractionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        try {
            int digits = Currency.getInstance(CurrencyCode.toUpperCase()).getDefaultFractionDigits();
            if (digits >= 0)
                DecimalPlaces = digits;
        } catch (IllegalArgumentException e) {
            // not an ISO 4217 code: keep 2 fraction digits
        }
    }

    private static String Pick(String value, String fallback) {
        return (value == null || value.trim().length() == 0) ? fallback : value.trim();
    }
}
