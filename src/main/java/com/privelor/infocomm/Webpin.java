/*
 * Logs in with the typed web id and password by a GET to the login URL, then parses the XML reply
 * on the main thread. On a SUCCESS response it stores the reply and the password, opens
 * MainActivity and closes itself. Otherwise it stays open and toasts the raw reply or the response
 * text.
 */
package com.privelor.infocomm;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**** Sets the web id and password that GPRS mode and the reports send ****/
public class Webpin extends Activity {
	DatabaseHandler db;
	EditText web_id, web_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webpin);
		db = new DatabaseHandler(this);
		web_id = (EditText) findViewById(R.id.web_id);
		web_password = (EditText) findViewById(R.id.web_password);
		findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Login(web_password.getText().toString()).execute(DatabaseHandler.LOGIN_URL + "?username="
						+ DatabaseHandler.urlEncoding(web_id.getText().toString()) + "&password="
						+ DatabaseHandler.urlEncoding(web_password.getText().toString()));
			}
		});
	}

	private class Login extends AsyncTask<String, Void, String> {
		/**
		 * The password is kept so it can be stored with the reply after a successful login.
		 */
		String pass;

		Login(String pass) {
			this.pass = pass;
		}

		@Override
		protected String doInBackground(String... urls) {
			return InternetText.getText(urls[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			XMLParser parser = new XMLParser();
			Document doc = parser.getDomElement(result);
			// Text that is not XML, such as the connection failure text, is shown as it is.
			if (doc == null) {
				db.customToast(result, false);
				return;
			}
			String response = parser.getValue((Element) doc.getElementsByTagName("MAINTAG").item(0), "RESPONSE");
			// Any RESPONSE text that contains SUCCESS counts as a login.
			if (response.contains("SUCCESS")) {
				db.setuserdetails(result, pass);
				db.customToast("Web Id & Password set", true);
				DatabaseHandler.intentcall(Webpin.this, MainActivity.class, 2);
				finish();
			} else {
				db.customToast(response, false);
			}
		}
	}
}
