/*
 * Runs a GET in the background under a modal Loading dialog and builds the query string from a
 * Bundle's string values. params[0] is the base URL and params[2] is the Bundle. The task's result
 * is the reply body, or null on failure.
 */
package com.valtefen.android_library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.privelor.infocomm.ConnectionBuilder;
import com.privelor.infocomm.DatabaseHandler;

/**** execute(url, "GET", bundle): GET url with the bundle as query string; the body goes to onPostExecute ****/
public class _SimpleBackground extends AsyncTask<Object, Void, String> {
	public ProgressDialog dialog;
	Activity activity;

	public _SimpleBackground(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(activity, "", "Loading...");
	}

	@Override
	protected String doInBackground(Object... params) {
		Bundle bundle = (Bundle) params[2];
		StringBuilder url = new StringBuilder((String) params[0]);
		for (String key : bundle.keySet()) {
			// The first key gets ? unless the URL already has one, and later keys get &; for
			// example, base .../r with keys a and b gives .../r?a=...&b=...
			url.append(url.indexOf("?") < 0 ? "?" : "&").append(key).append('=')
					.append(DatabaseHandler.urlEncoding(bundle.getString(key)));
		}
		return new ConnectionBuilder().methodGet(url.toString());
	}
}
