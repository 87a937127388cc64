/*
 * Plain holder filled one row at a time. Each setter stores its value unchanged and each getter
 * returns it, with no parsing, so DOC_AMT and DOC_DATE keep whatever text the row held. DocType
 * carries OP_TYPE as text, so callers that need a number must parse it.
 */
package com.jaldeto.Reports.BillsReport;

/**
 * One row of the document analysis list (view REPORT_ANALATYICAL): customer, document type
 * (OP_TYPE), number, series, date, net amount and currency, all kept as text.
 */
public class DocTypes {

    String CUST_Code;
    String C_NAME;
    String DocType;
    String DOC_NO;
    String DOC_SER;
    String DOC_DATE;
    /**
     * The net amount is text, so arithmetic or sorting needs parsing first. String order differs
     * from numeric order: "9" sorts after "10".
     */
    String DOC_AMT;
    String Order_cur;

    public String getCUST_Code() {
        return CUST_Code;
    }

    public void setCUST_Code(String CUST_Code) {
        this.CUST_Code = CUST_Code;
    }

    public String getC_NAME() {
        return C_NAME;
    }

    public void setC_NAME(String c_NAME) {
        C_NAME = c_NAME;
    }

    public String getDocType() {
        return DocType;
    }

    public void setDocType(String docType) {
        DocType = docType;
    }

    public String getDOC_NO() {
        return DOC_NO;
    }

    public void setDOC_NO(String DOC_NO) {
        this.DOC_NO = DOC_NO;
    }

    public String getDOC_SER() {
        return DOC_SER;
    }

    public void setDOC_SER(String DOC_SER) {
        this.DOC_SER = DOC_SER;
    }

    public String getDOC_DATE() {
        return DOC_DATE;
    }

    public void setDOC_DATE(String DOC_DATE) {
        this.DOC_DATE = DOC_DATE;
    }

    public String getDOC_AMT() {
        return DOC_AMT;
    }

    public void setDOC_AMT(String DOC_AMT) {
        this.DOC_AMT = DOC_AMT;
    }

    public String getOrder_cur() {
        return Order_cur;
    }

    public void setOrder_cur(String order_cur) {
        Order_cur = order_cur;
    }
}
