/*
 * Plain holder for seven values set together by the constructor, each with a getter and a setter.
 * Nothing checks them, so curMin, curMAx and curRate are not kept consistent with one another. The
 * fields are package-private, so code in this package can change them without the setters.
 */
package com.jaldeto.gen;

public class EX_Rate {

    String curCode;
    String curName;
    String curFname;
    int curLF;
    float curMin;
    float curMAx;
    float curRate;

    /**
     * The parameters are three Strings, an int and three floats, so swapping two Strings or two
     * floats still compiles and silently stores them in the wrong fields.
     */
    public EX_Rate(String curCode, String curName, String curFname, int curLF, float curMin, float curMAx, float curRate)
    {
        this.curCode = curCode;
        this.curName = curName;
        this.curFname = curFname;
        this.curLF = curLF;
        this.curMin = curMin;
        this.curMAx = curMAx;
        this.curRate = curRate;
    }


    public String getCurCode() {
        return curCode;
    }

    public void setCurCode(String curCode) {
        this.curCode = curCode;
    }

    public String getCurName() {
        return curName;
    }

    public void setCurName(String curName) {
        this.curName = curName;
    }

    public String getCurFname() {
        return curFname;
    }

    public void setCurFname(String curFname) {
        this.curFname = curFname;
    }

    public int getCurLF() {
        return curLF;
    }

    public void setCurLF(int curLF) {
        this.curLF = curLF;
    }

    public float getCurMin() {
        return curMin;
    }

    public void setCurMin(float curMin) {
        this.curMin = curMin;
    }

    public float getCurMAx() {
        return curMAx;
    }

    public void setCurMAx(float curMAx) {
        this.curMAx = curMAx;
    }

    public float getCurRate() {
        return curRate;
    }

    public void setCurRate(float curRate) {
        this.curRate = curRate;
    }
}
