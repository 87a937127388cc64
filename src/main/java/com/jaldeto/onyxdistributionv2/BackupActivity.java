/*
 * Keeps copies of the app database file, which lives on external storage under OnyxDistributionv3,
 * in a DatabaseBackup folder in the app cache directory, and lets the user restore or delete them.
 * The static backup method needs only a user number and a context; the activity's own menu item
 * calls it with the prefix "manual". onCreate lists today's copies through getFiles. Tapping an
 * entry puts its name into selectedText, and restore later reads that text back as the file to
 * copy. Before a restore, onyxOldDBBackup saves the current database to a separate
 * OldOnyxDisBackup folder.
 */
package com.jaldeto.onyxdistributionv2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.adapter.FilesAdapter;
import com.jaldeto.gen.GlobalVar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BackupActivity extends AppCompatActivity
{
    ListView filesListView;
    Button btnRestore;
    LinearLayout restoreLayout;
    String backupDir = "DatabaseBackup";
    File fileDirectory;
    FilesAdapter filesAdapter;
    ArrayList<File> fileArrayList;
    File[] files;
    TextView selectedText;
    boolean selected = false;
    String defaultLng="en";
    GlobalVar OnyxDistPref;
    String DefultLng="";
    int LangFlag=0;
    int UserNo=0;

    //this is the PUBLIC method to backup operation
    public static void backup(String userNo ,Context context)
    {
        Log.d("back up","baaaaaaaaaaaaaaaaaaaaaaaaaaaaaak");
        // The copy's name is the userNo prefix, then a 17-digit timestamp, then ".db". The digits
        // are day, month, year, hour, minute, second and milliseconds. The hour comes from hh, the
        // 12-hour field, so an afternoon hour such as 14 is written as 02. For example, userNo
        // "manual" gives "manual" plus 17 digits plus ".db".
        Date currentDate = new Date();
        String backupDate = new SimpleDateFormat("ddMMyyyyhhmmssSSS", Locale.ENGLISH).format(currentDate);
        String backupName = userNo + backupDate + ".db";
        // This is the same cache folder that getFiles lists and restore reads from. mkdir creates
        // one level only, so it relies on the cache directory already existing.
        File backupDirectory = new File(context.getCacheDir() + File.separator + "DatabaseBackup");

        if (!backupDirectory.exists())
        {
            backupDirectory.mkdir();
        }
        else
        {
            Log.d("Dir", "Exists");
        }
        // A failure to create the file here is only printed. The copy below still opens its own
        // output stream for the same path.
        File backupFile = new File(backupDirectory.getAbsolutePath(), backupName);
        try
        {
            if (!backupFile.exists())
            {
                backupFile.createNewFile();
            }
            else
            {
                Log.d("File", "Exists");
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            Log.d("file", "Executed");
        }
        // The source is the live database path, the same one that restore overwrites and
        // onyxOldDBBackup reads. try-with-resources closes both streams even when the copy fails.
        try (InputStream inputStream = new FileInputStream(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/OnyxDistributionv3" + "/onyxdistv3.db");
             OutputStream outputStream = new FileOutputStream(backupFile.getPath()))
        {
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1 at end of file. Only the bytes
            // actually read on each pass are written.
            while ((length = inputStream.read(buffer)) > 0)
            {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        }
        catch (FileNotFoundException e)
        {
            // Both catch blocks only print the error, so the caller gets no signal that the backup
            // failed. The file created above stays in the folder.
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            Log.d("DB File", backupFile.getName());
        }
    }

    /**
     * Order matters here. The language is resolved before the views are set up, and setLocale plus
     * the font pass run last, after all listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        getSupportActionBar().setTitle(getString(R.string.mnu_backup));

        Locale.setDefault(Locale.US);
        OnyxDistPref=new GlobalVar(this);

        // Locale.US was made the default just above, so this reads "en". That value becomes the
        // fallback handed to GetCurrentLng.
        DefultLng = Locale.getDefault().getLanguage();
        if (!DefultLng.equals("ar") && !DefultLng.equals("en"))
            DefultLng = "en";
        defaultLng = OnyxDistPref.GetCurrentLng(DefultLng);

        Integer.parseInt(OnyxDistPref.GetUserNo(""));

        restoreLayout = (LinearLayout) findViewById(R.id.restore_layout);

        // An extra of 1 shows the restore section and 2 hides it. Any other value, including a
        // missing extra (read as 0), leaves the visibility the layout declares.
        if (getIntent().getIntExtra("BackUp", 0) == 1)
        {
            restoreLayout.setVisibility(LinearLayout.VISIBLE);
        }
        else if (getIntent().getIntExtra("BackUp", 0) == 2)
        {
            restoreLayout.setVisibility(LinearLayout.GONE);
        }


        btnRestore = (Button) findViewById(R.id.btn_restore);
        selectedText = (TextView) findViewById(R.id.tv_FileName);
        filesListView = (ListView) findViewById(R.id.filesList);
        fileArrayList = new ArrayList<File>();
        // getFiles fills fileArrayList before the list is given to the adapter, so the first
        // display already shows today's copies.
        getFiles();
        filesAdapter = new FilesAdapter(fileArrayList, getApplicationContext());
        filesListView.setAdapter(filesAdapter);
        filesListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The chosen file is remembered only as the text of selectedText. The restore
                // button later reads that text back, trimmed, as the file name.
                selectedText.setText(fileArrayList.get(position).getName());
                selected = true;
            }
        });

        filesListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder alertDelete=new AlertDialog.Builder(BackupActivity.this);
                alertDelete.setTitle(getString(R.string.msg_deletedb));
                alertDelete.setMessage(getString(R.string.msg_deletedbalert));
                alertDelete.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file is deleted on disk first, then removed from the list, and the
                        // adapter is told to redraw. After this, selectedText holds a prompt
                        // rather than a file name.
                        fileArrayList.get(position).delete();
                        fileArrayList.remove(position);
                        filesAdapter.notifyDataSetChanged();
                        if(fileArrayList.size()!=0)
                            selectedText.setText(getString(R.string.tv_selectfile));
                        else
                            selectedText.setText(getString(R.string.tv_nofile));
                        // Clearing the flag stops the restore button from passing that prompt text
                        // to restore as if it were a file name.
                        selected=false;
                    }
                });
                alertDelete.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDelete.create();
                alertDelete.show();
                return true;
            }
        });

        btnRestore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag is true only after an item tap, which guarantees selectedText holds a
                // real file name.
                if (selected)
                {
                    Log.d("selected", selectedText.getText().toString());
                    AlertDialog.Builder builder = new AlertDialog.Builder(BackupActivity.this);
                    builder.setTitle(getString(R.string.msg_restoreTitle));
                    builder.setMessage(getString(R.string.msg_restorealert));
                    builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The current database is first copied aside by onyxOldDBBackup. Any
                            // exception from that step is swallowed, and the finally block runs
                            // restore regardless, so a restore still happens even if the safety
                            // copy fails.
                            try { onyxOldDBBackup();
                            } catch (Exception e)
                            {}
                            finally
                            { restore(selectedText.getText().toString().trim()); }
                        }
                    });
                    builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_restoreselect), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // LangFlag is 0 for Arabic and 1 for anything else. setFont receives it together with the
        // helvetica font asset for every view under BakUp_layout.
        if(defaultLng.equals("ar"))
            LangFlag=0;
        else
            LangFlag=1;
        // This runs after the layout is inflated, so it only affects strings looked up afterwards,
        // such as the getString calls inside the listeners.
        setLocale(defaultLng);
        Typeface font = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        ViewGroup vg = (ViewGroup) findViewById(R.id.BakUp_layout);
        OnyxDistPref.setFont(vg ,font,LangFlag);
    }

    /**
     * Changes the locale inside the Resources' own configuration object and pushes it back with
     * updateConfiguration. Later resource lookups through this activity use the new language.
     */
    public void setLocale(String lang)
    {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_backupdata, menu);
        return true;
    }

    public void getFiles()
    {
        //only backups whose name contains today's "ddMMyyyy" date are listed
        Date currentDate = new Date();
        // This formatter takes the default locale, which onCreate set to US. For example, with
        // that default, a backup made today contains today's day, month and year digits right
        // after its prefix, so contains matches it.
        String backupDate = new SimpleDateFormat("ddMMyyyy").format(currentDate);
        fileArrayList.clear();
        fileDirectory = new File(getCacheDir() +File.separator+ backupDir);
        // When the folder does not exist yet, the list stays empty because it was cleared above.
        if (fileDirectory.exists())
        {
            files = fileDirectory.listFiles();
            for (File file: files)
            {
                if (file.getName().contains(backupDate) && file.getName().endsWith(".db"))
                {
                    fileArrayList.add(file);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The backup is written with the prefix "manual". The list is reloaded in finally, so the
        // screen re-reads the folder whether or not the copy worked.
        if (item.getItemId() == R.id.mnu_backupdata)
        {
            try
            {
                backup("manual",this.getApplicationContext());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                getFiles();
                filesAdapter.notifyDataSetChanged();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the named file from the cache backup folder over the live database path.
     * FileOutputStream truncates the existing database before writing, so the old contents are
     * replaced rather than merged.
     */
    public void restore(String fileName)
    {
        File databaseFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/OnyxDistributionv3" + "/onyxdistv3.db");
        try (InputStream inputStream = new FileInputStream(getCacheDir()+"/"+backupDir+"/"+fileName);
             OutputStream outputStream = new FileOutputStream(databaseFile.getPath()))
        {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0)
            {
                outputStream.write(buffer, 0, length);
            }
            // The success toast appears once the copy loop ends, just before the final flush. Both
            // failure paths show the fail message instead.
            showMessage(getString(R.string.msg_restoresuccess));
            outputStream.flush();
        }
        catch (FileNotFoundException e)
        {
            showMessage(getString(R.string.msg_restorefail));
            e.printStackTrace();
        }
        catch (IOException e)
        {
            showMessage(getString(R.string.msg_restorefail));
            e.printStackTrace();
        }
        finally
        {
            Log.d("DB File", databaseFile.getAbsolutePath());
        }
    }

    /**
     * Saves the live database under "old", a 17-digit timestamp and ".ds" in OldOnyxDisBackup on
     * external storage. Because of the different folder and extension, getFiles never lists these
     * copies.
     */
    public void onyxOldDBBackup()
    {
        Date currentDate = new Date();
        String backupDate = new SimpleDateFormat("ddMMyyyyhhmmssSSS").format(currentDate);
        String backupName = "old"+backupDate + ".ds";
        // mkdir creates this one folder only, so the OnyxDistributionv3 parent must already exist
        // for it to succeed.
        File backupDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnyxDistributionv3" + "/OldOnyxDisBackup");

        if (!backupDirectory.exists())
        {
            backupDirectory.mkdir();
        }
        else
        {
            Log.d("Dir", "Exists");
        }
        File backupFile = new File(backupDirectory.getAbsolutePath(), backupName);
        try
        {
            if (!backupFile.exists())
            {
                backupFile.createNewFile();
            }
            else
            {
                Log.d("File", "Exists");
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            Log.d("file", "Executed");
        }
        try (InputStream inputStream = new FileInputStream(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/OnyxDistributionv3" + "/onyxdistv3.db");
             OutputStream outputStream = new FileOutputStream(backupFile.getPath()))
        {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0)
            {
                outputStream.write(buffer, 0, length);
            }
            // The toast reports success once every byte has been written. Either failure path
            // shows the fail message.
            showMessage(""+getString(R.string.msg_backupsuccess));
            outputStream.flush();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            showMessage(""+getString(R.string.msg_backupfail));
        }
        catch (IOException e)
        {
            showMessage(""+getString(R.string.msg_backupfail));
            e.printStackTrace();
        }
        finally
        {
            Log.d("DB File", backupFile.getName());
        }
    }

    /**
     * Shows a short toast from this activity, with a trailing space appended to the message.
     */
    public void showMessage(String message)
    {
        Toast.makeText(this, message+" ", Toast.LENGTH_SHORT).show();
    }
}
