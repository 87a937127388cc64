/*
 * A dialog that edits the server URL. It loads the current value from APP_SETTINGS into a text
 * field. On Save, the trimmed text is stored through GlobalVar.SetServerUrl and also written to
 * APP_SETTINGS, and the dialog closes; empty text instead shows a field error and keeps it open.
 * Cancel just dismisses. A static helper checks text against Android's web URL pattern.
 */
package com.jaldeto.gen;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.jaldeto.onyxdistributionv2.R;

public class DialogSettings extends Dialog implements
android.view.View.OnClickListener {
	
	public Dialog mDialog;
	public Button btnYes, btnNo;
	
	Activity mActivity;
	GlobalVar onyxDistPref;
	EditText edServerURL;
	
	SQLiteTools DbSQLite;
	SQLiteDatabase DbSQLite_Mang;
	
	String mServerURL;
	
	public DialogSettings(Activity a, String serverURL) {
		super(a);
		mActivity = a;
		mServerURL = serverURL;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_settings);
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(true);
		
		// The current window attributes are copied first, so only the width, height and gravity
		// change.
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.copyFrom(getWindow().getAttributes());
		wmlp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		wmlp.gravity = Gravity.CENTER;
		getWindow().setAttributes(wmlp);
		
		onyxDistPref = new GlobalVar(mActivity);
		
		// The value read from the database replaces whatever URL the constructor was given.
		mServerURL = SQLiteTools.GetValueFromSQLight("SELECT SERVER_URL FROM APP_SETTINGS");
			
		btnYes = (Button) findViewById(R.id.btn_dialogSettings_Save);
		btnNo = (Button) findViewById(R.id.btn_dialogSettings_Cancel);
		
		edServerURL = (EditText) findViewById(R.id.edSettingsServerURL);
		edServerURL.setText(mServerURL);
		
		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);
		
		// The database handle is set up here, and Save's UPDATE uses it.
		DbSQLite = new SQLiteTools(mActivity);
        DbSQLite_Mang = SQLiteTools.database;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_dialogSettings_Save:
			// Trimming means input made only of spaces counts as empty and reaches the error
			// branch.
			mServerURL = edServerURL.getText().toString().trim();
				if(!mServerURL.isEmpty() || !mServerURL.equalsIgnoreCase("")){
					mServerURL = edServerURL.getText().toString().trim();
					onyxDistPref.SetServerUrl(mServerURL);
					// The statement has no WHERE clause, so it sets SERVER_URL on every row of
					// APP_SETTINGS. The URL is bound as a parameter rather than joined into the
					// SQL.
					SQLiteStatement stmt = DbSQLite_Mang.compileStatement("UPDATE APP_SETTINGS SET SERVER_URL=?");
					stmt.bindString(1, mServerURL);
					stmt.executeUpdateDelete();
					stmt.close();
					dismiss();
				}else{
					// The dialog stays open, so the user can correct the value.
					edServerURL.setFocusable(true);
					edServerURL.setError("Server URL cannot be empty");
					break;
				}
			break;
		case R.id.btn_dialogSettings_Cancel:
			dismiss();
			break;

		default:
			break;
		}
	}
	/**
	 * True only when the text matches Android's web URL pattern; null or empty input returns
	 * false.
	 */
	public static final boolean isValidUrl(CharSequence target) {
	    if (target == null) {
	        return false;
	    } else {
	        return !TextUtils.isEmpty(target) && Patterns.WEB_URL.matcher(target).matches();
	    }
	}
}
