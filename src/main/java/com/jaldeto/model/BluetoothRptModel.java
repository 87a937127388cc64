/*
 * Describes one column of a printed report: its name, a width with a fallback default, and a
 * visibility switch stored as an int but exposed as a boolean. A stored width of zero means the
 * default width is used instead.
 */
package com.jaldeto.model;

public class BluetoothRptModel {
    String ColumnName;
    int ColumnWidth;
    int DfltColumnWidth;
    int IsVisible;

    public BluetoothRptModel(String columnName, int columnWidth, int dfltColumnWidth,int isVsibl) {
        ColumnName = columnName;
        ColumnWidth = columnWidth;
        DfltColumnWidth = dfltColumnWidth;
        IsVisible = isVsibl;
    }

    public int getDfltColumnWidth() {
        return DfltColumnWidth;
    }

    public boolean getIsVisible() {
        return IsVisible > 0;
    }

    public String getColumnName() {
        return ColumnName;
    }

    /**
     * Treats 0 as unset: with ColumnWidth 0 and default 12 this returns 12, with ColumnWidth 30 it
     * returns 30; negative widths are returned unchanged.
     */
    public int getColumnWidth() {
        if (ColumnWidth == 0)
            return DfltColumnWidth;
        return ColumnWidth;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }

    public void setColumnWidth(int columnWidth) {
        ColumnWidth = columnWidth;
    }
    public void setDfltColumnWidth(int dfltColumnWidth) {
        DfltColumnWidth = dfltColumnWidth;
    }

    /**
     * Normalizes to 1 or 0, while the constructor stores any int; either way getIsVisible counts
     * only values above zero.
     */
    public void setIsVisible(boolean isVisible) {
        if (isVisible)
            IsVisible = 1;
        else
            IsVisible = 0;
    }
}
