/*
 * Runs the login screen that gates the rest of the app. On Android M and later, onCreate first
 * asks for any missing runtime permissions, and runs oncrearte either at once or from
 * onRequestPermissionsResult. oncrearte sets up GlobalVar preferences, the language, the local
 * SQLite tables and the copied asset files, and prefills the form from the USERS row whose
 * WCODE_KEEPER is 0. When OK is pressed, onClick checks the five fields and handles fixed
 * maintenance passwords. Otherwise it checks year, activity, branch and password against USERS,
 * copies that user's columns and the PARAMETERS values into GlobalVar, and starts StartActivity.
 */
package com.jaldeto.onyxdistributionv2;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.DialogDemo;
import com.jaldeto.gen.DialogSettings;
import com.jaldeto.gen.GlobalMessage;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.main.StartActivity;
import com.jaldeto.onyxdistributionv2.Customers.Scan_Cust_Gps_Activity;
import com.jaldeto.update.UpdateLocalDatabaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Created in oncrearte; the queries in this class go through static SQLiteTools methods rather
     * than this instance.
     */
    SQLiteTools DbSQLite;
    SQLiteDatabase DbSQLite_Mang;

    Intent intent;
    Button btOk;
    /**
     * Bound in Initial; onClick copies their trimmed text into the matching val* fields before any
     * check.
     */
    EditText edYear, edActiveNo, edBranchNo, edUserPass, edUserId;
    /**
     * Dialog title for ShowMsg, set from the sc_login string in oncrearte.
     */
    String titel = "";
    String valYear = "";
    String valActiveNo = "";
    String valBranchNo = "";
    String valUserPass = "";
    String valUserId = "";
    TextView tvDemo;
    ImageView tvIME;

    AlertDialogManager alert;
    GlobalVar OnyxDistPref;
    /**
     * Request code used by checkAndRequestPermissions, and the only code that
     * onRequestPermissionsResult acts on.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCOUNTS = 1;
    static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    String LngReturned = "";
    /**
     * Starts empty and is set only in oncrearte, which turns any value other than ar, en, tr or fr
     * into en before asking GlobalVar for the current language.
     */
    String DefultLng = "";
    /**
     * Set to false in oncrearte once Initial has run.
     */
    boolean selectItemAouto = true;
    List<String> listLng;
    Typeface mFont;
    Button btCancel;
    ViewGroup root;
    /**
     * When true, Initial prefills the form from USERS and puts focus on the password field; when
     * false, focus goes to the year field.
     */
    boolean IsSaveLogin = true;
    /**
     * Set in oncrearte: 0 for ar, 1 for en or any unrecognised code, 2 for fr, 3 for tr. It is
     * passed to setFont, and onClick uses it to pick USER_NAME or USER_FNAME.
     */
    int LangFlag = 0;
    /**
     * oncrearte overwrites it with SERVER_URL from APP_SETTINGS, and onClick reads that value
     * again on every OK press.
     */
    String ServerUrl = "mapp.distribution.example";
    /**
     * Request code used by insertDummyContactWrapper; onRequestPermissionsResult has no case for
     * it, so results under this code lead to no action.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    GlobalMessage gmsg;
    /**
     * 1 selects demo mode, with fixed, disabled credentials and demo files copied from assets; 0
     * selects normal mode with version checks and table creation.
     */
    int IsTrail = 0;
    boolean isDemo;
    Boolean isDbFound = false;
    /**
     * Uppercased telephony device id, or ANDROID_ID as a fallback, from
     * getManufacturerSerialNumber; it is stored in GlobalVar on every successful login path.
     */
    String DeviceSer = "";


    //<editor-fold defaultstate="collapsed" desc="On Create">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup that needs storage, phone state and location must wait for permissions. Before M
        // these are granted at install, so setup runs at once; from M on it runs here only when
        // nothing is missing, and otherwise from onRequestPermissionsResult.
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though a text field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            oncrearte();
        } else {
            if (checkAndRequestPermissions()) {
                oncrearte();
            }
        }
    }

    /**
     * Only grantResults[0], the first permission in the request, decides the outcome. If it was
     * granted, setup continues; otherwise the activity closes. For example, if only CAMERA and
     * CALL_PHONE were requested, CAMERA alone decides.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCOUNTS: {
                // An empty result array, such as an interrupted request, counts as a denial and
                // closes the activity.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    oncrearte();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Counts calls to checkAndRequestPermissions for the debug log only.
     */
    int count = 0;

    /**
     * Checks seven permissions: camera, both storage permissions, fine and coarse location, phone
     * state and calling. Every missing one goes into a single request. It returns true only when
     * none is missing; false tells onCreate to leave setup to the permission callback.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean checkAndRequestPermissions() {
        count++;
        Log.d("tag", "checkAndRequestPermissions: " + count);
        int permissionCAMERA = checkSelfPermission(android.Manifest.permission.CAMERA);
        int perm_READ_EXTERNAL_STORAGE = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int perm_WRITE_EXTERNAL_STORAGE = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int perm_loc_ACCESS_FINE_LOCATION = checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
        int perm_loc_ACCESS_COARSE_LOCATION = checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int perm_READ_PHONE_STATE = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        int perm_CALL_PHONE = checkSelfPermission(Manifest.permission.CALL_PHONE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (perm_READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (perm_WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionCAMERA != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        }
        if (perm_READ_PHONE_STATE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (perm_loc_ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (perm_loc_ACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (perm_CALL_PHONE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }
        // The request array keeps the order of the checks above, so READ_EXTERNAL_STORAGE comes
        // first whenever it is missing.
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST_ACCOUNTS);
            return false;
        }
        return true;
    }

    /**
     * The order of steps matters. The language is stored before setContentView, and setContentView
     * runs before Initial because Initial binds the views. Initial runs before the settings dialog
     * and the version check because both use edUserPass and edUserId.
     */
    private void oncrearte() {
        // In demo mode the app folder on external storage is created and filled from the Demo
        // assets only when the folder does not exist yet.
        if (IsTrail == 1) {
            File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + SQLiteTools.DirName);
            if (!folder.exists()) {
                folder.mkdir();
                     CopyDemo();
            }
            isDemo = true;
        } else {
            isDemo = false;
        }
        DbSQLite = new SQLiteTools(this);
        gmsg = new GlobalMessage(this);
        DbSQLite_Mang = SQLiteTools.database;
        OnyxDistPref = new GlobalVar(this);
        OnyxDistPref.SetUseBarcode("1");
        if (!DefultLng.equals("ar") && !DefultLng.equals("en") && !DefultLng.equals("tr") && !DefultLng.equals("fr")) {
            DefultLng = "en";
        }

        // GetCurrentLng receives en as its default. Each recognised code is stored back with
        // SetLngValue, and an unrecognised code is stored as it is while LangFlag falls back to 1.
        LngReturned = OnyxDistPref.GetCurrentLng(DefultLng);
        if (LngReturned.equals("ar")) {
            LangFlag = 0;
            OnyxDistPref.SetLngValue("ar");
        } else if (LngReturned.equals("en")) {
            LangFlag = 1;
            OnyxDistPref.SetLngValue(LngReturned);
        } else if (LngReturned.equals("fr")) {
            LangFlag = 2;
            OnyxDistPref.SetLngValue(LngReturned);
        } else if (LngReturned.equals("tr")) {
            LangFlag = 3;
            OnyxDistPref.SetLngValue(LngReturned);
        } else {
            LangFlag = 1;
            OnyxDistPref.SetLngValue(LngReturned);
        }
        setContentView(R.layout.login_layout);
        Initial();
        selectItemAouto = false;
        titel = getString(R.string.sc_login);
        // Device id is uppercased here; for example, a hex ANDROID_ID such as 9f3a becomes 9F3A.
        DeviceSer = getManufacturerSerialNumber().toString().toUpperCase();
        OnyxDistPref.SetDeviceSer(DeviceSer);
        //---- Check if app call for the first time then show setting ----------
        ServerUrl = SQLiteTools.GetValueFromSQLight("SELECT SERVER_URL FROM APP_SETTINGS");
        if (ServerUrl == null || ServerUrl.toString().trim().length() == 0) {
            DialogSettings dlg = new DialogSettings(this, ServerUrl);
            dlg.show();
            edUserPass.setText("");
        }
        Typeface mFont = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        ViewGroup root = (ViewGroup) findViewById(R.id.LoginContier);
        OnyxDistPref.setFont(root, mFont, LangFlag);
        // The version check runs only outside demo mode and only once USERS has a U_ID column. A
        // MatchVer result of 1 or 4 shows a warning whose confirm button closes the activity; the
        // code after it still runs and fills the user id.
        if (SQLiteTools.existsColumnInTable("USERS", "U_ID") && IsTrail == 0) {
            final int Match = SQLiteTools.MatchVer();
            if (Match == 1 || Match == 4) {
                final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
                pDialog.setTitleText(getResources().getString(R.string.mnu_updateData));
                pDialog.setContentText(getString(R.string.msg_VerNoLessThanCurntVerApp_Alert) + " ( " + Match + " )");
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        pDialog.dismiss();
                        finish();
                    }
                });
                // Back and outside taps cannot close the warning, so its confirm button, which
                // finishes the activity, is the only way out.
                pDialog.setCancelable(false);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.show();
            }
            // A result of 0 leaves the user id field as Initial set it.
            int UID = SQLiteTools.GetValueIntFromSQLight("SELECT U_ID FROM USERS WHERE  WCODE_KEEPER =0");
            if (UID != 0) {
                edUserId.setText(String.valueOf(UID));
            }
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="DecodPass">
    public String DecodPass(String Password) {
        // Reverses the stored password encoding by subtracting the string's length from each
        // character code. For example, "23" has length 2, so '2' (50) becomes '0' and '3' (51)
        // becomes '1', giving "01". An empty string returns empty, and null throws at
        // Password.length().
        String vRes = "";
        for (int idx = 0; idx < Password.length(); idx++) {
            vRes = vRes + (char) (String.valueOf(Password.charAt(idx)).codePointAt(0) - Password.length());
        }

        return vRes;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Initial">
    public void Initial() {
        // Must run after setContentView because every findViewById here needs the login layout. It
        // stores the trial flag as a string and binds both buttons and the device-id image to
        // onClick.
        OnyxDistPref.SetTrial(String.valueOf(IsTrail));
        btOk = (Button) findViewById(R.id.btOk);
        btCancel = (Button) findViewById(R.id.btCancel);
        btOk.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        edYear = (EditText) findViewById(R.id.edYear);
        edActiveNo = (EditText) findViewById(R.id.edActiveNo);
        edBranchNo = (EditText) findViewById(R.id.edBranchNo);
        edUserPass = (EditText) findViewById(R.id.edUserPass);
        edUserId = (EditText) findViewById(R.id.edUserId);
        tvDemo = (TextView) findViewById(R.id.tvDemo);
        tvIME = (ImageView) findViewById(R.id.ivIMEcode);
        tvIME.setOnClickListener(this);
        // Demo mode fills fixed credentials and the server address; the block further down sets
        // them again and also disables the fields.
        if (IsTrail == 1) {
            tvDemo.setText("Demo Version V3.24.2-24.07.2019");
            edYear.setText("2018");
            edActiveNo.setText("1");
            edBranchNo.setText("1");
            edUserId.setText("1");
            edUserPass.setText("1");
            OnyxDistPref.SetServerUrl("mapp.distribution.example");
        } else {
            tvDemo.setText("V3.24.2-24.07.2019");
        }
        alert = new AlertDialogManager();
        // setLoginDefaultData fills everything except the password, so focus goes straight to the
        // password field.
        if (IsSaveLogin) {
            setLoginDefaultData();
            edUserPass.requestFocus();
        } else {
            edYear.requestFocus();
        }
        if (IsTrail == 0) {
            // The database file is expected at external storage/DirName/dbName. When it is missing
            // the tables are created, and when it is present UpdateTables runs.
            isDbFound = (new File(Environment.getExternalStorageDirectory().toString() + "/" + SQLiteTools.DirName + "/" + SQLiteTools.dbName)).exists();
            if (isDbFound == false) {
                SQLiteTools.CreateTables();
            } else {
                SQLiteTools.UpdateTables();
            }
        } else if (IsTrail == 1) {
            tvDemo.setText("Demo Version V3.24.2-24.07.2019");
            edYear.setText("2018");
            edYear.setEnabled(false);
            edActiveNo.setText("1");
            edActiveNo.setEnabled(false);
            edBranchNo.setText("1");
            edBranchNo.setEnabled(false);
            edUserId.setText("1");
            edUserId.setEnabled(false);
            edUserPass.setText("1");
            edUserPass.setEnabled(false);
            OnyxDistPref.SetServerUrl("mapp.distribution.example");
            ServerUrl = "mapp.distribution.example";
            File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + SQLiteTools.DirName);
            if (!folder.exists()) {
                folder.mkdir();
                CopyDemo();
            } else {
                if (!(new File(Environment.getExternalStorageDirectory().toString() + "/" + SQLiteTools.DirName + "/" + SQLiteTools.dbName)).exists()) {
                    CopyDemo();
                } else {
                    SQLiteTools.UpdateTables();
                }
            }
        }
        mFont = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        root = (ViewGroup) findViewById(R.id.LoginContier);
        OnyxDistPref.setFont(root, mFont, LangFlag);
        // Runs on every Initial call, but copyToFile is reached only for asset files that are not
        // already on disk.
        CopyAssets();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="CopyDemo">
    private void CopyDemo() {
        // Copies every asset under Demo into the OnyxDistributionv3 folder on external storage,
        // leaving files that already exist there untouched.
        AssetManager assetManager = getAssets();
        String[] files = null; // List of file inside
        try {
            // A listing failure is logged and files stays null.
            files = assetManager.list("Demo");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String filename : files) {
            System.out.println("File name => " + filename);
            File mFile = new File(Environment.getExternalStorageDirectory().toString() + "/OnyxDistributionv3/" + filename);
            // Try-with-resources closes each asset stream. An exception for one file is caught and
            // logged here, so the loop goes on to the next file.
            try (InputStream inStream = assetManager.open("Demo/" + filename)) {
                if (!mFile.exists()) {
                    copyToFile(inStream, mFile);
                }
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="CopyAssets">
    private void CopyAssets() {
        // Same copy as CopyDemo but from the Files asset folder, and the activity stays open.
        AssetManager assetManager = getAssets();
        String[] files = null; // List of file inside
        try {
            files = assetManager.list("Files");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String filename : files) {
            System.out.println("File name => " + filename);
            File mFile = new File(Environment.getExternalStorageDirectory().toString() + "/OnyxDistributionv3/" + filename);
            try (InputStream inStream = assetManager.open("Files/" + filename)) {
                if (!mFile.exists()) {
                    copyToFile(inStream, mFile);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //</editor-fold>

    // Copies the asset into mFile; a partly written copy is removed.
    private void copyToFile(InputStream inStream, File mFile) throws IOException {
        try (OutputStream outStream = new FileOutputStream(mFile)) {
            copyFile(inStream, outStream);
            outStream.flush();
        } catch (Exception e) {
            // Removing the partial file matters because callers skip any file that already exists,
            // so a truncated copy would otherwise never be replaced. The exception is rethrown for
            // the caller to log.
            mFile.delete();
            throw e;
        }
    }

    //<editor-fold defaultstate="collapsed" desc="copyFile">
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks until read returns -1, writing only the bytes read each time.
        // For example, a 2500-byte asset is written as 1024, 1024 and 452 bytes.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Set login Defualt data">
    /**
     * Set login defualt data.
     */
    public void setLoginDefaultData() {
        // Takes the first USERS row with WCODE_KEEPER 0 and fills year, activity number, user id
        // and branch from BRN_YEAR, BRN_USR, U_ID and BRN_NO. Any exception is ignored, leaving
        // the fields as they were, and the finally block closes the cursor.
        Cursor vList = SQLiteTools.getDetails("select * FROM USERS WHERE  WCODE_KEEPER =0");
        try {
            if (vList != null) {
                if (vList.getCount() > 0) {
                    vList.moveToFirst();
                    edYear.setText(vList.getString(vList.getColumnIndex("BRN_YEAR")));
                    edActiveNo.setText(vList.getString(vList.getColumnIndex("BRN_USR")));
                    edUserId.setText(vList.getString(vList.getColumnIndex("U_ID")));
                    edBranchNo.setText(vList.getString(vList.getColumnIndex("BRN_NO")));
                }
            }
        } catch (Exception e) {
        } finally {
            if (vList != null) {
                vList.close();
            }
        }
    }
    //</editor-fold>

    public void RestartApp() {
        // Shows a progress message, then after 800 ms starts Splash_Activity and ends the process
        // with System.exit(0).
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Restarting app please wait..");
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(LoginActivity.this, Splash_Activity.class);
                startActivity(i);
                System.exit(0);
                progressDialog.dismiss();

            }
        }, 800);
    }

    //<editor-fold defaultstate="collapsed" desc="On Click Listiner">
    @Override
    public void onClick(View v) {
        String query = "";
        switch (v.getId()) {
            case R.id.btOk:
                // SERVER_URL is read again on each press, and null becomes "" so the trim in the
                // normal-login branch cannot fail.
                ServerUrl = SQLiteTools.GetValueFromSQLight("SELECT SERVER_URL FROM APP_SETTINGS");
                if (ServerUrl == null) {
                    ServerUrl = "";
                }
                valUserPass = edUserPass.getText().toString().trim();
                // One fixed password reopens the settings dialog with the URL stored in GlobalVar.
                // The other fields are not checked, and the password field is cleared.
                if (valUserPass.equals("urlconfig3242")) {
                    DialogSettings dlg = new DialogSettings(this, OnyxDistPref.GetServerUrl(""));
                    dlg.show();
                    edUserPass.setText("");
                    return;
                } else {
                    valYear = edYear.getText().toString().trim();
                    valActiveNo = edActiveNo.getText().toString().trim();
                    valBranchNo = edBranchNo.getText().toString().trim();
                    valUserId = edUserId.getText().toString().trim();
                    // Fields are checked in screen order, and only the first empty one gets focus
                    // and an error; later fields are not checked on that press.
                    if (valYear.equals("")) {
                        edYear.requestFocus();
                        edYear.setError(getString(R.string.msg_enter_year));
                    } else if (valActiveNo.equals("")) {
                        edActiveNo.requestFocus();
                        edActiveNo.setError(getString(R.string.msg_fin_unt));
                    } else if (valBranchNo.equals("")) {
                        edBranchNo.requestFocus();
                        edBranchNo.setError(getString(R.string.msg_enter_Brn));
                    } else if (valUserId.equals("")) {
                        edUserId.requestFocus();
                        edUserId.setError(getString(R.string.msg_enter_userId));
                    } else if (valUserPass.equals("")) {
                        edUserPass.requestFocus();
                        edUserPass.setError(getString(R.string.msg_enter_user_pass));
                    } else if (valUserId.equals("1") && valUserPass.equals("upviews")) {
                        SQLiteTools.UpdateVeiws(1);
                        edUserPass.setText("");
                    } else if (valUserId.equals("1") && valUserPass.equals("init3242")) {
                        // The organisation identifiers are stored before
                        // UpdateLocalDatabaseActivity starts with Type_of_update 1.
                        OnyxDistPref.SetActiveNoValue(valActiveNo);
                        OnyxDistPref.SetYearNoValue(valYear);
                        OnyxDistPref.SetBranchNoValue(valBranchNo);
                        OnyxDistPref.SetUserNoValue(valUserId);
                        Intent pActivity = new Intent(this, UpdateLocalDatabaseActivity.class);
                        pActivity.putExtra("Type_of_update", 1);
                        startActivity(pActivity);
                        finish();
                    } else if (valUserId.equals("1") && valUserPass.equals("backup")) {
                        intent = new Intent(this, BackupActivity.class);
                        intent.putExtra("BackUp", 1);
                        startActivity(intent);
                        finish();
                    } else if (valUserId.equals("1") && valUserPass.equals("upt123")) {
                        SQLiteTools.UpdateTables();
                        edUserPass.setText("");
                    } else if (valUserId.equals("1") && valUserPass.equals("gps1993")) {
                        // GPS scan mode stores the flag 1 with an empty user name and phone, then
                        // opens Scan_Cust_Gps_Activity in place of the normal start screen.
                        OnyxDistPref.SetIsUserCustGpsScan("1");
                        OnyxDistPref.SetActiveNoValue(valActiveNo);
                        OnyxDistPref.SetYearNoValue(valYear);
                        OnyxDistPref.SetBranchNoValue(valBranchNo);
                        OnyxDistPref.SetUserNoValue(valUserId);
                        OnyxDistPref.SetUserNameValue("");
                        OnyxDistPref.SetDelegatePhone("");
                        OnyxDistPref.SetDeviceSer(DeviceSer);
                        Intent pActivity = new Intent(this, Scan_Cust_Gps_Activity.class);
                        startActivity(pActivity);
                        finish();
                    } else if (valUserId.equals("1") && valUserPass.equals("demo123")) {
                        DialogDemo rdles = new DialogDemo(this);
                        rdles.show();
                    } else {
                        // Normal login stores the four identifiers before either branch below.
                        OnyxDistPref.SetActiveNoValue(valActiveNo);
                        OnyxDistPref.SetYearNoValue(valYear);
                        OnyxDistPref.SetBranchNoValue(valBranchNo);
                        OnyxDistPref.SetUserNoValue(valUserId);
                        // A configured server together with an empty USERS table sends the user to
                        // the first data download instead of checking credentials.
                        if ((ServerUrl.trim().length() > 0) && SQLiteTools.GetRecordCount("select * from USERS") == 0) {
                            OnyxDistPref.SetActiveNoValue(valActiveNo);
                            OnyxDistPref.SetYearNoValue(valYear);
                            OnyxDistPref.SetBranchNoValue(valBranchNo);
                            OnyxDistPref.SetUserNoValue(valUserId);
                            Intent pActivity = new Intent(this, UpdateLocalDatabaseActivity.class);
                            pActivity.putExtra("Type_of_update", 1);
                            startActivity(pActivity);
                            finish();
                        } else {
                            // numericLiteral keeps input text out of the SQL. Only a parsed long
                            // reaches the query, and anything else becomes NULL, which matches no
                            // row. So "2019" stays 2019, "007" becomes 7 and "20a9" makes the
                            // check fail.
                            String uid = numericLiteral(valUserId);
                            // Each of year, activity and branch is looked up on its own, so each
                            // may match a different USERS row.
                            boolean result = SQLiteTools.isFound("select U_ID from USERS where BRN_YEAR=" + numericLiteral(valYear));
                            if (result == false) {
                                edYear.requestFocus();
                                edYear.setError(getString(R.string.msg_year_not_found));
                            } else if (!SQLiteTools.isFound("select U_ID from USERS where BRN_USR=" + numericLiteral(valActiveNo))) {
                                edActiveNo.requestFocus();
                                edActiveNo.setError(getString(R.string.msg_activity_not_found));
                            } else if (!SQLiteTools.isFound("select BRN_NO from USERS where BRN_NO=" + numericLiteral(valBranchNo))) {
                                edBranchNo.requestFocus();
                                edBranchNo.setError(getString(R.string.msg_user_has_no_priv_on_this_branch));
                            } else {

                                // The password query is built here but runs only when a row with
                                // this U_ID and WCODE_KEEPER 0 exists.
                                query = "select PASSWORD from USERS where U_ID = " + uid;
                                result = SQLiteTools.isFound("select U_ID from USERS where U_ID=" + uid + " and WCODE_KEEPER=0");

                                if (result) {

                                    // The stored password is decoded with DecodPass and compared
                                    // exactly, with case counting, to the trimmed input.
                                    if (DecodPass(SQLiteTools.GetValueFromSQLight(query)).equals(valUserPass)) {

                                        // Each column comes from its own query on U_ID. Integer
                                        // columns go through GetValueIntFromSQLight and are stored
                                        // in GlobalVar as strings, for example RepCode 12 becomes
                                        // "12".
                                        int RepCode = SQLiteTools.GetValueIntFromSQLight("SELECT REP_CODE FROM USERS WHERE  U_ID = " + uid);
                                        String GrpCode = SQLiteTools.GetValueFromSQLight("SELECT GRP_CODE FROM USERS WHERE  U_ID = " + uid);
                                        String CcCode = SQLiteTools.GetValueFromSQLight("SELECT CC_CODE FROM USERS WHERE  U_ID = " + uid);
                                        int POST_CHEQ_TYPE_REC = SQLiteTools.GetValueIntFromSQLight("SELECT POST_CHEQ_TYPE_REC FROM USERS WHERE  U_ID = " + uid);
                                        String PJ_NO = SQLiteTools.GetValueFromSQLight("SELECT PJ_NO FROM USERS WHERE  U_ID = " + uid);
                                        String ACTV_NO = SQLiteTools.GetValueFromSQLight("SELECT ACTV_NO FROM USERS WHERE  U_ID = " + uid);
                                        int W_CODE = SQLiteTools.GetValueIntFromSQLight("SELECT W_CODE FROM USERS WHERE  U_ID = " + uid);
                                        String WHG_CODE = SQLiteTools.GetValueFromSQLight("SELECT WHG_CODE FROM USERS WHERE  U_ID = " + uid);
                                        int PRIV_CASH = SQLiteTools.GetValueIntFromSQLight("SELECT PRIV_CASH FROM USERS WHERE  U_ID = " + uid);
                                        int PRIV_CRDT = SQLiteTools.GetValueIntFromSQLight("SELECT PRIV_CRDT FROM USERS WHERE  U_ID = " + uid);

                                        String UserName = "";
                                        // LangFlag 0 (Arabic) uses USER_NAME; every other language
                                        // uses USER_FNAME.
                                        if (LangFlag == 0) {
                                            UserName = SQLiteTools.GetValueFromSQLight("SELECT USER_NAME FROM USERS WHERE  U_ID = " + uid);
                                        } else {
                                            UserName = SQLiteTools.GetValueFromSQLight("SELECT USER_FNAME FROM USERS WHERE  U_ID = " + uid);
                                        }
                                        String Delagte_Phon = SQLiteTools.GetValueFromSQLight("SELECT R_PHONE FROM USERS WHERE  U_ID = " + uid);

                                        // Resets the GPS scan flag to 0, which the GPS maintenance
                                        // path sets to 1.
                                        OnyxDistPref.SetIsUserCustGpsScan("0");
                                        OnyxDistPref.SetRepCode(RepCode + "");
                                        OnyxDistPref.SetGrpCode(GrpCode);
                                        OnyxDistPref.SetCC_Code(CcCode);
                                        OnyxDistPref.SetPOST_CHEQ_TYPE_REC(POST_CHEQ_TYPE_REC + "");
                                        OnyxDistPref.SetPJ_NO(PJ_NO);
                                        OnyxDistPref.SetACTV_NO(ACTV_NO);
                                        OnyxDistPref.setW_Code(W_CODE + "");
                                        OnyxDistPref.setWHG_CODE(WHG_CODE);
                                        OnyxDistPref.setPRIV_CASH(PRIV_CASH + "");
                                        OnyxDistPref.setPRIV_CRDT(PRIV_CRDT + "");
                                        OnyxDistPref.SetActiveNoValue(valActiveNo);
                                        OnyxDistPref.SetYearNoValue(valYear);
                                        OnyxDistPref.SetBranchNoValue(valBranchNo);
                                        OnyxDistPref.SetUserNoValue(valUserId);
                                        OnyxDistPref.SetUserNameValue(UserName);
                                        OnyxDistPref.SetDelegatePhone(Delagte_Phon);
                                        OnyxDistPref.SetDeviceSer(DeviceSer);

                                        // PrmNo is reused for each PARAMETERS column, and each
                                        // value is stored as a string before moving to
                                        // StartActivity.
                                        int PrmNo = 0;
                                        PrmNo = SQLiteTools.GetValueIntFromSQLight("SELECT Wrk_without_pln FROM PARAMETERS");
                                        OnyxDistPref.SetWrk_without_pln(PrmNo + "");
                                        PrmNo = SQLiteTools.GetValueIntFromSQLight("SELECT Vst_Opn_Typ FROM PARAMETERS");
                                        OnyxDistPref.SetVst_Opn_Typ(PrmNo + "");
                                        PrmNo = SQLiteTools.GetValueIntFromSQLight("SELECT Regn_Rng FROM PARAMETERS");
                                        OnyxDistPref.SetRegn_Rng(PrmNo + "");
                                        PrmNo = SQLiteTools.GetValueIntFromSQLight("SELECT Vst_Opn_Dstnc FROM PARAMETERS");
                                        OnyxDistPref.SetVst_Opn_Dstnc(PrmNo + "");
                                        startActivity(new Intent(this, StartActivity.class));
                                        finish();
                                    } else {

                                        // A wrong password puts the error on both the password
                                        // field and the OK button.
                                        edUserPass.setError(getString(R.string.msg_valid_password));
                                        btOk.setError(getString(R.string.msg_valid_password));
                                        edUserPass.requestFocus();
                                    }
                                } else {
                                    // Reached when no USERS row has this U_ID with WCODE_KEEPER 0,
                                    // whatever password was typed.
                                    edUserId.requestFocus();
                                    edUserId.setError(getString(R.string.msg_user_validation));
                                }
                            }
                        }

                    }
                }
                break;
            case R.id.btCancel:
                finish();
                break;
            case R.id.ivIMEcode:
                // The device id is worked out again on each tap and shown in an info dialog.
                DeviceSer = getManufacturerSerialNumber().toString().toUpperCase();
                gmsg.msgCustom("Device Serial", DeviceSer, getResources().getColor(R.color.colorPrimaryDark), GlobalMessage.ALERT_DIALOG_Info).show();
                break;
        }

    }
    //</editor-fold>

    private static String numericLiteral(String value) {
        // Returns the decimal form of the parsed long, or the SQL word NULL. For example, "+12"
        // gives 12, while "", letters and values beyond the long range give NULL.
        try {
            return String.valueOf(Long.parseLong(value));
        } catch (NumberFormatException e) {
            return "NULL";
        }
    }

    /**
     * Copies the four val* fields into GlobalVar and always returns true.
     */
    private boolean GetSetingConnection() {
        OnyxDistPref.SetActiveNoValue(valActiveNo);
        OnyxDistPref.SetYearNoValue(valYear);
        OnyxDistPref.SetBranchNoValue(valBranchNo);
        OnyxDistPref.SetUserNoValue(valUserId);
        return true;
    }


    /**
     * Tries the telephony device id first, which needs READ_PHONE_STATE. A null or empty id, or an
     * exception, falls back to Settings.Secure.ANDROID_ID; callers uppercase the result.
     */
    public String getManufacturerSerialNumber() {
        String deviceSerial = null;
        try {
            TelephonyManager tMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            if (tMgr != null) {
                deviceSerial = tMgr.getDeviceId();
            }
        } catch (Exception ignored) {
            Log.d("SerialNumber", ignored.getMessage());
        }
        if (deviceSerial == null || deviceSerial.length() == 0) {
            deviceSerial = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceSerial;
    }

    //<editor-fold defaultstate="collapsed" desc="Show Msg">
    /**
     * Show msg.
     *
     * @param msg   the message
     * @param isErr is ok or error massage
     */
    public void ShowMsg(String msg, boolean isErr) {
        // Uses the AlertDialogManager made in Initial, with titel as the heading, so it only works
        // after Initial has run.
        alert.showAlertDialog(LoginActivity.this, titel, msg, getString(R.string.btn_Ok), isErr);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="dispatchTouchEvent to Hide keyboard">
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is captured before the event is dispatched; the event then reaches the views as
        // usual.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Changes raw screen coordinates into the focused view's parent coordinates. For
            // example, raw x 40, left 20 and screen x 50 give 40 + 20 - 50 = 10, which is left of
            // 20, so the touch counts as outside.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            // Only a finger lift outside the focused field's bounds hides the keyboard; touches
            // inside keep it open.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow()
                        .getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }
    //</editor-fold>

    /**
     * Request permissions
     *
     * @return True if all the requested permissions are already granted
     */
    private boolean insertDummyContactWrapper() {

        // permissionsList collects every permission not yet granted. permissionsNeeded collects a
        // label for each one where addPermission returned false, and those labels are joined with
        // commas into the explanation message.
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();

        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("GPS");

        if (!addPermission(permissionsList, Manifest.permission.READ_CONTACTS))
            permissionsNeeded.add("Read Contacts");

        if (!addPermission(permissionsList, Manifest.permission.WRITE_CONTACTS))
            permissionsNeeded.add("Read Contacts");

        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Read Contacts");

        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Contacts");

        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Contacts");
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Write Contacts");

        // With labels, the request is sent only after OK in the explanation dialog; without
        // labels, it is sent at once. Either way the method returns false, and it returns true
        // only when nothing is missing.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                        });
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    /**
     * Before M nothing is added and the result is true. From M on, a missing permission is added
     * to the list, and the result is false only when the system says no rationale should be shown.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        return true;
    }

    /**
     * OK runs the supplied listener, while Cancel only closes the dialog without requesting
     * anything.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(LoginActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
}
