/*
 * Plain mutable holder of nine filter values with no validation or derived state: each setter
 * stores its argument as given and each getter returns it. A field never set stays null, or 0 for
 * ActivityType, which is not the "-1" marker. Fields have package access, so classes in this
 * package can read them without the getters.
 */
package com.jaldeto.EventBusObjects;

/**
 * Filter criteria posted by DialogHelper.showFilter and read by the report screens. Every value
 * is text; "-1" marks a criterion left unset. ActivityType is the mode the dialog was opened with.
 */
public class FilterCriteriaEventBus {

    /**
     * Kept as text like every other criterion, and the setter checks neither the format nor that
     * FromDate comes before ToDate.
     */
    String FromDate;
    String ToDate;
    String FromNo;
    String ToNo;
    String FromDocVisitNo;
    String ToDocVisitNo;
    String DocType;
    String PostedStatus;
    /**
     * The one int field. Unlike the text criteria it has no "-1" convention in this class and
     * defaults to 0.
     */
    int ActivityType;

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getFromNo() {
        return FromNo;
    }

    public void setFromNo(String fromNo) {
        FromNo = fromNo;
    }

    public String getToNo() {
        return ToNo;
    }

    public void setToNo(String toNo) {
        ToNo = toNo;
    }

    public String getFromDocVisitNo() {
        return FromDocVisitNo;
    }

    public void setFromDocVisitNo(String fromDocVisitNo) {
        FromDocVisitNo = fromDocVisitNo;
    }

    public String getToDocVisitNo() {
        return ToDocVisitNo;
    }

    public void setToDocVisitNo(String toDocVisitNo) {
        ToDocVisitNo = toDocVisitNo;
    }

    public String getDocType() {
        return DocType;
    }

    public void setDocType(String docType) {
        DocType = docType;
    }

    public String getPostedStatus() {
        return PostedStatus;
    }

    public void setPostedStatus(String postedStatus) {
        PostedStatus = postedStatus;
    }

    public int getActivityType() {
        return ActivityType;
    }

    public void setActivityType(int activityType) {
        ActivityType = activityType;
    }
}
