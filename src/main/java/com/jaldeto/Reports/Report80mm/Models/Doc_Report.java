/*
 * Bundles what one report needs: the master record, a list of detail rows, the header data and an
 * int print type. Each is exposed both as a public field and through an accessor.
 */
package com.jaldeto.Reports.Report80mm.Models;

import java.util.List;

public class Doc_Report {
    public Doc_Mast doc_mast;
    public List<Doc_Dtl> doc_dtl;
    /**
     * Must be set, along with doc_mast, before printReportHeader runs, since its getters are
     * called there outside any try block.
     */
    public RepHeader repHeader;

    public int PrintType;

    public Doc_Mast getDoc_mast() {
        return doc_mast;
    }

    public void setDoc_mast(Doc_Mast doc_mast) {
        this.doc_mast = doc_mast;
    }

    public List<Doc_Dtl> getDoc_dtl() {
        return doc_dtl;
    }

    public void setDoc_dtl(List<Doc_Dtl> doc_dtl) {
        this.doc_dtl = doc_dtl;
    }

    public RepHeader getRepHeader() {
        return repHeader;
    }

    public void setRepHeader(RepHeader repHeader) {
        this.repHeader = repHeader;
    }



    public int getPrintType() {
        return PrintType;
    }

    public void setPrintType(int printType)
    {
        PrintType = printType;
    }
}
