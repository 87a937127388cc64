/*
 * Stores settings for one print column: an index, a visibility value, current and default widths
 * as ints, and a custom name. Nothing ties the values together, so width and default width can
 * differ freely, and ints that are never set stay 0.
 */
package com.jaldeto.model;

@SuppressWarnings("ALL")
public class NormalPrinterSettingsModel {
    int COLUMN_INDEX, COLUMN_VISIBILITY, COLUMN_WIDTH, COLUMN_DFLT_WIDTH;
    String COLUMN_CUSTOM_NAME;

    public int getCOLUMN_INDEX() {
        return COLUMN_INDEX;
    }
    public void setCOLUMN_INDEX(int COLUMN_INDEX) {
        this.COLUMN_INDEX = COLUMN_INDEX;
    }
    public String getCOLUMN_CUSTOM_NAME() {
        return COLUMN_CUSTOM_NAME;
    }
    public void setCOLUMN_CUSTOM_NAME(String COLUMN_CUSTOM_NAME) {
        this.COLUMN_CUSTOM_NAME = COLUMN_CUSTOM_NAME;
    }
    public int getCOLUMN_VISIBILITY() {
        return COLUMN_VISIBILITY;
    }
    /**
     * Visibility is held as an int, not a boolean, and any value is stored exactly as given.
     */
    public void setCOLUMN_VISIBILITY(int COLUMN_VISIBILITY) {
        this.COLUMN_VISIBILITY = COLUMN_VISIBILITY;
    }
    public int getCOLUMN_WIDTH() {
        return COLUMN_WIDTH;
    }
    public void setCOLUMN_WIDTH(int COLUMN_WIDTH) {
        this.COLUMN_WIDTH = COLUMN_WIDTH;
    }
    public int getCOLUMN_DFLT_WIDTH() {
        return COLUMN_DFLT_WIDTH;
    }
    public void setCOLUMN_DFLT_WIDTH(int COLUMN_DFLT_WIDTH) {
        this.COLUMN_DFLT_WIDTH = COLUMN_DFLT_WIDTH;
    }
}
