/*
 * Plain data holder of public String fields describing item, warehouse, customer, bill and batch
 * values for a request; quantities, prices and decimal counts travel as text.
 */
package com.jaldeto.ArsFun;

public class PrmRequest
{
    public String P_Icode;
    public String P_Wcode;
    public String P_Date;
    public String P_C_Code;
    public String P_C_Code_Csh;
    public String P_C_Class;
    public String P_C_Degree;
    public String P_C_Group_Code;
    public String P_Doc_Seq_Tmp;
    public String P_Iqty;
    public String P_IPrice;
    public String P_Bill_Rate;
    public String P_Bill_Amt;
    public String P_Bill_Doc_Type;
    public String P_Bill_Ser;
    public String P_Cur_Time;
    public String P_Exp_Date;
    public String P_Batch_No;
    public String P_ItmUnt;
    public String P_No_Of_Dcml;
}
