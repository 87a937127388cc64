/*
 * Stands in for the company's server (http://SERVER_URL/WebOnyxDistV3/Service1.svc/{Method}), which
 * can't be had. A small working replacement written from the app's own calls: every reply is worked
 * out from data.json (loaded fresh by start) and from the request's parameters, and what the app
 * uploads is kept in memory (upserted by document key), so later replies follow it: document
 * sequences, customer balances, stock, the lines of an uploaded bill, transfer matching, customer
 * updates and closed plans. It listens on 127.0.0.1 only, on the JDK's HTTP server.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

public class StandInServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter DMY8 = DateTimeFormatter.ofPattern("ddMMyyyy");

    // Reply rows: name and type (i int, d double, s text, n number as text or null). A row's value is
    // read from the data key without the leading underscore.
    private static final String CUR = "_CUR_CODE s,_CUR_NAME s,_CUR_E_NAME s,_CUR_RATE d,_CUR_FRACTION s,_CUR_E_FRACTION s,_L_F i,_MAX_CUR_RATE d,_MIN_CUR_RATE d";
    private static final String USERS = "_USER_ID i,_USER_NAME s,_USER_FNAME s,_PASSWORD s,_REP_CODE i,_GRP_CODE i,_BANK_NO i,_CASH_NO i,_WCODE_KEEPER i,_W_CODE i,WHG_CODE n,_CC_CODE s,"
            + "_POST_CHEQ_TYPE_REC i,_PJ_NO s,_ACTV_NO s,_CONN_BRN_NO i,PRIV_CASH i,PRIV_CRDT i,AR_ALLOW_SALES_PRV_DR i,R_PHONE s";
    private static final String CUSTOMERS = "_REP_CODE i,_C_CODE s,_C_A_NAME s,_C_E_NAME s,_C_ADDRESS s,_CNTRY_NO i,_PROV_NO i,_CITY_NO i,_C_CLASS i,_C_PHONE s,_C_MOBILE s,_R_CODE i,"
            + "_C_PERSON s,_CUSTFLLOW i,_ROUTE_NO i,_SORTINROUTE i,_LATITUDE s,_LONGITUDE s,_GPS_COLOR s,_COL_NO i,_C_A_CODE s,_DRIVER_NO i,_CREDIT_PERIOD i,_CSH_CST i,"
            + "_C_TAX_CODE s,CRDT_SLS_LEV_NO i,CSH_SLS_LEV_NO i,VST_OPN_TYP i,C_BARCODE s";
    private static final String ITEMS = "_GRP_CODE i,_I_CODE s,_I_NAME s,_I_E_NAME s,_ITM_UNT s,_P_SIZE i,_FREE_QTY_PER d,_DISC_PER d,_VAT_PER d,_ALLOW_DISC i,_USE_EXP_DATE i,"
            + "_USE_BATCH_NO i,_MAIN_UNIT i,_SALE_UNIT i,_G_CODE s,_ALLOW_FREE_QTY i,_USE_QTY_FRACTION i,_BARCODE s,SRVC_ITM i";
    private static final String STORAGE = "_GRP_CODE i,_I_CODE s,_I_NAME s,_I_E_NAME s,_W_CODE i,_AVL_QTY d,_EXPIRE_DATE s,_BATCH_NO s";
    private static final String ITEM_PRICES = "LEV_NO i,I_CODE s,ITM_UNT s,P_SIZE s,MIN_QTY s,MAX_QTY s,A_CY s,CUR_RATE s,BILL_DOC_TYPE s,I_PRICE s,IS_IT_DEFLT s,MIN_PRICE s,MAX_PRICE s";
    private static final String PLAN = "_PLAN_SER s,_PLAN_TYP i,_REP_CODE i,_PLANDATE s,_C_CODE s,_C_A_NAME s,_C_E_NAME s,_CUSTFLLOW i,_ROUTENO i,_ROUTE_A_NAME s,_ROUTE_E_NAME s,"
            + "_R_CODE i,_R_A_NAME s,_R_E_NAME s,_SORTINROUTE i,_ORDERPLN i,_QUOTATIONPLN i,_DLVRY_GOODS i,_DLVRY_INVOICE i,_PRMTNPLN i,_SALEPLN i,_RTSALEPLN i,_COLLPLAN i,"
            + "_CUSTBLNC d,_COLCTPREC d,_COLCT_AMT d,_COLCTINFOPLN i,_INVPLAN i,_SHOWITMSPLN i,_OTHERPLN i,_RECNO i";
    private static final String BILL_LINES = "BILL_SER s,I_CODE s,I_NAME s,I_E_NAME s,ITM_UNT s,I_QTY d,FREE_QTY d,I_PRICE s,DIS_PER s,DIS_AMT_DTL s,VAT_PER s,VAT_AMT s,BATCH_NO s,"
            + "EXPIRE_DATE s,P_SIZE s,BARCODE s,W_CODE s,RCRD_NO s,STK_COST s,DOC_SEQUENCE_SI s,BILL_CURRENCY s,BILL_RATE s,SI_TYPE s";

    /** show() names of the uploads, by endpoint. */
    private static final Map<String, String> SHOWN = new LinkedHashMap<>();
    static {
        String[] names = {"bills", "SaveBills", "returns", "SaveRtBills", "returnrequests", "SaveRtBillsRq", "orders", "SaveOrders",
                "quotations", "SaveQuotation", "vouchers", "SaveVouchers", "visits", "SaveVists", "gpsscans", "SaveCustGpsScan",
                "targets", "SaveCustomerTarget", "transferrequests", "SaveRqTransfer", "repplans", "SaveRepPlan",
                "customerupdates", "UpdateCustomersData", "inventories", "SaveCustomerInv", "gps", "SaveGpsEvent", "gpscurrent", "SaveGpsEventCurrent"};
        for (int i = 0; i < names.length; i += 2)
            SHOWN.put(names[i], names[i + 1]);
    }

    private final HttpServer http;
    private final JsonObject data;
    private LocalDate today;
    private final Map<String, Function<Req, JsonObject>> api = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** endpoint -> list name -> document key -> row */
    private final Map<String, Map<String, Map<String, JsonObject>>> store = new LinkedHashMap<>();
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    private final Set<String> closedPlans = new HashSet<>();
    /** The day each plan was last sent down and the day a close applies to: a plan without PLANDATE comes every day anew. */
    private final Map<String, LocalDate> servedOn = new HashMap<>(), closedOn = new HashMap<>();
    private final Map<String, Integer> calls = new TreeMap<>();
    private int lineSeq;

    /** A reply code other than 0, with its message. */
    private static final class Fail extends RuntimeException {
        final int no;

        Fail(int no, String msg) {
            super(msg);
            this.no = no;
        }
    }

    /** One request: its query (raw, read leniently) and its JSON body, if any. */
    private static final class Req {
        final Map<String, String> q;
        final JsonObject body;

        Req(Map<String, String> q, JsonObject body) {
            this.q = q;
            this.body = body;
        }

        String s(String k) {
            String v = q.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            return (int) dbl(s(k));
        }
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port, load());
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: " + e.getMessage(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Sets one of the parameters that GetParameters answers with, for a run with other settings than data.json's. */
    public synchronized void setParameter(String name, int value) {
        data.getAsJsonObject("parameters").addProperty(name, value);
    }

    /** Moves the server's date on (a new working day); plans without PLANDATE follow it. */
    public synchronized void setToday(LocalDate day) {
        today = day;
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080);
        System.out.println("http://127.0.0.1:" + s.port() + "/WebOnyxDistV3/Service1.svc/");
    }

    private static JsonObject load() throws IOException {
        String path = System.getProperty("standin.data");
        if (path != null)
            return parse(Files.newInputStream(Path.of(path)));
        InputStream in = StandInServer.class.getResourceAsStream("/server/data.json");
        if (in == null)
            in = Files.newInputStream(Path.of("stubs", "server", "data.json"));
        return parse(in);
    }

    private static JsonObject parse(InputStream in) throws IOException {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private StandInServer(int port, JsonObject data) throws IOException {
        this.data = data;
        LocalDate pinned = day(str(data.get("sysDate")));
        today = pinned != null ? pinned : LocalDate.now();
        for (JsonObject c : rows("customers"))
            customers.put(str(c.get("C_CODE")), c.deepCopy());
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String method = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        String raw = ex.getRequestURI().getRawQuery();
        if (ex.getRequestURI().getRawFragment() != null)
            raw = (raw == null ? "" : raw) + "#" + ex.getRequestURI().getRawFragment();
        JsonObject body = null;
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).replace("\uFEFF", "").trim();
            JsonElement parsed = text.isEmpty() ? null : JsonParser.parseString(text);
            if (parsed != null && parsed.isJsonObject())
                body = parsed.getAsJsonObject();
        } catch (RuntimeException badBody) {
            // left null: an upload answers that it got no readable document
        }
        int status = 200;
        JsonObject out;
        synchronized (this) {
            calls.merge(method, 1, Integer::sum);
            Function<Req, JsonObject> h = api.get(method);
            if (h == null) {
                status = 404;
                out = result(10, "Unknown method " + method);
            } else {
                try {
                    out = h.apply(new Req(query(raw), body));
                } catch (RuntimeException e) {
                    status = 500;
                    out = result(100, String.valueOf(e));
                }
            }
        }
        byte[] b = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // session and master data
        list("GetUsers", "_Result", "_GetUsersOBjct", USERS, this::users);
        api.put("GetParameters", r -> {
            JsonObject o = new JsonObject();
            o.add("_Result", delegate(r.i("Rep_Code")) == null ? result(1, "Unknown delegate " + r.s("Rep_Code")) : result(0, "OK"));
            data.getAsJsonObject("parameters").entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            return o;
        });
        api.put("GetSysDate", r -> {
            JsonObject o = new JsonObject();
            o.add("GeneralResult", result(0, "OK"));
            o.addProperty("_Sys_Date", DMY.format(today));
            return o;
        });
        api.put("ClosedPlan", r -> {
            closedPlans.add(r.s("DOC_SER"));
            closedOn.put(r.s("DOC_SER"), servedOn.getOrDefault(r.s("DOC_SER"), today));
            return result(0, "Plan " + r.s("DOC_SER") + " closed");
        });
        api.put("CheckLogIn", this::checkLogIn);
        api.put("GetCheckLogIn", this::checkLogIn);
        list("GetBrnchUserPriv", "Result", "BrnchUserPrivList", "BRN_NO n", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : where(rows("users"), u -> num(u, "USER_ID") == r.i("User_No")))
                for (int b : branchesOf(u))
                    out.add(obj("BRN_NO", b));
            return out;
        });
        list("GetFormsPrivilege", "Result", "LsitFormsPrivilege", "FORM_NO i,AD_FLAG i,DEL_FLAG i,MOD_FLAG i,VIEW_FLAG i,PRINT_FLAG i",
                r -> where(rows("formsPrivilege"), f -> num(f, "USER_ID") == r.i("User_Id")));
        api.put("GetCurrncy", r -> r.i("type_no") == 2
                ? reply(r, "_Result", "_GetCurrncyOBjct", "_C_CODE s," + CUR + ",_GL_BALANCE d,_UNPOSTED_TRASNS_BALANCE d,_DUE_CHEQUE_BALANCE d", this::customerBalances, false)
                : reply(r, "_Result", "_GetCurrncyOBjct", CUR, x -> rows("currencies"), false));
        list("GeoLocations", "_Result", "GeoLocationList", "CNTRY_NO i,PROV_NO i,CITY_NO i,ROUTE_NO i,R_CODE i,A_NAME s,E_NAME s,TYP i", r -> rows("geo"));
        list("GetBrachesData", "_Result", "_GetBrachesDataOBjct", "_BRN_NO i,_CMP_LNAME s,_CMP_FNAME s,_BRN_LNAME s,_BRN_FNAME s,_BRN_LADD s,_BRN_FADD s,"
                + "_BRN_LTELE s,_BRN_FTELE s,_BRN_LFAX s,_BRN_FFAX s,_BRN_LBOX s,_BRN_FBOX s,_BRN_TAX_CODE s", r -> where(rows("branches"), b -> num(b, "BRN_NO") == r.i("Branch_No")));
        list("GetDocTypes", "_Result", "_GetDocTypesOBjct", "_DOC_TYPE i,_TYP_NO i,_TYP_L_NM s,_TYP_F_NM s", r -> rows("docTypes"));
        list("GetTrans_Seq", "_Result", "_List_GetTrans_SeqObjct", "DOC_TYP i,DOC_NO i,BRN_NO i,BILL_DOC_TYPE i,TYP_NO i", this::transSeq);
        list("GetBanksDetails", "_Result", "_GetBanksDetailsOBjct", "_REP_CODE i,_BANK_NO i,_BANK_NAME s,_BANK_E_NAME s,_BANK_SR i,_A_CODE s", r -> ofRep(rows("banks"), r));
        list("GetCashDetails", "_Result", "_GetCashDetailsOBjct", "_REP_CODE i,_CASH_NO i,_CASH_NAME s,_CASH_E_NAME s,_CASH_SR i,_A_CODE s", r -> ofRep(rows("cashBoxes"), r));
        list("GetBanksCurrenciesDetails", "_Result", "_GetBanksCurrenciesDetailsOBjct", "_REP_CODE i,_BANK_NO i," + CUR, r -> withCurrencies(ofRep(rows("banks"), r), "BANK_NO"));
        list("GetCashCurrenciesDetails", "_Result", "_GetCashCurrenciesDetailsOBjct", "_REP_CODE i,_CASH_NO i," + CUR, r -> withCurrencies(ofRep(rows("cashBoxes"), r), "CASH_NO"));
        list("DocDescription", "_Result", "_DocDescriptionObjct", "_LANG_NO i,_LABEL_NO i,_CAPTION_DET s", r -> rows("docDescriptions"));
        list("GetVistFailReasons", "Result", "VistFailReasonsOBjctList", "RESON_TYP n,RESON_L_DSC s,RESON_F_DSC s", r -> rows("visitFailReasons"));
        list("GetCustomers", "_Result", "_GetCustomersOBjct", CUSTOMERS, r -> customersOf(r.i("REP_CODE")));
        list("GetCustCreditPreiod", "_Result", "CustCreditPreiodObjctList", "C_CODE s,A_CY s,CHECK_CREDIT_PERIOD i,CR_LIMIT s,BAL_AMT s,V_MIN_IDATE s,CRDT_PRD i,"
                + "F_ACTVDATE s,T_ACTV_DATE s,AR_ALLOW_SALES_PRV_DR i,MAX_BILL_DISC_PER i,MAX_BILL_ITM_DISC_PER i,PAID_INSTLLMNT_MAN s", this::creditPeriods);
        list("GetWareHouse", "_Result", "_GetWareHouseDetailsOBjct", "W_CODE i,W_NAME s,W_E_NAME s", r -> where(rows("warehouses"), h -> ints(h.get("USERS")).contains(r.i("User_No"))));
        list("GetSales_discount", "_Result", "_GetSales_discountOBjct", "_REP_CODE s,_SALES_DISC_WCODE i,_SALES_DISC_TYPE i,_I_CODE s,_ITM_UNT s,_F_DATE s,_T_DATE s,_G_CODE s,"
                + "_C_CODE s,_C_CLASS i,_BILL_DOC_TYPE i,_F_QTY d,_T_QTY d,_BATCH_NO s,_BRN_NO i,_W_CODE i,_WHG_CODE i,_DISC_TYP_0PER_1AMT d,_DISC_PER d,_DISC_AMT d,"
                + "_DISC_AMT_CURRENCY s,_DISC_AMT_CURR_RATE d,_LEV_NO i,_MAX_BILL_DISC_PER d,_MAX_BILL_ITM_DISC_PER d,_ALLW_MOD_ITM_HAVE_DISC_IN_BILL i,"
                + "_ALLOW_MOD_ITM_NOT_HAVE_DISC i,_ALLOW_UPD_DISC_RTBILL i,_SALES_DISC_PERIODIC i,_I_PRICE d,_LOW_PRICE d,_HIGH_PRICE d", r -> ofRepOrAll(rows("salesDiscounts"), r));
        list("GetSalesFreeQty", "_Result", "_GetSalesFreeQtyOBjct", "_REP_CODE s,_SALES_FREE_QTY_WCODE i,_SALES_FREE_QTY_TYPE i,_SALES_FREE_QTY_PERIODIC i,_I_CODE s,_ITM_UNT s,"
                + "_F_DATE s,_T_DATE s,_G_CODE s,_C_CODE s,_C_CLASS i,_BILL_DOC_TYPE i,_F_QTY d,_T_QTY d,_LOW_QTY d,_W_CODE i,_WHG_CODE i,_FQ_TYP_0PER_1QTY_2DUBLCT d,"
                + "_FREEQTY_PER d,_FREEQTY_QTY d,_FREEQTY_DUBLCT d,_LEV_NO i,_ALLOW_BILL_FQTY_ONLY i,_ALLOW_UPDATE_FREE_QTY i", r -> ofRepOrAll(rows("salesFreeQty"), r));
        list("GetMeasurments", "_Result", "_GetMeasurmentsOBjct", "_MEASURE_CODE s,_MEASURE s", r -> rows("measurements"));
        list("GetPriceLevels", "Result", "PriceLevelsList", "LEV_NO i,LEV_A_NAME s,LEV_E_NAME s,A_CY s,CUR_RATE s,MAX_LVL s,MIN_LVL s,DEFLT_LVL s,PRIC_BY_CSTMR s,"
                + "BILL_DOC_TYPE s,W_CODE s,BRN_NO s,PRICE_TYPE s,ALLOW_MOD_PRICE s,MUST_NOT_HIGHR_THN_HPRICE s,MUST_NOT_LESS_THN_LPRICE s", r -> rows("priceLevels"));
        list("GetSalesCharges", "Result", "ListSales_Charges", "SC_NO n,SC_NAME s,A_CODE s,A_CY s,AC_RATE n,AMT_TYPE n,SC_TYPE n,AMT n,FILL_AUTO n,CALC_TYPE n,INV_ITEM n,"
                + "SC_QTY_TYPE n,SC_RET_WITHOUT_BILLNO n,ADD_TO_BILL_DISC n,BILL_DOC_TYPE n,AMT_TYP_VAL n,USE_VAT n,VAT_PER n", r -> rows("salesCharges"));
        list("GetPlanDetails", "_Result", "_GetPlanDetailsOBjct", PLAN, this::plan);

        // items, stock and item prices: a count, then pages S_ROW..L_row (1-based, inclusive)
        api.put("GetItemCount", r -> {
            int rep = r.i("REP_CODE");
            int type = r.i("Type_No");
            long n = type == 1 ? itemRows(groupOf(rep)).size() : type == 2 ? storage(rep).size() : type == 3 ? itemPrices(rep).size() : 0;
            JsonObject o = new JsonObject();
            o.add("GeneralResult", n > 0 ? result(0, "OK") : result(1, "No data"));
            o.addProperty("ItemCount", n);
            return o;
        });
        api.put("GetItemsDetailsPaging", r -> reply(r, "_Result", "_GetItemsDetailsOBjct", ITEMS, x -> page(itemRows(x.i("GRP_CODE")), x), true));
        api.put("GetItemsDetails", r -> reply(r, "_Result", "_GetItemsDetailsOBjct", ITEMS, x -> itemRows(x.i("GRP_CODE")), false));
        api.put("GetStorage_Br_Paging", r -> reply(r, "_Result", "_GetStorageOBjct", STORAGE, x -> page(storage(x.i("REP_CODE")), x), true));
        api.put("GetStorage_Br", r -> reply(r, "_Result", "_GetStorageOBjct", STORAGE, x -> storage(x.i("REP_CODE")), false));
        api.put("GetStorage", r -> reply(r, "_Result", "_GetStorageOBjct", STORAGE, x -> storage(x.i("REP_CODE")), false));
        api.put("GetItemsPriceLevelsPaging", r -> reply(r, "Result", "ItemsPriceLevelsList", ITEM_PRICES, x -> page(itemPrices(x.i("REP_CODE")), x), true));
        api.put("GetItemsPriceLevels", r -> reply(r, "Result", "ItemsPriceLevelsList", ITEM_PRICES, x -> itemPrices(x.i("REP_CODE")), false));

        // queries about uploaded documents
        list("GetDocBillsData", "Result", "ListBillDtlObjct", BILL_LINES, this::billLines);
        api.put("DocsTransferMatching", this::docsMatching);

        // uploads: endpoint, master list (null = the body itself), document key, lines needed,
        // then the lines lists (kept per document) and other lists ("list=key fields")
        upload("SaveBills", "ListBill_MstObjct", "BILL_TYPE,BILL_SER", true, "ListBill_DtlObjct", "ListOther_ChargesObjct=BILL_SER+SC_NO+RCRD_NO");
        upload("SaveRtBills", "ListBill_MstObjct", "BILL_TYPE,BILL_SER", true, "ListBill_DtlObjct", "ListOther_ChargesObjct=BILL_SER+SC_NO+RCRD_NO");
        upload("SaveRtBillsRq", "ListBill_MstObjct", "BILL_TYPE,BILL_SER", true, "ListBill_DtlObjct", "ListOther_ChargesObjct=BILL_SER+SC_NO+RCRD_NO");
        upload("SaveOrders", "ListOrder_MstObjct", "order_ser", true, "ListOrder_DtlObjct", "ListOther_ChargesObjct=BILL_SER+SC_NO+RCRD_NO");
        upload("SaveQuotation", "ListQuotation_MstObjct", "Quot_Ser", true, "ListQuotation_DtlObjct", "ListOther_ChargesObjct=BILL_SER+SC_NO+RCRD_NO");
        upload("SaveVouchers", "ListVoucherObjct", "VOUCHER_SER", false);
        upload("SaveVists", "ListVists_MstObjct", "REP_CODE,VST_NO", false, "ListVist_DtlObjct");
        upload("SaveCustGpsScan", "ListCust_Gps_Scan", "REP_CODE,POINT_DESC,POINT_GPS_LAT,POINT_GPS_LONG", false);
        upload("SaveCustomerTarget", "ListCustTrgtObjct", "Rep_code,C_l_nm", false);
        upload("SaveRqTransfer", "ListRqTransferMst", "P_REP_CODE,DOC_NO", true, "ListRqTransferDtl");
        upload("SaveRepPlan", "ListRepPlanMst", "REP_CODE,DOC_NO", true, "ListRepPlanDtl");
        upload("UpdateCustomersData", "ListUpCustData", "C_CODE", false);
        upload("SaveCustomerInv", "ListCustInv_Mst", "REP_CODE,INV_NO", true, "ListCustInv_Dtl");
        upload("SaveGpsEvent", "ListGps_Event_Objct", "REP_CODE,GPS_LAST_DATE", false);
        upload("SaveGpsEventCurrent", null, "REP_CODE", false);
    }

    private void list(String name, String resultKey, String arrayKey, String fields, Function<Req, List<JsonObject>> rows) {
        api.put(name, r -> reply(r, resultKey, arrayKey, fields, rows, false));
    }

    /** A list reply; an empty list is "no data" (1), except for a page past the end. */
    private static JsonObject reply(Req r, String resultKey, String arrayKey, String fields, Function<Req, List<JsonObject>> rows, boolean paged) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        JsonObject res;
        try {
            List<JsonObject> got = rows.apply(r);
            for (JsonObject row : got)
                a.add(render(row, fields));
            res = got.isEmpty() && !paged ? result(1, "No data") : result(0, "OK");
        } catch (Fail f) {
            res = result(f.no, f.getMessage());
        }
        o.add(resultKey, res);
        o.add(arrayKey, a);
        return o;
    }

    private List<JsonObject> users(Req r) {
        String device = r.s("Pda_Name");
        boolean known = false;
        for (JsonElement d : data.getAsJsonArray("devices"))
            known |= !device.isEmpty() && str(d).trim().equalsIgnoreCase(device);
        if (!known)
            throw new Fail(2, "Device " + device + " is not authorized");
        int brn = r.i("Branch_No");
        List<JsonObject> us = where(rows("users"), u -> branchesOf(u).contains(brn));
        if (us.isEmpty())
            throw new Fail(9, "No user is linked to branch " + brn);
        List<JsonObject> reps = where(us, u -> num(u, "WCODE_KEEPER") == 0);
        if (reps.isEmpty())
            throw new Fail(3, "No delegate user on branch " + brn);
        String[][] needs = {{"REP_CODE", "4", "a delegate"}, {"GRP_CODE", "5", "a distribution group"}, {"BANK_NO", "6", "a bank"},
                {"CASH_NO", "7", "a cash box"}, {"W_CODE", "8", "a store"}};
        for (JsonObject u : reps)
            for (String[] n : needs)
                if (num(u, n[0]) == 0)
                    throw new Fail(Integer.parseInt(n[1]), "User " + str(u.get("USER_ID")) + " is not linked to " + n[2]);
        return us;
    }

    private JsonObject checkLogIn(Req r) {
        for (JsonObject u : rows("users"))
            if (num(u, "USER_ID") == r.i("User_Id") && decode(str(u.get("PASSWORD"))).equals(r.s("uPassword")))
                return result(0, "OK");
        return result(1, "Wrong user or password");
    }

    /** The app's password form: each character code less the length. */
    private static String decode(String p) {
        StringBuilder sb = new StringBuilder();
        for (char c : p.toCharArray())
            sb.append((char) (c - p.length()));
        return sb.toString();
    }

    private List<JsonObject> transSeq(Req r) {
        int rep = r.i("REP_CODE");
        JsonObject u = delegate(rep);
        if (u == null)
            throw new Fail(1, "Unknown delegate " + rep);
        int brn = num(u, "CONN_BRN_NO");
        List<JsonObject> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonObject t : rows("docTypes")) {
            int d = num(t, "DOC_TYPE"), typ = num(t, "TYP_NO");
            int[][] seqs = d == 0 ? new int[][]{{0, 1}, {0, 2}} : d == 1 || d == 2 ? new int[][]{{d, 0}}
                    : d == 3 || d == 4 ? new int[][]{{4, 1}, {4, 4}} : d == 9 ? new int[][]{{9, 1}, {9, 4}} : new int[0][];
            for (int[] s : seqs) {
                if (!seen.add(s[0] + "/" + s[1] + "/" + typ))
                    continue;
                long max = 0;
                for (JsonObject m : seqDocs(s[0]))
                    if (same(m, "BRN_NO", brn) && (same(m, "REP_CODE", rep) && same(m, "rep_code", rep))
                            && (s[0] == 0 ? same(m, "VOUCHER_PAY_TYPE", s[1]) : s[0] == 1 ? same(m, "Qt_Type", typ) : s[0] == 2 ? same(m, "so_type", typ)
                            : same(m, "SI_TYPE", typ) && (num(m, "BILL_DOC_TYPE") == 1 ? 1 : 4) == s[1]))
                        max = Math.max(max, (long) dbl(first(m, "BILL_NO", "order_no", "Quot_No", "VOUCHER_NO")));
                JsonObject row = obj("DOC_TYP", s[0]);
                row.addProperty("DOC_NO", max + 1);
                row.addProperty("BRN_NO", brn);
                row.addProperty("BILL_DOC_TYPE", s[1]);
                row.addProperty("TYP_NO", typ);
                out.add(row);
            }
        }
        return out;
    }

    private List<JsonObject> seqDocs(int docTyp) {
        List<JsonObject> out = new ArrayList<>();
        for (String e : docTyp == 0 ? new String[]{"SaveVouchers"} : docTyp == 1 ? new String[]{"SaveQuotation"} : docTyp == 2 ? new String[]{"SaveOrders"}
                : docTyp == 4 ? new String[]{"SaveBills", "SaveRtBills"} : new String[]{"SaveRtBillsRq"})
            out.addAll(masters(e));
        return out;
    }

    private List<JsonObject> customersOf(int rep) {
        return where(new ArrayList<>(customers.values()), c -> num(c, "REP_CODE") == rep);
    }

    private List<String> currenciesOf(JsonObject c) {
        List<String> out = new ArrayList<>();
        if (c.get("CURRENCIES") instanceof JsonArray)
            c.getAsJsonArray("CURRENCIES").forEach(e -> out.add(str(e)));
        if (out.isEmpty())
            out.add(str(where(rows("currencies"), x -> num(x, "L_F") == 1).stream().findFirst().orElse(rows("currencies").get(0)).get("CUR_CODE")));
        return out;
    }

    /** {ledger balance, effect of the uploaded documents, due cheques} of a customer in a currency. */
    private double[] balance(String cCode, String cur) {
        JsonObject c = customers.get(cCode);
        double gl = c != null && c.get("BALANCE") instanceof JsonObject ? dbl(c.getAsJsonObject("BALANCE").get(cur)) : 0;
        double moved = 0;
        for (String e : new String[]{"SaveBills", "SaveRtBills"})
            for (JsonObject b : masters(e))
                if (str(b.get("C_CODE")).equals(cCode) && cur.equals(str(b.get("BILL_CURRENCY"))) && num(b, "BILL_DOC_TYPE") != 1 && num(b, "CNCL_FLG") == 0)
                    moved += (e.equals("SaveBills") ? 1 : -1) * dbl(b.get("BILL_AMT"));
        for (JsonObject v : masters("SaveVouchers"))
            if (str(v.get("C_CODE")).equals(cCode) && cur.equals(str(v.get("A_CY"))))
                moved -= dbl(v.get("CASH_AMT"));
        return new double[]{round(gl), round(moved), 0};
    }

    private List<JsonObject> customerBalances(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : customersOf(r.i("REP_CODE")))
            for (String cur : currenciesOf(c)) {
                JsonObject row = currency(cur).deepCopy();
                double[] b = balance(str(c.get("C_CODE")), cur);
                row.add("C_CODE", c.get("C_CODE"));
                row.addProperty("GL_BALANCE", b[0]);
                row.addProperty("UNPOSTED_TRASNS_BALANCE", b[1]);
                row.addProperty("DUE_CHEQUE_BALANCE", b[2]);
                out.add(row);
            }
        return out;
    }

    private List<JsonObject> creditPeriods(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : customersOf(r.i("REP_CODE")))
            for (String cur : currenciesOf(c)) {
                JsonObject row = c.deepCopy();
                String code = str(c.get("C_CODE"));
                double[] b = balance(code, cur);
                String oldest = "";
                for (JsonObject bill : masters("SaveBills"))
                    if (str(bill.get("C_CODE")).equals(code) && num(bill, "BILL_DOC_TYPE") != 1 && day(str(bill.get("BILL_DATE"))) != null
                            && (oldest.isEmpty() || day(str(bill.get("BILL_DATE"))).isBefore(day(oldest))))
                        oldest = str(bill.get("BILL_DATE"));
                row.addProperty("A_CY", cur);
                row.addProperty("BAL_AMT", fmt(b[0] + b[1] + b[2]));
                row.addProperty("V_MIN_IDATE", oldest);
                row.add("CRDT_PRD", c.get("CREDIT_PERIOD"));
                out.add(row);
            }
        return out;
    }

    private JsonObject currency(String code) {
        for (JsonObject c : rows("currencies"))
            if (str(c.get("CUR_CODE")).equals(code))
                return c;
        return obj("CUR_CODE", code);
    }

    private List<JsonObject> withCurrencies(List<JsonObject> owners, String noField) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : owners)
            for (JsonElement cur : o.getAsJsonArray("CURRENCIES")) {
                JsonObject row = currency(str(cur)).deepCopy();
                row.add("REP_CODE", o.get("REP_CODE"));
                row.add(noField, o.get(noField));
                out.add(row);
            }
        return out;
    }

    private JsonObject delegate(int rep) {
        for (JsonObject u : rows("users"))
            if (num(u, "WCODE_KEEPER") == 0 && num(u, "REP_CODE") == rep && rep != 0)
                return u;
        return null;
    }

    private int groupOf(int rep) {
        JsonObject u = delegate(rep);
        return u == null ? 0 : num(u, "GRP_CODE");
    }

    /** One row per item and unit of a distribution group. */
    private List<JsonObject> itemRows(int group) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : rows("items"))
            if (num(it, "GRP_CODE") == group && group != 0)
                for (JsonElement u : it.getAsJsonArray("units")) {
                    JsonObject row = it.deepCopy();
                    u.getAsJsonObject().entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
                    out.add(row);
                }
        return out;
    }

    /** Stock in the delegate's stores, less what the uploaded bills took out (returns put back). */
    private List<JsonObject> storage(int rep) {
        JsonObject u = delegate(rep);
        List<JsonObject> out = new ArrayList<>();
        if (u == null)
            return out;
        Set<Integer> stores = new HashSet<>();
        stores.add(num(u, "W_CODE"));
        for (JsonObject h : rows("warehouses"))
            if (ints(h.get("USERS")).contains(num(u, "USER_ID")))
                stores.add(num(h, "W_CODE"));
        for (JsonObject it : rows("items")) {
            Set<Integer> moved = new HashSet<>();
            for (JsonElement s : it.getAsJsonArray("stock")) {
                JsonObject st = s.getAsJsonObject();
                int wc = num(st, "W_CODE");
                if (!stores.contains(wc))
                    continue;
                JsonObject row = it.deepCopy();
                st.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
                double qty = dbl(st.get("AVL_QTY"));
                if (moved.add(wc))
                    for (String e : new String[]{"SaveBills", "SaveRtBills"})
                        for (JsonObject l : lines(e))
                            if (str(l.get("I_CODE")).equals(str(it.get("I_CODE"))) && num(l, "W_CODE") == wc)
                                qty += (e.equals("SaveBills") ? -1 : 1) * (dbl(l.get("I_QTY")) + dbl(l.get("FREE_QTY"))) * Math.max(1, dbl(l.get("P_SIZE")));
                row.addProperty("AVL_QTY", round(qty));
                out.add(row);
            }
        }
        return out;
    }

    /** Item prices per price level: the unit's price times the level's factor. */
    private List<JsonObject> itemPrices(int rep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject lev : rows("priceLevels"))
            for (JsonObject it : itemRows(groupOf(rep))) {
                double price = dbl(it.get("PRICE")) * dbl(it.get("P_SIZE")) * dbl(lev.get("FACTOR"));
                JsonObject row = lev.deepCopy();
                for (String f : new String[]{"I_CODE", "ITM_UNT", "P_SIZE"})
                    row.add(f, it.get(f));
                row.addProperty("MIN_QTY", "0");
                row.addProperty("MAX_QTY", "999999");
                row.addProperty("I_PRICE", fmt(price));
                row.add("IS_IT_DEFLT", lev.get("DEFLT_LVL"));
                row.addProperty("MIN_PRICE", fmt(price * 0.9));
                row.addProperty("MAX_PRICE", fmt(price * 1.2));
                out.add(row);
            }
        return out;
    }

    private static List<JsonObject> page(List<JsonObject> all, Req r) {
        int from = Math.max(1, r.i("S_ROW"));
        int to = r.q.containsKey("L_row") ? Math.min(all.size(), r.i("L_row")) : all.size();
        return from > to ? new ArrayList<>() : new ArrayList<>(all.subList(from - 1, to));
    }

    private LocalDate planDate(JsonObject p) {
        LocalDate d = day(str(p.get("PLANDATE")));
        return d == null ? today : d;
    }

    private List<JsonObject> plan(Req r) {
        int rep = r.i("REP_CODE");
        LocalDate d = day(r.s("PLAN_DATE"));
        if (d == null)
            throw new Fail(10, "PLAN_DATE " + r.s("PLAN_DATE") + " is not a date");
        for (JsonObject p : rows("plans")) {
            if (num(p, "REP_CODE") != rep || !planDate(p).equals(d))
                continue;
            if (num(p, "CLOSED") == 1 || d.equals(closedOn.get(str(p.get("PLAN_SER")))))
                throw new Fail(3, "Plan " + str(p.get("PLAN_SER")) + " is closed");
            if (num(p, "APPROVED") == 0)
                throw new Fail(4, "Plan " + str(p.get("PLAN_SER")) + " is not approved");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("customers")) {
                JsonObject c = customers.get(str(e.getAsJsonObject().get("C_CODE")));
                if (c == null)
                    continue;
                JsonObject row = c.deepCopy();
                if (p.get("FLAGS") instanceof JsonObject)
                    p.getAsJsonObject("FLAGS").entrySet().forEach(x -> row.add(x.getKey(), x.getValue()));
                e.getAsJsonObject().entrySet().forEach(x -> row.add(x.getKey(), x.getValue()));
                row.add("PLAN_SER", p.get("PLAN_SER"));
                row.add("PLAN_TYP", p.get("PLAN_TYP"));
                row.addProperty("REP_CODE", rep);
                row.addProperty("PLANDATE", DMY8.format(d));
                row.add("ROUTENO", c.get("ROUTE_NO"));
                JsonObject route = geo(5, "ROUTE_NO", num(c, "ROUTE_NO"));
                JsonObject region = geo(6, "R_CODE", num(c, "R_CODE"));
                row.add("ROUTE_A_NAME", route.get("A_NAME"));
                row.add("ROUTE_E_NAME", route.get("E_NAME"));
                row.add("R_A_NAME", region.get("A_NAME"));
                row.add("R_E_NAME", region.get("E_NAME"));
                double total = 0;
                for (String cur : currenciesOf(c)) {
                    double[] b = balance(str(c.get("C_CODE")), cur);
                    total += (b[0] + b[1] + b[2]) * dbl(currency(cur).get("CUR_RATE"));
                }
                row.addProperty("CUSTBLNC", round(total));
                row.addProperty("RECNO", out.size() + 1);
                out.add(row);
            }
            servedOn.put(str(p.get("PLAN_SER")), d);
            return out;
        }
        for (JsonObject m : masters("SaveRepPlan"))
            if (same(m, "REP_CODE", rep) && d.equals(day(str(m.get("DOC_DATE")))))
                throw new Fail(4, "Plan " + str(m.get("DOC_NO")) + " of " + DMY.format(d) + " is not approved");
        throw new Fail(2, "No plan for delegate " + rep + " on " + DMY.format(d));
    }

    private JsonObject geo(int typ, String field, int no) {
        for (JsonObject g : rows("geo"))
            if (num(g, "TYP") == typ && num(g, field) == no)
                return g;
        return new JsonObject();
    }

    /** The lines of an uploaded sales bill, found by number or serial, cash ("1") or credit. */
    private List<JsonObject> billLines(Req r) {
        String no = r.s("BILL_NO");
        boolean cash = "1".equals(r.s("BILL_DOC_TYPE"));
        for (JsonObject m : masters("SaveBills")) {
            if (!(str(m.get("BILL_NO")).equals(no) || str(m.get("BILL_SER")).equals(no)) || (num(m, "BILL_DOC_TYPE") == 1) != cash
                    || !same(m, "REP_CODE", r.i("REP_CODE")))
                continue;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : lines("SaveBills")) {
                if (!str(l.get("BILL_SER")).equals(str(m.get("BILL_SER"))))
                    continue;
                JsonObject row = l.deepCopy();
                for (JsonObject it : rows("items"))
                    if (str(it.get("I_CODE")).equals(str(l.get("I_CODE")))) {
                        row.add("I_NAME", it.get("I_NAME"));
                        row.add("I_E_NAME", it.get("I_E_NAME"));
                    }
                String exp = str(l.get("EXPIRE_DATE")).replace("/", "");
                row.addProperty("EXPIRE_DATE", exp.isEmpty() ? "01011900" : exp);
                if (!row.has("STK_COST"))
                    row.addProperty("STK_COST", "0");
                if (!row.has("DOC_SEQUENCE_SI"))
                    row.add("DOC_SEQUENCE_SI", l.get("RCRD_NO"));
                for (String f : new String[]{"BILL_CURRENCY", "BILL_RATE", "SI_TYPE"})
                    row.add(f, m.get(f));
                out.add(row);
            }
            return out;
        }
        throw new Fail(1, "No uploaded " + (cash ? "cash" : "credit") + " sales bill " + no);
    }

    private JsonObject docsMatching(Req r) {
        JsonArray out = new JsonArray();
        JsonElement asked = r.body == null ? null : r.body.get("DocsMatchList");
        if (asked instanceof JsonArray)
            for (JsonElement e : asked.getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject();
                String typ = str(d.get("DOC_TYP")), ser = str(d.get("DOC_SER")), no = str(d.get("DOC_NO"));
                String[] where = switch (typ) {
                    case "0" -> new String[]{"SaveVouchers", "VOUCHER_SER", "VOUCHER_NO"};
                    case "1" -> new String[]{"SaveOrders", "order_ser", "order_no"};
                    case "2" -> new String[]{"SaveQuotation", "Quot_Ser", "Quot_No"};
                    case "3" -> new String[]{"SaveBills", "BILL_SER", "BILL_NO"};
                    case "4" -> new String[]{"SaveRtBills", "BILL_SER", "BILL_NO"};
                    case "9" -> new String[]{"SaveRtBillsRq", "BILL_SER", "BILL_NO"};
                    default -> null;
                };
                boolean held = false;
                if (where != null)
                    for (JsonObject m : masters(where[0]))
                        held |= ser.isEmpty() ? str(m.get(where[2])).equals(no) : str(m.get(where[1])).equals(ser);
                JsonObject row = obj("DOC_TYP", typ);
                row.addProperty("DOC_NO", no);
                row.addProperty("DOC_SER", ser);
                row.addProperty("TRNSFRD", held ? 1 : 0);
                row.addProperty("POSTED", (int) dbl(d.get("POSTED")));
                out.add(row);
            }
        JsonObject inner = new JsonObject();
        inner.add("_Result", result(0, "OK"));
        inner.add("DocsMatchList", out);
        JsonObject o = new JsonObject();
        o.add("ResponceObject", inner);
        return o;
    }

    // ---------------------------------------------------------------- uploads

    /**
     * Stores the masters by their key; a lines list replaces the stored lines of the documents sent
     * (lines share the master key fields they carry); "list=f1+f2" is stored by those fields. With
     * needLines, a document without lines is refused with 1500.
     */
    private void upload(String name, String master, String key, boolean needLines, String... others) {
        String[] mk = key.split(",");
        api.put(name, r -> {
            if (r.body == null)
                return result(10, name + ": the body is not a JSON object");
            List<JsonObject> ms = master == null ? List.of(r.body) : objs(r.body.get(master));
            if (needLines) {
                List<JsonObject> ls = objs(r.body.get(others[0]));
                if (ls.isEmpty())
                    return result(1500, name + ": no details");
                for (JsonObject m : ms)
                    if (ls.stream().noneMatch(l -> linked(l, m, mk)))
                        return result(1500, name + ": no details for " + keyOf(m, mk));
            }
            Map<String, Map<String, JsonObject>> st = store.computeIfAbsent(name, k -> new LinkedHashMap<>());
            Map<String, JsonObject> mst = st.computeIfAbsent(master == null ? "current" : master, k -> new LinkedHashMap<>());
            for (JsonObject m : ms)
                mst.put(keyOf(m, mk), m);
            for (String other : others) {
                String[] p = other.split("=");
                Map<String, JsonObject> ost = st.computeIfAbsent(p[0], k -> new LinkedHashMap<>());
                List<JsonObject> rows = objs(r.body.get(p[0]));
                if (p.length > 1) {
                    for (JsonObject row : rows)
                        ost.put(keyOf(row, p[1].split("\\+")), row);
                } else {
                    ost.values().removeIf(old -> ms.stream().anyMatch(m -> linked(old, m, mk)));
                    for (JsonObject row : rows)
                        ost.put(keyOf(row, mk) + "#" + (++lineSeq), row);
                }
            }
            if (name.equals("UpdateCustomersData"))
                for (JsonObject m : ms) {
                    JsonObject c = customers.get(str(m.get("C_CODE")));
                    if (c != null)
                        for (String f : new String[]{"C_ADDRESS", "C_PHONE", "C_MOBILE", "C_PERSON", "LATITUDE", "LONGITUDE", "GPS_COLOR"})
                            if (m.has(f))
                                c.add(f, m.get(f));
                }
            return result(0, name + ": " + ms.size() + " saved");
        });
    }

    private static boolean linked(JsonObject line, JsonObject master, String[] key) {
        boolean shared = false;
        for (String f : key)
            if (line.has(f)) {
                if (!str(line.get(f)).equals(str(master.get(f))))
                    return false;
                shared = true;
            }
        return shared;
    }

    private static String keyOf(JsonObject o, String[] fields) {
        StringBuilder sb = new StringBuilder();
        for (String f : fields)
            sb.append(sb.length() == 0 ? "" : "|").append(str(o.get(f)));
        return sb.toString();
    }

    private List<JsonObject> masters(String endpoint) {
        Map<String, Map<String, JsonObject>> st = store.get(endpoint);
        return st == null || st.isEmpty() ? new ArrayList<>() : new ArrayList<>(st.values().iterator().next().values());
    }

    private List<JsonObject> lines(String endpoint) {
        Map<String, Map<String, JsonObject>> st = store.get(endpoint);
        if (st == null || st.size() < 2)
            return new ArrayList<>();
        List<Map<String, JsonObject>> lists = new ArrayList<>(st.values());
        return new ArrayList<>(lists.get(1).values());
    }

    // ---------------------------------------------------------------- show

    /** A text dump of what the server holds, for a run's "server <what>" step. */
    public synchronized String show(String what) {
        String w = what == null ? "" : what.trim();
        StringBuilder sb = new StringBuilder();
        String endpoint = null;
        for (Map.Entry<String, String> e : SHOWN.entrySet())
            if (e.getKey().equalsIgnoreCase(w) || e.getValue().equalsIgnoreCase(w))
                endpoint = e.getValue();
        if (endpoint != null) {
            Map<String, Map<String, JsonObject>> st = store.getOrDefault(endpoint, Map.of());
            sb.append(endpoint).append(st.isEmpty() ? ": nothing uploaded\n" : "\n");
            st.forEach((list, rows) -> {
                sb.append(list).append(" (").append(rows.size()).append(")\n");
                rows.values().forEach(row -> sb.append("  ").append(GSON.toJson(row)).append('\n'));
            });
            return sb.toString();
        }
        switch (w.toLowerCase(Locale.ROOT)) {
            case "uploads" -> SHOWN.values().forEach(e -> {
                sb.append(e).append(':');
                Map<String, Map<String, JsonObject>> st = store.getOrDefault(e, Map.of());
                if (st.isEmpty())
                    sb.append(" none");
                st.forEach((list, rows) -> sb.append(' ').append(list).append('=').append(rows.size()));
                sb.append('\n');
            });
            case "customers" -> customers.values().forEach(c -> sb.append(String.join(" | ", str(c.get("C_CODE")), "rep " + str(c.get("REP_CODE")),
                    str(c.get("C_E_NAME")), str(c.get("C_ADDRESS")), str(c.get("C_PHONE")), str(c.get("C_MOBILE")), str(c.get("C_PERSON")),
                    str(c.get("LATITUDE")) + "," + str(c.get("LONGITUDE")), str(c.get("GPS_COLOR")))).append('\n'));
            case "balances" -> customers.values().forEach(c -> currenciesOf(c).forEach(cur -> {
                double[] b = balance(str(c.get("C_CODE")), cur);
                sb.append(str(c.get("C_CODE"))).append(' ').append(cur).append(" ledger ").append(fmt(b[0])).append(" uploaded ").append(fmt(b[1]))
                        .append(" balance ").append(fmt(b[0] + b[1] + b[2])).append('\n');
            }));
            case "plans" -> {
                sb.append("server date ").append(DMY.format(today)).append('\n');
                for (JsonObject p : rows("plans")) {
                    sb.append("plan ").append(str(p.get("PLAN_SER"))).append(" rep ").append(str(p.get("REP_CODE"))).append(" date ").append(DMY.format(planDate(p)))
                            .append(num(p, "APPROVED") == 0 ? " not approved" : " approved")
                            .append(num(p, "CLOSED") == 1 || planDate(p).equals(closedOn.get(str(p.get("PLAN_SER")))) ? " closed" : " open").append(" customers");
                    p.getAsJsonArray("customers").forEach(c -> sb.append(' ').append(str(c.getAsJsonObject().get("C_CODE"))));
                    sb.append('\n');
                }
                for (JsonObject m : masters("SaveRepPlan"))
                    sb.append("delegate plan ").append(str(m.get("DOC_NO"))).append(" rep ").append(str(m.get("REP_CODE"))).append(" date ")
                            .append(str(m.get("DOC_DATE"))).append(" uploaded, not approved\n");
                closedPlans.forEach(s -> sb.append("closed by the app: ").append(s).append('\n'));
            }
            case "stock" -> {
                for (JsonObject u : rows("users"))
                    if (num(u, "WCODE_KEEPER") == 0)
                        storage(num(u, "REP_CODE")).forEach(s -> sb.append(String.join(" | ", "rep " + str(u.get("REP_CODE")), "store " + str(s.get("W_CODE")),
                                str(s.get("I_CODE")), str(s.get("I_E_NAME")), str(s.get("EXPIRE_DATE")), str(s.get("BATCH_NO")), fmt(dbl(s.get("AVL_QTY"))))).append('\n'));
            }
            case "calls" -> calls.forEach((m, n) -> sb.append(m).append(' ').append(n).append('\n'));
            default -> {
                sb.append("unknown: ").append(w).append("\nknown: uploads customers balances plans stock calls");
                SHOWN.keySet().forEach(k -> sb.append(' ').append(k));
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> rows(String table) {
        return objs(data.get(table));
    }

    private static List<JsonObject> objs(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e instanceof JsonArray)
            for (JsonElement x : e.getAsJsonArray())
                if (x.isJsonObject())
                    out.add(x.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> where(List<JsonObject> rows, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows)
            if (p.test(o))
                out.add(o);
        return out;
    }

    private static List<JsonObject> ofRep(List<JsonObject> rows, Req r) {
        return where(rows, o -> num(o, "REP_CODE") == r.i("REP_CODE"));
    }

    /** Rows of the delegate, and rows that name no delegate. */
    private static List<JsonObject> ofRepOrAll(List<JsonObject> rows, Req r) {
        return where(rows, o -> str(o.get("REP_CODE")).isEmpty() || num(o, "REP_CODE") == r.i("REP_CODE"));
    }

    private static List<Integer> branchesOf(JsonObject u) {
        List<Integer> out = ints(u.get("BRANCHES"));
        if (!out.contains(num(u, "CONN_BRN_NO")))
            out.add(num(u, "CONN_BRN_NO"));
        return out;
    }

    private static List<Integer> ints(JsonElement e) {
        List<Integer> out = new ArrayList<>();
        if (e instanceof JsonArray)
            e.getAsJsonArray().forEach(x -> out.add((int) dbl(x)));
        return out;
    }

    /** True where the row lacks the field (leniency for payloads without it) or holds that number. */
    private static boolean same(JsonObject o, String field, int value) {
        return !o.has(field) || num(o, field) == value;
    }

    private static JsonElement first(JsonObject o, String... fields) {
        for (String f : fields)
            if (o.has(f))
                return o.get(f);
        return JsonNull.INSTANCE;
    }

    private static JsonObject obj(String k, Object v) {
        JsonObject o = new JsonObject();
        o.add(k, GSON.toJsonTree(v));
        return o;
    }

    /** {_ErrNo, _ErrMsg}: the whole reply of uploads and ClosedPlan, a member of the others. */
    private static JsonObject result(int no, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("_ErrNo", no);
        o.addProperty("_ErrMsg", msg == null ? "" : msg);
        return o;
    }

    private static JsonObject render(JsonObject src, String fields) {
        JsonObject o = new JsonObject();
        for (String f : fields.split(",")) {
            String[] p = f.trim().split(" ");
            JsonElement v = src.get(p[0].startsWith("_") ? p[0].substring(1) : p[0]);
            if (v == null)
                v = src.get(p[0]);
            boolean none = v == null || v.isJsonNull();
            switch (p[1]) {
                case "i" -> o.addProperty(p[0], none ? 0 : (long) dbl(v));
                case "d" -> o.addProperty(p[0], none ? 0.0 : dbl(v));
                case "n" -> o.add(p[0], none ? JsonNull.INSTANCE : v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() ? v : GSON.toJsonTree(str(v)));
                default -> o.addProperty(p[0], none ? "" : str(v));
            }
        }
        return o;
    }

    private static int num(JsonObject o, String k) {
        return (int) dbl(o.get(k));
    }

    private static double dbl(JsonElement e) {
        return e == null || e.isJsonNull() ? 0 : dbl(str(e));
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** A value as text; whole numbers without ".0". */
    private static String str(JsonElement e) {
        if (e == null || e.isJsonNull())
            return "";
        if (!e.isJsonPrimitive())
            return e.toString();
        if (e.getAsJsonPrimitive().isNumber())
            return fmt(e.getAsDouble());
        return e.getAsString();
    }

    private static String fmt(double d) {
        return new BigDecimal(Double.toString(round(d))).stripTrailingZeros().toPlainString();
    }

    private static double round(double d) {
        return Math.round(d * 1000) / 1000.0;
    }

    /** dd/MM/yyyy, ddMMyyyy or yyyy-MM-dd; null when none fits. */
    private static LocalDate day(String s) {
        String t = s == null ? "" : s.trim();
        if (t.length() > 10)
            t = t.substring(0, 10);
        for (DateTimeFormatter f : new DateTimeFormatter[]{DMY, DMY8, DateTimeFormatter.ISO_LOCAL_DATE})
            try {
                return LocalDate.parse(t, f);
            } catch (RuntimeException e) {
                // try the next form
            }
        return null;
    }

    /** The raw query, read leniently: split on '&' and the first '=', %XX decoded where valid. */
    private static Map<String, String> query(String raw) {
        Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null)
            return m;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = decodeUrl(eq < 0 ? part : part.substring(0, eq)).trim();
            if (!k.isEmpty())
                m.putIfAbsent(k, decodeUrl(eq < 0 ? "" : part.substring(eq + 1)));
        }
        return m;
    }

    private static String decodeUrl(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); ) {
            int c = s.codePointAt(i);
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
                continue;
            }
            if (c < 256)
                b.write(c);
            else
                b.writeBytes(new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8));
            i += Character.charCount(c);
        }
        return b.toString(StandardCharsets.UTF_8);
    }
}
