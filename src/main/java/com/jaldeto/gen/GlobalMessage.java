/*
 * Builds SweetAlertDialog popups: a success notice, a custom scrolling message that the caller
 * shows, and two OK/Cancel prompts that finish an activity on confirm. The context comes from the
 * constructor, apart from msgExitApp, which builds its dialog on its activity argument.
 */
package com.jaldeto.gen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaldeto.onyxdistributionv2.R;

public class GlobalMessage {

    /**
     * Aliases of the SweetAlertDialog types, for callers to pass as alertType to msgCustom.
     */
    public static final int ALERT_DIALOG_Info = SweetAlertDialog.NORMAL_TYPE;
    public static final int ALERT_DIALOG_ERROR = SweetAlertDialog.ERROR_TYPE;
    public static final int ALERT_DIALOG_SUCCESS = SweetAlertDialog.SUCCESS_TYPE;
    public static final int ALERT_DIALOG_WARNING = SweetAlertDialog.WARNING_TYPE;
    public static final int ALERT_DIALOG_CUSTOM = SweetAlertDialog.CUSTOM_IMAGE_TYPE;

    /**
     * Static, so all instances share it, and each constructor call replaces it for every instance.
     */
    static Context mContext;

    public GlobalMessage(Context context) {
        mContext = context;
    }

    /**
     * Shown at once and closable with back; nothing is returned, so the caller cannot dismiss it
     * in code.
     */
    public  void msgSuccess(String msg)
    {
        SweetAlertDialog oDlg ;
        oDlg =  new SweetAlertDialog(mContext, ALERT_DIALOG_SUCCESS);
        oDlg.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        oDlg.setTitleText(msg);
        oDlg.setCancelable(true);
        oDlg.show();
    }

    /**
     * Returns the dialog without showing it, so the caller must call show(). The body goes into a
     * TextView inside a ScrollView so long text can scroll. clr sets the progress bar colour, and
     * alertType is one of the constants above.
     */
    public SweetAlertDialog msgCustom(String title, String body , int clr ,int alertType)
    {
        final TextView tv = new TextView(mContext);
        SweetAlertDialog oDlg ;
        oDlg =  new SweetAlertDialog(mContext,alertType);
        oDlg.getProgressHelper().setBarColor(clr);
        oDlg.setTitleText(title);

        tv.setText(body );
        oDlg.setConfirmText(mContext.getResources().getString(R.string.btn_Ok));

        oDlg.setCancelable(true);


        ScrollView sv = new ScrollView(mContext);
        sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout lLayout = new LinearLayout(mContext);
             // One params object is given to both the layout and the TextView, and both fill their
             // parent.
             LinearLayout.LayoutParams prams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lLayout.setOrientation(LinearLayout.VERTICAL);
        lLayout.setLayoutParams(prams);
        // Right gravity lines the text up against the right edge.
        lLayout.setGravity(Gravity.RIGHT);


        tv.setLayoutParams(prams);

        lLayout.addView(tv);

        sv.addView(lLayout);
       // long press copies the message text
       lLayout.setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View v) {
               CopyToClipboard(tv);
               Toast.makeText(mContext, R.string.msg_copied, Toast.LENGTH_SHORT).show();
               return false;
           }
       });


        oDlg.setCustomView(sv);


        return  oDlg;
    }

    /**
     * Before Honeycomb only the text ClipboardManager with setText exists; newer devices take a
     * ClipData labelled "Copied Text".
     */
    private void CopyToClipboard(TextView tv) {
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
            clipboard.setText(tv.getText().toString());
        }
        else
        {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", tv.getText().toString());
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Confirm dismisses the dialog and finishes the given activity. Cancel, back or a tap outside
     * only closes the dialog.
     */
    public void msgExitApp(final Activity activity, String msg)
    {
        // Display Message
        final SweetAlertDialog pDialog = new SweetAlertDialog(activity, ALERT_DIALOG_WARNING);
        pDialog.getProgressHelper().setBarColor(activity.getResources().getColor(R.color.colorPrimary) );

        pDialog.setTitleText(activity.getResources().getString(R.string.msg_dlg_end_app));
        pDialog.setContentText(msg);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {

                pDialog.dismiss();
                activity.finish();

            }
        });

        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                pDialog.dismiss();
            }
        });

        pDialog.setConfirmText(activity.getResources().getString(R.string.btn_Ok));
        pDialog.setCancelText(activity.getResources().getString(R.string.btn_Cancel));
        pDialog.setCancelable(true);
        pDialog.setCanceledOnTouchOutside(true);
        pDialog.show();
    }

    /**
     * Same flow as msgExitApp with a fixed title and text. Here the dialog is built on mContext
     * while finish targets the argument, so mContext has to be an activity that is still showing
     * when this runs.
     */
    public void msgExitActivity(final Activity activity)
    {
        // Display Message
        final SweetAlertDialog pDialog = new SweetAlertDialog(mContext, ALERT_DIALOG_WARNING);
        pDialog.setTitleText(mContext.getResources().getString(R.string.msg_dlg_end_actvity_title));
        pDialog.setContentText(mContext.getResources().getString(R.string.msg_dlg_end_actvity));
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                pDialog.dismiss();
                activity.finish();

            }
        });

        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                pDialog.dismiss();
            }
        });

        pDialog.setConfirmText(mContext.getResources().getString(R.string.btn_Ok));
        pDialog.setCancelText(mContext.getResources().getString(R.string.btn_Cancel));
        pDialog.setCancelable(true);
        pDialog.setCanceledOnTouchOutside(true);
        pDialog.show();
    }

}
