package com.jaldeto.gen;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.jaldeto.onyxdistributionv2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Demo settings: tells the demo login data and, in the demo (trial) version only, puts the demo
 * data from the assets' Demo folder back in place of the local database. Outside the demo
 * version the restore button stays disabled.
 */
public class DialogDemo extends Dialog implements View.OnClickListener {

	Activity mActivity;
	GlobalVar onyxDistPref;
	Button btnRestore, btnClose;

	public DialogDemo(Activity a) {
		super(a);
		mActivity = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_demo);

		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.copyFrom(getWindow().getAttributes());
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmlp.gravity = Gravity.CENTER;
		getWindow().setAttributes(wmlp);

		onyxDistPref = new GlobalVar(mActivity);

		btnRestore = (Button) findViewById(R.id.btn_dialogDemo_Restore);
		btnClose = (Button) findViewById(R.id.btn_dialogDemo_Close);
		btnRestore.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		btnRestore.setEnabled(onyxDistPref.GetTrial("0").equals("1"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialogDemo_Restore:
			if (onyxDistPref.GetTrial("0").equals("1")) {
				Toast.makeText(mActivity, restoreDemoData() ? R.string.msg_demo_restored : R.string.msg_demo_restore_failed,
						Toast.LENGTH_LONG).show();
			}
			dismiss();
			break;
		case R.id.btn_dialogDemo_Close:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies every file of the assets' Demo folder over the app folder's copy, with the shared
	 * database closed meanwhile and opened again after.
	 */
	private boolean restoreDemoData() {
		AssetManager assetManager = mActivity.getAssets();
		String dir = Environment.getExternalStorageDirectory().toString() + "/" + SQLiteTools.DirName + "/";
		boolean done = true;
		if (SQLiteTools.database != null && SQLiteTools.database.isOpen()) {
			SQLiteTools.database.close();
		}
		try {
			new File(dir).mkdirs();
			for (String filename : assetManager.list("Demo")) {
				try (InputStream in = assetManager.open("Demo/" + filename);
					 OutputStream out = new FileOutputStream(dir + filename)) {
					byte[] buffer = new byte[4096];
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			done = false;
		}
		new SQLiteTools(mActivity);
		return done;
	}
}
