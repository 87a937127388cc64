/*
 * Carries branch, user and terminal identifiers and a DocsMatch list, and renders them all as JSON
 * through toString.
 */
package com.jaldeto.model;

import com.google.gson.Gson;

import java.util.List;

public class RequstPostObject {
    /**
     * Public int fields default to 0 until set, and Gson writes them as 0 rather than leaving them
     * out.
     */
    public int
            BRN_CMP,
            BRN_YEAR,
            BRN_USR,
            BRN_NO;
    /**
     * These two are private and reachable only through their accessors, yet toString still writes
     * them, because Gson reads fields directly.
     */
    private String REP_CODE,USR_WHR;
    public String TRMNL,VER_NO;
    public int U_ID;
    public List<DocsMatch> DocsMatchList;

    public String getVER_NO() {
        return VER_NO;
    }

    public void setVER_NO(String vER_NO) {
        VER_NO = vER_NO;
    }

    public int getBRN_YEAR() {
        return BRN_YEAR;
    }

    public void setBRN_YEAR(int bRN_YEAR) {
        BRN_YEAR = bRN_YEAR;
    }

    public int getBRN_USR() {
        return BRN_USR;
    }

    public void setBRN_USR(int bRN_USR) {
        BRN_USR = bRN_USR;
    }

    public int getBRN_NO() {
        return BRN_NO;
    }

    public void setBRN_NO(int bRN_NO) {
        BRN_NO = bRN_NO;
    }

    public int getBRN_CMP() {
        return BRN_CMP;
    }

    public void setBRN_CMP(int bRN_CMP) {
        BRN_CMP = bRN_CMP;
    }

    public int getU_ID() {
        return U_ID;
    }

    public void setU_ID(int u_ID) {
        U_ID = u_ID;
    }

    public String getTRMNL() {
        return TRMNL;
    }

    public void setTRMNL(String tRMNL) {
        TRMNL = tRMNL;
    }

    public List<DocsMatch> getDocsMatchList() {
        return DocsMatchList;
    }

    public void setDocsMatchList(List<DocsMatch> docsMatchList) {
        DocsMatchList = docsMatchList;
    }

    @Override
    public String toString() {
        // Gson serializes every non-transient field by reflection, private ones included, and
        // leaves out fields that are null, so an unset TRMNL or DocsMatchList is absent from the
        // output rather than written as null.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public void setUSR_WHR(String USR_WHR) {
        this.USR_WHR = USR_WHR;
    }

    public String getUSR_WHR() {
        return USR_WHR;
    }

    public void setREP_CODE(String REP_CODE) {
        this.REP_CODE = REP_CODE;
    }

    public String getREP_CODE() {
        return REP_CODE;
    }
}
