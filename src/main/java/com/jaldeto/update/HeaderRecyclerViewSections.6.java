package com.jaldeto.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;
import org.json.JSONException;

public class HeaderRecyclerViewSections extends StatelessSection {
    private Activity context;
    public SQLiteDatabase DbSQLite_Mang;
    public String Sql;
    public String Sys_Date;
    public int Gen_ErrNo;
    public String Gen_ErrMsg;
    public String OperationCurrentOf;
    public SQLiteTools DbSQLite;

    class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Closes the current plan in the background, then marks it closed locally,
         * resets the system date row and reloads the data, or reports the error.
         */
        private class ClosedPlanSW extends AsyncTask<String, Void, Void> {
            private ProgressDialog progressDialog;

            @Override // android.os.AsyncTask
            protected void onPreExecute() {
                // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses
                // it.
                this.progressDialog = new ProgressDialog(HeaderRecyclerViewSections.this.context);
                this.progressDialog.setCancelable(false);
                this.progressDialog.setProgressStyle(0);
                this.progressDialog.setMessage(HeaderRecyclerViewSections.this.context.getString(R.string.msg_wait));
                this.progressDialog.show();
            }

            @Override // android.os.AsyncTask
            protected Void doInBackground(String... params) {
                try {
                    // Both catch blocks record the same code 1001 with the exception message, so
                    // onPostExecute tells failure types apart only by matching text in Gen_ErrMsg.
                    ClosedPlan();
                } catch (JSONException e) {
                    HeaderRecyclerViewSections.this.Gen_ErrNo = 1001;
                    HeaderRecyclerViewSections.this.Gen_ErrMsg = e.getMessage();
                    e.printStackTrace();
                } catch (Exception e2) {
                    HeaderRecyclerViewSections.this.Gen_ErrNo = 1001;
                    HeaderRecyclerViewSections.this.Gen_ErrMsg = e2.getMessage();
                    e2.printStackTrace();
                }
                return null;
            }

            @Override // android.os.AsyncTask
            protected void onProgressUpdate(Void... values) {
            }

            @Override // android.os.AsyncTask
            protected void onPostExecute(Void result) {
                this.progressDialog.dismiss();
                // Gen_ErrNo is never reset here, so a non-zero value left by an earlier run still
                // picks a branch; 1002 is checked first and shows only the connection message.
                if (HeaderRecyclerViewSections.this.Gen_ErrNo == 1002) {
                    HeaderRecyclerViewSections.this.ShowMsg(HeaderRecyclerViewSections.this.OperationCurrentOf + "\n" + HeaderRecyclerViewSections.this.context.getString(R.string.msg_Error_Connection));
                } else if (HeaderRecyclerViewSections.this.Gen_ErrNo == 0) {
                    // Runs only when Gen_ErrNo is 0, and marks every PLAN_MST row posted and
                    // closed, since the statement has no WHERE clause.
                    HeaderRecyclerViewSections.this.DbSQLite_Mang.compileStatement("update PLAN_MST  set POSTED = 1,CLOSED=1").executeUpdateDelete();
                    SQLiteTools.DeleteDataFromTable(false, true);
                    String Command = "";
                    // Builds the tail of the insert values, e.g. Sys_Date 2020-01-05 gives
                    // 1,'2020-01-05',3242). Sql must already hold the statement head up to the
                    // opening parenthesis.
                    String Command2 = (((Command + "1,") + "'" + HeaderRecyclerViewSections.this.Sys_Date + "',") + "3242") + ")";
                    // TABSYSDATE is emptied before the insert so that it is left with just the one
                    // new row.
                    HeaderRecyclerViewSections.this.DbSQLite_Mang.delete("TABSYSDATE ", null, null);
                    HeaderRecyclerViewSections.this.DbSQLite_Mang.compileStatement(HeaderRecyclerViewSections.this.Sql + Command2).executeInsert();
                    ItemViewHolder.this.DownloadData(11);
                } else if (HeaderRecyclerViewSections.this.Gen_ErrNo == 1001 || HeaderRecyclerViewSections.this.Gen_ErrNo == 10 || HeaderRecyclerViewSections.this.Gen_ErrNo == 100) {
                    // Error codes 1001, 10 and 100 share this branch; the message text picks which
                    // string resource to show, and Gen_ErrMsg must be non-null, since an exception
                    // with no message would make contains() throw.
                    if (HeaderRecyclerViewSections.this.Gen_ErrMsg.contains("failed to connect") || HeaderRecyclerViewSections.this.Gen_ErrMsg.contains("sendto failed")) {
                        HeaderRecyclerViewSections.this.ShowMsg(HeaderRecyclerViewSections.this.OperationCurrentOf + "\n" + HeaderRecyclerViewSections.this.context.getString(R.string.msg_Error_Connection));
                    } else if (HeaderRecyclerViewSections.this.Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        HeaderRecyclerViewSections.this.ShowMsg(HeaderRecyclerViewSections.this.OperationCurrentOf + "\n" + HeaderRecyclerViewSections.this.context.getString(R.string.msg_err_conn));
                    } else if (HeaderRecyclerViewSections.this.Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                        HeaderRecyclerViewSections.this.ShowMsg(HeaderRecyclerViewSections.this.OperationCurrentOf + "\n" + HeaderRecyclerViewSections.this.context.getString(R.string.msg_err_many_rows));
                    } else {
                        // Unmatched errors show the raw message and code after OperationCurrentOf.
                        // Any other Gen_ErrNo value shows nothing and reloads nothing.
                        HeaderRecyclerViewSections.this.ShowMsg(HeaderRecyclerViewSections.this.OperationCurrentOf + "\n" + HeaderRecyclerViewSections.this.Gen_ErrMsg + "\n" + HeaderRecyclerViewSections.this.Gen_ErrNo);
                    }
                }
            }
        }
    }
}
