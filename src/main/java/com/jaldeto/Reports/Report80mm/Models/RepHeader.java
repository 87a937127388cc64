/*
 * Holds company and branch header data as seven strings with plain getters and setters and no
 * checks.
 */
package com.jaldeto.Reports.Report80mm.Models;

public class RepHeader {

    /**
     * The header bridge call sends CMP_NAME at index 0 and BRN_NAME at index 1 of its array, in
     * that order.
     */
    String CMP_NAME;
    String BRN_NAME;
    String BRN_ADD;
    String BRN_TELE;
    String BRN_FAX;
    String BRN_BOX;
    /**
     * Kept as text like every other field, so no format of the tax code is enforced.
     */
    String BRN_TAX_CODE;

    public String getCMP_NAME() {
        return CMP_NAME;
    }

    public void setCMP_NAME(String cMP_NAME) {
        this.CMP_NAME = cMP_NAME;
    }

    public String getBRN_NAME() {
        return BRN_NAME;
    }

    public void setBRN_NAME(String bRN_NAME) {
        this.BRN_NAME = bRN_NAME;
    }

    public String getBRN_ADD() {
        return BRN_ADD;
    }

    public void setBRN_ADD(String bRN_ADD) {
        this.BRN_ADD = bRN_ADD;
    }

    public String getBRN_TELE() {
        return BRN_TELE;
    }

    public void setBRN_TELE(String bRN_TELE) {
        this.BRN_TELE = bRN_TELE;
    }

    public String getBRN_FAX() {
        return BRN_FAX;
    }

    public void setBRN_FAX(String bRN_FAX) {
        this.BRN_FAX = bRN_FAX;
    }

    public String getBRN_BOX() {
        return BRN_BOX;
    }

    public void setBRN_BOX(String bRN_BOX) {
        this.BRN_BOX = bRN_BOX;
    }

    public String getBRN_TAX_CODE() {
        return BRN_TAX_CODE;
    }

    public void setBRN_TAX_CODE(String bRN_TAX_CODE) {
        this.BRN_TAX_CODE = bRN_TAX_CODE;
    }
}
