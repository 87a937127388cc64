/*
 * Shows a GlobalMessage dialog with the given title and message, tinted with colorPrimaryDark, and
 * uses status to choose between the success style and the error style.
 */
package com.jaldeto.gen;

import android.content.Context;

import com.jaldeto.onyxdistributionv2.R;

public class AlertDialogManager {
    public void showAlertDialog(Context context, String title, String message,
                                String cancText, Boolean status) {


        GlobalMessage msg = new GlobalMessage(context);
        // The two branches differ only in dialog style; title, message and colour are passed the
        // same way in both.
        if (status) {
            msg.msgCustom(title,
                    message,
                    context.getResources().getColor(R.color.colorPrimaryDark),
                    GlobalMessage.ALERT_DIALOG_SUCCESS).show();
        } else {
            msg.msgCustom(title,
                    message,
                    context.getResources().getColor(R.color.colorPrimaryDark),
                    GlobalMessage.ALERT_DIALOG_ERROR).show();
        }
    }
}
