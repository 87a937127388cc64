/*
 * Lets the user pick or edit one sales line for a customer document and returns it to the caller
 * as string extras. The item arrives in one of three ways: from the item browse screen through
 * onActivityResult, by barcode lookup, or from the extras of an existing line when editing.
 * Settings read from the PARAMETERS table by getParameters decide which rows are visible and which
 * SALES_DISCOUNT and SALES_FREE_QTY rule queries get built. The quantity watcher, the three
 * spinners and the price-level loaders keep re-running these lookups, and they all share fields
 * such as unit, Price_Lvl_No, NetQty, GlobalFreeQty and itemDiscPorbarty. Saving checks price,
 * quantity, stock, discount and free quantity, can stop at a warning dialog, and then
 * PassingValues sets RESULT_OK and finishes.
 */
package com.jaldeto.onyxdistributionv2.Items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaldeto.gen.GlobalMessage;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.model.Item_Storage;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.Locale;

public class Edit_Activity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
  //متغيرات الاتصال بقاعدة البيانات والألغات والمكتبات
  SQLiteTools DbSQLite;
  String LngReturned = "";
  /**
   * Holds 0 when the stored language is Arabic and 1 otherwise. It picks the LEV_A_NAME or
   * LEV_E_NAME column, sets label gravity, and is passed to setFont and getItemStorage.
   */
  int LangFlag = 0;
  GlobalVar OnyxDistPref;

  //الشاشة
  LinearLayout Liner_Batch_no, Liner_Exp_Date, Liner_Discount, Liner_FreeQty, Liner_barcode, Liner_ItemDescription;
  EditText ed_item_no, ed_item_name, ed_quantity, ed_p_size, ed_price, ed_disc_Per, ed_batch_no, ed_expiry_date, ed_FreeQty, ed_avail_quantity, ed_ItemDescription;
  Spinner unit_spinner, sp_barcode, sp_price_lvl;
  TextView tv_quantity, tv_disc, tv_avail_quantity;

  //متغيرات الإستقبال
  MenuItem browseItems;

  // اخر وحدة تم اختيار الصنف بها
  String unit;
  /**
   * list_unit and the list_Itm_* lists run in parallel: index i in each describes the same unit
   * row of the current item. getItemDetails rebuilds them together and puts a blank placeholder at
   * index 0, so a unit spinner position can index every list directly.
   */
  ArrayList<String> list_Itm_size = new ArrayList<>();
  ArrayList<String> list_Itm_main_unt = new ArrayList<>();
  ArrayList<String> list_unit;
  ArrayList<String> list_Itm_sale_unt = new ArrayList<>();
  ArrayList<String> list_Itm_Vat = new ArrayList<>();
  ArrayList<Integer> list_Itm_Allow_Disc = new ArrayList<>();
  ArrayList<Integer> list_Itm_Use_Fraction = new ArrayList<>();
  ArrayList<String> list_Itm_Barcode = new ArrayList<>();
  /**
   * These three lists run in parallel by sp_price_lvl position. fillPriceLevels and
   * fillPriceLevelsFixCustLvl replace them together.
   */
  ArrayList<Integer> list_Price_Lvl_No = new ArrayList<>();
  ArrayList<String> list_Price_Lvl_Name = new ArrayList<>();
  ArrayList<String> list_Price_Lvl_Cur_Code = new ArrayList<>();
  int p_size = 0;
  ArrayList<String> list_p_size = new ArrayList<>();
  /**
   * Request code for the item browse screen; onActivityResult acts only on this code and only on
   * RESULT_OK.
   */
  static final int REQUEST_ITEM = 1;

  /**
   * Feature switches copied from PARAMETERS by getParameters. Each is 1 to turn the matching row
   * or calculation on, and each stays 0 when PARAMETERS has no row.
   */
  int Use_Expire_Date = 0;
  int Use_Batch_No = 0;
  int Use_Disc = 0;
  int Use_Free_Qty = 0;
  /**
   * Besides the two values in the comment below, onCreate treats 3 and 4 the same as adding. Value
   * 3 also subtracts a held quantity read from TempAvlQty when an item is loaded.
   */
  int TypeOp = 0;
  /*
  TypeOp = 1 ........ إضافة
  TypeOp = 2 ........ تعديل
  */
  int Screen_type = 0;
  /**
   * When 1, the description row is shown and PassingValues adds an itm_description extra.
   */
  int ShowItemDescription = 0;

  //متغيرات التخزين
  double NetQty = 0;
  /**
   * Vat_Per is copied from the VAT_PER of the selected unit row and returned as itm_Vat_Per.
   */
  double Locale_Rate = 0, Vat_Per = 0;
  /**
   * Sales_disc_type picks which columns filter SALES_DISCOUNT in GetItemDiscPorbartySql (0 to 14).
   * Sales_disc_periodic set to 1 adds a date-range clause.
   */
  int Sales_disc_type = 0;
  int Sales_disc_periodic = 0;
  int Br_no = 0;
  int Allow_Disc = 0;
  int C_Class = 0;
  int Pay_type = 0;
  String C_code = "";
  String Itm_G_code = "";
  int Sales_free_qty_wcode = 0;
  /**
   * Sales_free_qty_type plays the same role for SALES_FREE_QTY in GetItemFreePorbartySql (0 to
   * 11), and Sales_free_qty_periodic adds a date-range clause.
   */
  int Sales_free_qty_type = 0;
  int Sales_free_qty_periodic = 0;
  /**
   * Comes from the selected unit's USE_QTY_FRACTION. With 1, quantity fields accept decimals and a
   * percentage free quantity keeps its fraction. With 0, only digits are accepted and the free
   * quantity is truncated.
   */
  int Itm_Use_Fraction = 0;
  /**
   * The free quantity computed from the latest rule lookup. On save, when free-only billing is
   * off, a typed free quantity above this value is rejected.
   */
  double GlobalFreeQty = 0;
  /**
   * With 1, the free-quantity field gets a hint with the rule's percentage instead of having the
   * computed quantity written into it.
   */
  int Si_hide_free_per=0;
  /**
   * Allow_mod_price set to 1 makes the price editable and turns on the minimum and maximum price
   * checks on save. For each bound, 1 blocks saving and 3 asks through a warning dialog.
   */
  int Allow_mod_price = 0;
  int Must_Not_Less_Thn_Lprice = 0;
  int Must_not_highr_thn_hprice = 0;
  int Global_ALLOW_BILL_FQTY_ONLY = 0;
  /**
   * Discount rule from the latest lookup, kept between calls. On save it supplies the discount
   * limit, and PassingValues uses it to choose percent or amount.
   */
  ItemDiscPorbarty itemDiscPorbarty = new ItemDiscPorbarty();

  /**
   * Read in onCreate. Either use_dts_without_inv set to 1 or Shw_sls_ordr_qty_clmn set to 0 hides
   * the available-quantity column; use_dts_without_inv set to 1 also skips the stock check on
   * save.
   */
  int use_dts_without_inv = 0;
  int Shw_sls_ordr_qty_clmn = 0;
  /**
   * Price_type 3 or 4 makes GetPriceByLevel match only price rows whose MIN_QTY..MAX_QTY range
   * contains the entered quantity.
   */
  int Price_type = 0;

  //متغيرات الإرجاع
  String Itm_High_Price = "0";
  String Itm_Low_Price = "0";

  String Itm_Barcode = "";
  /**
   * On save this is set to the launching intent, so the result carries the incoming extras plus
   * those PassingValues adds.
   */
  Intent saveItem = new Intent();
  /**
   * Worked out on save just before PassingValues reads them: the entered price and the line
   * amount, each multiplied by Itm_Cur_Rate.
   */
  double ItemAmt = 0, ItemPrice = 0;
  /**
   * Reset to "0" at each price lookup and set from CUR_RATE only when a price row matches.
   */
  String Itm_Cur_Rate = "0";
  double disc_Per = 0;
  int Dec_type = 0;
  double FreePer = 0;
  double FreeQty = 0;
  /**
   * Set when a price warning dialog is shown. Saving then stops, and only the dialog's confirm
   * button calls PassingValues.
   */
  boolean hasIssue = false;

  /**
   * With ByBarcode set to 1, onCreate loads the item straight from the I_CODE and ITM_UNT extras
   * through getItemByBarcode and does not open the browse screen.
   */
  int ByBarcode = 0;
  int ComeFromAllItems = 0;
  /**
   * The caller's ShowItmAvlqtyOnly decides whether the PARAMETERS value Shw_itm_avlqty_only is
   * forwarded to the browse screen or 0 is sent instead.
   */
  int ShowItmAvlqtyOnly = 0;
  int Shw_itm_avlqty_only = 0;

  /**
   * Taken from extras, with 2 remapped to 4 in onCreate. fillPriceLevels uses it to filter
   * PRICE_LVLS.
   */
  int Bill_Doc_Type = 0;
  /**
   * With 1, the customer's price level is fixed: the level list holds only Price_Lvl_No and
   * picking from it changes nothing.
   */
  int Cust_price_fixed = 0;
  String W_Code = "";
  String Whg_Code = "";
  /**
   * Level number and currency code used by every price lookup and by the level-filtered discount
   * rules; the level number is also returned as an int extra.
   */
  int Price_Lvl_No = 0;
  String Price_Lvl_Cur_Code = "";

  String Price_Lvl_Name = "";
  /**
   * Holds the SRVC_ITM value of the last unit row read by getItemDetails. When it is 1, the stock
   * check on save is skipped.
   */
  int SRVC_ITM = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit);
    // Once the default locale is US, the language read a few lines below is always "en", so
    // English is the fallback passed to GetCurrentLng.
    Locale.setDefault(Locale.US);
    // getParameters must run before initilaizeComponents, because the latter reads Use_* and
    // Allow_mod_price to set visibility and editability.
    OnyxDistPref = new GlobalVar(this);
    DbSQLite = new SQLiteTools(this);
    getParameters();
    initilaizeComponents();
    super.setTitle(getString(R.string.sc_item_detials));
    String localLangReturned = Locale.getDefault().getLanguage();
    if (localLangReturned.equals("ar") || localLangReturned.equals("en"))
      localLangReturned = localLangReturned;
    else
      localLangReturned = "en";

    // The stored branch number is parsed as an int, so a non-numeric preference throws
    // NumberFormatException here.
    Br_no = Integer.parseInt(OnyxDistPref.GetBranchNo("1"));
    W_Code = OnyxDistPref.GetW_Code("");
    Whg_Code = OnyxDistPref.getWHG_CODE("0");
    LngReturned = OnyxDistPref.GetCurrentLng(localLangReturned);
    if (LngReturned.equals("ar")) {
      LangFlag = 0;
    } else {
      LangFlag = 1;
    }
    // TypeOp and Screen_type come in as strings and are parsed, so both must be present or
    // parseInt throws. The other values use getInt, which gives 0 for a missing key.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      //نوع العملية عند التعديل عملية إضافة الصنف
      TypeOp = Integer.parseInt(bundle.getString("TypeOp"));
      //نوع الشاشة إضافة من ملف المخزون ام من قائمة إضافة صنف
      Screen_type = Integer.parseInt(bundle.getString("Screen_type"));
      //هل سنقوم بعرض ملأحطة عند إدخال الصنف
      ShowItemDescription = bundle.getInt("ShowItemDescription");

      // صنف العميل
      C_Class = bundle.getInt("C_Class");
      // كود العميل
      C_code = bundle.getString("C_code");
      //نوع الدفع
      Pay_type = bundle.getInt("Pay_type");

      ByBarcode = bundle.getInt("ByBarcode");
      ComeFromAllItems = bundle.getInt("ComeFromAllItems");
      ShowItmAvlqtyOnly = bundle.getInt("ShowItmAvlqtyOnly");
      Bill_Doc_Type = bundle.getInt("Bill_Doc_Type");
      // Document type 2 is treated as 4 for the price-level filter.
      if (Bill_Doc_Type == 2)
        Bill_Doc_Type = 4;

      Price_Lvl_No = bundle.getInt("Price_Lvl_No");
      Cust_price_fixed = bundle.getInt("Cust_price_fixed");
      // In add modes, the price level is chosen first when it is not fixed, so Price_Lvl_No and
      // Price_Lvl_Cur_Code are set before the browse result or the barcode lookup prices the item.
      if (TypeOp == 1 || TypeOp == 3 || TypeOp == 4) {
        if (Cust_price_fixed == 0)
          fillPriceLevels(0);
        // The browse screen returns the chosen item to onActivityResult later; until then the
        // fields stay empty.
        if (ByBarcode == 0) {
          Intent intent = new Intent();
          intent.setClass(this, ItemStorageDetails_Activity.class);
          if (ShowItmAvlqtyOnly == 1)
            intent.putExtra("ShowItmAvlqtyOnly", Shw_itm_avlqty_only);
          else
            intent.putExtra("ShowItmAvlqtyOnly", 0);

          intent.putExtra("ComeFromAllItems", ComeFromAllItems);
          startActivityForResult(intent, REQUEST_ITEM);
        } else if (ByBarcode == 1) {
          getItemByBarcode(bundle.getString("I_CODE"), bundle.getString("ITM_UNT"));
        }

      } else if (TypeOp == 2) {
        // In edit mode the fields are filled from the line's own extras, with no browse step.
        SetItemDataForEdit(bundle);
      }
    }
    // Set Font
    Typeface font = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
    // Applies the font to the whole view tree under the root layout, with LangFlag passed along
    // for the language.
    ViewGroup root = (ViewGroup) findViewById(R.id.Edit_layout);
    OnyxDistPref.setFont(root, font, LangFlag);
    // Reads the rate of the row flagged L_F=1.
    Locale_Rate = DbSQLite.GetValueRealFromSQLight("select CUR_RATE from EX_RATE where L_F=1");
    use_dts_without_inv = DbSQLite.GetValueIntFromSQLight("SELECT use_dts_without_inv FROM PARAMETERS");
    Shw_sls_ordr_qty_clmn = DbSQLite.GetValueIntFromSQLight("SELECT Shw_sls_ordr_qty_clmn FROM PARAMETERS");
    Price_type = DbSQLite.GetValueIntFromSQLight("SELECT Price_type FROM PARAMETERS");

    // With the available-quantity column hidden, the quantity label is realigned: right for Arabic
    // and left otherwise.
    if (use_dts_without_inv == 1 || Shw_sls_ordr_qty_clmn == 0) {
      tv_avail_quantity.setVisibility(View.GONE);
      ed_avail_quantity.setVisibility(View.GONE);
      if (LangFlag == 0)
        tv_quantity.setGravity(Gravity.RIGHT);
      else
        tv_quantity.setGravity(Gravity.LEFT);
    }

    if (ShowItemDescription == 1)
      Liner_ItemDescription.setVisibility(View.VISIBLE);
  }

  /**
   * Sets the resources' configuration locale to the given language code and applies it with
   * updateConfiguration.
   */
  public void setLocale(String lang) {
    Resources res = getResources();
    DisplayMetrics dm = res.getDisplayMetrics();
    Configuration conf = res.getConfiguration();
    conf.locale = new Locale(lang);
    res.updateConfiguration(conf, dm);
  }

  /**
   * Binds every view, attaches the quantity watcher and the shared spinner listener, and sets row
   * visibility and price editability from the parameter flags loaded earlier.
   */
  private void initilaizeComponents() {
    ed_item_no = (EditText) findViewById(R.id.ed_item_no);
    ed_item_name = (EditText) findViewById(R.id.ed_item_name);
    ed_p_size = (EditText) findViewById(R.id.ed_p_size);
    ed_price = (EditText) findViewById(R.id.ed_price);
    // Sets the starting editability; every later price lookup sets it again from Allow_mod_price
    // or disables the field when no price is found.
    if (Allow_mod_price == 1) {
      ed_price.setEnabled(true);
    } else {
      ed_price.setEnabled(false);
    }
    ed_ItemDescription = (EditText) findViewById(R.id.ed_ItemDescription);
    ed_expiry_date = (EditText) findViewById(R.id.ed_expiry_date);
    ed_batch_no = (EditText) findViewById(R.id.ed_batch_no);
    ed_quantity = (EditText) findViewById(R.id.ed_quantity);
    ed_avail_quantity = (EditText) findViewById(R.id.ed_avail_quantity);

    ed_FreeQty = (EditText) findViewById(R.id.ed_FreeQty);
    ed_disc_Per = (EditText) findViewById(R.id.ed_disc_Per);
    // Each edit of the quantity re-runs the free-quantity and discount rule lookups in the
    // watcher.
    ed_quantity.addTextChangedListener(textWatcher());
    // Free quantity and discount start disabled, and only the rule lookups enable them.
    ed_FreeQty.setEnabled(false);
    ed_disc_Per.setEnabled(false);

    tv_avail_quantity = (TextView) findViewById(R.id.tv_avail_quantity);
    tv_quantity = (TextView) findViewById(R.id.tv_quantity);
    tv_disc = (TextView) findViewById(R.id.tv_disc);
    Liner_Exp_Date = (LinearLayout) findViewById(R.id.Liner_Exp_Date);
    Liner_Batch_no = (LinearLayout) findViewById(R.id.Liner_Batch_no);
    Liner_Discount = (LinearLayout) findViewById(R.id.Liner_Discount);
    Liner_FreeQty = (LinearLayout) findViewById(R.id.Liner_FreeQty);
    Liner_barcode = (LinearLayout) findViewById(R.id.Liner_barcode);
    Liner_ItemDescription = (LinearLayout) findViewById(R.id.Liner_ItemDescription);
    unit_spinner = (Spinner) findViewById(R.id.sp_unit);
    // The activity listens to all three spinners; onItemSelected tells them apart by view id.
    unit_spinner.setOnItemSelectedListener(this);
    sp_barcode = (Spinner) findViewById(R.id.sp_barcode);
    sp_barcode.setOnItemSelectedListener(this);
    sp_price_lvl = (Spinner) findViewById(R.id.sp_price_lvl);
    sp_price_lvl.setOnItemSelectedListener(this);

    // The expiry and batch rows are each visible exactly when their own flag is 1.
    if (Use_Expire_Date == 1 && Use_Batch_No == 1) {
      Liner_Exp_Date.setVisibility(View.VISIBLE);
      Liner_Batch_no.setVisibility(View.VISIBLE);
    } else if (Use_Expire_Date == 0 && Use_Batch_No == 1) {
      Liner_Exp_Date.setVisibility(View.GONE);
      Liner_Batch_no.setVisibility(View.VISIBLE);
    } else if (Use_Expire_Date == 1 && Use_Batch_No == 0) {
      Liner_Exp_Date.setVisibility(View.VISIBLE);
      Liner_Batch_no.setVisibility(View.GONE);
    } else if (Use_Expire_Date == 0 && Use_Batch_No == 0) {
      Liner_Exp_Date.setVisibility(View.GONE);
      Liner_Batch_no.setVisibility(View.GONE);
    }
    // The discount and free-quantity rows are only ever hidden here; with the flag on they keep
    // the layout's own visibility.
    if (Use_Disc == 0) {
      Liner_Discount.setVisibility(View.GONE);
    }
    if (Use_Free_Qty == 0) {
      Liner_FreeQty.setVisibility(View.GONE);
    }
  }

  /**
   * Builds the watcher that runs the free-quantity and discount rules on every quantity change. An
   * empty field counts as quantity 0. The free part runs first and stores GlobalFreeQty; the
   * discount part then replaces itemDiscPorbarty, which the save step reads.
   */
  private TextWatcher textWatcher() {
    return new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence sequence, int i, int i2, int i3) {

        ItemPorbarty itemPorbarty = new ItemPorbarty();
        double fqty = 0;
        double Qty = 0;
        if (ed_quantity.getText().toString().trim().length() == 0) {
          Qty = 0;
        } else {
          Qty = Double.parseDouble(ed_quantity.getText().toString());
        }


        if (Use_Free_Qty == 1) {
          // Create Filter
          String FilterStr = GetItemFreePorbartySql(ed_item_no.getText().toString(),
            unit,
            C_Class,
            C_code,
            Price_Lvl_No,
            Qty,
            Pay_type,
            ed_batch_no.getText().toString(),
            Br_no);

          // An empty query means no free-quantity rule applies under the current type, so nothing
          // is changed, not even GlobalFreeQty.
          if (FilterStr.toString().trim().length() != 0) {
            itemPorbarty = GetItemPorbarty(FilterStr);
            fqty = 0;
            // At quantity 0 no free quantity is computed; the field stays editable only when the
            // rule allows billing free quantity alone.
            if (Qty > 0) {
              if (Use_Free_Qty == 1) {
                if (itemPorbarty.FQ_TYP_0PER_1QTY_2DUBLCT == 0) {
                  if (itemPorbarty.FREEQTY_PER > 0) {
                    if (Itm_Use_Fraction == 1) {
                      // The percentage applies to base units. For example, quantity 3 with pack
                      // size 12 at 10 percent gives 3*12*10/100 = 3.6.
                      fqty = (Double.parseDouble(ed_quantity.getText().toString()) * Double.parseDouble(ed_p_size.getText().toString()) * itemPorbarty.FREEQTY_PER) / 100;
                    } else if (Itm_Use_Fraction == 0) {
                      // The product is cast to int and then divided by the int 100, so the
                      // fraction is dropped: the same 3, 12 and 10 give 360/100 = 3.
                      fqty = (((int) (Double.parseDouble(ed_quantity.getText().toString()) * Double.parseDouble(ed_p_size.getText().toString()) * itemPorbarty.FREEQTY_PER))) / 100;
                    }
                  }
                }
                if (itemPorbarty.FQ_TYP_0PER_1QTY_2DUBLCT == 1) {
                  fqty = itemPorbarty.FREEQTY_QTY;
                }

                // Type 2 grants FREEQTY_DUBLCT for each full LOW_QTY entered. For example,
                // quantity 25 with LOW_QTY 10 and FREEQTY_DUBLCT 2 gives credit 2 and a free
                // quantity of 4; below 10 it gives nothing.
                if (itemPorbarty.FQ_TYP_0PER_1QTY_2DUBLCT == 2) {
                  if (itemPorbarty.LOW_QTY > 0 && itemPorbarty.FREEQTY_DUBLCT > 0) {
                    int credit = (int) (Qty / itemPorbarty.LOW_QTY);
                    if (credit > 0) {
                      fqty = credit * itemPorbarty.FREEQTY_DUBLCT;
                    }
                  }
                }
                // The free field is editable when the rule allows changing the free quantity or
                // allows billing free quantity alone.
                if (itemPorbarty.ALLOW_UPDATE_FREE_QTY == 1) {
                  ed_FreeQty.setEnabled(true);
                } else {
                  if (itemPorbarty.ALLOW_BILL_FQTY_ONLY == 1) {
                    ed_FreeQty.setEnabled(true);
                  } else {
                    ed_FreeQty.setEnabled(false);
                  }
                }

                // With hiding on, only a hint showing the percentage cast to an int is set, and
                // the field text is left alone.
                if (Si_hide_free_per == 1) {
                  ed_FreeQty.setHint("نسبة المجاني هي "+String.valueOf((int) itemPorbarty.FREEQTY_PER));
                } else if (Si_hide_free_per == 0) {
                  ed_FreeQty.setText(String.valueOf(fqty));
                }
              } else {
                ed_FreeQty.setText("0");
              }
            } else {
              if (itemPorbarty.ALLOW_BILL_FQTY_ONLY == 1) {
                ed_FreeQty.setEnabled(true);
              } else {
                ed_FreeQty.setText("0");
                ed_FreeQty.setEnabled(false);
              }
            }
            // The computed value becomes the cap checked on save.
            GlobalFreeQty = fqty;
          }
        }
        if (Use_Disc == 1) {
          String FilterStr = GetItemDiscPorbartySql(ed_item_no.getText().toString(),
            unit,
            C_Class,
            C_code,
            Price_Lvl_No,
            Qty,
            Pay_type,
            ed_batch_no.getText().toString(),
            Br_no);
          // With no discount query this returns from the whole watcher; the free-quantity part
          // above has already run.
          if (FilterStr.toString().trim().length() == 0) {
            return;
          }

          itemDiscPorbarty = GetItemDiscPorbarty(FilterStr);
          // A rule value of 0 leaves the field editable only if such items may be given a
          // discount. A positive value is written into the field, which is editable only if the
          // rule allows changing it on the bill. When no row matches, the defaults give value 0
          // and the field is disabled.
          if (itemDiscPorbarty.DISC_VALUE == 0) {
            if (itemDiscPorbarty.ALLOW_MOD_ITM_NOT_HAVE_DISC == 1) {
              ed_disc_Per.setEnabled(true);
            } else {
              ed_disc_Per.setEnabled(false);
            }
          } else if (itemDiscPorbarty.DISC_VALUE > 0) {
            if (itemDiscPorbarty.ALLW_MOD_ITM_HAVE_DISC_IN_BILL == 1) {
              ed_disc_Per.setEnabled(true);
              ed_disc_Per.setText(String.valueOf(itemDiscPorbarty.DISC_VALUE));
            } else {
              ed_disc_Per.setEnabled(false);
              ed_disc_Per.setText(String.valueOf(itemDiscPorbarty.DISC_VALUE));
            }
          }
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }

      @Override
      public void beforeTextChanged(CharSequence sequence, int i, int i2, int i3) {

      }
    };
  }

  /**
   * Binds the current list_unit, including its blank first entry. It must follow getItemDetails,
   * which rebuilds that list.
   */
  private void fillItemUnit() {
    ArrayAdapter<String> Unit_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list_unit);
    Unit_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    unit_spinner.setAdapter(Unit_adapter);
  }

  private void fillItemBarcode() {
    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list_Itm_Barcode);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    sp_barcode.setAdapter(adapter);
  }

  /**
   * Loads only the level rows that match the given WHERE text and takes the first one. Callers
   * build the text from Price_Lvl_No before calling, so the reset below does not affect it. With
   * no matching row, the level stays 0 and the currency code stays empty.
   */
  public void fillPriceLevelsFixCustLvl(String where) {

    Price_Lvl_No = 0;
    Price_Lvl_Cur_Code = "";

    list_Price_Lvl_No = new ArrayList<>();
    list_Price_Lvl_Name = new ArrayList<>();
    list_Price_Lvl_Cur_Code = new ArrayList<>();
    String LEV_NAME = "";
    if (LangFlag == 0)
      LEV_NAME = "LEV_A_NAME";
    else
      LEV_NAME = "LEV_E_NAME";


    // The condition text is appended to the query unchanged.
    String sqlQry = "Select LEV_NO," + LEV_NAME + ",A_CY from PRICE_LVLS where " + where;
    Cursor rs = SQLiteTools.getDetails(sqlQry);
    if (rs != null) {
      while (rs.moveToNext()) {
        list_Price_Lvl_Name.add(rs.getString(rs.getColumnIndex(LEV_NAME)));
        list_Price_Lvl_No.add(rs.getInt(rs.getColumnIndex("LEV_NO")));
        list_Price_Lvl_Cur_Code.add(rs.getString(rs.getColumnIndex("A_CY")));
      }
    }
    // The level was reset to 0 above, so when any row came back the first one becomes the current
    // level.
    if (list_Price_Lvl_No.size() > 0 && Price_Lvl_No == 0) {
      Price_Lvl_No = list_Price_Lvl_No.get(0);
      Price_Lvl_Cur_Code = list_Price_Lvl_Cur_Code.get(0);
    }

    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list_Price_Lvl_Name);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    sp_price_lvl.setAdapter(adapter);
  }

  /**
   * Loads the level list and selects a level in it. The list is limited to the current document
   * type only when at least one level exists for that type; otherwise every level is listed,
   * ordered by LEV_NO.
   */
  public void fillPriceLevels(int Lev_No) {

    Price_Lvl_No = 0;
    Price_Lvl_Cur_Code = "";

    String sql = "";
    String Where = "";
    sql = "SELECT  BILL_DOC_TYPE FROM PRICE_LVLS WHERE BILL_DOC_TYPE=" + Bill_Doc_Type;

    boolean isfound = DbSQLite.isFound(sql);
    if (isfound) {
      Where = " where BILL_DOC_TYPE=" + Bill_Doc_Type;
    }

    list_Price_Lvl_No = new ArrayList<>();
    list_Price_Lvl_Name = new ArrayList<>();
    list_Price_Lvl_Cur_Code = new ArrayList<>();
    String LEV_NAME = "";
    if (LangFlag == 0)
      LEV_NAME = "LEV_A_NAME";
    else
      LEV_NAME = "LEV_E_NAME";

    String sqlQry = "Select LEV_NO," + LEV_NAME + ",DEFLT_LVL,A_CY from PRICE_LVLS" + Where + " order by LEV_NO";
    Cursor rs = SQLiteTools.getDetails(sqlQry);
    if (rs != null) {
      while (rs.moveToNext()) {
        list_Price_Lvl_Name.add(rs.getString(rs.getColumnIndex(LEV_NAME)));
        list_Price_Lvl_No.add(rs.getInt(rs.getColumnIndex("LEV_NO")));
        list_Price_Lvl_Cur_Code.add(rs.getString(rs.getColumnIndex("A_CY")));
        // With Lev_No 0, the row flagged DEFLT_LVL=1 is chosen; if several are flagged, the last
        // one read wins.
        if (Lev_No == 0) {
          if (rs.getInt(rs.getColumnIndex("DEFLT_LVL")) == 1) {
            Price_Lvl_No = rs.getInt(rs.getColumnIndex("LEV_NO"));
            Price_Lvl_Name = rs.getString(rs.getColumnIndex(LEV_NAME));
            Price_Lvl_Cur_Code = rs.getString(rs.getColumnIndex("A_CY"));
          }
        } else {
          // With a specific Lev_No, the name and currency code come from the row whose LEV_NO
          // equals it.
          if (Lev_No != 0) {
            Price_Lvl_No = rs.getInt(rs.getColumnIndex("LEV_NO"));
            if (Price_Lvl_No == Lev_No) {
              Price_Lvl_Name = rs.getString(rs.getColumnIndex(LEV_NAME));
              Price_Lvl_Cur_Code = rs.getString(rs.getColumnIndex("A_CY"));
            }
          }
        }
      }
    }

    // If nothing was chosen, the first listed level is used.
    if (list_Price_Lvl_No.size() > 0 && Price_Lvl_No == 0) {
      Price_Lvl_No = list_Price_Lvl_No.get(0);
      Price_Lvl_Name = list_Price_Lvl_Name.get(0);
      Price_Lvl_Cur_Code = list_Price_Lvl_Cur_Code.get(0);
    }
    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list_Price_Lvl_Name);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    sp_price_lvl.setAdapter(adapter);

    // Selecting by name fires onItemSelected for the level spinner; when the level is not fixed
    // and an item is present, that prices the item again.
    GetSpinnerValus(sp_price_lvl, Price_Lvl_Name);
  }

  /**
   * Receives the item chosen on the browse screen and loads its units, barcodes, available stock,
   * free-quantity flag and price level price. A cancelled browse changes nothing.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REQUEST_ITEM:
          String ItmCode = data.getStringExtra("ItmCode");
          String ItemName = data.getStringExtra("ItemName");
          String AVL_QTY = data.getStringExtra("AVL_QTY");
          String BatchNo = data.getStringExtra("BatchNo");
          String Expdate = data.getStringExtra("Expdate");
          // The warehouse comes from the browse result, so it replaces the one from preferences.
          W_Code = data.getStringExtra("W_Code");

          // The chosen code must also exist in ITEMS_MST; if it does not, an error dialog is shown
          // and the fields stay as they were.
          String SqlQry = "Select I_CODE from ITEMS_MST where I_CODE='" + ItmCode + "'";
          if (DbSQLite.isFound(SqlQry)) {
            // Clearing the quantity fires the watcher with quantity 0, which clears the free
            // quantity and leftover discount state from the previous item.
            ed_quantity.setText("");
            ed_FreeQty.setText("");
            getItemDetails(ItmCode);
            ed_item_no.setText(ItmCode);
            ed_item_name.setText(ItemName);
            ed_expiry_date.setText(Expdate);
            ed_batch_no.setText(BatchNo);

            // When the expiry text equals this fixed marker value, the expiry row is hidden.
            if (Expdate.toString().trim().equalsIgnoreCase("01011900")) {
              Liner_Exp_Date.setVisibility(View.GONE);
            }

            double CoverQty = 0;
            // In mode 3, the quantity already held in TempAvlQty for the same item, expiry, batch
            // and warehouse is taken off the available stock.
            if (TypeOp == 3) {
              CoverQty = DbSQLite.GetValueRealFromSQLight("select Avl_Qty from TempAvlQty where I_Code='" +
                ItmCode + "' and EXPIRE_DATE='" + Expdate + "' and BATCH_NO='" + BatchNo + "' and W_CODE=" + W_Code);
            }

            // NetQty is in base units. For example, 120 available minus 20 held gives 100, which a
            // 12-unit pack later shows as 100/12 = 8.33.
            NetQty = Double.parseDouble(AVL_QTY) - CoverQty;
            ed_avail_quantity.setText("" + NetQty);
            fillItemUnit();
            unit = "";

            // The default unit is the last row flagged as sale unit. The blank placeholder at
            // index 0 never matches.
            for (int i = 0; i < list_unit.size(); i++) {
              if (list_Itm_sale_unt.get(i).equals("1")) {
                GetSpinnerValus(unit_spinner, list_unit.get(i).toString());
                ed_p_size.setText(list_Itm_size.get(i).toString());
                Vat_Per = Double.parseDouble(list_Itm_Vat.get(i).toString());
                Allow_Disc = list_Itm_Allow_Disc.get(i);
                Itm_Use_Fraction = list_Itm_Use_Fraction.get(i);
                unit = list_unit.get(i).toString();
              }
            }
            // Without a sale unit, the last row flagged as main unit is used. If neither exists,
            // unit stays empty.
            if (unit.toString().toString().length() == 0) {
              for (int i = 0; i < list_unit.size(); i++) {
                if (list_Itm_main_unt.get(i).equals("1")) {
                  GetSpinnerValus(unit_spinner, list_unit.get(i).toString());
                  ed_p_size.setText(list_Itm_size.get(i).toString());
                  Vat_Per = Double.parseDouble(list_Itm_Vat.get(i).toString());
                  Allow_Disc = list_Itm_Allow_Disc.get(i);
                  Itm_Use_Fraction = list_Itm_Use_Fraction.get(i);
                  unit = list_unit.get(i).toString();
                }
              }
            }
            // Input type follows the fraction flag: whole numbers only, or decimals allowed.
            if (Itm_Use_Fraction == 0) {
              ed_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
              ed_FreeQty.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (Itm_Use_Fraction == 1) {
              ed_quantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
              ed_FreeQty.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            // Barcodes are per unit, so they are loaded after the unit is settled, and the first
            // one is selected.
            getItemBarcode(ItmCode, unit);
            fillItemBarcode();
            if (list_Itm_Barcode.size() > 0) {
              Itm_Barcode = list_Itm_Barcode.get(0).toString();
              GetSpinnerValus(sp_barcode, list_Itm_Barcode.get(0).toString());
            }

            // Shows stock in the chosen unit. Pack size text must be an integer here, because it
            // goes through Integer.parseInt.
            ed_avail_quantity.setText("" + NetQty / Integer.parseInt(ed_p_size.getText().toString()));

            ed_quantity.requestFocus();
            // At quantity 0 the free rule can only enable the field for billing free quantity
            // alone. An empty rule query returns from onActivityResult right here, before the
            // price lookup and the last focus request.
            if (Use_Free_Qty == 1) {
              String FilterStr = GetItemFreePorbartySql(ed_item_no.getText().toString(),
                unit,
                C_Class,
                C_code,
                Price_Lvl_No,
                0.0,
                Pay_type,
                ed_batch_no.getText().toString(),
                Br_no);

              if (FilterStr.toString().trim().length() == 0) {
                return;
              }
              ItemPorbarty itemPorbarty = new ItemPorbarty();
              itemPorbarty = GetItemPorbarty(FilterStr);
              if (itemPorbarty.ALLOW_BILL_FQTY_ONLY == 1) {
                ed_FreeQty.setEnabled(true);
              }
            }

            // With a fixed level, the list is reloaded with that single level so that
            // Price_Lvl_Cur_Code is set before pricing.
            if (Cust_price_fixed == 1) {
              fillPriceLevelsFixCustLvl("LEV_NO=" + Price_Lvl_No);
            }

            //GET ITEM PRICE
            PricePorbarty pricePorbarty = new PricePorbarty();
            pricePorbarty = GetPriceByLevel(ItmCode, unit, Price_Lvl_No, Price_Lvl_Cur_Code, ed_quantity.getText().toString());
            // A found price is shown and made editable if Allow_mod_price allows it. Error 1
            // clears and disables the price and shows an error dialog.
            if (pricePorbarty.ERR_NO == 0) {
              ed_price.setText(pricePorbarty.I_PRICE);
              if (Allow_mod_price == 1) {
                ed_price.setEnabled(true);
              } else {
                ed_price.setEnabled(false);
              }
            } else if (pricePorbarty.ERR_NO == 1) {
              ed_price.setText("");
              ed_price.setEnabled(false);
              new GlobalMessage(this).msgCustom(getString(R.string.sc_item_detials),
                getString(R.string.msg_no_price_for_this_item_in_this_level),
                getResources().getColor(R.color.colorPrimary), GlobalMessage.ALERT_DIALOG_ERROR).show();
            }

          } else {
            new GlobalMessage(this).msgCustom(getString(R.string.sc_item_detials),
              getString(R.string.msg_item_details_not_found),
              getResources().getColor(R.color.colorPrimary), GlobalMessage.ALERT_DIALOG_ERROR).show();
          }
          ed_quantity.requestFocus();
          break;
      }
    }
  }

  /**
   * Looks up the price row for item, unit, level and currency, plus a quantity range when
   * Price_type is 3 or 4. If several rows match, the last one read fills the result and the min,
   * max and rate fields. ERR_NO 1 means no row was found.
   */
  public PricePorbarty GetPriceByLevel(String item_no, String Untname, int Lev_NO, String A_CY, String Qty) {
    String AddWhere = "";
    Itm_High_Price = "0";
    Itm_Low_Price = "0";
    Itm_Cur_Rate = "0";
    // The quantity text is placed into the SQL as it is: "5" gives "AND 5 BETWEEN MIN_QTY AND
    // MAX_QTY".
    if (Price_type == 3 || Price_type == 4) {
      AddWhere = "AND " + Qty + " BETWEEN MIN_QTY AND MAX_QTY";
    }

    PricePorbarty pricePorbarty = new PricePorbarty();
    String sqlQry = "Select I_PRICE,MIN_PRICE,MAX_PRICE,CUR_RATE from ITM_PRICE_LVLS where I_CODE  ='" + item_no + "' " +
      "AND ITM_UNT  ='" + Untname + "' AND LEV_NO=" + Lev_NO + " AND A_CY='" + A_CY + "' " + AddWhere;
    Cursor rs = SQLiteTools.getDetails(sqlQry);

    if (rs != null) {
      while (rs.moveToNext()) {
        pricePorbarty.ERR_NO = 0;
        pricePorbarty.I_PRICE = rs.getString(rs.getColumnIndex("I_PRICE"));
        pricePorbarty.MIN_PRICE = rs.getString(rs.getColumnIndex("MIN_PRICE"));
        pricePorbarty.MAX_PRICE = rs.getString(rs.getColumnIndex("MAX_PRICE"));
        pricePorbarty.CUR_RATE = rs.getString(rs.getColumnIndex("CUR_RATE"));
        Itm_High_Price = pricePorbarty.MAX_PRICE;
        Itm_Low_Price = pricePorbarty.MIN_PRICE;
        Itm_Cur_Rate = pricePorbarty.CUR_RATE;
      }
    } else {
      pricePorbarty.ERR_NO = 1;
    }
    // An empty result also counts as no price, so callers clear the price field.
    if (rs.getCount() <= 0) {
      pricePorbarty.ERR_NO = 1;
    }
    if (rs != null) rs.close();
    return pricePorbarty;
  }

  /**
   * One price lookup result, with values kept as text as read from the cursor. ERR_NO 0 means
   * found and 1 means not found.
   */
  public class PricePorbarty {
    String I_PRICE = "0";
    String MIN_PRICE = "0";
    String MAX_PRICE = "0";
    String CUR_RATE = "0";
    int ERR_NO = 0;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_processes, menu);
    browseItems = menu.findItem(R.id.browseItems);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // In edit mode the item cannot be changed, so the browse action is hidden.
    browseItems = menu.findItem(R.id.browseItems);
    if (TypeOp == 2) {
      browseItems.setVisible(false);
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {

      case android.R.id.home:
        saveItem = this.getIntent();
        // Set result and finish this Activity
        setResult(Activity.RESULT_CANCELED, saveItem);
        finish();
        break;

      case R.id.browseItems:
        Intent intent = new Intent(this, ItemStorageDetails_Activity.class);
        intent.putExtra("ComeFromAllItems", ComeFromAllItems);
        if (ShowItmAvlqtyOnly == 1)
          intent.putExtra("ShowItmAvlqtyOnly", Shw_itm_avlqty_only);
        else
          intent.putExtra("ShowItmAvlqtyOnly", 0);
        startActivityForResult(intent, REQUEST_ITEM);
        break;

      case R.id.saveItems:

        // Screen type 2 saves with price "0" and skips all price checks.
        if (Screen_type == 2) {
          ed_price.setText("0");
        }

        if (Screen_type != 2) {
          // A disabled price field gets a toast instead of an inline error.
          if (ed_price.getText().toString().trim().length() <= 0 || ed_price.getText().toString().trim().equals(".")) {
            if (ed_price.isEnabled()) {
              ed_price.requestFocus();
              ed_price.setError(getString(R.string.msg_enter_price));
            } else {
              Toast.makeText(getApplicationContext(), getString(R.string.msg_enter_price), Toast.LENGTH_SHORT).show();
            }
            return true;
          } else if (Double.parseDouble(ed_price.getText().toString()) <= 0) {
            if (ed_price.isEnabled()) {
              ed_price.requestFocus();
              ed_price.setError(getString(R.string.msg_enter_price));
            } else {
              Toast.makeText(getApplicationContext(), getString(R.string.msg_enter_price), Toast.LENGTH_SHORT).show();
            }
            return true;

          }
        }
        saveItem = this.getIntent();
        ItemPorbarty itemPorbarty = new ItemPorbarty();

        // Empty discount and free fields become "0" so the later parseDouble calls succeed.
        if (ed_disc_Per.getText().toString().trim().length() == 0)
          ed_disc_Per.setText("0");
        if (ed_FreeQty.getText().toString().trim().length() == 0)
          ed_FreeQty.setText("0");

        // The pack size must be set; "0" is rejected because it would break the stock and
        // available-quantity math.
        if (ed_p_size.getText().toString().trim().length() == 0 || ed_p_size.getText().toString().trim().equals("0")) {
          Toast.makeText(getApplicationContext(), getString(R.string.msg_select_Item_p_size), Toast.LENGTH_SHORT).show();
          return true;
        }

        // An empty quantity becomes "0". Whether zero is accepted is decided below.
        if (ed_quantity.getText().toString().trim().length() == 0 || ed_quantity.getText().toString().trim().equals("0")) {
          ed_quantity.setText("0");
        }

        // The free rule is read again at the entered quantity. If it does not allow free-only
        // billing, quantity must be non-zero. If it does, quantity plus free must be positive:
        // quantity 0 with free 2 passes.
        if (Use_Free_Qty == 1) {
          String FilterStr = GetItemFreePorbartySql(ed_item_no.getText().toString(),
            unit,
            C_Class,
            C_code,
            Price_Lvl_No,
            Double.parseDouble(ed_quantity.getText().toString()),
            Pay_type,
            ed_batch_no.getText().toString(),
            Br_no);

          if (FilterStr.toString().trim().length() > 0) {
            itemPorbarty = GetItemPorbarty(FilterStr);
            if (itemPorbarty.ALLOW_BILL_FQTY_ONLY == 0) {
              if (ed_quantity.getText().toString().trim().length() == 0 || ed_quantity.getText().toString().trim().equals("0")) {
                ed_quantity.requestFocus();
                ed_quantity.setError(getString(R.string.msg_enter_quality));
                return true;
              }

            } else if (itemPorbarty.ALLOW_BILL_FQTY_ONLY == 1) {
              if (ed_quantity.getText().toString().trim().length() == 0 || ed_quantity.getText().toString().trim().equals("0")) {
                ed_quantity.setText("0");
              }
              if (ed_FreeQty.getText().toString().trim().length() == 0 || ed_FreeQty.getText().toString().trim().equals("0")) {
                ed_FreeQty.setText("0");
              }
              double a = Double.parseDouble(ed_FreeQty.getText().toString());
              double b = Double.parseDouble(ed_quantity.getText().toString());
              if (a + b <= 0) {
                ed_quantity.requestFocus();
                ed_quantity.setError(getString(R.string.msg_enter_quality));
                return true;
              }
            }
          }
        } else if (ed_quantity.getText().toString().trim().length() == 0 || ed_quantity.getText().toString().trim().equals("0")) {
          // Without the free-quantity feature, a zero quantity is always rejected.
          Toast.makeText(getApplicationContext(), getString(R.string.msg_enter_quality), Toast.LENGTH_LONG).show();
          ed_quantity.requestFocus();
          ed_quantity.setError(getString(R.string.msg_enter_quality));
          return true;
        }

        // The limit is the rule's DISC_VALUE, or MAX_BILL_ITM_DISC_PER when the rule gives no
        // discount but allows one. For example, value 0 with a limit of 15 rejects 20 and resets
        // the field to 0.
        disc_Per = 0;
        if (Use_Disc == 1 && Allow_Disc == 1) {
          if (ed_disc_Per.getText().length() > 0) {
            double MaxDisc = itemDiscPorbarty.DISC_VALUE;
            if (MaxDisc == 0 && itemDiscPorbarty.ALLOW_MOD_ITM_NOT_HAVE_DISC == 1)
              MaxDisc = itemDiscPorbarty.MAX_BILL_ITM_DISC_PER;
            if (Double.parseDouble(ed_disc_Per.getText().toString()) > MaxDisc) {
              disc_Per = 0;
              ed_disc_Per.setText("0");
              ed_disc_Per.requestFocus();
              ed_disc_Per.setError("You have exceeded the discount per allowed ->" + MaxDisc);
              return true;
            } else {
              disc_Per = Double.parseDouble(ed_disc_Per.getText().toString());
            }
          }
        }

        // FreePer is always returned as 0. Without free-only billing, the typed free quantity may
        // not exceed GlobalFreeQty: with a cap of 3, typing 5 is rejected. With free-only billing,
        // the typed value is taken as it is.
        if (Use_Free_Qty == 1) {
          FreePer = 0;
          if (itemPorbarty.ALLOW_BILL_FQTY_ONLY == 0) {
            if (ed_FreeQty.getText().toString().trim().length() > 0) {
              if (ed_FreeQty.getText().toString().trim().equals(".")) {
                FreeQty = 0;
              } else {
                FreeQty = Double.parseDouble(ed_FreeQty.getText().toString().trim());
              }
              if (FreeQty > GlobalFreeQty) {
                FreeQty = 0;
                ed_FreeQty.setText("0");
                ed_FreeQty.requestFocus();
                ed_FreeQty.setError(getString(R.string.msg_free_qry_largThanAllowQty) + " ->" + GlobalFreeQty);
                return true;
              }
            }
          } else if (itemPorbarty.ALLOW_BILL_FQTY_ONLY == 1) {
            FreeQty = Double.parseDouble(ed_FreeQty.getText().toString().trim());
          }
        } else {
          FreePer = 0;
          FreeQty = 0;
        }

        // Applies to screen type 1 with inventory on and a non-service item. Stock in base units
        // must cover quantity times pack size plus free quantity. For example, NetQty 100 with
        // quantity 8 and pack size 12 gives 96; adding free 5 makes 101, which is rejected.
        if (Screen_type == 1 && use_dts_without_inv == 0 && SRVC_ITM == 0) {
          if (NetQty < Double.parseDouble(ed_quantity.getText().toString()) * Double.parseDouble(ed_p_size.getText().toString()) + FreeQty) {
            ed_quantity.requestFocus();
            ed_quantity.setError(getString(R.string.msg_quality_unavalable));
            return true;
          }
        }

        // Price values are needed before the warning dialogs can pass them on
        hasIssue = false;
        // For example, price 10 at rate 1.5 gives ItemPrice 15, and quantity 4 gives ItemAmt
        // 4*10*1.5 = 60.
        ItemPrice = Double.parseDouble(ed_price.getText().toString()) * Double.parseDouble(Itm_Cur_Rate);
        ItemAmt = Double.parseDouble(ed_quantity.getText().toString()) * Double.parseDouble(ed_price.getText().toString());
        ItemAmt = ItemAmt * Double.parseDouble(Itm_Cur_Rate);

        // Price bounds are checked only when the price is editable and the screen is not type 2. A
        // bound of 0 is not checked.
        if (Allow_mod_price == 1) {
          if (Screen_type != 2) {
            //  سعر الصنف لابد ألا يكون اصغر من السعر الأدنى المحدد له
            if (Must_Not_Less_Thn_Lprice == 1) {
              if (Double.parseDouble(Itm_Low_Price) > 0) {
                if (Double.parseDouble(ed_price.getText().toString()) < Double.parseDouble(Itm_Low_Price)) {
                  ed_price.requestFocus();
                  ed_price.setError(getString(R.string.msg_Must_Not_Less_Thn_Lprice));
                  return true;
                }
              }
            } else if (Must_Not_Less_Thn_Lprice == 3 && Screen_type != 2) {
              if (Double.parseDouble(Itm_Low_Price) > 0) {
                if (Double.parseDouble(ed_price.getText().toString()) < Double.parseDouble(Itm_Low_Price)) {
                  hasIssue = true;
                  // The warning lets the user go on: confirm sends the line through PassingValues,
                  // and cancel returns focus to the price field.
                  final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                  pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
                  pDialog.setTitleText(getResources().getString(R.string.sc_item_detials));
                  pDialog.setContentText(getString(R.string.msg_price_Less_Thn_Lprice));
                  pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                      pDialog.dismiss();
                      PassingValues();
                    }
                  });
                  pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                      ed_price.requestFocus();
                      pDialog.dismiss();
                    }
                  });
                  pDialog.setConfirmText(getResources().getString(R.string.btn_Ok));
                  pDialog.setCancelText(getResources().getString(R.string.btn_Cancel));
                  pDialog.setCancelable(true);
                  pDialog.setCanceledOnTouchOutside(true);
                  pDialog.show();
                }
              }
            }
            if (Must_not_highr_thn_hprice == 1 && Screen_type != 2) {
              if (Double.parseDouble(Itm_High_Price) > 0) {
                if (Double.parseDouble(ed_price.getText().toString()) > Double.parseDouble(Itm_High_Price)) {
                  ed_price.requestFocus();
                  ed_price.setError(getString(R.string.msg_Must_not_highr_thn_hprice));
                  return true;
                }
              }
            } else if (Must_not_highr_thn_hprice == 3 && Screen_type != 2) {
              if (Double.parseDouble(Itm_High_Price) > 0) {
                if (Double.parseDouble(ed_price.getText().toString()) > Double.parseDouble(Itm_High_Price)) {
                  hasIssue = true;
                  final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                  pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
                  pDialog.setTitleText(getResources().getString(R.string.sc_item_detials));
                  pDialog.setContentText(getString(R.string.msg_price_highr_thn_hprice));
                  pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                      pDialog.dismiss();
                      PassingValues();
                    }
                  });
                  pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                      ed_price.requestFocus();
                      pDialog.dismiss();
                    }
                  });
                  pDialog.setConfirmText(getResources().getString(R.string.btn_Ok));
                  pDialog.setCancelText(getResources().getString(R.string.btn_Cancel));
                  pDialog.setCancelable(true);
                  pDialog.setCanceledOnTouchOutside(true);
                  pDialog.show();
                }
              }
            }
            if (Must_not_highr_thn_hprice == 2 && Must_Not_Less_Thn_Lprice == 2) {
              hasIssue = false;
            }
          }
        }

        // A warning dialog is open, so the result is left to its buttons.
        if (hasIssue) {
          return true;
        }

        PassingValues();

        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Writes the line into saveItem as string extras (Price_Lvl_No as an int), returns it with
   * RESULT_OK and finishes. It reads ItemPrice, ItemAmt, disc_Per, FreeQty and NetQty as the save
   * step left them.
   */
  private void PassingValues() {
    saveItem.putExtra("itm_no", ed_item_no.getText().toString());
    saveItem.putExtra("itm_name", ed_item_name.getText().toString());
    saveItem.putExtra("itm_Unit", unit);
    saveItem.putExtra("itm_Qty", ed_quantity.getText().toString());
    saveItem.putExtra("itm_FreeQty", "" + FreeQty);
    saveItem.putExtra("itm_p_Size", ed_p_size.getText().toString());
    saveItem.putExtra("itm_Price", "" + ItemPrice);
    saveItem.putExtra("ItemAmt", "" + ItemAmt);
    saveItem.putExtra("itm_Batch_No", ed_batch_no.getText().toString());
    saveItem.putExtra("itm_Exp_Date", ed_expiry_date.getText().toString());
    double ItemDisc = 0;
    // For percent rules the amount is worked out: 10 percent of 15 is 1.5. For amount rules the
    // entered value is the amount and the percent is derived: 3 on a price of 15 is 20 percent.
    if (Use_Disc == 1) {
      if (itemDiscPorbarty.DISC_TYP_0PER_1AMT == 0) {
        ItemDisc = disc_Per * ItemPrice / 100;
      } else if (itemDiscPorbarty.DISC_TYP_0PER_1AMT == 1) {
        ItemDisc = disc_Per;
        disc_Per = ItemDisc / ItemPrice * 100;
      }
    }
    saveItem.putExtra("itm_Dec_Per", "" + disc_Per);
    saveItem.putExtra("itm_Dec_Amt", "" + ItemDisc);
    saveItem.putExtra("itm_Vat_Per", "" + Vat_Per);
    // The available quantity is returned in base units, not in the chosen unit.
    saveItem.putExtra("itm_avl_qty", "" + NetQty);
    saveItem.putExtra("itm_Free_Per", "" + FreePer);
    saveItem.putExtra("itm_Barcode", Itm_Barcode);
    saveItem.putExtra("W_Code", W_Code);
    saveItem.putExtra("Price_Lvl_No", Price_Lvl_No);
    if (ShowItemDescription == 1) {
      saveItem.putExtra("itm_description", ed_ItemDescription.getText().toString());
    }
    setResult(Activity.RESULT_OK, saveItem);
    finish();
  }

  /**
   * Rebuilds the parallel unit lists for an item, one row per ITM_UNT, after a blank placeholder
   * at index 0. Allow_Disc and SRVC_ITM end up holding the last row's values until a unit is
   * picked.
   */
  public void getItemDetails(String ItemCode) {
    String qry = "Select ITM_UNT,P_SIZE,MAIN_UNIT,SALE_UNIT,VAT_PER,ALLOW_DISC,USE_QTY_FRACTION ,BARCODE,SRVC_ITM from ITEMS_MST where I_CODE  ='" + ItemCode + "' group by ITM_UNT";
    list_Itm_size = new ArrayList<>();
    list_Itm_main_unt = new ArrayList<>();
    list_Itm_sale_unt = new ArrayList<>();
    list_unit = new ArrayList<>();
    list_Itm_Vat = new ArrayList<>();
    list_Itm_Allow_Disc = new ArrayList<>();
    list_Itm_Use_Fraction = new ArrayList<>();

    list_unit.add("");
    list_Itm_size.add("0");
    list_Itm_main_unt.add("");
    list_Itm_sale_unt.add("");
    list_Itm_Vat.add("0");
    list_Itm_Allow_Disc.add(0);
    list_Itm_Use_Fraction.add(0);
    Cursor rs = SQLiteTools.getDetails(qry);
    Log.d("length0", rs.getCount() + "");
    if (rs != null) {
      while (rs.moveToNext()) {
        list_unit.add(rs.getString(rs.getColumnIndex("ITM_UNT")));
        list_Itm_size.add(rs.getString(rs.getColumnIndex("P_SIZE")));
        list_Itm_main_unt.add(rs.getString(rs.getColumnIndex("MAIN_UNIT")));
        list_Itm_sale_unt.add(rs.getString(rs.getColumnIndex("SALE_UNIT")));
        list_Itm_Vat.add("" + rs.getDouble(rs.getColumnIndex("VAT_PER")));
        list_Itm_Allow_Disc.add(rs.getInt(rs.getColumnIndex("ALLOW_DISC")));
        Allow_Disc = rs.getInt(rs.getColumnIndex("ALLOW_DISC"));
        list_Itm_Use_Fraction.add(rs.getInt(rs.getColumnIndex("USE_QTY_FRACTION")));
        SRVC_ITM = rs.getInt(rs.getColumnIndex("SRVC_ITM"));
      }
      rs.close();
    }
  }

  /**
   * Replaces the barcode list with every barcode of the item in the given unit.
   */
  public void getItemBarcode(String ItemCode, String ItmUnt) {
    String qry = "Select BARCODE from ITEMS_MST where I_CODE  ='" + ItemCode + "' AND ITM_UNT  ='" + ItmUnt + "'";
    list_Itm_Barcode = new ArrayList<>();
    Cursor rs = SQLiteTools.getDetails(qry);
    if (rs != null) {
      while (rs.moveToNext()) {
        list_Itm_Barcode.add(rs.getString(rs.getColumnIndex("BARCODE")));
      }
      rs.close();
    }
  }

  /**
   * Reads the first row of the given discount query. DISC_VALUE is taken from DISC_PER or DISC_AMT
   * by the type, and the discount label changes to match. With no row, or on an exception (shown
   * as a toast), every field stays 0.
   */
  public ItemDiscPorbarty GetItemDiscPorbarty(String filter) {
    Dec_type = 0;
    ItemDiscPorbarty discPorbarty = new ItemDiscPorbarty();
    try {
      Cursor rs = SQLiteTools.getDetails(filter);
      if (rs != null && rs.moveToFirst()) {
        discPorbarty.ALLW_MOD_ITM_HAVE_DISC_IN_BILL = rs.getInt(rs.getColumnIndex("ALLW_MOD_ITM_HAVE_DISC_IN_BILL"));
        discPorbarty.ALLOW_MOD_ITM_NOT_HAVE_DISC = rs.getInt(rs.getColumnIndex("ALLOW_MOD_ITM_NOT_HAVE_DISC"));
        discPorbarty.ALLOW_UPD_DISC_RTBILL = rs.getInt(rs.getColumnIndex("ALLOW_UPD_DISC_RTBILL"));
        discPorbarty.MAX_BILL_ITM_DISC_PER = rs.getInt(rs.getColumnIndex("MAX_BILL_ITM_DISC_PER"));
        discPorbarty.DISC_PER = rs.getDouble(rs.getColumnIndex("DISC_PER"));
        discPorbarty.DISC_AMT = rs.getDouble(rs.getColumnIndex("DISC_AMT"));
        discPorbarty.DISC_TYP_0PER_1AMT = rs.getInt(rs.getColumnIndex("DISC_TYP_0PER_1AMT"));
        if (discPorbarty.DISC_TYP_0PER_1AMT == 0) {
          discPorbarty.DISC_VALUE = discPorbarty.DISC_PER;
          tv_disc.setText(getString(R.string.C_Item_Disc_Per));
        } else if (discPorbarty.DISC_TYP_0PER_1AMT == 1) {
          discPorbarty.DISC_VALUE = discPorbarty.DISC_AMT;
          tv_disc.setText(getString(R.string.tv_Discount_bill_amt));
        }
        Dec_type = discPorbarty.DISC_TYP_0PER_1AMT;
      }
      if (rs != null) rs.close();
    } catch (Exception eXX) {
      Toast.makeText(this, "Error in methode GetItemDiscPorbarty\n" + eXX.getMessage(), Toast.LENGTH_SHORT).show();
    }
    return discPorbarty;
  }

  /**
   * Builds the discount rule query for the filter shape chosen by Sales_disc_type; 0 and 1 filter
   * by item and unit. It returns "" when both the type and Allow_Disc are 0, or when the type is
   * not one of 0 to 14. Callers pass Pay_type as DocType. Quantity goes in through Double's text
   * form, so 5 appears as "5.0 BETWEEN F_QTY AND T_QTY".
   */
  private String GetItemDiscPorbartySql(String ItemCode,
                                        String ItmUnt,
                                        int C_Class,
                                        String C_code,
                                        int Lev_No,
                                        Double Qty,
                                        int DocType,
                                        String batch_no,
                                        int Br_no) {
    String D_DATE = "";
    String WhereDate = "";
    if (Sales_disc_periodic == 1) {
      WhereDate = " and '" + D_DATE + "' BETWEEN F_DATE and T_DATE ";
    }

    String ItemDiscSQL = "";
    if (Sales_disc_type == 0 && Allow_Disc == 0) {
      return "";
    } else if (Sales_disc_type == 0 || Sales_disc_type == 1) {
      ItemDiscSQL = "SELECT ALLW_MOD_ITM_HAVE_DISC_IN_BILL,ALLOW_MOD_ITM_NOT_HAVE_DISC,ALLOW_UPD_DISC_RTBILL," +
        "MAX_BILL_ITM_DISC_PER,DISC_PER,DISC_AMT,DISC_TYP_0PER_1AMT from SALES_DISCOUNT " +
        "where I_CODE='" + ItemCode + "' and ITM_UNT='" + ItmUnt + "' " + WhereDate;
    } else if (Sales_disc_type == 2) {
      ItemDiscSQL = "SELECT ALLW_MOD_ITM_HAVE_DISC_IN_BILL,ALLOW_MOD_ITM_NOT_HAVE_DISC,ALLOW_UPD_DISC_RTBILL," +
        "MAX_BILL_ITM_DISC_PER,DISC_PER,DISC_AMT,DISC_TYP_0PER_1AMT from SALES_DISCOUNT " +
        "where  WHG_CODE='" + Whg_Code + "'" + WhereDate;
    } else if (Sales_disc_type == 3) {
      ItemDiscSQL = "SELECT ALLW_MOD_ITM_HAVE_DISC_IN_BILL,ALLOW_MOD_ITM_NOT_HAVE_DISC,ALLOW_UPD_DISC_RTBILL," +
        "MAX_BILL_ITM_DISC_PER,DISC_PER,DISC_AMT,DISC_TYP_0PER_1AMT from SALES_DISCOUNT " +
        "where C_CLASS=" + C_Class + WhereDate;
    } else if (Sales_disc_type == 4) {
      ItemDiscSQL = "SELECT ALLW_MOD_ITM_HAVE_DISC_IN_BILL,ALLOW_MOD_ITM_NOT_HAVE_DISC,ALLOW_UPD_DISC_RTBILL," +
        "MAX_BILL_ITM_DISC_PER,DISC_PER,DISC_AMT,DISC_TYP_0PER_1AMT from SALES_DISCOUNT " +
        "where WHG_CODE='" + Whg_Code + "' and C_CLASS=" + C_Class + WhereDate;
    } else if (Sales_disc_type == 5) {
      ItemDiscSQL = "SELECT ALLW_MOD_ITM_HAVE_DISC_IN_BILL,ALLOW_MOD_ITM_NOT_HAVE_DISC,ALLOW_UPD_DISC_RTBILL," +
        "MAX_BILL_ITM_DISC_PER,DISC_PER,DISC_AMT,DISC_TYP_0PER_1AMT from SALES_DISCOUNT " +
        "where I_CODE='" + ItemCode + "' and ITM_UNT='" + ItmUnt + "' and C_CLASS=" + C_Class + WhereDate;
    } else if (Sales_disc_type == 6) {
      ItemDiscSQL = "SELECT ALLW_MOD_ITM_HAVE_DISC_IN_BILL,ALLOW_MOD_ITM_NOT_HAVE_DISC,ALLOW_UPD_DISC_RTBILL," +
        "MAX_BILL_ITM_DISC_PER,DISC_PER,DISC_AMT,DISC_TYP_0PER_1AMT from SALES_DISCOUNT " +
        "where  C_CODE='" + C_code + "' " + WhereDate;
    } else if (Sales_disc_type == 7) {
      ItemDiscSQL = "SELECT ALLW_MOD_ITM_HAVE_DISC_IN_BILL,ALLOW_MOD_ITM_NOT_HAVE_DISC,ALLOW_UPD_DISC_RTBILL," +
        "MAX_BILL_ITM_DISC_PER,DISC_PER,DISC_AMT,DISC_TYP_0PER_1AMT from SALES_DISCOUNT " +
        "where  WHG_CODE='" + Whg_Code + "' and C_CODE='" + C_code + "' " + WhereDate;
    } else if (Sales_disc_type == 8) {
      ItemDiscSQL = "SELECT ALLW_MOD_ITM_HAVE_DISC_IN_BILL,ALLOW_MOD_ITM_NOT_HAVE_DISC,ALLOW_UPD_DISC_RTBILL," +
        "MAX_BILL_ITM_DISC_PER,DISC_PER,DISC_AMT,DISC_TYP_0PER_1AMT from SALES_DISCOUNT " +
        "where I_CODE='" + ItemCode + "' and ITM_UNT='" + ItmUnt + "' and C_CODE='" + C_code + "' " + WhereDate;
    } else if (Sales_disc_type == 9) {
      ItemDiscSQL = "SELECT ALLW_MOD_ITM_HAVE_DISC_IN_BILL,ALLOW_MOD_ITM_NOT_HAVE_DISC,ALLOW_UPD_DISC_RTBILL," +
        "MAX_BILL_ITM_DISC_PER,DISC_PER,DISC_AMT,DISC_TYP_0PER_1AMT from SALES_DISCOUNT " +
        "where I_CODE='" + ItemCode + "' and ITM_UNT='" + ItmUnt + "' and LEV_NO=" + Lev_No + WhereDate;
    } else if (Sales_disc_type == 10) {
      ItemDiscSQL = "SELECT ALLW_MOD_ITM_HAVE_DISC_IN_BILL,ALLOW_MOD_ITM_NOT_HAVE_DISC,ALLOW_UPD_DISC_RTBILL," +
        "MAX_BILL_ITM_DISC_PER,DISC_PER,DISC_AMT,DISC_TYP_0PER_1AMT from SALES_DISCOUNT " +
        "where I_CODE='" + ItemCode + "' and ITM_UNT='" + ItmUnt + "' and " + Qty + " BETWEEN F_QTY AND T_QTY " + WhereDate;
    } else if (Sales_disc_type == 11) {
      ItemDiscSQL = "SELECT ALLW_MOD_ITM_HAVE_DISC_IN_BILL,ALLOW_MOD_ITM_NOT_HAVE_DISC,ALLOW_UPD_DISC_RTBILL," +
        "MAX_BILL_ITM_DISC_PER,DISC_PER,DISC_AMT,DISC_TYP_0PER_1AMT from SALES_DISCOUNT " +
        "where I_CODE='" + ItemCode + "' and ITM_UNT='" + ItmUnt + "' and BILL_DOC_TYPE=" + DocType + " " +
        "and " + Qty + " BETWEEN F_QTY AND T_QTY " + WhereDate;
    } else if (Sales_disc_type == 12) {
      ItemDiscSQL = "SELECT ALLW_MOD_ITM_HAVE_DISC_IN_BILL,ALLOW_MOD_ITM_NOT_HAVE_DISC,ALLOW_UPD_DISC_RTBILL," +
        "MAX_BILL_ITM_DISC_PER,DISC_PER,DISC_AMT,DISC_TYP_0PER_1AMT from SALES_DISCOUNT " +
        "where I_CODE='" + ItemCode + "' and ITM_UNT='" + ItmUnt + "' and LEV_NO=" + Lev_No + " " +
        "and BATCH_NO='" + batch_no + "' " + WhereDate;
    } else if (Sales_disc_type == 13) {
      ItemDiscSQL = "SELECT ALLW_MOD_ITM_HAVE_DISC_IN_BILL,ALLOW_MOD_ITM_NOT_HAVE_DISC,ALLOW_UPD_DISC_RTBILL," +
        "MAX_BILL_ITM_DISC_PER,DISC_PER,DISC_AMT,DISC_TYP_0PER_1AMT from SALES_DISCOUNT " +
        "where I_CODE='" + ItemCode + "' and ITM_UNT='" + ItmUnt + "' and BRN_NO=" + Br_no + WhereDate;
    } else if (Sales_disc_type == 14) {
      ItemDiscSQL = "SELECT ALLW_MOD_ITM_HAVE_DISC_IN_BILL,ALLOW_MOD_ITM_NOT_HAVE_DISC,ALLOW_UPD_DISC_RTBILL," +
        "MAX_BILL_ITM_DISC_PER,DISC_PER,DISC_AMT,DISC_TYP_0PER_1AMT from SALES_DISCOUNT " +
        "where I_CODE='" + ItemCode + "' and ITM_UNT='" + ItmUnt + "' and BRN_NO=" + Br_no + " " +
        "and LEV_NO=" + Lev_No + WhereDate;
    }
    return ItemDiscSQL;
  }

  /**
   * Reads the first row of the given free-quantity query. The percentage and fixed quantity are
   * read as integers, while LOW_QTY and FREEQTY_DUBLCT keep their fractions. With no row, or on an
   * exception (shown as a toast), every field stays 0.
   */
  public ItemPorbarty GetItemPorbarty(String filter) {
    ItemPorbarty ItemPorbarty = new ItemPorbarty();
    try {
      Cursor rs = SQLiteTools.getDetails(filter);
      if (rs != null && rs.moveToFirst()) {
        ItemPorbarty.ALLOW_BILL_FQTY_ONLY = rs.getInt(rs.getColumnIndex("ALLOW_BILL_FQTY_ONLY"));
        ItemPorbarty.ALLOW_UPDATE_FREE_QTY = rs.getInt(rs.getColumnIndex("ALLOW_UPDATE_FREE_QTY"));
        ItemPorbarty.FQ_TYP_0PER_1QTY_2DUBLCT = rs.getInt(rs.getColumnIndex("FQ_TYP_0PER_1QTY_2DUBLCT"));
        ItemPorbarty.FREEQTY_PER = rs.getInt(rs.getColumnIndex("FREEQTY_PER"));
        ItemPorbarty.FREEQTY_QTY = rs.getInt(rs.getColumnIndex("FREEQTY_QTY"));
        ItemPorbarty.LOW_QTY = rs.getDouble(rs.getColumnIndex("LOW_QTY"));
        ItemPorbarty.FREEQTY_DUBLCT = rs.getDouble(rs.getColumnIndex("FREEQTY_DUBLCT"));
      }
      if (rs != null) rs.close();
    } catch (Exception eXX) {
      Toast.makeText(this, "Error in methode GetItemPorbarty\n" + eXX.getMessage(), Toast.LENGTH_SHORT).show();
    }
    return ItemPorbarty;
  }

  /**
   * Builds the free-quantity rule query for Sales_free_qty_type; 0 and 1 filter by item and unit.
   * Types 9 and 11 produce the same query. Any type outside 0 to 11 returns "", which callers
   * treat as no rule.
   */
  private String GetItemFreePorbartySql(String ItemCode,
                                        String ItmUnt,
                                        int C_Class,
                                        String C_code,
                                        int Lev_No,
                                        Double Qty,
                                        int DocType,
                                        String Batch_no,
                                        int Br_no) {
    String SQL = "";
    String D_DATE = "";
    String WhereDate = "";
    if (Sales_free_qty_periodic == 1) {
      WhereDate = " and '" + D_DATE + "' BETWEEN F_DATE and T_DATE ";
    }
    if (Sales_free_qty_type == 0 || Sales_free_qty_type == 1) {
      SQL = "Select ALLOW_BILL_FQTY_ONLY,ALLOW_UPDATE_FREE_QTY,FQ_TYP_0PER_1QTY_2DUBLCT,FREEQTY_QTY,FREEQTY_PER,LOW_QTY,FREEQTY_DUBLCT  from SALES_FREE_QTY " +
        "where I_CODE='" + ItemCode + "' and ITM_UNT='" + ItmUnt + "' " + WhereDate;
    } else if (Sales_free_qty_type == 2) {
      SQL = "Select ALLOW_BILL_FQTY_ONLY,ALLOW_UPDATE_FREE_QTY,FQ_TYP_0PER_1QTY_2DUBLCT,FREEQTY_QTY,FREEQTY_PER,LOW_QTY,FREEQTY_DUBLCT  from SALES_FREE_QTY " +
        "where  WHG_CODE='" + Whg_Code + "'" + WhereDate;
    } else if (Sales_free_qty_type == 3) {
      SQL = "Select ALLOW_BILL_FQTY_ONLY,ALLOW_UPDATE_FREE_QTY,FQ_TYP_0PER_1QTY_2DUBLCT,FREEQTY_QTY,FREEQTY_PER,LOW_QTY,FREEQTY_DUBLCT  from SALES_FREE_QTY " +
        "where  C_CLASS=" + C_Class + WhereDate;
    } else if (Sales_free_qty_type == 4) {
      SQL = "Select ALLOW_BILL_FQTY_ONLY,ALLOW_UPDATE_FREE_QTY,FQ_TYP_0PER_1QTY_2DUBLCT,FREEQTY_QTY,FREEQTY_PER,LOW_QTY,FREEQTY_DUBLCT  from SALES_FREE_QTY " +
        "where  WHG_CODE='" + Whg_Code + "' and C_CLASS=" + C_Class + WhereDate;
    } else if (Sales_free_qty_type == 5) {
      SQL = "Select ALLOW_BILL_FQTY_ONLY,ALLOW_UPDATE_FREE_QTY,FQ_TYP_0PER_1QTY_2DUBLCT,FREEQTY_QTY,FREEQTY_PER,LOW_QTY,FREEQTY_DUBLCT  from SALES_FREE_QTY " +
        "where I_CODE='" + ItemCode + "' and ITM_UNT='" + ItmUnt + "' and C_CLASS=" + C_Class + WhereDate;
    } else if (Sales_free_qty_type == 6) {
      SQL = "Select ALLOW_BILL_FQTY_ONLY,ALLOW_UPDATE_FREE_QTY,FQ_TYP_0PER_1QTY_2DUBLCT,FREEQTY_QTY,FREEQTY_PER,LOW_QTY,FREEQTY_DUBLCT  from SALES_FREE_QTY " +
        "where  C_CODE='" + C_code + "' " + WhereDate;
    } else if (Sales_free_qty_type == 7) {
      SQL = "Select ALLOW_BILL_FQTY_ONLY,ALLOW_UPDATE_FREE_QTY,FQ_TYP_0PER_1QTY_2DUBLCT,FREEQTY_QTY,FREEQTY_PER,LOW_QTY,FREEQTY_DUBLCT  from SALES_FREE_QTY " +
        "where  WHG_CODE='" + Whg_Code + "' and C_CODE='" + C_code + "' " + WhereDate;
    } else if (Sales_free_qty_type == 8) {
      SQL = "Select ALLOW_BILL_FQTY_ONLY,ALLOW_UPDATE_FREE_QTY,FQ_TYP_0PER_1QTY_2DUBLCT,FREEQTY_QTY,FREEQTY_PER,LOW_QTY,FREEQTY_DUBLCT  from SALES_FREE_QTY " +
        "where I_CODE='" + ItemCode + "' and ITM_UNT='" + ItmUnt + "' and C_CODE='" + C_code + "' " + WhereDate;
    } else if (Sales_free_qty_type == 9) {
      SQL = "Select ALLOW_BILL_FQTY_ONLY,ALLOW_UPDATE_FREE_QTY,FQ_TYP_0PER_1QTY_2DUBLCT,FREEQTY_QTY,FREEQTY_PER,LOW_QTY,FREEQTY_DUBLCT  from SALES_FREE_QTY " +
        "where I_CODE='" + ItemCode + "' and ITM_UNT='" + ItmUnt + "' and BILL_DOC_TYPE=" + DocType + " " +
        "and " + Qty + " BETWEEN F_QTY AND T_QTY " + WhereDate;
    } else if (Sales_free_qty_type == 10) {
      SQL = "Select ALLOW_BILL_FQTY_ONLY,ALLOW_UPDATE_FREE_QTY,FQ_TYP_0PER_1QTY_2DUBLCT,FREEQTY_QTY,FREEQTY_PER,LOW_QTY,FREEQTY_DUBLCT  from SALES_FREE_QTY " +
        "where I_CODE='" + ItemCode + "' and ITM_UNT='" + ItmUnt + "' " +
        "and " + Qty + " BETWEEN F_QTY AND T_QTY " + WhereDate;
    } else if (Sales_free_qty_type == 11) {
      SQL = "Select ALLOW_BILL_FQTY_ONLY,ALLOW_UPDATE_FREE_QTY,FQ_TYP_0PER_1QTY_2DUBLCT,FREEQTY_QTY,FREEQTY_PER,LOW_QTY,FREEQTY_DUBLCT  from SALES_FREE_QTY " +
        "where I_CODE='" + ItemCode + "' and ITM_UNT='" + ItmUnt + "' and BILL_DOC_TYPE=" + DocType + " " +
        "and " + Qty + " BETWEEN F_QTY AND T_QTY " + WhereDate;
    }
    return SQL;
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {

  }

  /**
   * A unit pick resets the pack size, VAT, discount flag, fraction flag, barcodes and price.
   * Position 0 is the blank placeholder with size "0", which skips the available-quantity update.
   * Free-quantity and discount rules are not re-run until the quantity changes.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    switch (parent.getId()) {
      case R.id.sp_unit:
        unit = list_unit.get(position);
        ed_p_size.setText(list_Itm_size.get(position).toString());

        if (!list_Itm_size.get(position).toString().equals("0")) {
          ed_avail_quantity.setText("" + NetQty / Integer.parseInt(ed_p_size.getText().toString()));
        }
        Vat_Per = Double.parseDouble(list_Itm_Vat.get(position).toString());
        Allow_Disc = list_Itm_Allow_Disc.get(position);
        Itm_Use_Fraction = list_Itm_Use_Fraction.get(position);
        getItemBarcode(ed_item_no.getText().toString().trim(), unit);
        fillItemBarcode();
        // Reselects the previous barcode when the new unit also has it; otherwise the spinner
        // keeps its default entry.
        GetSpinnerValus(sp_barcode, Itm_Barcode);
        if (Cust_price_fixed == 1) {
          fillPriceLevelsFixCustLvl("LEV_NO=" + Price_Lvl_No);
        }

        //GET ITEM PRICE
        PricePorbarty pricePorbarty = new PricePorbarty();
        pricePorbarty = GetPriceByLevel(ed_item_no.getText().toString().trim(), unit, Price_Lvl_No, Price_Lvl_Cur_Code, ed_quantity.getText().toString());
        if (pricePorbarty.ERR_NO == 0) {
          ed_price.setText(pricePorbarty.I_PRICE);
          if (Allow_mod_price == 1) {
            ed_price.setEnabled(true);
          } else {
            ed_price.setEnabled(false);
          }
        } else if (pricePorbarty.ERR_NO == 1) {
          ed_price.setText("");
          ed_price.setEnabled(false);
          new GlobalMessage(this).msgCustom(getString(R.string.sc_item_detials),
            getString(R.string.msg_no_price_for_this_item_in_this_level),
            getResources().getColor(R.color.colorPrimary), GlobalMessage.ALERT_DIALOG_ERROR).show();

        }

        break;

      case R.id.sp_barcode:
        // The barcode position maps directly into list_Itm_Barcode.
        Itm_Barcode = list_Itm_Barcode.get(position);
        break;


      case R.id.sp_price_lvl:
        // Level changes are ignored when the level is fixed or no item has been loaded yet.
        if (Cust_price_fixed == 0) {
          if (ed_item_no.getText().toString().trim().length() > 0) {
            Price_Lvl_No = list_Price_Lvl_No.get(position);
            Price_Lvl_Cur_Code = list_Price_Lvl_Cur_Code.get(position);
            PricePorbarty pricePorbarty2 = new PricePorbarty();
            pricePorbarty2 = GetPriceByLevel(ed_item_no.getText().toString().trim(), unit, Price_Lvl_No, Price_Lvl_Cur_Code, ed_quantity.getText().toString());
            if (pricePorbarty2.ERR_NO == 0) {
              ed_price.setText(pricePorbarty2.I_PRICE);
              if (Allow_mod_price == 1) {
                ed_price.setEnabled(true);
              } else {
                ed_price.setEnabled(false);
              }
            } else if (pricePorbarty2.ERR_NO == 1) {
              ed_price.setEnabled(false);
              ed_price.setText("");
              new GlobalMessage(this).msgCustom(getString(R.string.sc_item_detials),
                getString(R.string.msg_no_price_for_this_item_in_this_level),
                getResources().getColor(R.color.colorPrimary), GlobalMessage.ALERT_DIALOG_ERROR).show();
            }
          }
        }
        break;
    }
  }

  /**
   * Fills the screen from the extras of an existing line, using the key names PassingValues
   * writes. It reloads the units, barcodes and fraction flag, then restores quantity, discount and
   * free quantity, re-runs the free and discount rules, and finally puts back the saved price.
   */
  public void SetItemDataForEdit(Bundle extras) {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      String code = bundle.getString("itm_no");
      String name = bundle.getString("itm_name");
      String batchNo = bundle.getString("itm_Batch_No");
      String expdate = bundle.getString("itm_Exp_Date");
      unit = bundle.getString("itm_Unit");
      String psize = bundle.getString("itm_p_Size");
      String price = bundle.getString("itm_Price");
      String qty = bundle.getString("itm_Qty");
      String avlQty = bundle.getString("itm_avl_qty");
      String discPer = bundle.getString("itm_Dec_Per");
      String freeqty = bundle.getString("itm_FreeQty");
      String freePer = bundle.getString("itm_Free_Per");
      Itm_Barcode = bundle.getString("itm_Barcode");
      W_Code = bundle.getString("W_Code");
      Price_Lvl_No = bundle.getInt("Price_Lvl_No");

      getItemDetails(code);
      ed_item_no.setText(code);
      ed_item_name.setText(name);
      ed_expiry_date.setText(expdate);
      ed_batch_no.setText(batchNo);
      // The unit spinner is filled before it is selected, because GetSpinnerValus needs an
      // adapter.
      fillItemUnit();
      GetSpinnerValus(unit_spinner, unit);
      getItemBarcode(code, unit);
      fillItemBarcode();
      GetSpinnerValus(sp_barcode, Itm_Barcode);

      Itm_Use_Fraction = DbSQLite.GetValueIntFromSQLight("SELECT USE_QTY_FRACTION FROM ITEMS_MST WHERE I_CODE='" + code + "' AND ITM_UNT='" + unit + "'");
      if (Itm_Use_Fraction == 0) {
        ed_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        ed_FreeQty.setInputType(InputType.TYPE_CLASS_NUMBER);
      } else if (Itm_Use_Fraction == 1) {
        ed_quantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        ed_FreeQty.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
      }

      ed_p_size.setText(psize);
      // Setting the quantity fires the watcher; the saved discount and free values are written
      // after it.
      ed_quantity.setText(qty);
      // The unit cannot be changed while editing.
      unit_spinner.setEnabled(false);
      ed_disc_Per.setText(discPer);
      GlobalFreeQty = Double.parseDouble(freePer);
      ed_FreeQty.setText(freeqty);

      if (Cust_price_fixed == 1) {
        fillPriceLevelsFixCustLvl("LEV_NO=" + Price_Lvl_No);
        //GET ITEM PRICE
        PricePorbarty pricePorbarty = new PricePorbarty();
        pricePorbarty = GetPriceByLevel(code, unit, Price_Lvl_No, Price_Lvl_Cur_Code, ed_quantity.getText().toString());
        if (pricePorbarty.ERR_NO == 0) {
          ed_price.setText(pricePorbarty.I_PRICE);
          if (Allow_mod_price == 1) {
            ed_price.setEnabled(true);
          } else {
            ed_price.setEnabled(false);
          }
        } else if (pricePorbarty.ERR_NO == 1) {
          ed_price.setText("");
          ed_price.setEnabled(false);
          new GlobalMessage(this).msgCustom(getString(R.string.sc_item_detials),
            getString(R.string.msg_no_price_for_this_item_in_this_level),
            getResources().getColor(R.color.colorPrimary), GlobalMessage.ALERT_DIALOG_ERROR).show();
        }
      } else if (Cust_price_fixed == 0) {
        fillPriceLevels(Price_Lvl_No);
      }

      if (Screen_type == 1) {
        // For example, quantity 2 with pack 12, saved available 76 and free 1 gives 24+76+12 = 112
        // base units, shown as 112/12 = 9.33.
        NetQty = Double.parseDouble(qty) * Integer.parseInt(psize) + Double.parseDouble(avlQty) + Double.parseDouble(freeqty) * Integer.parseInt(psize);
      }
      ed_avail_quantity.setText(String.valueOf(NetQty / Integer.parseInt(ed_p_size.getText().toString())));
      // AssignFree can overwrite the free field with the rule's computed value and sets
      // GlobalFreeQty to it. AssignDiscount only sets whether the discount field can be edited.
      AssignFree();
      AssignDiscount();
      if (ed_disc_Per.getText().toString().trim().equals("0.0")) ed_disc_Per.setText("0");
      if (ed_FreeQty.getText().toString().trim().equals("0.0")) ed_FreeQty.setText("0");
      // The saved price replaces whatever the level lookup above put in the field.
      ed_price.setText(price);
      ed_quantity.requestFocus();
    }
  }

  /**
   * Same discount rule lookup as the watcher. It sets itemDiscPorbarty and the field's editability
   * but never writes the rule value, so a restored discount stays.
   */
  private void AssignDiscount() {
    double Qty = 0;
    if (ed_quantity.getText().toString().trim().length() == 0) {
      Qty = 0;
    } else {
      Qty = Double.parseDouble(ed_quantity.getText().toString());
    }


    if (Use_Disc == 1) {
      String FilterStr = GetItemDiscPorbartySql(ed_item_no.getText().toString(),
        unit,
        C_Class,
        C_code,
        Price_Lvl_No,
        Qty,
        Pay_type,
        ed_batch_no.getText().toString(),
        Br_no);
      if (FilterStr.toString().trim().length() == 0) {
        return;
      }
      itemDiscPorbarty = GetItemDiscPorbarty(FilterStr);
      if (itemDiscPorbarty.DISC_VALUE == 0) {
        if (itemDiscPorbarty.ALLOW_MOD_ITM_NOT_HAVE_DISC == 1) {
          ed_disc_Per.setEnabled(true);
        } else {
          ed_disc_Per.setEnabled(false);
        }
      } else if (itemDiscPorbarty.DISC_VALUE > 0) {
        if (itemDiscPorbarty.ALLW_MOD_ITM_HAVE_DISC_IN_BILL == 1) {
          ed_disc_Per.setEnabled(true);
        } else {
          ed_disc_Per.setEnabled(false);
        }
      }
    }
  }

  /**
   * Same free-quantity calculation as the watcher, run once for a restored line. With an empty
   * rule query it returns before touching GlobalFreeQty. With the feature off it sets the free
   * field to "0" for a positive quantity, and at quantity 0 it clears and disables the field.
   */
  private void AssignFree() {
    ItemPorbarty itemPorbarty = new ItemPorbarty();
    double fqty = 0;
    double Qty = 0;
    if (ed_quantity.getText().toString().trim().length() == 0) {
      Qty = 0;
    } else {
      Qty = Double.parseDouble(ed_quantity.getText().toString());
    }
    if (Use_Free_Qty == 1) {
      String FilterStr = GetItemFreePorbartySql(ed_item_no.getText().toString(),
        unit,
        C_Class,
        C_code,
        Price_Lvl_No,
        Qty,
        Pay_type,
        ed_batch_no.getText().toString(),
        Br_no);

      if (FilterStr.toString().trim().length() == 0) {
        return;
      }
      itemPorbarty = GetItemPorbarty(FilterStr);

    }
    if (Qty > 0) {
      if (Use_Free_Qty == 1) {
        if (itemPorbarty.FQ_TYP_0PER_1QTY_2DUBLCT == 0) {
          if (itemPorbarty.FREEQTY_PER > 0) {
            if (Itm_Use_Fraction == 1) {
              fqty = (Double.parseDouble(ed_quantity.getText().toString()) * Double.parseDouble(ed_p_size.getText().toString()) * itemPorbarty.FREEQTY_PER) / 100;

            } else if (Itm_Use_Fraction == 0) {
              fqty = (((int) (Double.parseDouble(ed_quantity.getText().toString()) * Double.parseDouble(ed_p_size.getText().toString()) * itemPorbarty.FREEQTY_PER))) / 100;
            }
          }
        }
        if (itemPorbarty.FQ_TYP_0PER_1QTY_2DUBLCT == 1) {
          fqty = itemPorbarty.FREEQTY_QTY;
        }

        if (itemPorbarty.FQ_TYP_0PER_1QTY_2DUBLCT == 2) {
          if (itemPorbarty.LOW_QTY > 0 && itemPorbarty.FREEQTY_DUBLCT > 0) {
            int credit = (int) (Qty / itemPorbarty.LOW_QTY);
            if (credit > 0) {
              fqty = credit * itemPorbarty.FREEQTY_DUBLCT;
            }
          }
        }
        if (itemPorbarty.ALLOW_UPDATE_FREE_QTY == 1) {
          ed_FreeQty.setEnabled(true);
        } else {
          if (itemPorbarty.ALLOW_BILL_FQTY_ONLY == 1) {
            ed_FreeQty.setEnabled(true);
          } else {
            ed_FreeQty.setEnabled(false);
          }
        }

        if (Si_hide_free_per == 1) {
          // Unlike the watcher's hint, this one shows the percentage without casting it to an int.
          ed_FreeQty.setHint("Free per is " + itemPorbarty.FREEQTY_PER);
        } else if (Si_hide_free_per == 0) {
          ed_FreeQty.setText(String.valueOf(fqty));
        }

      } else {
        ed_FreeQty.setText("0");
      }
    } else {
      if (itemPorbarty.ALLOW_BILL_FQTY_ONLY == 1) {
        ed_FreeQty.setEnabled(true);
      } else {
        ed_FreeQty.setText("0");
        ed_FreeQty.setEnabled(false);
      }
    }
    GlobalFreeQty = fqty;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    View v = getCurrentFocus();
    boolean ret = super.dispatchTouchEvent(event);

    if (v instanceof EditText) {
      View w = getCurrentFocus();
      int scrcoords[] = new int[2];
      w.getLocationOnScreen(scrcoords);
      // Converts screen coordinates into the view's parent coordinates: with left 20, screen x 50
      // and tap x 300, x becomes 270 and is compared with the left and right edges.
      float x = event.getRawX() + w.getLeft() - scrcoords[0];
      float y = event.getRawY() + w.getTop() - scrcoords[1];

      if (event.getAction() == MotionEvent.ACTION_UP &&
        (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
      }
    }
    return ret;
  }

  /**
   * One SALES_DISCOUNT row. DISC_VALUE holds DISC_PER or DISC_AMT depending on DISC_TYP_0PER_1AMT,
   * and all fields default to 0 when no row matches.
   */
  public class ItemDiscPorbarty {
    int ALLW_MOD_ITM_HAVE_DISC_IN_BILL = 0;
    int ALLOW_MOD_ITM_NOT_HAVE_DISC = 0;
    int ALLOW_UPD_DISC_RTBILL = 0;
    int MAX_BILL_ITM_DISC_PER = 0;
    double DISC_PER = 0;
    double DISC_AMT = 0;
    double DISC_VALUE = 0;
    int DISC_TYP_0PER_1AMT = 0;
  }

  /**
   * One SALES_FREE_QTY row. In the free-quantity code, type 0 uses FREEQTY_PER, type 1 uses
   * FREEQTY_QTY, and type 2 uses LOW_QTY steps times FREEQTY_DUBLCT.
   */
  public class ItemPorbarty {
    int ALLOW_BILL_FQTY_ONLY = 0;
    int ALLOW_UPDATE_FREE_QTY = 0;
    int FQ_TYP_0PER_1QTY_2DUBLCT = 0;
    double FREEQTY_PER = 0;
    double FREEQTY_QTY = 0;
    double LOW_QTY = 0;
    double FREEQTY_DUBLCT = 0;
  }

  /**
   * Loads an item found by barcode: stock, held quantity in mode 3, the unit named by the caller,
   * the input type, barcodes and the free-only flag. ErrNo 0 from getItemStorage means found;
   * otherwise nothing is filled.
   */
  public void getItemByBarcode(String BARCODE, String ItemUnit) {
    Item_Storage item_storage = new Item_Storage();
    item_storage = DbSQLite.getItemStorage(BARCODE, LangFlag);
    if (item_storage.ErrNo == 0) {
      String code = item_storage.I_CODE;
      String name = item_storage.I_NAME;
      String AVL_QTY = item_storage.AVL_QTY;
      String batchNo = item_storage.BATCH_NO;
      String Expdate = item_storage.EXPIRE_DATE;

      String SqlQry = "Select I_CODE from ITEMS_MST where I_CODE='" + code + "'";
      if (DbSQLite.isFound(SqlQry)) {
        getItemDetails(code);
        ed_item_no.setText(code);
        ed_item_name.setText(name);
        ed_expiry_date.setText(Expdate);
        ed_batch_no.setText(batchNo);
        double CoverQty = 0;
        if (TypeOp == 3) {
          CoverQty = DbSQLite.GetValueRealFromSQLight("select Avl_Qty from TempAvlQty where I_Code='" +
            code + "' and EXPIRE_DATE='" + Expdate + "' and BATCH_NO='" + batchNo + "' and W_CODE=" + W_Code);
        }
        NetQty = Double.parseDouble(AVL_QTY) - CoverQty;
        ed_avail_quantity.setText("" + NetQty);
        fillItemUnit();
        // The unit comes from the caller's ITM_UNT; if several rows match, the last one wins.
        for (int i = 0; i < list_unit.size(); i++) {
          if (ItemUnit.equals(list_unit.get(i).toString())) {
            GetSpinnerValus(unit_spinner, list_unit.get(i).toString());
            ed_p_size.setText(list_Itm_size.get(i).toString());
            Vat_Per = Double.parseDouble(list_Itm_Vat.get(i).toString());
            Allow_Disc = list_Itm_Allow_Disc.get(i);
            Itm_Use_Fraction = list_Itm_Use_Fraction.get(i);
            unit = list_unit.get(i).toString();
          }
        }
        if (Itm_Use_Fraction == 0) {
          ed_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
          ed_FreeQty.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (Itm_Use_Fraction == 1) {
          ed_quantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
          ed_FreeQty.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        getItemBarcode(code, unit);
        fillItemBarcode();
        if (list_Itm_Barcode.size() > 0) {
          Itm_Barcode = list_Itm_Barcode.get(0).toString();
          GetSpinnerValus(sp_barcode, list_Itm_Barcode.get(0).toString());
        }

        ed_avail_quantity.setText("" + NetQty / Integer.parseInt(ed_p_size.getText().toString()));
        ed_quantity.requestFocus();
        if (Use_Free_Qty == 1) {
          String FilterStr = GetItemFreePorbartySql(ed_item_no.getText().toString(),
            unit,
            C_Class,
            C_code,
            Price_Lvl_No,
            0.0,
            Pay_type,
            ed_batch_no.getText().toString(),
            Br_no);

          if (FilterStr.toString().trim().length() == 0) {
            return;
          }
          ItemPorbarty itemPorbarty = new ItemPorbarty();
          itemPorbarty = GetItemPorbarty(FilterStr);
          if (itemPorbarty.ALLOW_BILL_FQTY_ONLY == 1) {
            ed_FreeQty.setEnabled(true);
          }
        }
      } else {
        new GlobalMessage(this).msgCustom(getString(R.string.sc_item_detials),
          getString(R.string.msg_item_details_not_found),
          getResources().getColor(R.color.colorPrimary), GlobalMessage.ALERT_DIALOG_ERROR).show();
      }
      ed_quantity.requestFocus();
    }

    // Whatever the outcome, another focus request on the quantity field runs 500 ms later through
    // a Handler.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        ed_quantity.requestFocus();
      }
    }, 500);
  }

  /**
   * The spinner must already have an ArrayAdapter, so this is called after the matching fill
   * method. getPosition finds the entry equal to the given text.
   */
  public void GetSpinnerValus(Spinner spinner, String myString) {
    ArrayAdapter myAdap = (ArrayAdapter) spinner.getAdapter(); //cast to an ArrayAdapter
    int spinnerPosition = myAdap.getPosition(myString);
    // a value not in the list (-1) selects no entry: no entry's selection runs
    if (spinnerPosition >= 0)
      spinner.setSelection(spinnerPosition);
  }

  /**
   * Sets p_size from column index 5 of the item's main-unit rows; the last row read wins. The code
   * is placed into the SQL unquoted.
   */
  private void getPsize(String itemCode) {
    Cursor rs = SQLiteTools.getDetails("select * from ITEMS_MST where MAIN_UNIT = 1 and I_CODE = " + itemCode);
    if (rs != null) {
      while (rs.moveToNext()) {
        p_size = rs.getInt(5);
      }
    }
  }

  /**
   * Copies the settings from the first PARAMETERS row into fields. Show_Disc_Per_Items_Ar becomes
   * Use_Disc and Ar_Use_Free_Qty becomes Use_Free_Qty. With no row, or on an exception (shown as a
   * toast), every setting stays 0.
   */
  public void getParameters() {
    try {
      Cursor rs = SQLiteTools.getDetails("Select Use_Expire_Date,Use_Batch_No,Show_Disc_Per_Items_Ar," +
        "Ar_Use_Free_Qty,Sales_disc_type,Sales_disc_periodic,Sales_free_qty_wcode,Sales_free_qty_type," +
        "Sales_free_qty_periodic,Si_hide_free_per,Allow_mod_price,Must_Not_Less_Thn_Lprice,Must_not_highr_thn_hprice," +
        "Shw_itm_avlqty_only from PARAMETERS");
      if (rs != null && rs.moveToFirst()) {
        Use_Expire_Date = rs.getInt(rs.getColumnIndex("Use_Expire_Date"));
        Use_Batch_No = rs.getInt(rs.getColumnIndex("Use_Batch_No"));
        Use_Disc = rs.getInt(rs.getColumnIndex("Show_Disc_Per_Items_Ar"));
        Use_Free_Qty = rs.getInt(rs.getColumnIndex("Ar_Use_Free_Qty"));
        Sales_disc_type = rs.getInt(rs.getColumnIndex("Sales_disc_type"));
        Sales_disc_periodic = rs.getInt(rs.getColumnIndex("Sales_disc_periodic"));
        Sales_free_qty_wcode = rs.getInt(rs.getColumnIndex("Sales_free_qty_wcode"));
        Sales_free_qty_type = rs.getInt(rs.getColumnIndex("Sales_free_qty_type"));
        Sales_free_qty_periodic = rs.getInt(rs.getColumnIndex("Sales_free_qty_periodic"));
        Si_hide_free_per = rs.getInt(rs.getColumnIndex("Si_hide_free_per"));
        Allow_mod_price = rs.getInt(rs.getColumnIndex("Allow_mod_price"));
        Must_Not_Less_Thn_Lprice = rs.getInt(rs.getColumnIndex("Must_Not_Less_Thn_Lprice"));
        Must_not_highr_thn_hprice = rs.getInt(rs.getColumnIndex("Must_not_highr_thn_hprice"));
        Shw_itm_avlqty_only = rs.getInt(rs.getColumnIndex("Shw_itm_avlqty_only"));
      }
    } catch (Exception Eex) {
      Toast.makeText(this, "Error in methode getParameters\n" + Eex.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }
}
