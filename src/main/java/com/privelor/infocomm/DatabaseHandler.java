/*
 * Keeps a local SQLite cache of profile, operator, bank, plan and configuration data parsed from
 * server XML, and also holds app-wide helpers: request URL constants, a styled toast, SMS sending,
 * URL encoding, screen transitions and a network check. setuserdetails, setInit, setInit2 and
 * setInit3 each clear their tables and refill them from an XML string. The many getters then read
 * single values or arrays back, usually falling back to a fixed default such as "", "NL", "N/A" or
 * "1234" when no row matches. Several tables act as numbered slots keyed by idc: TABLE_WEB is
 * addressed by idc 1 to 17, and TABLE_USERPROFILE, TABLE_USERID and TABLE_VMN use idc 1, 2 or 3 to
 * mark the profile, PIN, mode and selected entry. The logo is downloaded on a GetDownloadBkg task
 * while setInit waits for its result, then stored as Base64 text. Most read methods catch and log
 * exceptions, so callers see defaults rather than failures.
 */
package com.privelor.infocomm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.info.Info_op_type;

import java.io.EOFException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every accessor calls getWritableDatabase itself, and only setURLCode and setInit close the
 * handle afterwards; SQLiteOpenHelper reopens it on the next getWritableDatabase call.
 */
public class DatabaseHandler extends SQLiteOpenHelper {


    /**
     * Built as a spinner in the constructor; it stays null if the ProgressDialog constructor
     * throws, because that failure is only printed.
     */
    public ProgressDialog progress;
    /**
     * Prefixed onto most request URL constants below, so changing it moves all of those endpoints
     * at once; CHKOPERATOR is a separate absolute URL and does not follow it.
     */
    public static final String BASEURL = "https://topup-portal.example/erp/";
	/**** Start of XML parameters  ****/
//	USER Profile Orders

	public static final String KEY_SUMMERY ="ROW";
	public static final String KEY_TRANSACTIONINFO ="TRANSACTIONINFO";

//	PLEASE NOTE ADD THE CONSISTANCY BETWEEN ALL THE PAGE AND LOGIC AS THIS ALSO HELP TO CHANGE THE XML CODE TAGS

	// URL FOR APP USER LOGIN
	public static final String LOGIN_URL = BASEURL + "users/android_login/";
	// URL FOR TRANSACTION LIST
	public static final String URL_TRANSACTION = BASEURL + "transactions/get_all_transactions/";
	//URL SUMMARY
	public static final String URL_SUMMARY = BASEURL + "transactions/get_summery_transactions/?username=";
	//URL FOR FUND REPORT
	public static String GET_FUND_REPORT= BASEURL + "fund_requests/android_fund_request_list/?user_id=#ID#&status=#STATUS#&fromdate=#FDATE#&todate=#TDATE#&offset=#OFFSET#";
	//URL FOR WALLET STATMENT
	public static final String URL_WALLETSTATEMENT = BASEURL + "wallet_statements/get_all_transactions/?username=#USER#&password=#PASS#&type=#TYPE#&consideras=#CONSI#&fromdate=#FDATE#&todate=#TDATE#&offset=#PAGE#";
	//URL FOR TRANSFER REPORT
	public static final String URL_TRANSFER = BASEURL + "transactions/get_transfer_report/";
	//URL FOR CHANGE PASSWORD
	public static final String URLCHANGE = BASEURL +"users/android_change_password/";
	public static final String GET_OPERATOR_OPERATOR_METHOD_LIST = BASEURL+ "/get_operator_pay_methods.php?";
	public static final String EXTRA_SEPRATOR=".";


	//URL FOR APP USER REGISTRATION
	public static final String SUBNEWUSERREG = "/register_app_user.php";

	public static final String URL_GETID = BASEURL +"users/get_user/";
	/**** End of XML parameters  ****/
//HELPLINE INFORMATION
	public static final String FAQ = "";
	public static final String SUPPORT = "";
	public static final String TNC = "";

	
	public static final String URLOP_TYPE = BASEURL +"operators/get_op_types";
	
	public static final String URLOPTR = BASEURL +"operators/get_operators";

	
//	Values For Internal/Fatching URL

	public static final String URLINIT = BASEURL +"users/get_xml";

	//URL TO ADD UTIILITY REGISTRATION FORMS AND TTPE
	public static final String GET_UTILITY_REG_OP = BASEURL+"/get_liasoningoperators.php";
	public static final String GET_UTILITY_REG_OP_FORM = BASEURL+"/operators/get_liasonin_forms?opid=";

	//URL TO ADD UTILITY FOR SEC0ND FORM (FOR INSTANCE PCNO AND BILLLING CYCLE)
	public static final String GET_UTILITY_FORM_PCNO_LIST = BASEURL+"/operators/get_mseb_pc_numbers/";
	public static final String GET_UTILITY_FORM_BILLING_UNIT_LIST =BASEURL+"/operators/get_mseb_bill_units/";
	public static final String SUBMIT_UTILITY_REG_OP_FORM = BASEURL+"transactions/sendBillpayments/";

public static final String CHKOPERATOR = "http://operator-lookup.example/selectoperator.php?num=";

	/************START OF FUND REQUEST UNIVERSLA CODE*************/
	public static final String OPERATORCODE = "#OPCODE#";
	/**
	 * Marker tokens in the same #NAME# form that appears inside GET_FUND_REPORT and
	 * URL_WALLETSTATEMENT.
	 */
	public static final String AMOUNT = "#AMOUNT#";
	public static final String BANKCODE = "#BANKCODE#";
	public static final String MOBILE = "#MOBILE#";
	public static final String OLDPASSWDCODE = "#OLDP#";
	public static final String NEWPASSWDCODE = "#NEWP#";
	public static final String TXNID = "#TXNID#";
	/**
	 * These are mutable statics rather than constants, so any code in the process can reassign
	 * them.
	 */
	public static int LOGO_HEIGHT =44;
	public static int LOGO_WIDTH =71;



	/********END OF FUND REQUEST UNIVERSLA CODE************/



	private static final String DATABASE_NAME = "ms_table.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
	 * and rebuilds every table and discards all cached rows.
	 */
	private static final int DATABASE_VERSION = 4;

	/**
	 * There are twelve tables. onCreate, onUpgrade and updateDlt each list all of them, so a new
	 * table has to be added in all three places.
	 */
	private static final String TABLE_USERID = "ms_userid";
	private static final String TABLE_USERPROFILE = "ms_userprofile";
	private static final String TABLE_TYPES = "ms_types";
	private static final String TABLE_OP_TYPE = "ms_op_type";
	private static final String TABLE_OPERATOR = "ms_operator";
	private static final String TABLE_CACHE = "ms_cache";
	private static final String TABLE_VMN = "ms_vmn";
	private static final String TABLE_PLANCODE = "ms_plancode";
	private static final String TABLE_BANK = "ms_bank";
	private static final String TABLE_LOGO = "ms_logo";
	private static final String TABLE_URLCODE = "ms_urlcode";
	private static final String TABLE_WEB = "ms_web";


	/************* START OF FUND REQUEST UNIVERSAL BANKCODE *****************/

	public static final String FUND_TRANSFER = "8";
	/**
	 * String forms of the idc slots that setInit writes into TABLE_WEB. For example,
	 * getWeb(FUND_REQUEST) reads the row with idc 9, which holds the FUND_REQUEST tag's value, so
	 * these numbers must stay in step with the idc values used in setInit.
	 */
	public static final String FUND_REQUEST = "9";
	public static final String REGISTER = "10";
	public static final String COMPLAINT = "11";
	public static final String LAST5 = "12";
	public static final String RECHARGE = "13";
	public static final String SAPERATOR = "14";
	public static final String MSGVAR = "15";
	public static final String MOBVAR = "16";
	public static final String PASS = "17";
	public static final String EPINFORMATE = "18";

	/**
	 * idc slots 6 and 7 in TABLE_WEB, which setInit fills from the LONGCODE and BALANCE tags.
	 */
	public static final String LONGCODE= "6";
	public static final String BALANCE= "7";




	String TAG = "AppDatabase";

	/**
	 * The Context the helper was built with. customToast casts it to Activity, so that method
	 * works only when the helper was created from an Activity.
	 */
	private Context context;

	Typeface fontawesome;
	/**
	 * Of these public fields, the constructor sets only fontAwesomeFont. It loads the same asset
	 * as the package-private fontawesome, but as a separate Typeface object.
	 */
	public Typeface simpleLineFont, fontAwesomeFont, fontello;
	public Typeface Linearicons;
	
	/**
	 * Passing the name and version lets SQLiteOpenHelper open or upgrade the file lazily on the
	 * first getWritableDatabase call rather than here. The dialog setup is guarded, but the two
	 * font loads are not, so an exception while reading the font asset reaches the caller.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		try{
			progress = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		fontawesome = Typeface.createFromAsset(context.getAssets(),"fonts/fontawesome-webfont.ttf");
		fontAwesomeFont =Typeface.createFromAsset(this.context.getAssets(), "fonts/fontawesome-webfont.ttf");


	}

	/**
	 * bool true picks the success background, icon and text colour, and false picks the error set.
	 * The toast is stretched across the top of the screen and shown for LENGTH_LONG. The inflater
	 * and the root-view lookup both come from the Activity cast of context.
	 */
	public void customToast(String msg, boolean bool) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View layout = inflater.inflate(
				R.layout.custom_toast,
				(ViewGroup) ((Activity) context).findViewById(R.id.toast_layout_root));

		ImageView image = (ImageView) layout.findViewById(R.id.image);
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(msg);

		if (bool) {
			layout.setBackgroundColor(context.getResources().getColor(R.color.success_layout));
			image.setImageResource(R.drawable.ic_success);
			text.setTextColor(context.getResources().getColor(R.color.success));
		} else {

			layout.setBackgroundColor(context.getResources().getColor(R.color.error_layout));
			image.setImageResource(R.drawable.ic_error);
			text.setTextColor(context.getResources().getColor(R.color.error));
		}
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.FILL_HORIZONTAL| Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Column order in each statement fixes the positions that getUserDetails, getBanks,
		// getOptypearr and gettype read by index, so inserting a column shifts their results.
		String CREATE_TABLE = "CREATE TABLE " + TABLE_URLCODE + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "_urlcode TEXT)";
		db.execSQL(CREATE_TABLE);
		
		
		// The column order id, idc, userid, username, password, name, mobile, email is exactly the
		// order of the eight slots getUserDetails returns.
		CREATE_TABLE = "CREATE TABLE " + TABLE_USERPROFILE + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "idc TEXT,userid TEXT,username TEXT,password TEXT,name TEXT,mobile TEXT,email TEXT)";
		db.execSQL(CREATE_TABLE);
		
		
		

		// idc is a slot number here: 2 holds the user and pass read by getWeb_pin, and 3 holds the
		// mode in pass for getMode and setMode.
		CREATE_TABLE = "CREATE TABLE " + TABLE_USERID + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "idc INTEGER," + "user TEXT," + "pass TEXT)";
		db.execSQL(CREATE_TABLE);
		
		CREATE_TABLE = "CREATE TABLE " + TABLE_OPERATOR + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "idc INTEGER," + "name TEXT," + "code TEXT," + "logo TEXT," + "opid TEXT," + "optype TEXT,"+ "minlen TEXT,"+ "maxlen TEXT)";
		db.execSQL(CREATE_TABLE);


		
		CREATE_TABLE = "CREATE TABLE " + TABLE_OP_TYPE + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "op_type INTEGER," + "op_val TEXT)";
		db.execSQL(CREATE_TABLE);

		CREATE_TABLE = "CREATE TABLE " + TABLE_CACHE + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "idc INTEGER," + "num TEXT," + "code TEXT)";
		db.execSQL(CREATE_TABLE);

		// This table has no primary key. setInit supplies id as the 1-based position of each VMNNO
		// element, and setVmn and getVmnId find rows by that id.
		CREATE_TABLE = "CREATE TABLE " + TABLE_VMN + "(id INTEGER," + "idc INTEGER," + "name TEXT)";
		db.execSQL(CREATE_TABLE);
		
		CREATE_TABLE = "CREATE TABLE " + TABLE_PLANCODE + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "code TEXT," + "name TEXT)";
		db.execSQL(CREATE_TABLE);
		
		CREATE_TABLE = "CREATE TABLE " + TABLE_BANK + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "name TEXT," + "acc TEXT," + "acno TEXT," + "ifsc TEXT," + "micr TEXT,"  + "code TEXT)";
		db.execSQL(CREATE_TABLE);
		
		// Declared as BLOB, but setInit stores the Base64 text from DownloadFromUrl here and
		// getLogo reads it back with getString.
		CREATE_TABLE = "CREATE TABLE " + TABLE_LOGO + "(logo BLOB)";
		db.execSQL(CREATE_TABLE);
		
		// Rows are addressed by idc 1 to 17 as written in setInit, and getWeb reads one row by
		// that number.
		CREATE_TABLE = "CREATE TABLE " + TABLE_WEB + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "idc INTEGER," + "name TEXT)";
		db.execSQL(CREATE_TABLE);

		// type is "1", "2" or "3" for the MAINTYPES, TRASACTION_STATUS and FUNDREQ_STATUS sections
		// of setInit; gettype filters on it.
		CREATE_TABLE = "CREATE TABLE " + TABLE_TYPES + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "type TEXT," + "value TEXT," + "displayname TEXT)";
		db.execSQL(CREATE_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any higher version drops all twelve tables and rebuilds the empty schema through
		// onCreate. Nothing is migrated, so cached data returns only when setuserdetails and the
		// setInit methods run again.
		Log.i(TAG, "Database Version: OLD: " + oldVersion + " = NEW: " + newVersion);
		
		if( newVersion > oldVersion){
			
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_URLCODE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERID);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPERATOR);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CACHE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VMN);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLANCODE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BANK);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGO);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_WEB);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_OP_TYPE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERPROFILE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TYPES);
		onCreate(db);
		}
		
		
	}
	
	/**
	 * Inserts one profile row per MAINTAG element, with id and idc set to the element's 1-based
	 * position. The password column gets the caller's pass rather than a value from the XML.
	 */
	public void setuserdetails(String downdata,String pass) {
		SQLiteDatabase db = this.getWritableDatabase();
		NodeList nl;
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(downdata);
		nl = doc.getElementsByTagName("MAINTAG");

		// This delete empties the whole table, including the idc 2 PIN row written by
		// changeApp_pin. getApp_pin then returns 1234, unless the XML holds a second MAINTAG,
		// whose userid is then read as the PIN.
		db.delete(TABLE_USERPROFILE, null, null);
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			parser.getValue(e, "RESPONSE");
			String userid = parser.getValue(e, "USERID");
			String username = parser.getValue(e, "USERNAME");
			String name = parser.getValue(e, "NAME");
			String mobile = parser.getValue(e, "MOBILE");
			String email = parser.getValue(e, "EMAIL");
			ContentValues values = new ContentValues();
			// Insert the columns and there corresponding values
			values.put("id", i + 1);
			// Explicit ids avoid primary-key clashes only because the delete above has already
			// emptied the table.
			values.put("idc", i+1);
			values.put("userid", userid);
			values.put("username", username);
			values.put("password", pass);
			values.put("name", name);
			values.put("mobile", mobile);
			values.put("email", email);
			// Now insert them to the database.

			db.insert(TABLE_USERPROFILE, null, values);
		}
		

		// plancode
		final String KEY_PLANCODE = "PLANCODE";
		final String KEY_PLANCODENAME = "NAME";
		final String KEY_PLANCODECODE = "CODE";

		// Plan codes are refreshed here the same way as in setInit, under their own try so a parse
		// error is only logged. The profile rows above are already written by then.
		try {
			db.delete(TABLE_PLANCODE, null, null);
			nl = doc.getElementsByTagName(KEY_PLANCODE);
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				String name = parser.getValue(e, KEY_PLANCODENAME);
				String code = parser.getValue(e, KEY_PLANCODECODE);
				ContentValues values = new ContentValues();
				// Insert the columns and there corresponding values
				values.put("name", name);
				values.put("code", code);
				// Now insert them to the database.
				Log.i("" + code, "name gh==" + name);
				db.insert(TABLE_PLANCODE, null, values);
			}
		} catch (Exception e) {
			Log.i("", "error in get xml plan==" + e);
		}
	}
	
	/**
	 * Returns the idc 1 profile row's eight columns in schema order, or eight empty strings when
	 * no profile is stored, for example after logout. Index 0 is the integer id, so the emptiness
	 * check passes for any row that is found.
	 */
	public String[] getUserDetails() {
		String[] user = {"", "", "", "", "", "", "", ""};
		
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_USERPROFILE +" where idc=1" , null);
			if (cursor.moveToFirst()) {
				if (!cursor.getString(0).equals("")) {
					// id, idc, userid, username, password, name, mobile, email
					user[0] = cursor.getString(0);
					user[1] = cursor.getString(1);
					user[2] = cursor.getString(2);
					user[3] = cursor.getString(3);
					user[4] = cursor.getString(4);
					user[5] = cursor.getString(5);
					user[6] = cursor.getString(6);
					user[7] = cursor.getString(7);
					
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("chk", "getWeb_pin" + e);
		}
		return user;
	}
	
	/**
	 * Looks up a TABLE_WEB slot by its idc passed as text; for example, getWeb("2") returns the
	 * TCURL value setInit stored. A missing slot gives empty, and a null name makes equals throw
	 * inside the try, which is logged and also leaves the result empty.
	 */
	public String getWeb(String id) {
		String value = "";
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("select name from "
					+ TABLE_WEB + " where idc=?", new String[]{id});
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					if (!cursor.getString(0).equals("")) {
						value = cursor.getString(0);
					}
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("chk", "getWeb" + e);
		}
		Log.i("", "check get web==" + value);
		return value;
	}
	
	/**
	 * Returns the first stored logo as Base64 text. An empty table and the empty value stored
	 * after a failed download both give an empty string.
	 */
	public String getLogo() {
		String logo = "";
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("select logo from " + TABLE_LOGO, null);
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					if (!cursor.getString(0).equals("")) {
						logo = cursor.getString(0);
					}
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("chk", "getLogo" + e);
		}
		Log.i("", "check get logo==" + logo);
		return logo;
	}

	/**
	 * Fetches the URL with a blocking HTTP GET and returns the body as single-line Base64, since
	 * NO_WRAP adds no line breaks. The buffer is sized from the Content-Length header, so an
	 * unknown length of -1 makes the allocation throw, and the catch turns that into an empty
	 * result. setInit reaches this method through GetDownloadBkg rather than calling it directly.
	 */
	public String DownloadFromUrl(String imageURL) {
		byte[] imageBlob = new byte[1];
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(imageURL);
			HttpResponse response = httpclient.execute(request);
			HttpEntity entity = response.getEntity();
			int length = (int) entity.getContentLength();
			InputStream is = entity.getContent();
			imageBlob = new byte[length];
			int bytesRead = 0;
			// read may return fewer bytes than requested, so the loop keeps filling from the
			// current offset. For example, a 5000-byte body read as 4096 and then 904 bytes ends
			// with bytesRead at 5000. A -1 before that point means the stream ended early.
			while (bytesRead < length) {
				int n = is.read(imageBlob, bytesRead, length - bytesRead);
				if (n < 0) {
					throw new EOFException();
				}
				bytesRead += n;
			}
			is.close();
		} catch (Exception e) {
			// a failed download stores an empty logo
			imageBlob = new byte[0];
		} finally {
			// Runs after both success and failure, so the client's connections are released either
			// way.
			httpclient.getConnectionManager().shutdown();
		}
		// An empty array encodes to an empty string, which getLogo reports as no logo.
		return Base64.encodeToString(imageBlob, Base64.NO_WRAP);
	}

	/**
	 * Keeps at most one row, because the delete clears any earlier code before the insert. The
	 * handle is closed afterwards, and the next getWritableDatabase call reopens it.
	 */
	public void setURLCode(String code) {
		SQLiteDatabase db = this.getWritableDatabase();
		Log.i("", "inserturlcode==" + code);
		db.delete(TABLE_URLCODE ,null,null);
		ContentValues values = new ContentValues();
		values.put("_urlcode", code);
		Log.i("", "value in url code table==" + code);
		db.insert(TABLE_URLCODE, null, values);
		db.close();
	}
	/**
	 * Returns the single stored code, or empty when none has been set.
	 */
	public String getUrlCode() {
		String code = "";
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("select _urlcode from " + TABLE_URLCODE, null);
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					if (!cursor.getString(0).equals("")) {
						code = cursor.getString(cursor.getColumnIndexOrThrow("_urlcode"));
					}
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("chk", "getWeb" + e);
		}
		Log.i("", "check get URL code==" + code);
		return code;
	}
	
	
	
	/**** 4.AT THATIME OF INITILIZATION ****/
	public void setInit(String downdata) {
		// Refreshes VMN numbers, plan codes, type lists, banks, web slots and the logo from one
		// XML string. Each section has its own try, so a malformed section is logged and skipped
		// while later sections still run. Each section deletes its table before parsing, so a
		// failing section leaves that table empty or only partly filled.
		Log.i("", "vmn get xml==" + downdata);

		try {

			SQLiteDatabase db = this.getWritableDatabase();
			NodeList nl;
			final String KEY_VMNNO = "VMNNO";
			final String KEY_PLANCODE = "PLANCODE";
			final String KEY_PLANCODENAME = "NAME";
			final String KEY_PLANCODECODE = "CODE";
			final String KEY_BANKDETAILS = "BANKDETAILS";
			final String KEY_BANKNAME = "BANKNAME";
			final String KEY_BANKCODE = "BANKCODE";
			final String KEY_BANKACCNAME = "ACCNAME";
			final String KEY_BANKACNO = "ACNO";
			final String KEY_BANKIFSC = "IFSC";
			final String KEY_BANKMICR = "MICR";	
			final String KEY_WEB = "WEB";
			final String KEY_LOGOURL = "LOGOURL";
			final String KEY_TCURL = "TCURL";
			final String KEY_FAQ = "FAQ";
			final String KEY_SUPPORT = "SUPPORT";
			final String KEY_FORWARDING = "FURL";


			final String KEY_LONGCODE = "LONGCODE";
			final String KEY_BALANCE = "BALANCE";
			final String KEY_FUND_TRANSFER = "FUND_TRANSFER";
			final String KEY_FUND_REQUEST = "FUND_REQUEST";
			final String KEY_REGISTER = "REGISTER";
			final String KEY_COMPLAINT = "COMPLAINT";
			final String KEY_LAST5 = "LAST5";
			final String KEY_RECHARGE = "RECHARGE";
			final String KEY_SAPERATOR = "SAPERATOR";
			final String KEY_MSGVAR = "MSGVAR";
			final String KEY_MOBVAR = "MOBVAR";
			final String KEY_PASS = "PASS";

			// Container tags whose MAINTYPE, TSTATUS and FSTATUS children are copied into
			// TABLE_TYPES as types 1, 2 and 3.
			final String KEY_MAINTYPE = "MAINTYPES";
			final String KEY_TSTATUS = "TRASACTION_STATUS";
			final String KEY_FSTATUS = "FUNDREQ_STATUS";
			final String KEY_VALUE = "VALUE";
			final String KEY_DISPLAY = "DISPLAYNAME";




			XMLParser parser = new XMLParser();
			Document doc = parser.getDomElement(downdata);

			try {

				// The first VMNNO becomes the selected entry with idc 1, and the rest get idc 0.
				// id is the 1-based position that setVmn later matches, so three numbers give ids
				// 1, 2, 3 with idc 1, 0, 0.
				db.delete(TABLE_VMN, null, null);
				nl = doc.getElementsByTagName(KEY_VMNNO);
				for (int i = 0; i < nl.getLength(); i++) {
					// getElementValueVMN takes the element's first child value, so each VMNNO is
					// read as a bare text value rather than as nested tags.
					String name = getElementValueVMN(nl.item(i));
					ContentValues values = new ContentValues();
					// Insert the columns and there corresponding values
					values.put("id", i + 1);
					values.put("idc", ((i == 0) ? 1 : 0));
					values.put("name", name);
					// Now insert them to the database.
					Log.i("" + ((i == 0) ? 1 : 0), "value in vmn table==" + name);
					db.insert(TABLE_VMN, null, values);
				}
			} catch (Exception e) {
				Log.i("", "error in get xml vmn==" + e);
			}

			try {
				// Same plan-code refresh as in setuserdetails; whichever of the two runs last
				// decides what the table holds.
				db.delete(TABLE_PLANCODE, null, null);
				nl = doc.getElementsByTagName(KEY_PLANCODE);
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					String name = parser.getValue(e, KEY_PLANCODENAME);
					String code = parser.getValue(e, KEY_PLANCODECODE);
					ContentValues values = new ContentValues();
					// Insert the columns and there corresponding values
					values.put("name", name);
					values.put("code", code);
					// Now insert them to the database.
					Log.i("" + code, "name gh==" + name);
					db.insert(TABLE_PLANCODE, null, values);
				}
			} catch (Exception e) {
				Log.i("", "error in get xml plan==" + e);
			}
			/*****INSERT CODE TO FETCH TYPES OF WEB AND APP *******/
			try {

				// One try covers all three type lists. If MAINTYPES is absent, item(0) is null and
				// the next call throws, so the two status lists are skipped as well.
				db.delete(TABLE_TYPES, null, null);
//MAINTYPE
				NodeList pre = doc.getElementsByTagName(KEY_MAINTYPE);
				Element pre_e =  (Element)pre.item(0);
				nl = pre_e.getElementsByTagName("MAINTYPE");


				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					String name = parser.getValue(e, KEY_VALUE);
					String code = parser.getValue(e, KEY_DISPLAY);
					ContentValues values = new ContentValues();
					// Insert the columns and there corresponding values
					values.put("type", "1");
					values.put("value", name);
					values.put("displayname", code);
					// Now insert them to the database.
					Log.i("" + code, "name gh==" + name);
					db.insert(TABLE_TYPES, null, values);
				}

				//TRASACTION_STATUS
				pre = doc.getElementsByTagName(KEY_TSTATUS);
				// Only the first TRASACTION_STATUS container is read; any later container with the
				// same tag is ignored.
				Element pre_e1 =  (Element)pre.item(0);
				nl = pre_e1.getElementsByTagName("TSTATUS");


				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					String name = parser.getValue(e, KEY_VALUE);
					String code = parser.getValue(e, KEY_DISPLAY);
					ContentValues values = new ContentValues();
					// Insert the columns and there corresponding values
					values.put("type", "2");
					values.put("value", name);
					values.put("displayname", code);
					// Now insert them to the database.
					Log.i("" + code, "name gh==" + name);
					db.insert(TABLE_TYPES, null, values);
				}


				//FUNDREQ_STATUS
				pre = doc.getElementsByTagName(KEY_FSTATUS);
				Element pre_e2 =  (Element)pre.item(0);
				nl = pre_e2.getElementsByTagName("FSTATUS");


				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					String name = parser.getValue(e, KEY_VALUE);
					String code = parser.getValue(e, KEY_DISPLAY);
					ContentValues values = new ContentValues();
					// Insert the columns and there corresponding values
					values.put("type", "3");
					values.put("value", name);
					values.put("displayname", code);
					// Now insert them to the database.
					Log.i("" + code, "name gh==" + name);
					db.insert(TABLE_TYPES, null, values);
				}

			}
			catch (Exception e) {
				Log.i("", "error in get xml plan==" + e);
			}
			try {

				// Each BANKDETAILS element becomes one row, which getFundRequest,
				// getBankCodeByName and getBanks read back.
				db.delete(TABLE_BANK, null, null);
				nl = doc.getElementsByTagName(KEY_BANKDETAILS);
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					String name = parser.getValue(e, KEY_BANKNAME);
					String acc = parser.getValue(e, KEY_BANKACCNAME);
					String acno = parser.getValue(e, KEY_BANKACNO);
					String ifsc = parser.getValue(e, KEY_BANKIFSC);
					String micr = parser.getValue(e, KEY_BANKMICR);
					String code = parser.getValue(e, KEY_BANKCODE);
					ContentValues values = new ContentValues();
					// Insert the columns and there corresponding values
					values.put("name", name);
					values.put("acc", acc);
					values.put("acno", acno);
					values.put("ifsc", ifsc);
					values.put("micr", micr);
					values.put("code", code);
					// Now insert them to the database.
					db.insert(TABLE_BANK, null, values);
				}

			} catch (Exception e) {
				Log.i("", "error in get xml==" + e);
			}

			try {

				// Both tables are cleared up front. If the WEB element is missing, the code below
				// throws, and every slot and the logo stay empty until the next successful call.
				db.delete(TABLE_WEB, null, null);
				db.delete(TABLE_LOGO, null, null);
				nl = doc.getElementsByTagName(KEY_WEB);
				// Only the first WEB element is used.
				Element e = (Element) nl.item(0);

				// The logging has its own try, so an error while reading values for the log does
				// not stop the inserts below.
				try {
					Log.i("1", "check me==" + parser.getValue(e, KEY_LOGOURL));
					
					Log.i("2", "check me==" + parser.getValue(e, KEY_TCURL));
					
					Log.i("3", "check me==" + parser.getValue(e, KEY_FAQ));
					
					Log.i("4", "check me==" + parser.getValue(e, KEY_SUPPORT));
					
					Log.i("5", "check me==" + parser.getValue(e, KEY_FORWARDING));

					Log.i("6", "check me==" + parser.getValue(e, KEY_LONGCODE));

					Log.i("7", "check me==" + parser.getValue(e, KEY_BALANCE));

					Log.i("8", "check me==" + parser.getValue(e, KEY_FUND_TRANSFER));

					Log.i("9", "check me==" + parser.getValue(e, KEY_FUND_REQUEST));

					Log.i("10", "check me==" + parser.getValue(e, KEY_REGISTER));

					Log.i("11", "check me==" + parser.getValue(e, KEY_COMPLAINT));

					Log.i("12", "check me==" + parser.getValue(e, KEY_LAST5));

					Log.i("13", "check me==" + parser.getValue(e, KEY_RECHARGE));

				}
				
				catch (Exception e2) {
					Log.i("", "error in get xml web===" + e2);
					e2.printStackTrace();
				}


				// Slots are written in fixed order, idc 1 to 17. The number, not the tag, is what
				// getWeb and the public constants such as FUND_TRANSFER use to find each value.
				ContentValues values = new ContentValues();
				// Insert the columns and there corresponding values
				values.put("idc", 1);
				values.put("name", parser.getValue(e, KEY_LOGOURL));
				// Now insert them to the database.
				db.insert(TABLE_WEB, null, values);

				values = new ContentValues();
				values.put("idc", 2);
				values.put("name", parser.getValue(e, KEY_TCURL));
				db.insert(TABLE_WEB, null, values);

				values = new ContentValues();
				values.put("idc", 3);
				values.put("name", parser.getValue(e, KEY_FAQ));
				db.insert(TABLE_WEB, null, values);

				values = new ContentValues();
				values.put("idc", 4);
				values.put("name", parser.getValue(e, KEY_SUPPORT));
				db.insert(TABLE_WEB, null, values);

				values = new ContentValues();
				values.put("idc", 5);
				values.put("name", parser.getValue(e, KEY_FORWARDING));
				db.insert(TABLE_WEB, null, values);

				values = new ContentValues();
				values.put("idc", 6);
				values.put("name", parser.getValue(e, KEY_LONGCODE));
				db.insert(TABLE_WEB, null, values);

				values = new ContentValues();
				values.put("idc", 7);
				values.put("name", parser.getValue(e, KEY_BALANCE));
				db.insert(TABLE_WEB, null, values);

				values = new ContentValues();
				values.put("idc", 8);
				values.put("name", parser.getValue(e, KEY_FUND_TRANSFER));
				db.insert(TABLE_WEB, null, values);

				values = new ContentValues();
				values.put("idc", 9);
				values.put("name", parser.getValue(e, KEY_FUND_REQUEST));
				db.insert(TABLE_WEB, null, values);


				values = new ContentValues();
				values.put("idc", 10);
				values.put("name", parser.getValue(e, KEY_REGISTER));
				db.insert(TABLE_WEB, null, values);


				values = new ContentValues();
				values.put("idc", 11);
				values.put("name", parser.getValue(e, KEY_COMPLAINT));
				db.insert(TABLE_WEB, null, values);


				values = new ContentValues();
				values.put("idc", 12);
				values.put("name", parser.getValue(e, KEY_LAST5));
				db.insert(TABLE_WEB, null, values);


				values = new ContentValues();
				values.put("idc", 13);
				values.put("name", parser.getValue(e, KEY_RECHARGE));
				db.insert(TABLE_WEB, null, values);

				values = new ContentValues();
				values.put("idc", 14);
				values.put("name", parser.getValue(e, KEY_SAPERATOR));
				db.insert(TABLE_WEB, null, values);

				values = new ContentValues();
				values.put("idc", 15);
				values.put("name", parser.getValue(e, KEY_MSGVAR));
				db.insert(TABLE_WEB, null, values);


				values = new ContentValues();
				values.put("idc", 16);
				values.put("name", parser.getValue(e, KEY_MOBVAR));
				db.insert(TABLE_WEB, null, values);


				values = new ContentValues();
				values.put("idc", 17);
				values.put("name", parser.getValue(e, KEY_PASS));
				db.insert(TABLE_WEB, null, values);

				// download the logo and store it as Base64 text
				String logoUrl = parser.getValue(e, KEY_LOGOURL);
				GetDownloadBkg frbkg = new GetDownloadBkg();
				String logo = frbkg.execute(logoUrl).get();
				values = new ContentValues();
				values.put("logo", logo);
				// Now insert them to the database.
				db.insert(TABLE_LOGO, null, values);

			} catch (Exception e) {
				Log.i("", "error in get xml web==" + e);
			}
			
			
			// Closes the handle after all sections; this line is skipped if getWritableDatabase or
			// the parser setup throws first.
			db.close();
		} catch (Exception e) {
			Log.d("chk", "setInit:"+e);
		}
	}
	/**** .AT THATIME OF INITILIZATION ****/

	public void setInit2(String downdata) {
		// Rebuilds the operator table from the first PREPAIDMOBILE and the first POSTPAIDMOBILE
		// containers, tagging rows with optype Pre or Post. No try guards this method, so a
		// missing container or a non-numeric RTYPE throws to the caller, and the rows inserted
		// before that point remain.
		Log.d("chk1", downdata);
		SQLiteDatabase db = this.getWritableDatabase();
		NodeList nl;
		// operators keys
		final String KEY_OPERATOR = "OPERATOR";
		final String KEY_OPERATORID = "OPID";
		final String KEY_OPERATORNAME = "OPNAME";
		final String KEY_OPERATORCODE = "OPCODE";
		final String KEY_RTYPE = "RTYPE";
		final String KEY_OPTYPE = "OPTYPE";
		final String KEY_LOGO = "LOGO";
		final String KEY_MINLEN = "MINLEN";
		final String KEY_MAXLEN = "MAXLEN";
		
		
		
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(downdata);
		NodeList pre = doc.getElementsByTagName("PREPAIDMOBILE");
		Element pre_e =  (Element)pre.item(0);
		nl = pre_e.getElementsByTagName(KEY_OPERATOR);
		// The table is cleared only once, before the prepaid loop, so prepaid and postpaid rows
		// accumulate together in it.
		db.delete(TABLE_OPERATOR, null, null);
		Log.i("OPERATOR SIZE", "operatore size===" + nl.getLength());

		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			String idc = parser.getValue(e, KEY_RTYPE);
			String type = parser.getValue(e, KEY_OPTYPE);
			String opid = parser.getValue(e, KEY_OPERATORID);
			String name = parser.getValue(e, KEY_OPERATORNAME);
			String code = parser.getValue(e, KEY_OPERATORCODE);
			String logo = parser.getValue(e, KEY_LOGO);

			String minlen = parser.getValue(e, KEY_MINLEN);
			String maxlen = parser.getValue(e, KEY_MAXLEN);
			Log.d("Values",""+idc+type+name+code+minlen+maxlen+logo+"\n");


			ContentValues values = new ContentValues();
			// Insert the columns and there corresponding values
			values.put("idc", Integer.parseInt(idc));
			values.put("name", name);
			values.put("code", code);
			values.put("opid", opid);
			values.put("optype", "Pre");
			values.put("minlen", minlen);
			values.put("maxlen", maxlen);

			try {
				values.put("logo", logo);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Now insert them to the database.
			db.insert(TABLE_OPERATOR, null, values);
		}
		//POSTPAID
		pre = doc.getElementsByTagName("POSTPAIDMOBILE");
		pre_e =  (Element)pre.item(0);
		nl = pre_e.getElementsByTagName(KEY_OPERATOR);
		Log.i("OPERATOR SIZE", "operatore size===" + nl.getLength());

		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			String idc = parser.getValue(e, KEY_RTYPE);
			String type = parser.getValue(e, KEY_OPTYPE);
			String opid = parser.getValue(e, KEY_OPERATORID);
			String name = parser.getValue(e, KEY_OPERATORNAME);
			String code = parser.getValue(e, KEY_OPERATORCODE);
			String logo = parser.getValue(e, KEY_LOGO);

			String minlen = parser.getValue(e, KEY_MINLEN);
			String maxlen = parser.getValue(e, KEY_MAXLEN);

			Log.d("Values",""+idc+type+name+code+logo+"\n");


			ContentValues values = new ContentValues();
			// Insert the columns and there corresponding values
			if(idc.equalsIgnoreCase("1")){
				values.put("idc", "0");
			}else{
				values.put("idc", Integer.parseInt(idc));
			}
			values.put("name", name);
			values.put("code", code);
			values.put("opid", opid);
			values.put("optype", "Post");
			values.put("minlen", minlen);
			values.put("maxlen", maxlen);


			try {
				values.put("logo", logo);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Now insert them to the database.
			db.insert(TABLE_OPERATOR, null, values);
		}
	}
	/**
	 * Replaces the operator-type list with one row per TYPE element, with OP_ID parsed to an
	 * integer, and then appends a fixed BillPAY row with op_type 0. No try guards the loop, so a
	 * bad OP_ID throws and leaves only the rows inserted before it, without the BillPAY row.
	 */
	public void setInit3(String downdata){
		SQLiteDatabase db = this.getWritableDatabase();
		NodeList nl;

		final String KEY_OP_TYPE = "TYPE";
		final String KEY_OP_ID = "OP_ID";
		final String KEY_OP_VAL = "OP_VAL";

		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(downdata);
		nl = doc.getElementsByTagName(KEY_OP_TYPE);
		db.delete(TABLE_OP_TYPE, null, null);
		Log.i("", "operatore size===" + nl.getLength());

		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			String idc = parser.getValue(e, KEY_OP_ID);
			String name = parser.getValue(e, KEY_OP_VAL);


			ContentValues values = new ContentValues();
			// Insert the columns and there corresponding values
			values.put("op_type", Integer.parseInt(idc));
			values.put("op_val", name);
			// Now insert them to the database.
			Log.i(name + "", "Rtype of oppp==" + Integer.parseInt(idc));
			db.insert(TABLE_OP_TYPE, null, values);
		}
		// extra bill payment entry with type 0
		ContentValues values = new ContentValues();
		// Inserted last, so getOptypearr lists this row after the server's types. 0 is also the
		// idc that setInit2 gives to postpaid operators with RTYPE 1.
		values.put("op_type","0");
		values.put("op_val","BillPAY");
		Log.i(values.get("op_val") + "", "Rtype of oppp==" + values.get("op_type"));
		db.insert(TABLE_OP_TYPE, null, values);
	}

	/**
	 * Returns the value of the first child node: for a text child that is its text, and for an
	 * element child it is null. A null node, or one with no children, gives empty.
	 */
	public final String getElementValueVMN(Node elem) {
		if (elem != null && elem.hasChildNodes()) {
			Node child = elem.getFirstChild();
			if (child != null) {
				return child.getNodeValue();
			}
		}
		return "";
	}

	/**
	 * Returns the logo column of the first operator row with exactly this name, or N/A when none
	 * matches or the value is empty. A name listed under both Pre and Post yields whichever row
	 * the query returns first.
	 */
	public String getOpLogo(String name) {
		String logo = "N/A";
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("select logo from "
					+ TABLE_OPERATOR + " where name=?", new String[]{name});
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					if (!cursor.getString(cursor.getColumnIndex("logo"))
							.equals("")) {
						logo = cursor.getString(cursor.getColumnIndex("logo"));
					}
				}
			}
			cursor.close();

		} catch (Exception e) {
			Log.d("chk", "getCache" + e);
		}
		Log.d("ret", logo + "");
		return logo;
	}

	/**
	 * Returns {code, optype, opid, minlen, maxlen} for the first operator with this name, with
	 * each entry NL when no row matches. Only code keeps NL when its stored value is empty; the
	 * other four are copied as stored, including empty or null values.
	 */
	public String[] getCode(String name) {
		String code = "NL";
		String optype = "NL";
		String opid = "NL";
		String minlen = "NL";
		String maxlen = "NL";

		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("select code,optype,opid,minlen,maxlen from "
					+ TABLE_OPERATOR + " where name=?", new String[]{name});
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					if (!cursor.getString(0).equals("")) {
						code = cursor.getString(0);
					}
					optype = cursor.getString(1);
					opid = cursor.getString(2);
					minlen = cursor.getString(3);
					maxlen = cursor.getString(4);
				}
			}
			cursor.close();

		} catch (Exception e) {
			Log.d("chk", "getCache" + e);
		}
		return new String[] {code,optype,opid,minlen,maxlen};
	}

	/**
	 * Reads the mode kept in the pass column of TABLE_USERID slot idc 3, and returns 2 when
	 * setMode has never stored one.
	 */
	public String getMode() {
		String mode = "2";
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT pass FROM " + TABLE_USERID + " where idc=3", null);
			if (cursor.moveToFirst()) {
				if (!cursor.getString(0).equals("")) {
					mode = cursor.getString(0);
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("chk", "getMode" + e);
		}
		return mode;
	}
	/**
	 * Maps operator name to opid across all rows. When a name repeats, for example in both the Pre
	 * and Post lists, the later row's opid overwrites the earlier one.
	 */
	public HashMap<String,String> getAllOperatorList() {
		HashMap<String, String> allOperator = new HashMap<String,String>();
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT opid,name FROM " + TABLE_OPERATOR , null);
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					allOperator.put( cursor.getString(1),cursor.getString(0));
					
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("chk", "getOperator" + e);
		}
		return allOperator;
	}
	
	
	/**
	 * Replaces the idc 3 row by deleting and then inserting, so at most one mode row exists.
	 * Returns true even when the write failed and was only logged.
	 */
	public Boolean setMode(String set) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			
			db.delete(TABLE_USERID, "idc=3", null);
			ContentValues values = new ContentValues();
			values.put("idc", 3);
			values.put("user", "");
			values.put("pass", set);
			db.insert(TABLE_USERID, null, values);
		} catch (Exception e) {
			Log.d("chk", "setMode" + e);
		}
		return true;
	}

	// GET ARRAY LIST OFOPERATOR
	public String[] getOperator(String code) {
		// The {blank, null} fallback is returned only if the query itself throws. Otherwise the
		// array is sized to the matching rows: getOperator("2") with three matches returns three
		// names, and with no matches it returns an empty array.
		String[] operators = { "blank", null };
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT id,name FROM "
					+ TABLE_OPERATOR + " where idc=?", new String[]{code});
			operators = new String[cursor.getCount()];
			if (cursor.moveToFirst()) {

				for (int i = 0; i < cursor.getCount(); i++) {
					operators[i] = cursor.getString(1);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("chk", "getOperator" + e);
		}
		return operators;
	}

		/**
		 * Reads every operator-type row in table order; index 1 is op_type and index 2 is op_val,
		 * following the onCreate column order. No try guards this method, so a database error
		 * reaches the caller.
		 */
		public ArrayList<Info_op_type> getOptypearr() {
		ArrayList<Info_op_type> arrReceive = new ArrayList<Info_op_type>();
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "SELECT * FROM " + TABLE_OP_TYPE;
		Cursor csr = db.rawQuery(query, null);
		if (csr.moveToFirst()) {
			do {
				Info_op_type record = new Info_op_type();
				record.op_id(csr.getInt(1));
				record.op_val(csr.getString(2));
				arrReceive.add(record);
			} while (csr.moveToNext());
		}
		csr.close();

		return arrReceive;
	}
	/**
	 * Returns bank names in table order; getBankCodeByName turns one of these names back into its
	 * code.
	 */
	public String[] getFundRequest() {
		String[] banks = { "blank", null };
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT id,name FROM "
					+ TABLE_BANK, null);
			banks = new String[cursor.getCount()];
			if (cursor.moveToFirst()) {

				for (int i = 0; i < cursor.getCount(); i++) {
					banks[i] = cursor.getString(1);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("chk", "getFundRequest" + e);
		}
		return banks;
	}
	
	
	/**
	 * Returns the code of the first bank with exactly this name, or NL when none matches or the
	 * code is empty.
	 */
	public String getBankCodeByName(String name) {
		String code = "NL";
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			
			Cursor cursor = db.rawQuery("select code from "
					+ TABLE_BANK + " where name=?", new String[]{name});
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					if (!cursor.getString(0).equals("")) {
						code = cursor.getString(0);
					}
				}
			}
			cursor.close();

		} catch (Exception e) {
			Log.d("chk", "getBankCodeByName" + e);
		}
		return code;
	}
	// GET ARRAY LIST OF BANK DETAILS
	public String[] getBanks() {
		// Each entry is a multi-line label built from columns 1 to 5 (name, acc, acno, ifsc,
		// micr); the code column is left out.
		String[] banks = { "blank", null };
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_BANK, null);
			banks = new String[cursor.getCount()];
			if (cursor.moveToFirst()) {

				for (int i = 0; i < cursor.getCount(); i++) {
					banks[i] = "B.Name:" + cursor.getString(1) + "\nA/C Name:" + cursor.getString(2) + "\nA/C no:" + cursor.getString(3) + "\nIFSC:" + cursor.getString(4) + "\nMICR:" + cursor.getString(5);
					 cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("chk", "getPlanName" + e);
		}
		return banks;
	}
	// GET ARRAY LIST OF PLAN NAMES
	public String[] getPlanName() {
		// Returns plan names in table order; getPlanCodeByName maps one of them back to its code.
		String[] plans = { "blank", null };
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT id,name FROM "
					+ TABLE_PLANCODE, null);
			plans = new String[cursor.getCount()];
			if (cursor.moveToFirst()) {

				for (int i = 0; i < cursor.getCount(); i++) {
					plans[i] = cursor.getString(1);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("chk", "getPlanName" + e);
		}
		return plans;
	}
	
	/**
	 * Same lookup pattern as getBankCodeByName but against the plan table; returns NL when nothing
	 * matches.
	 */
	public String getPlanCodeByName(String name) {
		String code = "NL";
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			
			Cursor cursor = db.rawQuery("select code from "
					+ TABLE_PLANCODE + " where name=?", new String[]{name});
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					if (!cursor.getString(0).equals("")) {
						code = cursor.getString(0);
					}
				}
			}
			cursor.close();

		} catch (Exception e) {
			Log.d("chk", "getPlanCodeByName" + e);
		}
		return code;
	}

	/**
	 * The PIN is kept in the userid column of the profile row with idc 2, which changeApp_pin
	 * writes. 1234 is returned when that row is missing or its value is empty.
	 */
	public String getApp_pin() {
		String pin = "1234";
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT userid FROM "
					+ TABLE_USERPROFILE + " where idc=2", null);
			if (cursor.moveToFirst()) {
				if (!cursor.getString(0).equals("")) {
					pin = cursor.getString(0);
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("chk", "getApp_pin" + e);
		}
		return pin;
	}

	/**** Change app password ***/
	public void changeApp_pin(String set) {
		// Deletes the old idc 2 row, then inserts the new PIN with fixed id 2 and blank values in
		// the other columns, leaving id 1 for the profile from setuserdetails. setuserdetails
		// empties the whole table, so it removes this row too.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_USERPROFILE, "idc=2", null);
			ContentValues values = new ContentValues();
			values.put("id", 2);
			values.put("idc", 2);
			values.put("userid", set);
			values.put("username", "");
			values.put("password", "");
			values.put("name", "");
			values.put("mobile", "");
			values.put("email", "");
			db.insert(TABLE_USERPROFILE, null, values);
		} catch (Exception e) {
			Log.d("chk", "changeApp_pin" + e);
		}
	}

	/**
	 * Returns the name of the row marked as selected (idc 1), or empty when no row is selected.
	 */
	public String getVmn() {
		String vmn = "";
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT name FROM " + TABLE_VMN
					+ " where idc=1", null);
			if (cursor.moveToFirst()) {
				if (!cursor.getString(0).equals("")) {
					vmn = cursor.getString(0);
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("chk", "getVmn" + e);
		}
		return vmn;
	}

	/**
	 * Returns all VMN names in table order, whether or not they are selected.
	 */
	public String[] getVmns() {
		String[] vmns = { "blank", null };
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT name FROM " + TABLE_VMN, null);
			vmns = new String[cursor.getCount()];
			if (cursor.moveToFirst()) {

				for (int i = 0; i < cursor.getCount(); i++) {
					vmns[i] = cursor.getString(0);
					Log.w("" + i, "my vmn no===" + vmns[i]);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("chk", "getVmns" + e);
		}
		return vmns;
	}

	/**
	 * Returns the id of the selected row, or 1 when no row is selected or the query fails.
	 */
	public int getVmnId() {
		int id = 1;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT id FROM " + TABLE_VMN
					+ " where idc=1", null);
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("chk", "getVmnId" + e);
		}
		return id;
	}

	/**
	 * Selects the row with this id in two steps: every row is first reset to idc 0, and then the
	 * match is set to 1. Reversing the order would clear the new choice. If the id matches
	 * nothing, no row stays selected, so getVmn returns empty while getVmnId falls back to 1.
	 * Always returns true.
	 */
	public Boolean setVmn(String id) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues args = new ContentValues();
			args.put("idc", "0");
			db.update(TABLE_VMN, args, null, null);

			ContentValues args2 = new ContentValues();
			args2.put("idc", "1");
			db.update(TABLE_VMN, args2, "id=?", new String[]{id});
		} catch (Exception e) {
			Log.d("chk", "setMode" + e);
		}
		return true;
	}




	
	/**
	 * Empties all twelve tables but keeps the schema, unlike onUpgrade, which drops and recreates
	 * them. Afterwards every getter returns its default until the data is fetched again.
	 */
	public void updateDlt() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_OP_TYPE, null, null);
		db.delete(TABLE_WEB, null, null);
		db.delete(TABLE_USERID, null, null);
		db.delete(TABLE_URLCODE, null, null);
		db.delete(TABLE_USERPROFILE, null, null);
		db.delete(TABLE_PLANCODE , null , null);
		db.delete(TABLE_OPERATOR, null, null);
		db.delete(TABLE_CACHE,null,null);
		db.delete(TABLE_VMN, null, null);
		db.delete(TABLE_BANK, null, null);
		db.delete(TABLE_LOGO,null,null);
		db.delete(TABLE_TYPES,null,null);

	}

	/**
	 * Writes the rows of several tables to the debug log, separated by dashed lines. For
	 * TABLE_USERID only the first three columns (id, idc, user) are printed. Any error stops the
	 * dump and is logged once.
	 */
	public void getLog() {

		String selectQuery = "SELECT  * FROM "
				+ TABLE_USERID;
		SQLiteDatabase db = this.getWritableDatabase();

		try {
			Cursor cursor = db.rawQuery("select * from " + TABLE_OPERATOR,
					null);

			if (cursor.moveToFirst()) {
				do {
					Log.d("chk", cursor.getString(0) + "");

				} while (cursor.moveToNext());
			}
			Log.d("chk", "--------------------------------------------");
			cursor.close();
			cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					// the pass column is not written to the log
					Log.d("chk", cursor.getString(0) + "  "
							+ cursor.getString(1) + "  " + cursor.getString(2));
				} while (cursor.moveToNext());
			}
			Log.d("chk", "--------------------------------------------");
			cursor.close();
			cursor = db.rawQuery("SELECT  * FROM " + TABLE_VMN, null);
			if (cursor.moveToFirst()) {
				do {
					Log.d("chk", cursor.getString(0) + "  " + cursor.getString(1) + "  " + cursor.getString(2));
				} while (cursor.moveToNext());
			}
			Log.d("chk", "--------------------------------------------");
			cursor.close();
			cursor = db.rawQuery("SELECT  * FROM " + TABLE_BANK, null);
			if (cursor.moveToFirst()) {
				do {
					Log.d("chk", cursor.getString(0) + "  " + cursor.getString(1) + "  " + cursor.getString(2) + "  " + cursor.getString(3) + "  " + cursor.getString(4));

				} while (cursor.moveToNext());
			}
			Log.d("chk", "--------------------------------------------");
			cursor.close();
			cursor = db.rawQuery("SELECT  * FROM " + TABLE_PLANCODE, null);
			if (cursor.moveToFirst()) {
				do {
					Log.d("chk", cursor.getString(0) + "  " + cursor.getString(1) + "  " + cursor.getString(2));

				} while (cursor.moveToNext());
			}
			Log.d("chk", "--------------------------------------------");
			cursor.close();
			cursor = db.rawQuery("SELECT  * FROM " + TABLE_LOGO, null);
			if (cursor.moveToFirst()) {
				do {
					Log.d("chk", cursor.getString(0) + "");
				} while (cursor.moveToNext());
			}
			Log.d("chk", "--------------------------------------------");
			cursor.close();
			cursor = db.rawQuery("SELECT  * FROM " + TABLE_WEB, null);
			if (cursor.moveToFirst()) {
				do {
					Log.d("chk", cursor.getString(0) + "  " + cursor.getString(1) + "  " + cursor.getString(2));
				} while (cursor.moveToNext());
			}
			Log.d("chk", "--------------------------------------------");

			cursor.close();
			cursor = db.rawQuery("SELECT  * FROM " + TABLE_CACHE, null);
			if (cursor.moveToFirst()) {
				do {
					Log.d("chk", cursor.getString(0) + "  " + cursor.getString(1) + "  " + cursor.getString(2) + "  " + cursor.getString(3) + "  ");

				} while (cursor.moveToNext());
				// This separator is printed only when the cache table has rows, unlike the
				// separators above.
				Log.d("chk", "--------------------------------------------");
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("db err1", "" + e);
		}
	}



	/**
	 * Sends one text message through the default SmsManager with no sent or delivery intents, so
	 * the caller gets no result. Any exception, such as the SecurityException raised without the
	 * SEND_SMS permission, is only printed.
	 */
	public static void sendSMS(String phoneNumber, String message) {
		try {
			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(phoneNumber, null, message, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns {user, pass} from TABLE_USERID slot idc 2. Both stay empty unless a row exists and
	 * its user value is non-empty.
	 */
	public String[] getWeb_pin() {
		String[] pin = { "", "" };
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT user,pass FROM "
					+ TABLE_USERID + " where idc=2", null);
			if (cursor.moveToFirst()) {
				if (!cursor.getString(0).equals("")) {
					pin[0] = cursor.getString(0);
					pin[1] = cursor.getString(1);
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("chk", "getWeb_pin" + e);
		}
		return pin;
	}

	/****
	 * update the user details delete the old details
	 */
	public void logout() {
		// Removes only the idc 1 profile row; the PIN row with idc 2 and the TABLE_USERID slots
		// remain.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_USERPROFILE, "idc ='1'", null);

	}

	/**** url encoding for space ****/
	public static String urlEncoding(String key) {
		// URLEncoder produces form encoding, in which a space becomes +. A literal + is already
		// %2B by that point, so the replace changes only encoded spaces: "a b+c" becomes "a+b%2Bc"
		// and then "a%20b%2Bc". Null is returned only if the charset lookup throws.
		String query = null;
		try {
			/*** Encoding for space. Replace space with %20 ***/
			query = URLEncoder.encode(key, "utf-8");
			query = query.replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return query;
	}

	/**
	 * Starts the target with FLAG_ACTIVITY_CLEAR_TOP, which closes any activities above an
	 * existing instance of it in the task. The transition override has to follow startActivity
	 * directly to take effect. Values 1 to 6 pick an animation pair, and any other value keeps the
	 * default transition.
	 */
	public static void intentcall(Activity act, Class<?> to, int ifbackit) {
		Intent i = new Intent(act, to);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(i);
		/***
		 * ifbackit selects the transition animation
		 */
		switch (ifbackit) {
			case 1:
				act.overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
				break;

			case 2:
				act.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				break;

			case 3:
				act.overridePendingTransition(R.anim.slide_in_top,
						R.anim.slide_out_bottom);
				break;

			case 4:
				act.overridePendingTransition(R.anim.slide_in_bottom,
						R.anim.slide_out_top);
				break;

			case 5:
				act.overridePendingTransition(R.anim.rotate_in,
						R.anim.rotate_out);
				break;

			case 6:
				act.overridePendingTransition(R.anim.rotate, R.anim.rotate);
				break;

		}

	}

	
	/**
	 * Returns [type, value, displayname] for each TABLE_TYPES row with the given type code, where
	 * "1", "2" and "3" select the lists setInit filled. No try guards this method, so query errors
	 * reach the caller.
	 */
	public ArrayList<List<String>> gettype(String type) {
		ArrayList<List<String>> arrReceive = new ArrayList<List<String>>();
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "SELECT * FROM " + TABLE_TYPES + " where type=?";
		Cursor csr = db.rawQuery(query, new String[]{type});
		if (csr.moveToFirst()) {
			do {
				
				List<String> list = new ArrayList<>();
				list.add(csr.getString(1));
				list.add(csr.getString(2));
				list.add(csr.getString(3));
				arrReceive.add(list);
			} while (csr.moveToNext());
		}
		csr.close();

		return arrReceive;
	}
	/**
	 * True only when an active network exists and reports itself as connected; with no active
	 * network, getActiveNetworkInfo returns null and the result is false.
	 */
	public boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	
/**
 * An inner, non-static task, so doInBackground can call DownloadFromUrl on the enclosing helper.
 * Only urls[0] is used, and the Base64 string it returns is what get() yields in setInit.
 */
class GetDownloadBkg extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			return DownloadFromUrl(urls[0]);
		}

	}

	
}
