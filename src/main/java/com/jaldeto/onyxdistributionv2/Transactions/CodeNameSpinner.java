package com.jaldeto.onyxdistributionv2.Transactions;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * A spinner of coded names (code, local name, foreign name) in the user's language, after an empty
 * first entry: the document types of the sales and quotation screens, the transfer request's warehouses.
 */
class CodeNameSpinner {

	/** Fills names, nos and the spinner from the query; returns the code chosen, or 0 while the user must choose. */
	static int Fill(Context context, SQLiteDatabase db, String sql, String[] args, int LangFlag, Spinner spinner, ArrayList<String> names, ArrayList<Integer> nos) {
		names.add("");
		nos.add(0);
		Cursor cr = db.rawQuery(sql, args);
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
		if (names.size() != 2) return 0;
		spinner.setSelection(1);
		return nos.get(1);
	}

	/** The DOC_TYPES rows of one document type; a single type is chosen at once. */
	static int DocTypes(Context context, SQLiteDatabase db, int DocType, int LangFlag, Spinner spinner, ArrayList<String> names, ArrayList<Integer> nos) {
		spinner.setEnabled(true);
		return Fill(context, db, "SELECT TYP_NO,TYP_L_NM,TYP_F_NM FROM DOC_TYPES WHERE DOC_TYPE=? ORDER BY TYP_NO",
				new String[]{String.valueOf(DocType)}, LangFlag, spinner, names, nos);
	}
}
