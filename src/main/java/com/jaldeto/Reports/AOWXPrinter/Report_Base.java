/*
 * Holds the data manager, context and language number that report subclasses share, plus fixed
 * column widths.
 */
package com.jaldeto.Reports.AOWXPrinter;

import android.content.Context;

public class Report_Base {

    public DataManager dataManager;
    public Context mContext;
    public int mLang_no ;


    public static final int mediumSize = 32 ;
    public int barcodlargsz=8 ;
    public int qtylargsz=6;
    public int pricelargsz=9;
    public int unitlargsz=8;

}
