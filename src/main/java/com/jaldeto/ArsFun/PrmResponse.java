/*
 * Plain data holder for a result: discount, price and card amounts as strings, plus integer
 * quantities and type codes that start at zero.
 */
package com.jaldeto.ArsFun;

public class PrmResponse
{
    public String P_Dis_Per;
    public String P_Dis_Amt;
    public String P_Price;
    public String P_Card_Amt;
    public String P_Qt_Ser;
    public String P_Qt_No;
    public String P_Qt_Icode;
    public int P_Qt_Rem_Qty=0;
    public int P_Qt_Prm_Type=0;
    public int P_Qt_Prm_Itm_Type=0;
    public int P_Qt_Prm_Method=0;
    public int P_Fqty=0;
    public String P_Qt_Itm_Unt;
    public int P_Qt_Rcrd_No=0;
    public int P_Apprvd_Freeqty_As_Dscnt=0;

    /**
     * Has no initializer, but as an int field it still starts at zero.
     */
    public int V_Qt_Qty_Bill;

    public int V_Qt_Qty=0;
    public int V_By_Comp_Qty=0;
    public int V_CALC_ALL_SLIDES=0;

}
