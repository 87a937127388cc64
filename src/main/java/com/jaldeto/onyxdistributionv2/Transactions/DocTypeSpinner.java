package com.jaldeto.onyxdistributionv2.Transactions;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * The document-type spinner of the sales and quotation screens: an empty first entry, then the
 * DOC_TYPES rows of one document type in the user's language; a single type is chosen at once.
 */
class DocTypeSpinner {

	/** Fills names, nos and the spinner; returns the type chosen, or 0 while the user must choose. */
	static int Fill(Context context, SQLiteDatabase db, int DocType, int LangFlag, Spinner spinner, ArrayList<String> names, ArrayList<Integer> nos) {
		names.add("");
		nos.add(0);
		Cursor cr = db.rawQuery("SELECT TYP_NO,TYP_L_NM,TYP_F_NM FROM DOC_TYPES WHERE DOC_TYPE=? ORDER BY TYP_NO", new String[]{String.valueOf(DocType)});
		while (cr.moveToNext()) {
			nos.add(cr.getInt(0));
			String name = cr.getString(LangFlag == 1 ? 2 : 1);
			if (name == null || name.equals("")) name = cr.getString(LangFlag == 1 ? 1 : 2);
			names.add(name);
		}
		cr.close();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setEnabled(true);
		if (names.size() != 2) return 0;
		spinner.setSelection(1);
		return nos.get(1);
	}
}
