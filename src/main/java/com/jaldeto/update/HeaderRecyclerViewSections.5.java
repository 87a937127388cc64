package com.jaldeto.update;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import com.jaldeto.onyxdistributionv2.R;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import org.greenrobot.eventbus.EventBus;

/**
 * Section of the update screen whose nested task reports each download operation's result. Most
 * counters here are static, so every section instance shares one paging and bulk-update state.
 */
public class HeaderRecyclerViewSections extends StatelessSection {
    public SQLiteDatabase DbSQLite_Mang;
    public String Sql;

    public static boolean IsBulkUpdate = false;
    public int RecordCount;
    public static int opType = -1;
    public static int ItemCounter = 0;
    public static int Start_Row=1;
    public static int Last_Row=0;
    /**
     * Rows requested per page for the paged downloads (ops 31, 32 and 38). Start_Row and Last_Row
     * both advance by this amount after each page.
     */
    public static int R_count=10000;
    /**
     * Number of extra pages to fetch after the first one. With a value of 2, the op runs three
     * times in total, because the check below uses ItemCounter <= Load_Items_Times.
     */
    public static int Load_Items_Times=0;
    /**
     * Only this class reads and writes the flag. In a bulk run it stays true until every selected
     * op has been marked done.
     */
    static boolean thereIsUpdateInProgress=false;
    public String OperationCurrentOf;
    public int Gen_ErrNo;
    public String Gen_ErrMsg;
    public int Type_of_update=0;
    static  Long ItemCount=0l;
    String I_CODE;
    /**
     * Set to true whenever the bulk loop starts a new op.
     */
    private static boolean firstBulkOfItems = false;
    private Activity context;
    class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Runs once per download operation and reads the shared fields (opType, Gen_ErrNo,
         * Gen_ErrMsg, RecordCount) after the download has filled them in. The order below matters:
         * error message first, then paging, then the progress event, then the bulk chaining, then
         * the restart.
         */
        class GetObjectXTask extends AsyncTask<Void, Integer, Void> {

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // In a bulk run the flag is left alone here, because the chaining block further
                // down decides whether more ops are still pending.
                if (!IsBulkUpdate)
                    thereIsUpdateInProgress = false;
                // Error codes are interpreted per op. 1002 always means a connection failure.
                // 1001, 10 and 100 are sorted by the text of the exception message. 0 means
                // success and shows nothing, except in the branches for ops 12 and 31.
                switch (opType) {

                    case 11:
                        // For this op, codes 2 to 9 each map to a fixed message about device or
                        // user setup. Any other code not listed falls through and shows nothing.
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 2) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.ms_device_not_authorized));
                        } else if (Gen_ErrNo == 3) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_this_user_not_delegate));
                        } else if (Gen_ErrNo == 4) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_this_user_not_linked_to_delegate));
                        } else if (Gen_ErrNo == 5) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_this_user_not_linked_to_dist_group));
                        } else if (Gen_ErrNo == 6) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_this_delgate_not_linked_to_bank));

                        } else if (Gen_ErrNo == 7) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_this_delgate_not_linked_to_cash));
                        } else if (Gen_ErrNo == 8) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_this_delgate_not_linked_to_store));
                        } else if (Gen_ErrNo == 9) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_this_user_not_linked_to_branch));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else if (Gen_ErrMsg.contains("Value Bad of type")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_value_bad_web_service));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    case 12:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100 || Gen_ErrNo == 1) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        } else {
                            if (Type_of_update == 1) {
                                RestartApp();
                            }
                        }
                        break;
                    case 13:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_no_branch_usr_prv));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else if (Gen_ErrMsg.contains("Value Bad of type")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_value_bad_web_service));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    case 14:
                    case 15:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    case 16:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    case 17:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    case 18:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    case 19:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    case 21:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    case 22:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    case 23:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    case 31:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                // A duplicate item and unit pair is reported together with I_CODE,
                                // the item code that was being processed, so the user can find the
                                // item that clashes.
                                if (Gen_ErrMsg.contains("UNIQUE constraint failed: ITEMS_MST.I_CODE, ITEMS_MST.ITM_UNT")) {
                                    ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_duplcaite_items) + '\n' + I_CODE);

                                } else {
                                    ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                                    Log.d("Gen_ErrMsg", Gen_ErrMsg);

                                }
                            }
                        } else {
                            // Without store details, every item gets a placeholder storage row
                            if (UpdateLocalDatabaseActivity.use_dts_without_inv == 1) {
                                // One placeholder row is created per distinct item, with warehouse
                                // 0, zero quantities and a fixed expiry and batch value. Columns
                                // and values must stay in the same order.
                                Sql = "Insert into REPRS_STORAGE (GRP_CODE, I_CODE,I_NAME,I_E_NAME,W_CODE,AVL_QTY,UPD_QTY,EXPIRE_DATE,BATCH_NO) select distinct GRP_CODE,I_CODE,I_NAME,I_E_NAME,0,0,0,'01011900','0' from  ITEMS_MST";
                                DbSQLite_Mang.compileStatement(Sql).executeInsert();
                            }
                        }
                        break;
                    case 32:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    case 33:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;

                    case 34:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    case 35:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    case 36:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    case 37:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    case 38:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    case 39:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    case 41:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        } else if (Gen_ErrNo == 2) {
                            ShowMsg(context.getString(R.string.msg_no_plan));
                        } else if (Gen_ErrNo == 3) {
                            ShowMsg(context.getString(R.string.msg_this_paln_has_been_closed));
                        } else if (Gen_ErrNo == 4) {
                            ShowMsg(context.getString(R.string.msg_this_plan_not_approved));
                        }
                        break;
                    case 110:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            // Returning here skips the progress event, the bulk chaining and the
                            // restart check for this op on a connection failure.
                            return;
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    case 111:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    case 112:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    case 113:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    case 114:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    case 115:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    default:
                        break;
                }
                // Paged downloads: fetch the next block of rows until all blocks are loaded
                if (Gen_ErrNo == 0 && (opType == 31 || opType == 32)) {
                    ItemCounter += 1;
                    // Sent as an in-progress event after every page that succeeds, carrying
                    // Last_Row as the running count.
                    EventBus.getDefault().post(new UpdateAdapteProgressEvent(true, false, false, opType, Last_Row));
                    if (ItemCounter <= Load_Items_Times) {
                        Start_Row += R_count;
                        Last_Row += R_count;
                        DownloadData(opType);
                        // Returning here keeps the final event and the bulk chaining from running
                        // until the last page has been fetched.
                        return;
                    }
                }
                // Same paging rule as ops 31 and 32, and it shares the same static counters.
                if (Gen_ErrNo == 0 && opType == 38) {
                    ItemCounter += 1;
                    EventBus.getDefault().post(new UpdateAdapteProgressEvent(true, false, false, opType, Last_Row));
                    if (ItemCounter <= Load_Items_Times) {
                        Start_Row += R_count;
                        Last_Row += R_count;
                        DownloadData(opType);
                        return;
                    }
                }
                // Final status for the op. Paged ops report the total in ItemCount, and all other
                // ops report RecordCount.
                if (Gen_ErrNo == 0) {
                    if (opType == 31 || opType == 32 || opType == 38) {
                        EventBus.getDefault().post(new UpdateAdapteProgressEvent(false, false, true, opType, ItemCount.intValue()));

                    } else {
                        EventBus.getDefault().post(new UpdateAdapteProgressEvent(false, false, true, opType, RecordCount));

                    }
                } else if (Gen_ErrNo == 1) {
                    EventBus.getDefault().post(new UpdateAdapteProgressEvent(false, false, true, opType, RecordCount));

                } else {
                    EventBus.getDefault().post(new UpdateAdapteProgressEvent(false, true, false, opType, RecordCount));

                }
                // Bulk chaining. The current op is marked done even when it fails, so one failing
                // op does not stall the rest of the queue.
                if (IsBulkUpdate) {
                    if (Gen_ErrNo == 0)
                        UpdateLocalDatabaseActivity.selectedCheckboxes.put(String.valueOf(opType), true);
                    else {
                        UpdateLocalDatabaseActivity.selectedCheckboxes.put(String.valueOf(opType), true);
                        // Ops 11, 12 and 13 stop the whole chain on error. The op is put back to
                        // not done and the in-progress flag is cleared, so the user can restart
                        // the run.
                        if (opType == 11 || opType == 12
                                || opType == 13) {
                            thereIsUpdateInProgress = false;
                            UpdateLocalDatabaseActivity.selectedCheckboxes.put(String.valueOf(opType), false);
                            return;
                        }
                    }
                    // Start the next operation that is not done yet
                    for (String c : UpdateLocalDatabaseActivity.selectedCheckboxes.keySet()) {
                        if (!UpdateLocalDatabaseActivity.selectedCheckboxes.get(c)) {
                            firstBulkOfItems = true;
                            // opType is changed before DownloadData, so the code below (the
                            // completion check and the op 16 restart test) sees the new op and not
                            // the one that just finished.
                            opType = Integer.parseInt(c);
                            DownloadData(opType);
                            EventBus.getDefault().post(new UpdateAdapteProgressEvent(true, false, false, opType, RecordCount));
                            UpdateLocalDatabaseActivity.sectionAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // The flag stays true while any op is still not done, including the one just
                    // started above.
                    boolean completed = true;
                    for (String c : UpdateLocalDatabaseActivity.selectedCheckboxes.keySet()) {
                        if (!UpdateLocalDatabaseActivity.selectedCheckboxes.get(c)) {
                            completed = false;
                            break;
                        }
                    }
                    if (completed) {
                        thereIsUpdateInProgress = false;
                    } else
                        thereIsUpdateInProgress = true;
                }
                // A full update restarts the app once op 16 has finished, whatever its error code.
                // In a bulk run this only happens if op 16 is still the current opType after the
                // chaining step above.
                if (Type_of_update == 1 && opType == 16) {
                    RestartApp();
                }
            }
        }
    }
}
