/*
 * Shows a document report in a WebView, then prints or shares it. The document arrives as Gson
 * JSON in the intent extras and reaches the page through a JavaScript interface chosen by print
 * type and document type. For print type 2, a picture listener counts redraws, and a timer started
 * in onPageFinished prints the last captured picture as a JPEG image through
 * Plan_Implement_Activity.AOWXPrinter once a tick a second later finds no new redraw. For other
 * types, the Print menu renders the page to a PDF through PdfPrint, and a background thread sends
 * that file to bxlPrinter over Bluetooth and raises the stored print count. Share sends the same
 * PDF through a chooser. The redraw fields are written on the UI thread and read on the timer
 * thread.
 */
package com.jaldeto.Reports.Report80mm;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.weipass.pos.sdk.IPrint;

import com.google.gson.Gson;
import com.jaldeto.PrinterControl.BixolonPrinter;
import com.jaldeto.Reports.AOWXPrinter.JsAndroidInterface;
import com.jaldeto.Reports.Report80mm.Models.Doc_Report;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.Plan.Plan_Implement_Activity;
import com.jaldeto.onyxdistributionv2.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BillReportActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressBar mProgressLarge;
    /**
     * Selects the interface and page in onCreate and the table in UpdatePrintingInfo; 6 is the
     * voucher case.
     */
    int Doc_Type = 1;
    int lang_no = 1;
    /**
     * Key of the document row whose print count UpdatePrintingInfo raises.
     */
    String doc_Ser = "";
    private static final int REQUEST_ENABLE_BT = 2;
    private BluetoothAdapter mBluetoothAdapter = null;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1090;
    /**
     * Passed as the port type to bxlPrinter.printerOpen; nothing here changes it from 0.
     */
    private int portType = 0;
    /**
     * Static, so every instance of this activity shares it; each onCreate replaces it with one
     * bound to the new activity.
     */
    private static BixolonPrinter bxlPrinter;
    /**
     * These defaults are overwritten in onCreate by the printer name and address stored in
     * APP_SETTINGS.
     */
    String BixlionPrinterlogicalName = "SPP-R310";
    String BixlionPrinterlogicaladdress = "00:11:22:33:44:55";
    /**
     * Path of the PDF that createWebPrintJob writes and the print thread reads.
     */
    String PathfileName = "";
    private WebView mWebView;
    private PdfPrint pdfPrint;
    Doc_Report doc_report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_print);
        getSupportActionBar().setTitle(getString(R.string.btn_Browse));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        bxlPrinter = new BixolonPrinter(this);
        mWebView = (WebView) findViewById(R.id.webView1);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        mWebView.clearHistory();
        mWebView.clearFormData();
        webSettings.setAllowFileAccess(true);
        mWebView.clearCache(true);
        mProgressLarge = (ProgressBar) findViewById(R.id.progressBar1);
        mProgressLarge.setVisibility(View.GONE);
        // Extras must be present. A missing Doc_Report string makes fromJson return null, and then
        // the getPrintType call below throws.
        lang_no = getIntent().getExtras().getInt("LangFlag");
        Doc_Type = getIntent().getExtras().getInt("Doc_Type");
        doc_Ser = getIntent().getExtras().getString("doc_Ser");
        doc_report =  new Gson().fromJson(getIntent().getExtras().getString("Doc_Report"), Doc_Report.class);
        // Print type 2 uses the 48mm page, its own interface under the name AndroidInterface, and
        // a WebViewClient that can start image printing. Other types use the "printer" interface
        // and are printed as a PDF from the menu.
        if (doc_report.getPrintType() == 2) {
            mWebView.getSettings().setAppCacheEnabled(true);
            mWebView.getSettings().setAllowContentAccess(true);
            mWebView.addJavascriptInterface(new JsAndroidInterface(BillReportActivity.this, lang_no, doc_report, Doc_Type), "AndroidInterface"); //Our JavaScript Interface
            mWebView.setWebViewClient(new MyWebViewClient());
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.setDrawingCacheEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Counts redraws so the timer can tell when rendering has settled
            mWebView.setPictureListener(new WebView.PictureListener() {
                @Override
                public void onNewPicture(WebView view, Picture picture) {
                    Log.w("picture", "loading.." + String.valueOf(view.getProgress()));

                    redrawCount++;
                    // Taken on the UI thread at each redraw; the timer prints the last one.
                    capturedPicture = view.capturePicture();

                }
            });

        } else {

            // Doc_Type 6 puts the voucher interface and page in place of the invoice ones, under
            // the same "printer" name.
            if(Doc_Type !=  6){
                mWebView.addJavascriptInterface(new BillHtmlInterFace(BillReportActivity.this, lang_no, doc_report), "printer"); //Our JavaScript Interface

            }else{
                mWebView.addJavascriptInterface(new VoucherHtmlInterFace(BillReportActivity.this, lang_no, doc_report), "printer"); //Our JavaScript Interface
            }
        }
        BixlionPrinterlogicalName = SQLiteTools.GetValueFromSQLight("SELECT PRINTER_NAME FROM APP_SETTINGS") ;
        BixlionPrinterlogicaladdress = SQLiteTools.GetValueFromSQLight("SELECT PRINTER_ADDRESS FROM APP_SETTINGS") ;

        // Removes the PDF left by an earlier report before a new one is written to the same name.
        File deletedfile = new File( Environment.getExternalStorageDirectory().getAbsolutePath() +  "/OnyxDistributionv3/invoicesampleod.pdf") ;
        if (deletedfile.exists()) {
            deletedfile.delete();
        }
        // Clears the WebView's database files; a failure is only logged and the page still loads.
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loaded after the interface is added, so the page's scripts can reach it from this first
        // load.
        if (doc_report.getPrintType() == 2) {
            mWebView.loadUrl("file:///android_asset/Aclas/Report-48mm.html");
        } else {
            if(Doc_Type !=  6){
                mWebView.loadUrl("file:///android_asset/InvoiceReport.htm");

            }else{
                mWebView.loadUrl("file:///android_asset/VoucherReport-80mm.htm");
            }

        }
    }

    /**
     * Starts writing the shown page to the PDF file and returns true once writing has begun. It
     * returns false while storage permission is still being requested, below API 19, or when setup
     * throws (after a toast).
     */
    private boolean createWebPrintJob(WebView webView, String jobName) {

        boolean permMulti = checkAndRequestPermissions();

        if (!permMulti) {
            return false;
        }
        boolean done = false;
        //for API 19 and above support
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

            try {

                // ISO C7 paper at 600 dpi with no margins.
                PrintAttributes attrs = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_C7)
                        .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                        .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
                File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnyxDistributionv3/");
                pdfPrint = new PdfPrint(attrs);
                PathfileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnyxDistributionv3/" + "invoicesampleod.pdf";
                // From API 21 the adapter takes a document name, and on API 19 and 20 the
                // no-argument form is used. Both write to the same file name, replacing the
                // previous file.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter("PrintJob");
                    pdfPrint.print(printAdapter, path, "invoicesampleod.pdf");
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
                    pdfPrint.print(printAdapter, path, "invoicesampleod.pdf");
                }

                Log.i("filepathe", path.getPath() + "/invoicesampleod.pdf");

                done = true;
            } catch (Exception e) {
                Toast.makeText(BillReportActivity.this, getString(R.string.msg_fail_write_report), Toast.LENGTH_SHORT).show();
                e.printStackTrace();

            }

        }

        return done;
    }

    /**
     * Returns true only when write access to external storage is already granted. Otherwise it
     * starts the permission request and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int writeExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // On a grant only the PDF is rebuilt; the print or share step that asked for it is
                // not repeated here.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    createWebPrintJob(mWebView, "");
                } else {
                    Toast.makeText(this, getString(R.string.msg_fail_write_report), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.report_print_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        // Home finishes the activity, but the method still goes on; Print and Share both write the
        // PDF first.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        try {
        if (id == R.id.mPrint) {

            if (createWebPrintJob(mWebView, "")) {
                // Type 2 prints from the page's rendering instead of the PDF. Setting
                // loadcompleted before reloading lets onPageFinished start the settle timer, which
                // the first load in onCreate skipped.
                if (doc_report.getPrintType() == 2) {
                    loadcompleted = true ;
                    mWebView.loadUrl("file:///android_asset/Aclas/Report-48mm.html");
                    return true;
                } else {

                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter != null) {
                        // When Bluetooth is off the user is asked to turn it on; onActivityResult
                        // only refreshes the adapter, so nothing prints until Print is chosen
                        // again.
                        if (!mBluetoothAdapter.isEnabled()) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                        } else {
                            try {
                                // Closes any connection left by an earlier attempt before the
                                // thread opens a new one.
                                bxlPrinter.printerClose();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Message 0 shows the progress bar; mHandler runs on the UI thread, so
                            // the worker thread reports through it.
                            mHandler.obtainMessage(0).sendToTarget();
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        // The PDF is still being written when the print job
                                        // returns; the printer reads it once it is done.
                                        pdfPrint.awaitWritten();
                                    } catch (InterruptedException e) {
                                        Thread.currentThread().interrupt();
                                    }
                                    // On success the print count is raised before the activity
                                    // finishes; once the printer has opened, the connection is
                                    // closed whether printing worked or not.
                                    if (bxlPrinter.printerOpen(portType, BixlionPrinterlogicalName, BixlionPrinterlogicaladdress, true)) {
                                        if (bxlPrinter.printPdf(PathfileName, 576, BixolonPrinter.ALIGNMENT_CENTER, 0, 20, 50)) {
                                            UpdatePrintingInfo();
                                            mHandler.obtainMessage(1, 0, 0, getString(R.string.msg_print_ok)).sendToTarget();
                                            finish();
                                        } else {
                                            mHandler.obtainMessage(1, 0, 0, getString(R.string.msg_print_fail)).sendToTarget();
                                        }
                                        try {
                                            bxlPrinter.printerClose();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        mHandler.obtainMessage(1, 0, 0, getString(R.string.msg_print_fail_open)).sendToTarget();
                                    }
                                }
                            }).start();
                        }
                    }
                    // Without a Bluetooth adapter the activity shows a message and closes.
                    if (mBluetoothAdapter == null) {
                        Toast.makeText(this, getString(R.string.msg_Device_has_no_Bluetooth), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        }
    }catch (Exception e){
    // Any exception from the Print branch becomes a toast of its message, and the Share check
    // below still runs.
    Toast.makeText(this,  e.getMessage(), Toast.LENGTH_SHORT).show();
    }
        // Share writes the PDF, then offers it through a chooser with a content URI from the
        // authority packageName + ".provider", granting read access to the receiving app. Nothing
        // is sent if the file does not exist yet.
        if (id == R.id.mShare) {
            if (createWebPrintJob(mWebView, "")) {
                PathfileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnyxDistributionv3/" + "invoicesampleod.pdf";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("*/*");
                File file = new File(PathfileName);
                Uri uri = FileProvider.getUriForFile(this, getPackageName() +".provider", file);
                if (file.exists()) {
                    sendIntent.setDataAndType(uri, "application/pdf");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Msg_send_invoice));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.Msg_send_invoice));
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.Msg_send_invoice)));
                }

            }
        }
        // False is returned even for handled items, except on the type 2 print path.
        return false;
    }

    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data){
        // Only the Bluetooth-enable result is handled, and printing is not resumed here.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            return;
        }

    }

    @Override
    protected void onDestroy () {
        // A print timer that never saw the page settle ends with the screen.
        if (printTimer != null) printTimer.cancel();
        super.onDestroy();
    }

    /**
     * Opens bxlPrinter with the stored name and address and passes on the result.
     */
    private boolean OpenPrinter() {
        if (bxlPrinter.printerOpen(portType, BixlionPrinterlogicalName, BixlionPrinterlogicaladdress, true)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps Doc_Type to a master table and its key column for doc_Ser: types 1, 2 and 7 share
     * BILLS_MST, 3 uses ORDER_MST, 4 Quotation_MST and 6 VOUCHER. Any other type leaves both
     * strings empty before UpdatePrintCount is called, and this returns what UpdatePrintCount
     * returns.
     */
    private long UpdatePrintingInfo() {
        String whereStatment = "";
        String TableName = "";
        switch (Doc_Type) {
            case 1:
                whereStatment = "BILL_SER= '" + doc_Ser + "'";
                TableName = "BILLS_MST";
                break;
            case 2:
                whereStatment = "BILL_SER= '" + doc_Ser + "'";
                TableName = "BILLS_MST";
                break;
            case 3:
                whereStatment = "order_ser = '" + doc_Ser + "'";
                TableName = "ORDER_MST";
                break;
            case 4:
                whereStatment = "Quot_Ser = '" + doc_Ser + "'";
                TableName = "Quotation_MST";
                break;
            case 6:
                whereStatment = "VOUCHER_SER = '" + doc_Ser + "'";
                TableName = "VOUCHER";
                break;
            case 7:
                whereStatment = "BILL_SER= '" + doc_Ser + "'";
                TableName = "BILLS_MST";
                break;

        }

        return SQLiteTools.UpdatePrintCount(TableName, whereStatment);
    }


    @Override
    public void onClick (View v){

    }

    /**
     * Installed only for print type 2.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading (WebView view, String url){
            // Every link loads inside this WebView instead of going to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError ( final WebView view, int errorCode, String description, String failingUrl){

        }

        @TargetApi(23)
        @Override
        public void onReceivedError ( final WebView view, WebResourceRequest request, WebResourceError
        error){

        }
        @Override
        public void onPageStarted (WebView view, String url, Bitmap favicon){
        }

        @Override
        public void onPageFinished (WebView view, String url){
            // Skips the first display load; only a load after the Print menu sets loadcompleted
            // starts printing.
            if(!loadcompleted) return ;
            // Each qualifying load gets a new Timer thread, and printTimer keeps it so onDestroy
            // can cancel a timer still waiting.
            final Timer timer = new Timer();
            printTimer = timer;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Each tick, one second apart, compares the redraw count with the last tick.
                    // Example: redraws reach 3 by the first tick, which records 3; if the next
                    // tick still sees 3, the page is taken as settled and printed. While the count
                    // stays 0 the timer keeps ticking.
                    if (redrawCount > lastRedrawCount){
                        lastRedrawCount = redrawCount;
                    }else {
                        if (redrawCount != 0) {
                            Log.w("picture", "finished");
                            // The whole timer is cancelled so its thread ends.
                            timer.cancel();
                            // The picture taken at the last redraw, so it shows the settled page.
                            Picture p = capturedPicture;
                            File path = Environment.getExternalStorageDirectory();
                            if (p != null) {
                                Log.w("picture", " P OK");
                                // The bitmap has the picture's full width and height, so a longer
                                // page gives a taller image.
                                Bitmap bitmap = Bitmap.createBitmap(p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888);
                                p.draw(new Canvas(bitmap));
                                Log.w("picture", "C OK");
                                if (bitmap != null) {
                                    // Printing is silently skipped when Plan_Implement_Activity
                                    // has no AOWXPrinter set.
                                    if (Plan_Implement_Activity.AOWXPrinter != null) {
                                        Plan_Implement_Activity.AOWXPrinter.printImage(bitmap2Bytes(bitmap), IPrint.Gravity.CENTER);
                                    }
                                }
                            }
                        }
                    }

                }
            };
            timer.schedule(task, 0, 1000);  //start the task
            Log.w("picture", "done");

        }
    }
        /**
         * Built while the activity is constructed on the main thread, so its callback runs there.
         * What 0 shows the progress bar; what 1 hides it and shows a long toast when obj is a
         * non-empty string.
         */
        public final Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    mProgressLarge.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    String rtnMsg = (String) msg.obj;
                    if (rtnMsg != null && rtnMsg.length() > 0) {
                        Toast.makeText(getApplicationContext(), rtnMsg, Toast.LENGTH_LONG).show();
                    }
                    mProgressLarge.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });
    /**
     * JPEG at quality 100; any transparency in the bitmap is dropped.
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }
    /**
     * Incremented by the picture listener on the UI thread and read by the timer thread.
     */
    private int redrawCount = 0;
    /**
     * Read and written only by the timer task, which stores the count it saw on the previous tick.
     */
    private int lastRedrawCount = 0;
    /**
     * Stays false until the Print menu is used for print type 2.
     */
    private boolean loadcompleted = false;
    /**
     * Latest picture from the picture listener; null until the first redraw.
     */
    private Picture capturedPicture;
    private Timer printTimer;
    }
