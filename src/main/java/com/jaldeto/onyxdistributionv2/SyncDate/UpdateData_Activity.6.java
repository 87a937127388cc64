package com.jaldeto.onyxdistributionv2.SyncDate;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.ws.WsPublicVar;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateData_Activity extends AppCompatActivity {
    public ProgressBar progressBar;
    public TextView tvLoading, tvPer;
    public RelativeLayout LinerUp;
    int RecordCount = 0;
    int Rep_code = 0;
    String OperationCurrent, OperationCurrentOf, Sql = "", Sys_Date = "", Plan_Ser = "";
    JSONArray contacts = null;
    int Gen_ErrNo = 0;
    String Gen_ErrMsg = "";
    int Wrk_without_pln = 0;

    SQLiteTools DbSQLite;
    SQLiteDatabase DbSQLite_Mang;


    class GetDocDescriptionTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                String url = new WsPublicVar(UpdateData_Activity.this).DocDescriptionUrl();
                String jsonStr = new HTTPURLConnection().WebServiceGetData(url);

                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONObject Result = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = Result.getInt("_ErrNo");
                    Gen_ErrMsg = Result.getString("_ErrMsg");

                    if (Gen_ErrNo == 0) {
                        DbSQLite_Mang.delete("DOC_DETAILS ", null, null);//حذف البيانات
                        // Getting JSON Array node
                        contacts = jsonObj.getJSONArray("_DocDescriptionObjct");
                        RecordCount = contacts.length();
                        for (int i = 0; i < contacts.length(); i++) {
                            if (isCancelled())
                                break;
                            publishProgress(Integer.valueOf(i));

                            JSONObject c = contacts.getJSONObject(i);
                            int LANG_NO = c.getInt("_LANG_NO");
                            int LABEL_NO = c.getInt("_LABEL_NO");
                            String CAPTION_DET = c.getString("_CAPTION_DET").replace("'", "''");
                            String Query = LANG_NO + "," +
                                    LABEL_NO + ",'" +
                                    CAPTION_DET + "'";
                            Query += ")";
                            DbSQLite_Mang.compileStatement(Sql + Query).executeInsert();
                        }
                    }

                } else {
                    if ("NoConnect".equals(jsonStr)) {
                        Gen_ErrNo = 1002;
                    } else {
                        Gen_ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                }
            } catch (Exception ex) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = ex.getMessage();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);

            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                } else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }

            } else {

                DownloadData(17);
            }
        }

    }


    class GetCashCussinceisDetailsTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                String url = new WsPublicVar(UpdateData_Activity.this).GetCashCurrenciesDetailsUrl(Rep_code);
                String jsonStr = new HTTPURLConnection().WebServiceGetData(url);

                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONObject Result = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = Result.getInt("_ErrNo");
                    Gen_ErrMsg = Result.getString("_ErrMsg");

                    if (Gen_ErrNo == 0) {
                        DbSQLite_Mang.delete("CASHBOX_CURRNCEIS", null, null);//حذف البيانات
                        // Getting JSON Array node
                        contacts = jsonObj.getJSONArray("_GetCashCurrenciesDetailsOBjct");
                        RecordCount = contacts.length();
                        for (int i = 0; i < contacts.length(); i++) {
                            if (isCancelled())
                                break;
                            publishProgress(Integer.valueOf(i));

                            JSONObject c = contacts.getJSONObject(i);
                            int REP_CODE = c.getInt("_REP_CODE");
                            int CASH_NO = c.getInt("_CASH_NO");
                            String CUR_CODE = c.getString("_CUR_CODE").replace("'", "''");
                            String CUR_NAME = c.getString("_CUR_NAME").replace("'", "''");
                            String CUR_E_NAME = c.getString("_CUR_E_NAME").replace("'", "''");
                            double CUR_RATE = c.getDouble("_CUR_RATE");
                            String CUR_FRACTION = c.getString("_CUR_FRACTION").replace("'", "''");
                            String CUR_E_FRACTION = c.getString("_CUR_E_FRACTION").replace("'", "''");
                            int L_F = c.getInt("_L_F");
                            double MAX_CUR_RATE = c.getDouble("_MAX_CUR_RATE");
                            double MIN_CUR_RATE = c.getDouble("_MIN_CUR_RATE");
                            String Query = REP_CODE + "," +
                                    CASH_NO + ",'" +
                                    CUR_CODE + "','" +
                                    CUR_NAME + "','" +
                                    CUR_E_NAME + "'," +
                                    CUR_RATE + ",'" +
                                    CUR_FRACTION + "','" +
                                    CUR_E_FRACTION + "'," +
                                    L_F + "," +
                                    MAX_CUR_RATE + "," +
                                    MIN_CUR_RATE;
                            Query += ")";
                            DbSQLite_Mang.compileStatement(Sql + Query).executeInsert();
                        }
                    }

                } else {
                    if ("NoConnect".equals(jsonStr)) {
                        Gen_ErrNo = 1002;
                    } else {
                        Gen_ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                }
            } catch (Exception ex) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = ex.getMessage();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);

            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                } else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }

            } else {
                DownloadData(16);
            }
        }

    }




    class GetSysDateTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                String url = new WsPublicVar(UpdateData_Activity.this).GetSysDateUrl();
                String jsonStr = new HTTPURLConnection().WebServiceGetData(url);
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject Result = jsonObj.getJSONObject("GeneralResult");
                    Gen_ErrNo = Result.getInt("_ErrNo");
                    Gen_ErrMsg = Result.getString("_ErrMsg");
                    if (Gen_ErrNo == 0) {
                        DbSQLite_Mang.delete("TABSYSDATE ", null, null);//حذف البيانات
                        Sys_Date = jsonObj.getString("_Sys_Date");
                    }

                } else {
                    if ("NoConnect".equals(jsonStr)) {
                        Gen_ErrNo = 1002;
                    } else {
                        Gen_ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                }
            } catch (Exception ex) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = ex.getMessage();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);

            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                } else if (Gen_ErrMsg.contains("Value Bad of type")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_value_bad_web_service));
                } else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }

            } else if(Gen_ErrNo == 0) {
                if(Sys_Date.toString().trim().length() >= 8) {
                    String NSys_Date = "";
                    if (Sys_Date.toString().trim().length() != 8) {
                        NSys_Date = SQLiteTools.GetDateTimeOracleFormat(Sys_Date, "dd/MM/yyyy", "ddMMyyyy");//ddMMyyyy
                    } else {//DDMMRRRR
                        NSys_Date = Sys_Date;
                    }
                    int CLOSED = DbSQLite.GetValueIntFromSQLight("Select CLOSED from PLAN_MST");

                    String PLANDATE = DbSQLite.GetValueFromSQLight("Select PLANDATE from PLAN_MST");
                    if (Wrk_without_pln == 1) {
                        if (PLANDATE.toString().trim().length() != 8 && PLANDATE.toString().trim().length() > 0) {
                            PLANDATE = SQLiteTools.GetDateTimeOracleFormat(PLANDATE, "dd/MM/yyyy", "ddMMyyyy").toString().trim();
                        }
                        if (NSys_Date.toString().trim().equalsIgnoreCase(PLANDATE)) {
                            String Query = "'" + Sys_Date + "'";
                            Query += ")";
                            DbSQLite_Mang.compileStatement(Sql + Query).executeInsert();

                            DownloadData(1);

                        } else {

                            DbSQLite.DeleteDataFromTable(false, true);
                            String Query = "'" + Sys_Date + "'";
                            Query += ")";
                            DbSQLite_Mang.compileStatement(Sql + Query).executeInsert();
                            DownloadData(1);

                        }
                    } else {
                        if (PLANDATE.toString().trim().length() > 0) {
                            if (PLANDATE.toString().trim().length() != 8) {
                                PLANDATE = SQLiteTools.GetDateTimeOracleFormat(PLANDATE, "dd/MM/yyyy", "ddMMyyyy").toString().trim();
                            }
                            if (NSys_Date.toString().trim().equalsIgnoreCase(PLANDATE)) {
                                String Query = "'" + Sys_Date + "'";
                                Query += ")";
                                DbSQLite_Mang.compileStatement(Sql + Query).executeInsert();

                                DownloadData(1);
                            } else {// plan date differs from server date
                                if (CLOSED == 0) {
                                    Plan_Ser = DbSQLite.GetValueFromSQLight("Select PLAN_SER from PLAN_MST");
                                    new ClosedPlanSW().execute();

                                } else if (CLOSED == 1) {
                                    DbSQLite.DeleteDataFromTable(false, true);
                                    String Query = "'" + Sys_Date + "'";
                                    Query += ")";
                                    DbSQLite_Mang.compileStatement(Sql + Query).executeInsert();

                                    DownloadData(1);
                                }
                            }
                        } else {
                            String Query = "'" + Sys_Date + "'";
                            Query += ")";
                            DbSQLite_Mang.compileStatement(Sql + Query).executeInsert();

                            DownloadData(1);
                        }
                    }
                }else{
                   ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Server_date_wrong));
                }
            }
        }
    }



}
