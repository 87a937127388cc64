package com.jaldeto.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.ws.WsPublicVar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started service that, from onStartCommand, schedules a repeating timer to post the live position
 * and upload unposted REP_GPS rows, reporting each outcome through a MY_ACTION broadcast.
 */
public class BackService extends IntentService {
    public static final String MY_ACTION = "MY_ACTION";
    int ActvieNo = 0;
    int Branch_No = 0;
    int YearNo = 0;
    int RecNo = 0;

    int Start_Row = 0;
    int Last_Row = 0;
    private int RepCode;
    private int UserNo;
    int Gen_ErrNo = 0;
    String Gen_ErrMsg = "";
    int Sent_Last_Row = 0;
    JSONObject ConnectionParaJson = new JSONObject();
    JSONObject connectionpara = new JSONObject();
    String DeviceSer = "";
    SQLiteTools DbSQLite;
    SQLiteDatabase DbSQLite_Mang;
    GlobalVar OnyxDistPref;
    WsPublicVar wsPublicVar = null;
    // The service stops itself after each start, and its timer goes on; the next start replaces it.
    private static Timer timer;

    public BackService() {
        super("name");
    }


    public BackService(String workerThreadName) {
        super(workerThreadName);
        Log.d("BackService", "called");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The database and preference handles are created on every start command, before the JSON
        // parameters are built from them.
        DbSQLite = new SQLiteTools(this);
        DbSQLite_Mang = DbSQLite.database;
        OnyxDistPref = new GlobalVar(this);

        // Integer.parseInt throws NumberFormatException if a stored preference is not numeric; "0"
        // is only the default when the value is absent.
        ActvieNo = Integer.parseInt(OnyxDistPref.GetActiveNo("0"));
        YearNo = Integer.parseInt(OnyxDistPref.GetYearNo("0"));
        Branch_No = Integer.parseInt(OnyxDistPref.GetBranchNo("0"));
        UserNo = Integer.parseInt(OnyxDistPref.GetUserNo("0"));
        RepCode = Integer.parseInt(OnyxDistPref.GetRepCode("0"));
        DeviceSer = OnyxDistPref.GetDeviceSer("");

        wsPublicVar = new WsPublicVar(this);
        try {
            ConnectionParaJson.put("YearNo", YearNo);
            ConnectionParaJson.put("ActvieNo", ActvieNo);
            ConnectionParaJson.put("Branch_No", Branch_No);
            ConnectionParaJson.put("DeviceSer", DeviceSer);
            ConnectionParaJson.put("VerNo", "3242");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The wrapped form is built here, but TransferGpsData rebuilds the envelope by string
            // concatenation from ConnectionParaJson.
            connectionpara.put("ConnPara", ConnectionParaJson);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Every two seconds: send the current location and upload pending GPS rows
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                new SendCurrentLocation().execute();
                // The same query runs twice: once as an existence check, then again to read the
                // first row's rec_no.
                if (DbSQLite.isFound("select rec_no from REP_GPS where Posted=0")) {
                    Cursor cc = DbSQLite_Mang.rawQuery("select rec_no from REP_GPS where Posted=0", null);
                    if (cc != null) {

                        // Only the first row is read, so the batch starts at the lowest rec_no the
                        // query returns when unordered; with no rows, RecNo keeps its previous
                        // value.
                        if (cc.moveToFirst()) {
                            RecNo = cc.getInt(0);
                        }
                        cc.close();

                    }
                    Start_Row = RecNo;
                    // The window is inclusive on both ends, so it covers up to 51 rec_no values,
                    // e.g. RecNo 10 gives rows 10 to 60.
                    Last_Row = RecNo + 50;
                    // The upload runs asynchronously, and the next tick can change Start_Row and
                    // Last_Row before onPostExecute reads them.
                    new TransferGpsDataTask().execute();
                    Log.d("called", "service" + ActvieNo + "" + YearNo + "" + Branch_No);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(MY_ACTION);
                    intent.putExtra("OrderStatus", "no event");
                    sendBroadcast(intent);
                }

            }
        };
        // First run is immediate, then every 2000 ms, until the next call to onStartCommand
        // cancels this timer for its own.
        timer.scheduleAtFixedRate(task, 0, (1000 * 2));

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String data = intent.getDataString();
        Log.d("BackService", "data " + data);

    }

    /**
     * Posts the REP_GPS rows in the current window to SaveGpsEvent and sets Gen_ErrNo and
     * Gen_ErrMsg from the reply; the rows themselves are not changed here.
     */
    private void TransferGpsData() throws JSONException, Exception {

        Cursor cc = DbSQLite.getDetails("select * from REP_GPS where posted=0 and rec_no between " + Start_Row + " and " + Last_Row + " order by rec_no");
        JSONArray ListGps_Event_Objct = new JSONArray();
        JSONObject Gps_Event_Objct = new JSONObject();

        Sent_Last_Row = Start_Row - 1;
        if (cc != null) {
            while (cc.moveToNext()) {
                Gps_Event_Objct = new JSONObject();
                Sent_Last_Row = cc.getInt(cc.getColumnIndex("rec_no"));
                // Columns are read by position, so the order of columns in REP_GPS must match
                // indexes 0 to 4.
                Gps_Event_Objct.put("REP_CODE", cc.getString(0));
                Gps_Event_Objct.put("GPS_LNGT_X", "" + cc.getString(1));
                Gps_Event_Objct.put("GPS_LAT_Y", cc.getString(2));
                // Converts the stored yyyy-MM-dd timestamp to the dd/MM/yyyy form the service
                // receives.
                Gps_Event_Objct.put("GPS_LAST_DATE", DbSQLite.GetDateTimeOracleFormat(cc.getString(3), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"));
                Gps_Event_Objct.put("PLAN_SER", cc.getString(4));
                ListGps_Event_Objct.put(Gps_Event_Objct);
            }
            cc.close();
        }
        String ParaJson = "{\"ConnPara\":" + ConnectionParaJson.toString() + ",\"ListGps_Event_Objct\":" + ListGps_Event_Objct.toString() + "}";
        Log.d("ParaJson", ParaJson);
        String MethodsUrl = wsPublicVar.GetMethodUrl("SaveGpsEvent");
        HTTPURLConnection httpURLConnection = new HTTPURLConnection();

        String Result = httpURLConnection.WebServicePostData(MethodsUrl, ParaJson.toString());
        // A non-JSON reply makes the JSONObject constructor throw, which the caller records as
        // error 1001.
        if (Result != null && !Result.equals("NoConnect")) {
            JSONObject result = new JSONObject(Result);
            Gen_ErrNo = result.getInt("_ErrNo");
            Gen_ErrMsg = result.getString("_ErrMsg");

        } else if ("NoConnect".equals(Result)) {
            Gen_ErrNo = 1002;
        } else {
            Gen_ErrNo = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }


    }

    /**
     * Posts one snapshot of the current and previous coordinates to SaveGpsEventCurrent, stamped
     * with the device clock in English-locale format so digits stay ASCII.
     */
    private void SendCurrentLocation() throws JSONException, Exception {

        final Calendar c = Calendar.getInstance();
        Date today = c.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        String last_date = dateFormat.format(today);

        JSONObject Gps_Event_Objct = new JSONObject();
        Gps_Event_Objct = new JSONObject();
        Gps_Event_Objct.put("YearNo", YearNo);
        Gps_Event_Objct.put("ActvieNo", ActvieNo);
        Gps_Event_Objct.put("Branch_No", Branch_No);
        Gps_Event_Objct.put("UserId", UserNo);
        Gps_Event_Objct.put("REP_CODE", RepCode);
        Gps_Event_Objct.put("GPS_LATITD_Y", PublicVar.CurrLat);
        Gps_Event_Objct.put("GPS_LNGITD_X", PublicVar.CurrLong);
        Gps_Event_Objct.put("GPS_LATITD_Y_PRV", PublicVar.PrevLat);
        Gps_Event_Objct.put("GPS_LNGITD_X_PRV", PublicVar.PrevLong);
        Gps_Event_Objct.put("GPS_DATE", last_date);
        Gps_Event_Objct.put("AD_TRMNL_NM", DeviceSer);
        Gps_Event_Objct.put("VerNo", "3242");


        Log.d("ParaJson", Gps_Event_Objct.toString());
        String MethodsUrl = wsPublicVar.GetMethodUrl("SaveGpsEventCurrent");
        HTTPURLConnection httpURLConnection = new HTTPURLConnection();
        String Result = httpURLConnection.WebServicePostData(MethodsUrl, Gps_Event_Objct.toString());
        if (Result != null && !Result.equals("NoConnect")) {
            JSONObject result = new JSONObject(Result);
            Gen_ErrNo = result.getInt("_ErrNo");
            Gen_ErrMsg = result.getString("_ErrMsg");

        } else if ("NoConnect".equals(Result)) {
            Gen_ErrNo = 1002;
        } else {
            Gen_ErrNo = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }


    }

    /**
     * Wraps SendCurrentLocation off the main thread; its result only gets logged and never
     * triggers a broadcast.
     */
    class SendCurrentLocation extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                SendCurrentLocation();
            } catch (JSONException e) {
                // Gen_ErrNo and Gen_ErrMsg are shared with TransferGpsDataTask, so concurrent tasks
                // can overwrite each other's status.
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Both 0 and 1 count as success here and in TransferGpsDataTask.
            if (Gen_ErrNo == 0 || Gen_ErrNo == 1) {
                Log.d("onPostExecute", "Gen_ErrNo= " + Gen_ErrNo);
            } else {
                Log.d("onPostExecute", "Gen_ErrNo= " + Gen_ErrNo + "\n" + Gen_ErrMsg);

            }
            super.onPostExecute(result);

        }

    }

    class TransferGpsDataTask extends AsyncTask<Void, Void, String> {
        int ErrNo = 0;
        String ErrMsg = "";
        int SentLast = 0;


        @Override
        protected String doInBackground(Void... arg0) {
            try {
                TransferGpsData();
            } catch (JSONException e) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
                e.printStackTrace();
            }

            ErrNo = Gen_ErrNo;
            ErrMsg = Gen_ErrMsg;
            SentLast = Sent_Last_Row;
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Uploaded rows are deleted, not marked posted, and only after success; on failure
            // they stay at posted=0 for a later tick.
            if (ErrNo == 0 || ErrNo == 1) {


                String Qry = "DELETE FROM  REP_GPS where rec_no between " + Start_Row + " and " + SentLast + " and posted=0";
                DbSQLite_Mang.compileStatement(Qry).executeUpdateDelete();
                Log.d("onPostExecute", "Gen_ErrNo= " + ErrNo);


                Intent intent = new Intent();
                intent.setAction(MY_ACTION);
                // Reports the upper bound of the window, not the number of rows sent.
                intent.putExtra("OrderStatus", "Transfer " + Last_Row + " Event");
                sendBroadcast(intent);

            } else {
                Log.d("onPostExecute", "Gen_ErrNo= " + ErrNo + "\n" + ErrMsg);
                Intent intent = new Intent();
                intent.setAction(MY_ACTION);
                intent.putExtra("OrderStatus", "" + ErrMsg + "-" + ErrNo);
                sendBroadcast(intent);
            }
            super.onPostExecute(result);

        }

    }

}
