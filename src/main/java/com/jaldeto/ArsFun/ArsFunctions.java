/*
 * Looks up a quotation promotion for one bill line in the local SQLite database and works out its
 * price, discount or free quantity. mainQutPrm is the entry point: getQutPrm picks the first
 * promotion row that matches the item, unit, quantity, warehouse, customer, document type, date
 * and time, and stores it in the shared prmResponse field. Depending on the promotion type, method
 * and two flags, one of getQutPrmFQty, getQutPrmDisc or CalcQutPrmAllSlices then reads that field
 * and refines it across quantity slices. Finally the promotion is dropped when the line exceeds
 * the remaining quota.
 */
package com.jaldeto.ArsFun;

import android.database.Cursor;
import android.util.Log;

import com.jaldeto.gen.SQLiteTools;

/**
 * Holds one promotion result at a time in prmResponse. Concurrent calls on the same instance would
 * share and overwrite that state.
 */
public class ArsFunctions
{
    /**
     * Shared result that the helper methods both read and write. Its values only mean something
     * after getQutPrm has replaced this initial empty instance, because the helpers take the
     * promotion series and flags from it.
     */
    PrmResponse prmResponse= new PrmResponse() ;

    /**
     * Doubles each single quote so the text can sit inside a SQL string literal, so O'Neil becomes
     * O''Neil. A null input returns null, and string concatenation then writes the word null into
     * the query. Numeric request fields such as P_Iqty, P_Wcode and P_Bill_Rate are not passed
     * through here and go into the SQL as they are, so they must hold plain numeric text.
     */
    private static String sqlStr(String s)
    {
        return s==null ? null : s.replace("'","''");
    }
    /**
     * Runs the whole lookup for one request and returns the shared response, which holds either
     * the promotion values or cleared fields.
     */
    public PrmResponse mainQutPrm(PrmRequest pr)
    {
          prmResponse= getQutPrm(pr);

          // Refinement and quota checks apply only when a promotion row was found (non-blank
          // series and positive record number), its type is 1 or 2, and its method is below 5. Any
          // other result is returned exactly as getQutPrm filled it.
          if(prmResponse.P_Qt_Ser.trim().length()>0 && prmResponse.P_Qt_Rcrd_No>0 && (prmResponse.P_Qt_Prm_Type==1 || prmResponse.P_Qt_Prm_Type==2) && prmResponse.P_Qt_Prm_Method<5)
          {
              // The slice-based helpers run only for type 2 (quantity-range) promotions when
              // either the by-component-quantity flag or the calculate-all-slides flag is set. For
              // methods 1 and 2 the calculate-all-slides flag must be set as well.
              if(prmResponse.V_By_Comp_Qty==1 || prmResponse.V_CALC_ALL_SLIDES==1)
              {
                  if(prmResponse.P_Qt_Ser.trim().length()>0 && prmResponse.P_Qt_Prm_Type==2 && (prmResponse.P_Qt_Prm_Method==3 || prmResponse.P_Qt_Prm_Method==4))
                  {
                      // Methods 3 and 4 replace the single-row free quantity with one summed over
                      // the slices.
                      prmResponse.P_Fqty= this.getQutPrmFQty(pr);

                  }else if(prmResponse.P_Qt_Ser.trim().length()>0 && prmResponse.P_Qt_Prm_Type==2 && prmResponse.P_Qt_Prm_Method==2 && prmResponse.V_CALC_ALL_SLIDES==1) {
                        // Method 2 overwrites P_Dis_Per and P_Dis_Amt with a discount weighted
                        // over every slice the quantity reaches.
                        this.getQutPrmDisc(pr);

                  }else if(prmResponse.P_Qt_Ser.trim().length()>0 && prmResponse.P_Qt_Prm_Type==2 && prmResponse.P_Qt_Prm_Method==1 && prmResponse.V_CALC_ALL_SLIDES==1) {
                      // Method 1 overwrites P_Price with an average of the slice prices for the
                      // units this line covers.
                      this.CalcQutPrmAllSlices(pr);
                  }
               }

              // Drops the promotion when a quota is set and the requested quantity exceeds what is
              // left of it, or when method 4 with by-component quantity yields no free units. For
              // example, with quota 100, 95 already billed and a request for 10, the check 10 > 5
              // holds, so the fields are cleared and 5 is reported as remaining.
              if(prmResponse.V_Qt_Qty!=0 && (Double.parseDouble(pr.P_Iqty)>(prmResponse.V_Qt_Qty-prmResponse.V_Qt_Qty_Bill))
                  ||(prmResponse.P_Qt_Prm_Method==4 && prmResponse.V_By_Comp_Qty==1 && prmResponse.P_Fqty==0))
              {
                  // Keeps the remaining quota so the caller can show or use it even though the
                  // promotion fields are blanked below.
                  prmResponse.P_Qt_Rem_Qty=prmResponse.V_Qt_Qty-prmResponse.V_Qt_Qty_Bill;
                  // Blanking these identifying and value fields tells the caller that no promotion
                  // applies. The type, method and flags are left as they were.
                  prmResponse.P_Qt_No="";
                  prmResponse.P_Qt_Ser="";
                  prmResponse.P_Qt_Icode="";
                  prmResponse.P_Qt_Itm_Unt="";
                  prmResponse.P_Qt_Rcrd_No=0 ;
                  prmResponse.P_Dis_Per="";
                  prmResponse.P_Dis_Amt="";
                  prmResponse.P_Price="";
                  prmResponse.P_Fqty=0;
              }
          }

        return prmResponse;
    }

    /**
     * Starts from a fresh PrmResponse, so a request with no matching row returns that object's
     * defaults. When a row matches, the columns are copied into the response one by one.
     */
    public PrmResponse getQutPrm(PrmRequest pr )
    {
        prmResponse= new PrmResponse();
        // The CASE filter accepts a row for type 1 on item and unit, type 2 also when the quantity
        // falls in F_QTY..T_QTY, and type 3 when the bill amount falls in F_AMT..T_AMT, or always
        // when an item type is set. Warehouse scope 0 to 6 and customer scope 0 to 4 choose which
        // column must match. A bill document type of 4 maps to 2 and any other maps to 1, and a
        // null master type accepts both. A detail batch of '0' or an expiry of 1900-01-01 matches
        // any batch or expiry. P_PRICE multiplies I_PRICE by QUOT_CUR divided by the bill rate and
        // rounded, so 3.75 over a rate of 1 at 2 decimals gives a factor of 3.75. There is no
        // ORDER BY, so with several matches LIMIT 1 keeps whichever row SQLite returns first.
        String SQL="SELECT QUT_PRM_MST.QUOT_NO,\n" +
                "            QUT_PRM_MST.QUOT_SER,\n" +
                "            QUT_PRM_MST.QT_PRM_TYPE,\n" +
                "            QUT_PRM_MST.QT_PRM_METHOD,\n" +
                "            QUT_PRM_MST.QT_PRM_ITM_TYPE,\n" +
                "            QUT_PRM_DTL.QT_I_CODE,\n" +
                "            QUT_PRM_DTL.QT_ITM_UNT,\n" +
                "            QUT_PRM_DTL.RCRD_NO, \n" +
                "            (CASE WHEN QUT_PRM_MST.QT_PRM_METHOD=(CASE WHEN QUT_PRM_MST.QT_PRM_TYPE=3 THEN 1 ELSE 2 END ) AND DISC_TYPE=1 THEN QUT_PRM_DTL.DISC_AMT_PER ELSE NULL END) DISC_PER,\n" +
                "            (CASE WHEN QUT_PRM_MST.QT_PRM_METHOD=(CASE WHEN QUT_PRM_MST.QT_PRM_TYPE=3 THEN 1 ELSE 2 END ) AND DISC_TYPE=2 THEN QUT_PRM_DTL.DISC_AMT_PER ELSE NULL END)DISC_AMT,\n" +
                "            (QUT_PRM_DTL.I_PRICE * ROUND(QUT_PRM_MST.QUOT_CUR/"+pr.P_Bill_Rate+","+pr.P_No_Of_Dcml+"))P_PRICE,\n" +
                "            QUT_PRM_DTL.FREE_QTY,\n" +
                "            QUT_PRM_DTL.QT_QTY,\n" +
                "            QUT_PRM_DTL.CARD_AMT,  \n" +
                "            BY_COMP_QTY,\n" +
                "            CALC_ALL_SLIDES,   \n" +
                "            APPRVD_FREEQTY_AS_DSCNT     \n" +
                "FROM QUT_PRM_MST,QUT_PRM_DTL   \n" +
                " WHERE QUT_PRM_MST.QUOT_SER = QUT_PRM_DTL.QUOT_SER         \n" +
                "AND (CASE\n" +
                "          WHEN QUT_PRM_MST.QT_PRM_TYPE=1 AND QUT_PRM_DTL.I_CODE='"+sqlStr(pr.P_Icode)+"' AND QUT_PRM_DTL.ITM_UNT='"+sqlStr(pr.P_ItmUnt)+"' THEN 1 \n" +
                "          WHEN QUT_PRM_MST.QT_PRM_TYPE=2 AND QUT_PRM_DTL.I_CODE='"+sqlStr(pr.P_Icode)+"' AND QUT_PRM_DTL.ITM_UNT='"+sqlStr(pr.P_ItmUnt)+"' AND "+pr.P_Iqty+" BETWEEN CAST(QUT_PRM_DTL.F_QTY AS NUMBER) AND CAST(QUT_PRM_DTL.T_QTY  AS NUMBER) THEN 1\n" +
                "          WHEN QUT_PRM_MST.QT_PRM_TYPE=3 AND QUT_PRM_MST.QT_PRM_ITM_TYPE IS NULL AND "+pr.P_Bill_Amt+" BETWEEN CAST(QUT_PRM_DTL.F_AMT AS NUMBER) AND CAST(QUT_PRM_DTL.T_AMT AS NUMBER) THEN 1\n" +
                "          WHEN QUT_PRM_MST.QT_PRM_TYPE=3 AND QUT_PRM_MST.QT_PRM_ITM_TYPE IS NOT NULL THEN 1\n" +
                "          ELSE 0 END)=1 \n" +
                " AND (CASE \n" +
                "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=0 THEN 1 \n" +
                "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=1 AND QUT_PRM_DTL.W_CODE   = "+pr.P_Wcode+" THEN 1\n" +
                "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=2 AND QUT_PRM_DTL.WHG_CODE = (SELECT WHG_CODE   FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
                "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=3 AND QUT_PRM_DTL.CNTRY_NO = (SELECT CNTRY_NO FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
                "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=4 AND QUT_PRM_DTL.PROV_NO  = (SELECT PROV_NO  FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
                "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=5 AND QUT_PRM_DTL.CITY_NO  = (SELECT CITY_NO  FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
                "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=6 AND QUT_PRM_DTL.R_CODE   = (SELECT R_CODE   FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
                "          ELSE 0 END)=1   \n" +
                "AND (CASE \n" +
                "          WHEN QUT_PRM_MST.QT_PRM_CST_TYPE=0 THEN 1 \n" +
                "          WHEN QUT_PRM_MST.QT_PRM_CST_TYPE=1 AND QUT_PRM_DTL.C_CODE       = '"+sqlStr(pr.P_C_Code)+"'       THEN 1\n" +
                "          WHEN QUT_PRM_MST.QT_PRM_CST_TYPE=2 AND QUT_PRM_DTL.C_GROUP_CODE = '"+sqlStr(pr.P_C_Group_Code)+"' THEN 1\n" +
                "          WHEN QUT_PRM_MST.QT_PRM_CST_TYPE=3 AND QUT_PRM_DTL.C_CLASS      = '"+sqlStr(pr.P_C_Class)+"'      THEN 1\n" +
                "          WHEN QUT_PRM_MST.QT_PRM_CST_TYPE=4 AND QUT_PRM_DTL.C_DEGREE     = '"+sqlStr(pr.P_C_Degree)+"'      THEN 1\n" +
                "          ELSE 0 END)=1                \n" +
                "AND QUT_PRM_MST.INACTIVE=0\n" +
                "AND (CASE WHEN "+pr.P_Bill_Doc_Type+"=4 THEN 2 ELSE 1 END )= (CASE WHEN QUT_PRM_MST.BILL_DOC_TYPE IS NULL THEN (CASE WHEN "+pr.P_Bill_Doc_Type+"=4 THEN 2 ELSE 1 END ) ELSE QUT_PRM_MST.BILL_DOC_TYPE END )\n" +
                "AND DATE('"+sqlStr(pr.P_Date)+"') BETWEEN DATE(F_DATE) AND DATE(T_DATE)\n" +
                "AND strftime('%d','"+sqlStr(pr.P_Date)+"') IN (FLD_DAY1,FLD_DAY2,FLD_DAY3,FLD_DAY4,FLD_DAY5,FLD_DAY6,FLD_DAY7) \n" +
                "AND TIME('"+sqlStr(pr.P_Cur_Time)+"')>=(CASE WHEN :F_TIME IS NULL THEN TIME('"+sqlStr(pr.P_Cur_Time)+"') ELSE TIME(:F_TIME) END) \n" +
                "AND TIME('"+sqlStr(pr.P_Cur_Time)+"')<=(CASE WHEN :T_TIME IS NULL THEN TIME('"+sqlStr(pr.P_Cur_Time)+"') ELSE TIME(:T_TIME) END)                  \n" +
                "AND QUT_PRM_DTL.BATCH_NO=(CASE WHEN QUT_PRM_DTL.BATCH_NO='0' THEN QUT_PRM_DTL.BATCH_NO ELSE '"+sqlStr(pr.P_Batch_No)+"' END) \n" +
                "AND DATE(QUT_PRM_DTL.EXPIRE_DATE)=(CASE WHEN DATE(QUT_PRM_DTL.EXPIRE_DATE)=DATE('1900-01-01') THEN DATE(QUT_PRM_DTL.EXPIRE_DATE) ELSE DATE('"+sqlStr(pr.P_Exp_Date)+"') END) \n" +
                "LIMIT 1";


         // The returned cursor may be null, which is why both uses below check for it before
         // reading.
         Cursor cr = SQLiteTools.getDetails(SQL);

         // Only the first row is read. DISC_PER and DISC_AMT are non-null only for the discount
         // method (1 for type 3, 2 otherwise), and whether each is filled depends on DISC_TYPE 1
         // (percent) or 2 (amount).
         if(cr!=null && cr.moveToFirst()) {

             prmResponse.P_Qt_No=  cr.getString(cr.getColumnIndex("QUOT_NO")) ;
             prmResponse.P_Qt_Ser=  cr.getString(cr.getColumnIndex("QUOT_SER")) ;
             prmResponse.P_Qt_Prm_Type= cr.getInt(cr.getColumnIndex("QT_PRM_TYPE"));
             prmResponse.P_Qt_Prm_Method= cr.getInt(cr.getColumnIndex("QT_PRM_METHOD")) ;
             prmResponse.P_Qt_Prm_Itm_Type= cr.getInt(cr.getColumnIndex("QT_PRM_ITM_TYPE")) ;
             prmResponse.P_Qt_Icode= cr.getString(cr.getColumnIndex("QT_I_CODE")) ;
             prmResponse.P_Qt_Itm_Unt=cr.getString(cr.getColumnIndex("QT_ITM_UNT")) ;
             prmResponse.P_Qt_Rcrd_No= cr.getInt(cr.getColumnIndex("RCRD_NO")) ;
             prmResponse.P_Dis_Per=cr.getString(cr.getColumnIndex("DISC_PER")) ;
             prmResponse.P_Dis_Amt=cr.getString(cr.getColumnIndex("DISC_AMT")) ;
             prmResponse.P_Price= cr.getString(cr.getColumnIndex("P_PRICE")) ;
             prmResponse.P_Fqty= cr.getInt(cr.getColumnIndex("FREE_QTY")) ;
             prmResponse.V_Qt_Qty= cr.getInt(cr.getColumnIndex("QT_QTY")) ;
             prmResponse.P_Card_Amt= cr.getString(cr.getColumnIndex("CARD_AMT")) ;
             prmResponse.V_By_Comp_Qty= cr.getInt(cr.getColumnIndex("BY_COMP_QTY")) ;
             prmResponse.V_CALC_ALL_SLIDES= cr.getInt(cr.getColumnIndex("CALC_ALL_SLIDES"));
             prmResponse.P_Apprvd_Freeqty_As_Dscnt= cr.getInt(cr.getColumnIndex("APPRVD_FREEQTY_AS_DSCNT")) ;
           }
         // Closes the cursor whether or not a row was read.
         if(cr!=null) cr.close();

         return prmResponse;
    }

    /**
     * Depends on prmResponse already holding the series and both flags from getQutPrm. It sums
     * free units over the series' slices for this item and unit whose F_QTY is at or below the
     * quantity.
     */
    public int getQutPrmFQty(PrmRequest pr)
    {
        String SQL;
        String strFQty;
       // With all-slides set, each slice yields the covered units divided (truncated) by COMP_QTY,
       // or by the slice length when by-component is off, times FREE_QTY. For quantity 14 over
       // slices 1-10 and 11-20 with COMP_QTY 5 and FREE_QTY 1, the result is 10/5=2 plus 4/5=0, so
       // 2. With by-component off it is 10/10=1 plus 4/10=0, so 1. With all-slides off, only the
       // slice holding the quantity counts, as (quantity / COMP_QTY) * FREE_QTY.
       SQL="SELECT  CAST(SUM(\n" +
               "                CASE WHEN \n" +
               "                         QUT_PRM_DTL.T_QTY<="+pr.P_Iqty+" AND "+prmResponse.V_CALC_ALL_SLIDES+"=1 THEN CAST((T_QTY-F_QTY+1)/\n" +
               "                         (CASE WHEN \n" +
               "                               "+prmResponse.V_By_Comp_Qty+"=1 THEN COMP_QTY ELSE (T_QTY-F_QTY+1) END) AS INT)*FREE_QTY\n" +
               "                     WHEN QUT_PRM_DTL.T_QTY>"+pr.P_Iqty+"  AND "+prmResponse.V_CALC_ALL_SLIDES+"=1 THEN CAST(("+pr.P_Iqty+"-F_QTY+1)/(CASE WHEN "+prmResponse.V_By_Comp_Qty+"=1 THEN COMP_QTY ELSE(T_QTY-F_QTY+1) END ) AS INT)*FREE_QTY\n" +
               "                     WHEN "+prmResponse.V_CALC_ALL_SLIDES+"=0 AND ("+pr.P_Iqty+" BETWEEN QUT_PRM_DTL.F_QTY AND QUT_PRM_DTL.T_QTY) AND "+prmResponse.V_CALC_ALL_SLIDES+"=0 THEN CAST(CAST("+pr.P_Iqty+"/COMP_QTY AS INT)*FREE_QTY AS INT) \n" +
               "                     END) AS INT)P_FQTY\n" +
               "FROM QUT_PRM_MST,QUT_PRM_DTL\n" +
               "WHERE  QUT_PRM_MST.QUOT_SER = QUT_PRM_DTL.QUOT_SER\n" +
               "       AND QUT_PRM_MST.QUOT_SER = '"+prmResponse.P_Qt_Ser+"'\n" +
               "       AND QUT_PRM_DTL.I_CODE='"+sqlStr(pr.P_Icode)+"'\n" +
               "       AND QUT_PRM_DTL.ITM_UNT='"+sqlStr(pr.P_ItmUnt)+"'\n" +
               "       AND CAST(QUT_PRM_DTL.F_QTY AS NUMBER)<="+pr.P_Iqty+"\n" +
               "       AND QUT_PRM_DTL.BATCH_NO=(CASE WHEN QUT_PRM_DTL.BATCH_NO='0' THEN QUT_PRM_DTL.BATCH_NO ELSE '"+sqlStr(pr.P_Batch_No)+"' END) \n" +
               "       AND DATE(QUT_PRM_DTL.EXPIRE_DATE)=(CASE WHEN DATE(QUT_PRM_DTL.EXPIRE_DATE)=DATE('1900-01-01') THEN DATE(QUT_PRM_DTL.EXPIRE_DATE) ELSE DATE('"+sqlStr(pr.P_Exp_Date)+"') END) \n" +
               "       AND(CASE \n" +
               "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=0 THEN 1 \n" +
               "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=1 AND QUT_PRM_DTL.W_CODE   = "+pr.P_Wcode+" THEN 1\n" +
               "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=2 AND QUT_PRM_DTL.WHG_CODE =(SELECT WHG_CODE   FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
               "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=3 AND QUT_PRM_DTL.CNTRY_NO =(SELECT CNTRY_NO FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
               "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=4 AND QUT_PRM_DTL.PROV_NO  =(SELECT PROV_NO  FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
               "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=5 AND QUT_PRM_DTL.CITY_NO  =(SELECT CITY_NO  FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
               "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=6 AND QUT_PRM_DTL.R_CODE   =(SELECT R_CODE   FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
               "          ELSE 0 END)=1 ";

       strFQty=SQLiteTools.GetValueFromSQLight(SQL);
       // An empty result, such as when no slice qualifies, is treated as zero free units. The text
       // must parse as an integer.
       if(strFQty.trim().length()==0)
           strFQty="0";
        return Integer.parseInt(strFQty);
    }

    /**
     * Depends on the series found by getQutPrm. It writes its result straight into the shared
     * response instead of returning it.
     */
    public void getQutPrmDisc(PrmRequest pr)
    {
        // Weights each slice's rate by the units of this line it covers, divided by the line
        // quantity. For quantity 15 over slices 1-10 and 11-20, the slices cover 10 and 5 units,
        // so their rates are weighted 10/15 and 5/15. Percent rates are scaled by /100 before
        // summing and by *100 after. Amounts are summed directly.
        String SQL="SELECT SUM(CASE \n" +
                "                  WHEN DISC_TYPE=1 AND QUT_PRM_DTL.T_QTY<="+pr.P_Iqty+" THEN (((T_QTY-F_QTY+1)*(QUT_PRM_DTL.DISC_AMT_PER/100))/"+pr.P_Iqty+")\n" +
                "                  WHEN DISC_TYPE=1 AND QUT_PRM_DTL.T_QTY>"+pr.P_Iqty+" THEN ((("+pr.P_Iqty+"-F_QTY+1)*(QUT_PRM_DTL.DISC_AMT_PER/100))/"+pr.P_Iqty+")END)*100 DISC_PER,\n" +
                "              SUM(CASE\n" +
                "                  WHEN DISC_TYPE=2 AND QUT_PRM_DTL.T_QTY<="+pr.P_Iqty+" THEN (((T_QTY-F_QTY+1)*QUT_PRM_DTL.DISC_AMT_PER)/"+pr.P_Iqty+")\n" +
                "                  WHEN DISC_TYPE=2 AND QUT_PRM_DTL.T_QTY>"+pr.P_Iqty+"  THEN ((("+pr.P_Iqty+"-F_QTY+1)*QUT_PRM_DTL.DISC_AMT_PER)/"+pr.P_Iqty+")END) DISC_AMT\n" +
                "FROM QUT_PRM_MST,QUT_PRM_DTL\n" +
                "WHERE QUT_PRM_MST.QUOT_SER = QUT_PRM_DTL.QUOT_SER\n" +
                "       AND QUT_PRM_MST.QUOT_SER = '"+prmResponse.P_Qt_Ser+"'\n" +
                "       AND QUT_PRM_DTL.I_CODE='"+sqlStr(pr.P_Icode)+"'\n" +
                "       AND QUT_PRM_DTL.ITM_UNT='"+sqlStr(pr.P_ItmUnt)+"'\n" +
                "       AND QUT_PRM_DTL.F_QTY<="+pr.P_Iqty+"\n" +
                "       AND QUT_PRM_DTL.BATCH_NO=(CASE WHEN QUT_PRM_DTL.BATCH_NO='0' THEN QUT_PRM_DTL.BATCH_NO ELSE '"+sqlStr(pr.P_Batch_No)+"' END) \n" +
                "       AND DATE(QUT_PRM_DTL.EXPIRE_DATE)=(CASE WHEN DATE(QUT_PRM_DTL.EXPIRE_DATE)=DATE('1900-01-01') THEN DATE(QUT_PRM_DTL.EXPIRE_DATE) ELSE DATE('"+sqlStr(pr.P_Exp_Date)+"') END)  \n" +
                "       AND(CASE \n" +
                "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=0 THEN 1 \n" +
                "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=1 AND QUT_PRM_DTL.W_CODE   = "+pr.P_Wcode+" THEN 1\n" +
                "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=2 AND QUT_PRM_DTL.WHG_CODE =(SELECT WHG_CODE   FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
                "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=3 AND QUT_PRM_DTL.CNTRY_NO =(SELECT CNTRY_NO FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
                "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=4 AND QUT_PRM_DTL.PROV_NO  =(SELECT PROV_NO  FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
                "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=5 AND QUT_PRM_DTL.CITY_NO  =(SELECT CITY_NO  FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
                "          WHEN QUT_PRM_MST.QT_PRM_WC_TYPE=6 AND QUT_PRM_DTL.R_CODE   =(SELECT R_CODE   FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
                "          ELSE 0 END)=1";

        Cursor cr = SQLiteTools.getDetails(SQL);

        // When no row comes back, the discount values set by getQutPrm stay as they are.
        if(cr!=null && cr.moveToFirst()) {
            prmResponse.P_Dis_Per =  cr.getString(cr.getColumnIndex("DISC_PER")) ;
            prmResponse.P_Dis_Amt =  cr.getString(cr.getColumnIndex("DISC_AMT")) ;
        }
        if(cr!=null) cr.close();
    }

    /**
     * Would read P_Qt_Ser and P_Qt_Prm_Itm_Type from the shared response, so it relies on
     * getQutPrm having run. Its query matches the item by the category column that item type 1 to
     * 8 selects, and type 9 matches by membership in QUT_PRM_GRP_DTL.
     */
    public String getQutPrmDiscForBill(PrmRequest pr)
    {
            // The query is built but not executed; the method always returns an empty string.
            String SQL="SELECT (CASE WHEN D.DISC_TYPE=1 THEN D.DISC_AMT_PER ELSE 0 END) DIS_PER,\n" +
                    "       (CASE WHEN D.DISC_TYPE=2 THEN D.DISC_AMT_PER ELSE 0 END) DIS_AMT\n" +
                    "       FROM QUT_PRM_MST M,QUT_PRM_DTL D,ITEMS_MST I\n" +
                    "        WHERE M.QUOT_SER = D.QUOT_SER\n" +
                    "                   AND M.QUOT_SER = '"+prmResponse.P_Qt_Ser+"'\n" +
                    "                   AND I.I_CODE  = '"+pr.P_Icode+"'\n" +
                    "                   AND I.ITM_UNT = '"+pr.P_ItmUnt+"'\n" +
                    "                   AND (CASE WHEN "+prmResponse.P_Qt_Prm_Itm_Type+"=1 AND D.G_CODE=I.G_CODE THEN 1 \n" +
                    "                             WHEN "+prmResponse.P_Qt_Prm_Itm_Type+"=2 AND D.MNG_CODE=I.MNG_CODE THEN 1\n" +
                    "                             WHEN "+prmResponse.P_Qt_Prm_Itm_Type+"=3 AND D.SUBG_CODE=I.SUBG_CODE THEN 1\n" +
                    "                             WHEN "+prmResponse.P_Qt_Prm_Itm_Type+"=4 AND D.ASSISTANT_NO=I.ASSISTANT_NO THEN 1\n" +
                    "                             WHEN "+prmResponse.P_Qt_Prm_Itm_Type+"=5 AND D.DETAIL_NO=I.DETAIL_NO THEN 1\n" +
                    "                             WHEN "+prmResponse.P_Qt_Prm_Itm_Type+"=6 AND D.GROUP_NO=I.GROUP_NO THEN 1\n" +
                    "                             WHEN "+prmResponse.P_Qt_Prm_Itm_Type+"=7 AND D.ITEM_TYPE=I.ITEM_TYPE THEN 1\n" +
                    "                             WHEN "+prmResponse.P_Qt_Prm_Itm_Type+"=8 AND D.GRP_CLASS_CODE=I.GRP_CLASS_CODE THEN 1\n" +
                    "                             WHEN "+prmResponse.P_Qt_Prm_Itm_Type+"=9 AND EXISTS(SELECT 1 FROM QUT_PRM_GRP_DTL WHERE PRM_GRP_NO=D.PRM_GRP_NO AND I_CODE='"+pr.P_Icode+"' LIMIT 1) THEN 1\n" +
                    "                             ELSE 0 END)=1 \n" +
                    "                            AND D.BATCH_NO=(CASE WHEN D.BATCH_NO='0' THEN D.BATCH_NO ELSE '"+pr.P_Batch_No+"' END) \n" +
                    "                            AND DATE(D.EXPIRE_DATE)=(CASE WHEN DATE(D.EXPIRE_DATE)=DATE('1900-01-01') THEN DATE(D.EXPIRE_DATE) ELSE DATE('"+pr.P_Exp_Date+"') END)  \n" +
                    "                   AND(CASE \n" +
                    "                              WHEN M.QT_PRM_WC_TYPE=0 THEN 1 \n" +
                    "                              WHEN M.QT_PRM_WC_TYPE=1 AND D.W_CODE   = "+pr.P_Wcode+" THEN 1\n" +
                    "                              WHEN M.QT_PRM_WC_TYPE=2 AND D.WHG_CODE =(SELECT WHG_CODE   FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
                    "                              WHEN M.QT_PRM_WC_TYPE=3 AND D.CNTRY_NO =(SELECT CNTRY_NO   FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
                    "                              WHEN M.QT_PRM_WC_TYPE=4 AND D.PROV_NO  =(SELECT PROV_NO    FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
                    "                              WHEN M.QT_PRM_WC_TYPE=5 AND D.CITY_NO  =(SELECT CITY_NO    FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
                    "                              WHEN M.QT_PRM_WC_TYPE=6 AND D.R_CODE   =(SELECT R_CODE     FROM WAREHOUSE WHERE W_CODE="+pr.P_Wcode+" LIMIT 1) THEN 1\n" +
                    "                              ELSE 0 END)=1 \n" +
                    "                  LIMIT 1";
        return "";
    }



    /**
     * Prices a bill line by its position in the running total of this item across the temporary
     * bill lines, averaging the slice price of each unit the line covers. Units past the highest
     * slice are mixed in at the line's own price P_IPrice. The result replaces P_Price in the
     * shared response.
     */
    public void CalcQutPrmAllSlices(PrmRequest pr)
    {
        String strTemp="";
        double dAvgPrice=0;
        int iSpan=0,iCount=0,iQuotaQty=0,iRestQty=0;

        try
        {
            // Gives the cumulative quantity of this item code, without regard to unit, over all
            // temporary lines up to and including this one, so the line's units end at this total.
            strTemp=SQLiteTools.GetValueFromSQLight("SELECT SUM(CASE WHEN I_QTY IS NULL THEN 0 ELSE I_QTY END) V_I_QTY FROM BILL_DTL_TMP WHERE I_CODE='"+sqlStr(pr.P_Icode)+"' AND DOC_SEQ <= "+pr.P_Doc_Seq_Tmp);
            if(strTemp.trim().length()==0)
                strTemp="0";

            // First unit number of this line. For example, a cumulative total of 25 with a line
            // quantity of 10 gives units 16 to 25.
            iSpan=Integer.parseInt(strTemp)-Integer.parseInt(pr.P_Iqty)+1;

            // Each pass handles one unit number and issues one price query, so the cost grows with
            // the line quantity. The loop ends through the returns once iSpan passes the
            // cumulative total.
            while (true)
            {
                // Units still inside the line take the price of the slice that contains that unit
                // number.
                if(iSpan<=Integer.parseInt(strTemp))
                {
                    // An empty result, when no slice covers this unit, becomes price 0 below and
                    // leaves the average unchanged.
                    String strPrice = SQLiteTools.GetValueFromSQLight("SELECT D.I_PRICE\n" +
                            "FROM QUT_PRM_MST M,QUT_PRM_DTL D\n" +
                            "WHERE M.QUOT_SER = D.QUOT_SER\n" +
                            "   AND M.QUOT_SER ='" + prmResponse.P_Qt_Ser + "'\n" +
                            "   AND D.I_CODE='" + sqlStr(pr.P_Icode) + "'\n" +
                            "   AND D.ITM_UNT='" + sqlStr(pr.P_ItmUnt) + "'\n" +
                            "   AND " + iSpan + " BETWEEN CAST( D.F_QTY AS NUMBER) AND CAST(D.T_QTY AS NUMBER)");
                    if(strPrice.trim().length()==0)
                        strPrice="0";

                    // running average of the slice prices
                    if (Double.parseDouble(strPrice) > 0)
                        dAvgPrice = (dAvgPrice*iCount + Double.parseDouble(strPrice)) / (iCount+1);
                }
                else
                {
                    // Highest slice end for this series, item and unit, used to find how many
                    // units fall past every slice.
                    String strMaxQty=SQLiteTools.GetValueFromSQLight("SELECT MAX(D.T_QTY) V_MAX_QTY\n" +
                            "FROM QUT_PRM_MST M,QUT_PRM_DTL D\n" +
                            "WHERE M.QUOT_SER = D.QUOT_SER\n" +
                            "    AND M.QUOT_SER ='"+prmResponse.P_Qt_Ser+"'\n" +
                            "    AND D.I_CODE='"+sqlStr(pr.P_Icode)+"'\n" +
                            "    AND D.ITM_UNT='"+sqlStr(pr.P_ItmUnt)+"'");

                    // No slices gives a maximum of 0, so every unit counts as past the last slice.
                    if(strMaxQty.trim().length()==0)
                        strMaxQty="0";

                    // quantity beyond the last slice is sold at the item's own price
                    if(Integer.parseInt(strTemp)-Integer.parseInt(strMaxQty) > Integer.parseInt(pr.P_Iqty))
                        iQuotaQty=Integer.parseInt(pr.P_Iqty);
                    else
                        iQuotaQty=Integer.parseInt(strTemp)-Integer.parseInt(strMaxQty);

                    iRestQty=Integer.parseInt(pr.P_Iqty)-iQuotaQty;

                    // When the line lies entirely within the slices, the plain average is the
                    // price.
                    if(Integer.parseInt(strTemp)<=Integer.parseInt(strMaxQty))
                    {
                        prmResponse.P_Price=String.valueOf(dAvgPrice);
                        return;
                    }

                    // Blends the two groups by units, so (average*5 + P_IPrice*5)/10 in the
                    // example.
                    prmResponse.P_Price=String.valueOf((dAvgPrice*iRestQty + Double.parseDouble(pr.P_IPrice)*iQuotaQty)/Double.parseDouble(pr.P_Iqty));
                    return;
                }

                // Counts every visited unit, including those without a slice price, and this count
                // weights the running average.
                iCount++;
                iSpan++;
            }
        }
        catch (Exception ex)
        {
            // Parsing or query failures, such as non-integer quantity text, end the method here
            // and leave P_Price as getQutPrm set it.
            Log.d("",ex.getMessage());
        }
    }
}
