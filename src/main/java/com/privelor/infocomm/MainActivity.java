/*
 * Hosts every screen as a fragment swapped into one container under a shared title, and downloads
 * the setup data in the background on start. Screen state lives in static fields: the title view,
 * the key of the current screen and the operator type last tapped on home, so show works only
 * after onCreate has set title. Menu items build a known fragment, open the Web Pin activity, or
 * become a MainActivity1Fragment keyed by the item's resource name.
 */
package com.privelor.infocomm;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class MainActivity extends Activity {
	/**** key of the screen shown, read by MainActivity1Fragment ****/
	public static String screen = "";
	/**
	 * Static so the static show can reach it; it stays null until onCreate runs.
	 */
	public static TextView title;
	/**
	 * Set by a tap on the home grid: the type's id as text, and its name.
	 */
	public static String optype = "", optypename = "";
	DatabaseHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		title = (TextView) findViewById(R.id.title);
		db = new DatabaseHandler(this);
		// create the database here, before the setup download writes it from another thread
		db.getWritableDatabase();
		show(this, new HomeFragmentNew(), getString(R.string.app_name));
		// setInit waits on an AsyncTask of its own: run it off the serial executor
		new GetInit().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	static void show(Activity act, Fragment frag, String name) {
		title.setText(name);
		// replace removes the previous fragment, and nothing is added to a back stack.
		act.getFragmentManager().beginTransaction().replace(R.id.frame_container, frag).commit();
	}

	public void callbalance(Activity act) {
		show(act, new MainActivity1Fragment("balance"), "Balance");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Fragment frag;
		switch (item.getItemId()) {
		case R.id.new_home:
			frag = new HomeFragmentNew();
			break;
		case R.id.recharge_report:
			frag = new RechargeReportFragment();
			break;
		case R.id.transfer_report:
			frag = new TransferReportFragment();
			break;
		case R.id.wallet_statement:
			frag = new WalletStatement();
			break;
		case R.id.webpin:
			// Web Pin is a separate activity, so the title and the fragment stay as they are.
			DatabaseHandler.intentcall(this, Webpin.class, 2);
			return true;
		// For example, the item with id balance opens MainActivity1Fragment("balance"), the same
		// screen that callbalance shows.
		default:
			// the other items are named by MainActivity1Fragment's screen keys
			frag = new MainActivity1Fragment(getResources().getResourceEntryName(item.getItemId()));
		}
		show(this, frag, item.getTitle().toString());
		return true;
	}

	/**** downloads the setup: portal data, operators and operator types ****/
	class GetInit extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String data = InternetText.getText(DatabaseHandler.URLINIT);
			// This identity test holds only for the very literal that getText returns on failure,
			// because Java interns equal string literals; in that case nothing is stored.
			if (data == "Check Internet Connection...") {
				return data;
			}
			try {
				// The first step that throws skips the steps after it and becomes a single toast.
				db.setInit(data);
				db.setInit2(InternetText.getText(DatabaseHandler.URLOPTR));
				db.setInit3(InternetText.getText(DatabaseHandler.URLOP_TYPE));
			} catch (Exception e) {
				Log.d("chk", "GetInit" + e);
				return "Setup download failed";
			}
			// null marks success for onPostExecute.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				db.customToast(result, false);
			} else if (screen.equals("new_home") && !isFinishing()) {
				show(MainActivity.this, new HomeFragmentNew(), getString(R.string.app_name));
			}
		}
	}
}
