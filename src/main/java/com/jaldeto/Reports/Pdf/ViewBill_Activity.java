/*
 * Shows the generated PDF inside a WebView and lets the user share it. onCreate picks a title from
 * the intent extras, reads the PDF from the external storage root into memory and passes the bytes
 * to pdfLoadImages. pdfLoadImages renders every page to a bitmap on a background task, embeds the
 * pages as base64 images in one HTML string and loads it into the WebView. The same task writes
 * each page as a JPEG file and records its URI in uris. The print menu item, visible when the
 * "print" extra is "1", offers the PDF to other apps through a FileProvider URI.
 */
package com.jaldeto.Reports.Pdf;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFImage;
import com.sun.pdfview.PDFPage;
import com.sun.pdfview.PDFPaint;
import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.onyxdistributionv2.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Locale;

import net.sf.andpdf.nio.ByteBuffer;
import net.sf.andpdf.refs.HardReference;

public class ViewBill_Activity extends AppCompatActivity {
    /**
     * Width of the WebView, captured once after the first layout pass and only logged.
     */
    private int ViewSize = 0;
    String title = "";
    String LngReturned = "";
    String DefultLng = "";
    /**
     * 0 when the stored language is "ar", otherwise 1.
     */
    int LangFlag = 0;
    GlobalVar MtxPref;
    AlertDialogManager alert;
    WebView pdfView;
    String FileName = "";
    private String IsPrint;
    ArrayList<Uri> uris;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MtxPref = new GlobalVar(this);
        alert = new AlertDialogManager();
        DefultLng = Locale.getDefault().getLanguage();
        // Any device language other than Arabic or English falls back to English before it is
        // passed as the default to GetCurrentLng.
        if (!DefultLng.equals("ar") && !DefultLng.equals("en")) DefultLng = "en";
        LngReturned = MtxPref.GetCurrentLng(DefultLng);
        if (LngReturned.equals("ar")) LangFlag = 0;
        else LangFlag = 1;


        setContentView(R.layout.activity_billview);
        Locale.setDefault(Locale.US);
        // Process-wide renderer switches: draw embedded images, anti-alias output and keep page
        // caches.
        PDFImage.sShowImages = true;
        PDFPaint.s_doAntiAlias = true;
        HardReference.sKeepCaches = true;

        //init action  bar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        pdfView = (WebView) findViewById(R.id.pdf_View);
        //load pdf file
        pdfView.getSettings().setBuiltInZoomControls(true);
        pdfView.getSettings().setSupportZoom(true);
        pdfView.getSettings().setDisplayZoomControls(false);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The file name is the same whichever extras arrive, matching PdfReport's output name.
            FileName = "invoicesampleod.pdf";
            IsPrint = (String) bundle.get("print");

            // A "print" extra of "1" gives the printing title and any other value the browsing
            // title; without it the "title" extra is used as is. With no extras the title stays
            // empty.
            if (IsPrint != null) {
                if (IsPrint.equalsIgnoreCase("1")) {
                    title = getString(R.string.Sc_Printing);
                } else {
                    title = getString(R.string.Sc_Browser);
                }
            } else {
                title = (String) bundle.get("title");
            }
        } else {
            FileName = "invoicesampleod.pdf";
        }

        getSupportActionBar().setTitle(title);
        uris = new ArrayList();
        // The listener removes itself on its first call, so ViewSize is set only once.
        pdfView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                ViewSize = pdfView.getWidth();
                Log.d("size", ViewSize + "" + pdfView.getHeight());
                pdfView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FileName);
            // The buffer is sized from the file length, so the whole PDF is held in memory; a
            // missing file throws, the error is only logged and the view stays blank.
            byte[] buffer;
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                buffer = new byte[(int) raf.length()];
                raf.readFully(buffer);
            }
            pdfLoadImages(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An initial scale of 100 shows the HTML at 100 percent.
        pdfView.setInitialScale(100);
    }

    /**
     * Replaces the locale in the resource configuration so later resource lookups use lang.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    @SuppressLint("StaticFieldLeak")
    private void pdfLoadImages(final byte[] bytes) {
        try {
            new AsyncTask<Void, Void, String>() {
                // The dialog is shown when the task object is built on the calling UI thread and
                // dismissed in onPostExecute.
                ProgressDialog pdialog = ProgressDialog.show(ViewBill_Activity.this, "", getString(R.string.cp_Opening) + " ....");
                ArrayList<Bitmap> bit = new ArrayList<>();

                @Override
                protected void onPostExecute(String html) {
                    pdialog.dismiss();
                    pdfView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

                }

                // renders every page to a bitmap and embeds them in an HTML page
                @Override
                protected String doInBackground(Void... voids) {
                    try {
                        ByteBuffer buf = ByteBuffer.NEW(bytes);
                        PDFFile pdfFile = new PDFFile(buf);
                        PDFPage page = pdfFile.getPage(1, true);
                        // Fixed render scale: an A4 page of 595 by 842 points becomes about 1503
                        // by 2127 pixels after the int cast.
                        float scaleS = 2.5263157f;
                        Log.d("ViewSize", scaleS + "");
                        Bitmap bitmap = page.getImage((int) (page.getWidth() * scaleS), (int) (page.getHeight() * scaleS), null, true, true);
                        Log.d("width", (int) (page.getWidth()) + " height" + (int) page.getHeight());
                        page.getImage(1654, 2339, null, true, true);
                        bit.add(bitmap);

                        ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                        byte[] imageBytes = outStream.toByteArray();
                        // Resetting the stream keeps the next page's bytes from being appended to
                        // this page's.
                        outStream.reset();

                        String strTest;
                        strTest = "<!DOCTYPE html><html><body bgcolor=\"#b4b4b4\">" +
                                "<img src=\"data:image/png;base64,"
                                + Base64.encodeToString(imageBytes, Base64.NO_WRAP) +
                                "\" hspace=10 vspace=10>" +
                                "<br>";
                        // Pages are numbered from 1 and page 1 is rendered above, so the loop
                        // starts at 2; a one-page PDF skips it.
                        for (int n = 2; n <= pdfFile.getNumPages(); n++) {
                            //moving to the next page
                            page = pdfFile.getPage(n, true);

                            //setting the image
                            bitmap = page.getImage((int) (page.getWidth() * scaleS), (int) (page.getHeight() * scaleS), null, true, true);
                            bit.add(bitmap);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                            imageBytes = outStream.toByteArray();
                            outStream.reset();

                            strTest +=
                                    "<img src=\"data:image/png;base64," + Base64.encodeToString(imageBytes, Base64.NO_WRAP) +
                                            "\" hspace=10 vspace=10>" +
                                            "<br>";
                        }
                        outStream.close();
                        strTest += "</body></html>";
                        return strTest;
                    } catch (Exception e) {
                        Log.d("error1", e.toString());
                    } finally {
                        // The finally block runs whether rendering succeeded or failed, writing
                        // each rendered page to the storage root as <index>Bill.jpg, for example
                        // 0Bill.jpg for page 1, and adding its file URI to uris.
                        try {
                            for (int i = 0; i < bit.size(); i++) {
                                File imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + i + "Bill" + ".jpg");
                                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                                bit.get(i).compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                byte[] byteArray = baos.toByteArray();
                                try (FileOutputStream outStream = new FileOutputStream(imgFile)) {
                                    outStream.write(byteArray);
                                    Uri imageUri = Uri.fromFile(imgFile);
                                    uris.add(imageUri);
                                    outStream.flush();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached only after an exception, since a successful run returns the HTML
                    // before this line.
                    return null;
                }
            }.execute();

            // Runs right after execute returns, while the background rendering is most likely
            // still going on.
            System.gc();
        } catch (Exception e) {
            Log.d("error2", e.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_print, menu);
        // With no "print" extra the item keeps whatever visibility the menu resource gives it.
        if (IsPrint != null) {
            if (IsPrint.equalsIgnoreCase("1")) {
                menu.findItem(R.id.action_print).setVisible(true);
            } else {
                menu.findItem(R.id.action_print).setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            // Shares the PDF from the external storage root. getUriForFile needs a provider
            // registered under the package name plus ".provider" whose paths cover that file,
            // otherwise it throws IllegalArgumentException. If the file does not exist, nothing is
            // sent.
            case R.id.action_print:
                final String dest = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FileName;
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The wildcard type is replaced by application/pdf in setDataAndType below; the
                // read-permission flag lets the receiving app open the content URI.
                emailIntent.setType("*/*");
                File file = new File(dest);
                Uri uri = FileProvider.getUriForFile(ViewBill_Activity.this, getPackageName() + ".provider", file);
                if (file.exists()) {
                    emailIntent.setDataAndType(uri, "application/pdf");
                    emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                            getString(R.string.Msg_send_invoice));
                    emailIntent.putExtra(Intent.EXTRA_TEXT,
                            getString(R.string.Msg_send_invoice));
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.Msg_send_invoice)));
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back closes this screen in the same way as the home button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
