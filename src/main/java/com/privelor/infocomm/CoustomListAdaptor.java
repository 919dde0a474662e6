package com.privelor.infocomm;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**** One row a string: the last orders on the balance screen ****/
public class CoustomListAdaptor extends ArrayAdapter<String> {

	public CoustomListAdaptor(Activity activity, String[] rows) {
		super(activity, android.R.layout.simple_list_item_1, rows);
	}
}
