/*
 * Lets the user change the account password. changepassword checks the three entered fields
 * against each other and against the locally stored user details, then builds the request URL into
 * the shared url field and starts UploadData. That task sends the URL over HTTP or by SMS,
 * depending on the stored mode. onPostExecute turns the reply into a toast or, on success, opens
 * Webpin and closes this screen. url and type must be set before the task starts, because the task
 * reads them on its worker and UI threads.
 */
package com.privelor.infocomm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;


public class ChangePasswordActivity extends Activity {
	DatabaseHandler db;
	ImageButton img_back;
	TextView txt_invalid;
	TextView lbl_start_recharge;
	ScrollView scrollView1;
	String url, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_chngpasswd);
		db = new DatabaseHandler(this);
	}

	public void changepassword(View v) {
		EditText oldpin = (EditText) findViewById(R.id.txt_oldpasswd);
		EditText newpin = (EditText) findViewById(R.id.txt_newpasswd);
		EditText retypepin = (EditText) findViewById(R.id.txt_confirmpasswd);
		// In the stored user details, index 4 is compared with the old password and index 3
		// supplies the username for the URL.
		String[] webpin = db.getUserDetails();
		// The new password must match the retype field and be non-empty; if not, only the retype
		// toast is shown, even when the old password is also wrong.
		if (newpin.getText().toString()
				.equals(retypepin.getText().toString())
				&& !newpin.getText().toString().equals("")) {
			if (oldpin.getText() != null
					&& oldpin.getText().toString().equals(webpin[4])) {
				if (oldpin.getText() != null
						&& oldpin.getText().toString().equals(webpin[4])
						&& newpin.getText().toString()
								.equals(retypepin.getText().toString())) {

					url = "https://portal.example/erp/users/android_change_password/?username="+DatabaseHandler.urlEncoding(db.getUserDetails()[3])
							+ "&password=" + DatabaseHandler.urlEncoding(oldpin.getText().toString())
							+ "&new_password=" + DatabaseHandler.urlEncoding(newpin.getText().toString());
					// onPostExecute reads type to decide how a success reply is handled.
					type = "ChangePassword";
					UploadData task = new UploadData();
					task.execute(new String[] { "" });

					((Button) findViewById(R.id.btn_proceed)).setTag("Please Wait...");

				}
			} else {
				db.customToast("Please Enter Correct Old Password", false);
				
			}
		} else {
			db.customToast("Retype same password", false);
		}

	}

	@Override
	public void onBackPressed() {
		// After the default back handling, MainActivity is started explicitly and this activity is
		// finished, so back always leads to the main screen.
		super.onBackPressed();
		Intent i = new Intent(ChangePasswordActivity.this,
				MainActivity.class);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		ChangePasswordActivity.this.startActivity(i);
		finish();
	}
	private class UploadData extends AsyncTask<String, Void, String> {
		Context context;
		/**
		 * 0 means data is shown as-is in a toast; 1 means data is a server reply to be matched in
		 * onPostExecute.
		 */
		int chk = 0;
		String data;
	
		@Override
		protected void onPreExecute() {
	
		}
	
		@Override
		protected String doInBackground(String... urls) {
			context = ChangePasswordActivity.this;
			String[] user = db.getUserDetails();
			// HTTP is used only when the first user detail is non-empty and the stored mode equals
			// "2"; any other case sends the same URL by SMS to the number from getVmn.
			if (!user[0].equals("") && db.getMode().equals("2")) {
				data = InternetText.getText(url);
				if (data == "Check Internet Connection...") {
					data = "Check Internet Connection or Set sms mode...";
					chk = 0;
				} else {
					chk = 1;
				}
				Log.d("data", data);
			} else {
				// Otherwise the request is sent by SMS
				DatabaseHandler.sendSMS(db.getVmn(),
						url.replaceAll("MTU ", ""));
				// The SMS path gets no reply, so a fixed confirmation text is returned and shown
				// directly.
				chk = 0;
				data = ": successfull...";
			}
	
			return data;
		}
	
		@Override
		protected void onPostExecute(String result) {
	
			try {
	
				if (chk == 0) {
					db.customToast(result.trim(), false);
				} else {
					// A reply containing "success" anywhere counts as success; a reply matching
					// neither branch shows nothing.
					if (type.equalsIgnoreCase("ChangePassword")
							&& result.contains("success")) {
						db.customToast("Please Configure Your New Web Pin...",
								false);
						DatabaseHandler.intentcall(ChangePasswordActivity.this, Webpin.class, 2);
						ChangePasswordActivity.this.finish();
					} else if (result.trim().equals(
							"Invalid UserId or passwords.")) {
						db.customToast("Invalid UserId or passwords.", false);
					}
				}
	
			} catch (Exception e) {
	
			}
	
		}
	}

}
