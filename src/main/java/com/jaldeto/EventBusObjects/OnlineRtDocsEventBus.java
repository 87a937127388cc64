/*
 * Event carrying a list of OnlineRtDoc rows with a document number, series and cash flag, all
 * given to the constructor and read through getters.
 */
package com.jaldeto.EventBusObjects;

import com.jaldeto.model.OnlineRtDoc;

import java.util.ArrayList;
import java.util.List;

public class OnlineRtDocsEventBus {

    /**
     * The constructor replaces this empty list with the caller's reference, so getDataRows returns
     * that same list, or null if null was passed.
     */
    List<OnlineRtDoc> dataRows = new ArrayList<>();
    private String  docNo, docSer,isCash;
    public OnlineRtDocsEventBus(List<OnlineRtDoc> dataRows, String docNo, String docSer, String isCash) {
        this.dataRows = dataRows;
        this.docNo=docNo;
        this.docSer=docSer;
        this.isCash=isCash;
    }

    public String getIsCash() {
        return isCash;
    }

    public String getDocNo() {
        return docNo;
    }

    public String getDocSer() {
        return docSer;
    }

    public List<OnlineRtDoc> getDataRows() {
        return dataRows;
    }

}
