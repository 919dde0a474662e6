/*
 * Shows a paged list of transfer records fetched from a server, filtered by optional from and to
 * dates and a CR/DR type. onCreateView builds the list and filter controls and sends the first
 * request. Search and Reset each refill the shared Bundle with user name, password, offset, dates
 * and type, then call getTransferReport. Each response is parsed as XML, every TRANSACTIONINFO
 * element becomes an Info_Transfer appended to arr_transfer, and a new MyAdapter is set over that
 * list. The clear flag makes the next response empty the list first, and scrolling to the end
 * fetches the next 20 records, with preLast preventing repeat requests for the same end position.
 */
package com.privelor.infocomm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtefen.android_library._SimpleBackground;
import com.info.Info_Transfer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressLint("NewApi")
public class TransferReportFragment extends Fragment{
	static final int DATE_PICKER_ID_FROM = 1111;
	static final int DATE_PICKER_ID_TO = 2222;
	View rootView;
	ProgressDialog pDialog;
	/**
	 * Item count at which the last page request was made; Search and Reset set it back to 0 so the
	 * end of a fresh list can trigger a load again.
	 */
	private int preLast;
	DatePickerDialog datePickerDialog;
	/**
	 * Static and shared by every instance; picked dates are written as a four-digit year,
	 * two-digit month and two-digit day joined by dashes.
	 */
	private static final SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.ENGLISH);
	private int yearFrom;
	private int monthFrom;
	private int dayFrom;
	private int yearTo;
	private int monthTo;
	private int dayTo; 
	
	AlertDialog adialog;
	public static int quit=0;
	String reload_no;
    EditText etReload;
	private DatabaseHandler db;
	ListView lv;
	MyAdapter myAdap;
	String[] row_header = { "Sno.", "Reload No.", "Operator", "ORG_AMOUNT",
			"Status", "Updated Time", "Inserted Time" };
	String loginId;
	ArrayList<Info_Transfer> arr_transfer;
	TextView tvSNo, tvReloadAmt, tvOperator, tvStatus,
			tvUpdatedTime, tvOtherUser, credit_debit;
    Bundle bun;
	String fromDate,toDate;
	String dateRange;
	String currentDateandTime;
	Calendar dateCalendar;
	/**
	 * Sent to the server as "offset"; it counts records rather than pages and grows in steps of
	 * 20.
	 */
	int current_page = 0;


	LinearLayout ll;	
	/**
	 * statusMap feeds the Status picker, and cr_drMap turns the CR and DR labels into the
	 * lower-case codes that requests send.
	 */
	HashMap<String, String> statusMap=new HashMap<>();
	HashMap<String, String> cr_drMap=new HashMap<>();

	/**
	 * Each new instance records its screen name in the static MainActivity.screen.
	 */
	public TransferReportFragment() {
		MainActivity.screen="TransferReport";
	}

	TextView etFromDate, etToDate, type, tvSearch, tvReset;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_transaction, container,
				false);

		db = new DatabaseHandler(getActivity());
		cr_drMap.put("CR", "cr");
		cr_drMap.put("DR", "dr");
		// For each row from db.gettype("1"), element 2 becomes the key shown in the Status picker
		// and element 1 its value; a duplicate key keeps the last row's value.
		for (int i=0;i<db.gettype("1").size();i++){
			statusMap.put(db.gettype("1").get(i).get(2),db.gettype("1").get(i).get(1));
		}
		ll=(LinearLayout)rootView.findViewById(R.id.layout_transaction);
		arr_transfer = new ArrayList<Info_Transfer>();

		// The list view is built in code and added into the layout_transaction container rather
		// than declared in the layout.
		lv = new ListView(getActivity().getBaseContext());
		lv.setDividerHeight(4);
		ll.addView(lv);


		// One Bundle serves every request; all six keys are rewritten before each call, so no
		// value from an earlier query carries over.
		bun = new Bundle();
		etFromDate = (TextView) rootView.findViewById(R.id.etFromDate);
		etToDate = (TextView) rootView.findViewById(R.id.etToDate);
		type = (TextView) rootView.findViewById(R.id.type);
		etReload=(EditText)rootView.findViewById(R.id.etReload);
		tvSearch = (TextView) rootView.findViewById(R.id.tvSearch);
		tvReset = (TextView) rootView.findViewById(R.id.tvReset);
		etFromDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openCalander(etFromDate);
			}
		});

		etToDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openCalander(etToDate);
			}
		});
		type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showListViewDialog("Type",type);
			}
		});
		tvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is set before the network check, so if the device is offline it stays
				// set and the next successful response still clears the list.
				clear=true;
				if (db.isNetworkAvailable()) {
					current_page = 0;
					preLast = 0;

					// Entries 3 and 4 of getUserDetails are sent as user name and password;
					// loginId below also takes entry 3.
					bun.putString("username", db.getUserDetails()[3]);
					bun.putString("password", db.getUserDetails()[4]);
					bun.putString("offset", String.valueOf(current_page));
					bun.putString("fromdate", etFromDate.getText().toString());
					bun.putString("todate", etToDate.getText().toString());
					// A label with no mapping sends an empty type, so "CR" sends "cr" while an
					// empty field or "Select Type" sends "".
					if (cr_drMap.get(type.getText().toString())==null||type.getText().toString().isEmpty()){
						bun.putString("type", "");
					}else{
						bun.putString("type", cr_drMap.get(type.getText().toString()));
					}

					getTransferReport(bun);
				} else {
					Toast.makeText(getActivity(),
							"Please check the internet", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		tvReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are emptied first, so the request below goes out with empty dates and
				// type.
				etFromDate.setText("");
				etToDate.setText("");
				type.setText("");
				current_page = 0;
				preLast = 0;
				clear=true;

				if (db.isNetworkAvailable()) {

					bun.putString("username", db.getUserDetails()[3]);
					bun.putString("password", db.getUserDetails()[4]);
					bun.putString("offset", String.valueOf(current_page));
					bun.putString("fromdate", etFromDate.getText().toString());
					bun.putString("todate", etToDate.getText().toString());
					if (cr_drMap.get(type.getText().toString())==null||type.getText().toString().isEmpty()){
						bun.putString("type", "");
					}else{
						bun.putString("type", cr_drMap.get(type.getText().toString()));
					}
					getTransferReport(bun);
				} else {
					Toast.makeText(getActivity(),
							"Please check the internet", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// The first load runs as soon as the view is created, using the filter fields as the
		// layout leaves them.
		loginId = db.getUserDetails()[3];
		if (db.isNetworkAvailable()) {
			bun.putString("username", db.getUserDetails()[3]);
			bun.putString("password", db.getUserDetails()[4]);
			bun.putString("offset", String.valueOf(current_page));
			bun.putString("fromdate", etFromDate.getText().toString());
			bun.putString("todate", etToDate.getText().toString());
			if (cr_drMap.get(type.getText().toString())==null||type.getText().toString().isEmpty()){
				bun.putString("type", "");
			}else{
				bun.putString("type", cr_drMap.get(type.getText().toString()));
			}


			getTransferReport(bun);
		} else {
			Toast.makeText(getActivity(),
					"Please check the internet", Toast.LENGTH_LONG)
					.show();
		}
		return rootView;
	}


	/**
	 * Fills both the from and to parts with today's values; Calendar.MONTH is zero-based, so
	 * January is stored as 0.
	 */
	public void currentDate() {
		// get current date and time

		Calendar cl = Calendar.getInstance();
		yearFrom = cl.get(Calendar.YEAR);
		monthFrom = cl.get(Calendar.MONTH);
		dayFrom = cl.get(Calendar.DAY_OF_MONTH);
		yearTo = cl.get(Calendar.YEAR);
		monthTo = cl.get(Calendar.MONTH);
		dayTo = cl.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Opens a picker preset to today and writes the chosen date into dateField when the user
	 * confirms; the return value is always null, so callers must read the field afterwards.
	 */
	public String openCalander(final TextView dateField) {

		final Calendar newCalendar = Calendar.getInstance();

		datePickerDialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view,
							int year, int monthOfYear, int dayOfMonth) {
						dateCalendar = Calendar.getInstance();
						// monthOfYear arrives zero-based, which is the form Calendar.set expects.
						dateCalendar.set(year, monthOfYear, dayOfMonth);
						dateField.setText(formatter.format(dateCalendar
								.getTime()));
					}
				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));

		datePickerDialog.show();
		return null;
	}

	public void getTransferReport(Bundle bun) {

		db.getUserDetails();
		// The request runs through a library background task, and the string handed to
		// onPostExecute is parsed as XML.
		new _SimpleBackground(getActivity()) {

			@Override
			public void onPostExecute(String res) {


				XMLParser parser = new XMLParser();
				Document doc = parser.getDomElement(res); // getting DOM element

				// The list is emptied when the response arrives, not when the request is sent, so
				// the old rows stay visible until then; notifying the old adapter keeps it in step
				// with the emptied list before it is replaced.
				if(clear){
					arr_transfer.clear();
					if (myAdap != null) {
						myAdap.notifyDataSetChanged();
					}
					clear=false;
				}

				// Each TRANSACTIONINFO element yields one record, whose fields are read by child
				// tag name and appended after any rows already loaded.
				NodeList nl = doc.getElementsByTagName("TRANSACTIONINFO");
				for (int i = 0; i < nl.getLength(); i++) {

					Element e = (Element) nl.item(i);
					Info_Transfer infotrans = new Info_Transfer();
					infotrans.LOGINUSER=parser.getValue(e, "LOGINUSER");
					infotrans.OTHERUSER=parser.getValue(e, "OTHERUSER");
					infotrans.TRTYPE=parser.getValue(e, "TRTYPE");
					infotrans.AMOUNT=parser.getValue(e, "AMOUNT");

					infotrans.STATUS=parser.getValue(e, "STATUS");
					infotrans.INSERTEDTIME=parser.getValue(e, "INSERTEDTIME");

					arr_transfer.add(infotrans);
					Log.w("", "arr_transaction size=="+arr_transfer.size());
				}
				// The first visible position is saved before the adapter is replaced and restored
				// after, so appending a page does not jump the list back to the top.
				int currentPosition = lv.getFirstVisiblePosition();
				myAdap = new MyAdapter(getActivity().getBaseContext());
				lv.setAdapter(myAdap);
				lv.setSelectionFromTop(currentPosition, 0);

				// A new scroll listener is installed on every response and replaces the previous
				// one.
				lv.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						// Example: first visible 12 plus 8 visible gives 20, which equals a total
						// of 20; with preLast at 0 the offset goes from 0 to 20 and a request is
						// sent. Later scroll events at the same end are skipped because preLast is
						// now 20. When the next page raises the total to 40, the end gives 40 and
						// offset 40 is requested. Lists under 20 rows never page, and an empty
						// page leaves the total unchanged, so no further request is made.
						final int lastItem = firstVisibleItem + visibleItemCount;
						// load the next page of 20 once the end of the list is reached
						if(lastItem == totalItemCount)
						{
							if(totalItemCount>=20){
								if(preLast!=lastItem)
								{
									Log.d("Last", "Last");
									current_page += 20;
									Toast.makeText(getActivity().getBaseContext(), "Please wait...Loading...", Toast.LENGTH_SHORT).show();
									bun.putString("username", db.getUserDetails()[3]);
									bun.putString("password", db.getUserDetails()[4]);
									bun.putString("offset", String.valueOf(current_page));
									bun.putString("fromdate", etFromDate.getText().toString());
									bun.putString("todate", etToDate.getText().toString());
									if (cr_drMap.get(type.getText().toString())==null||type.getText().toString().isEmpty()){
										bun.putString("type", "");
									}else{
										bun.putString("type", cr_drMap.get(type.getText().toString()));
									}
									getTransferReport(bun);
									preLast = lastItem;
								}
							}
						}
					}
				});

				// Dismisses the background task's dialog once the list has been rebuilt.
				dialog.dismiss();
			}
		}.execute("https://reports.example/erp/transactions/get_transfer_report/","GET",bun);

	}
	/**
	 * Backs the picker dialog; tapping a row copies its text into tv and dismisses the fragment's
	 * adialog, which showListViewDialog sets when it shows the dialog.
	 */
	public class DialogListView extends BaseAdapter {
		View row;
		private LayoutInflater inflater=null;
		int j=0;
		private Activity activity;
		List<String> _userdata;
		DatabaseHandler db;
		public DialogListView(Activity _activity, List<String> userdata,TextView tv) {
			activity = _activity;

			this._userdata = userdata;
			inflater = ( LayoutInflater )activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			db=new DatabaseHandler(activity);
			this.tv=tv;
		}
		@Override
		public int getCount() {
			return _userdata.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			row = convertView;
			ViewHolder holder= null;

			// A row is inflated only when none is offered for reuse, and its holder is kept as the
			// row's tag for later binds.
			if(row==null)
			{

				row= activity.getLayoutInflater().inflate(R.layout.row_dialog_listview, null);
				holder = new ViewHolder(row);
				row.setTag(holder);
			}
			else
			{
				holder= (ViewHolder) row.getTag();
				Log.d("my", "row is taken from the holder");
			}
			holder.description.setText(_userdata.get(position));
			final ViewHolder fholder=holder;
			// A new listener is attached on each bind so the captured holder matches the text the
			// row now shows.
			holder.description.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tv.setText(fholder.description.getText().toString());
					adialog.dismiss();
				}
			});
			return row;
		}
		public class ViewHolder{
			TextView description;

			public ViewHolder(View base) {
				description= (TextView) row.findViewById(R.id.description);
			}
		}
		TextView tv;
	}
	public void showListViewDialog(String type,final TextView tv){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
		View convertView = getActivity().getLayoutInflater().inflate(R.layout.dialog_listview, null);
		alertDialog.setView(convertView);
		alertDialog.setTitle("Select "+type);
		ListView lv = (ListView) convertView.findViewById(R.id.listView1);
		List<String> typelist = new ArrayList<>();
		// Status lists statusMap keys and Type lists "Select Type" then CR and DR, both in HashMap
		// iteration order rather than sorted order.
		if (type.equalsIgnoreCase("Status")) {
			typelist.addAll(statusMap.keySet());
		} else if(type.equalsIgnoreCase("Type")){
			typelist.add("Select Type");
			typelist.addAll(cr_drMap.keySet());
		}
		lv.setAdapter(new DialogListView(getActivity(),typelist,tv));
		// The shown dialog is kept so that a row click in DialogListView can dismiss it.
		adialog=alertDialog.show();
	}
	boolean clear=false;
	/**
	 * Backed by arr_transfer itself, so records appended to that list are the rows this adapter
	 * shows.
	 */
	private class MyAdapter extends ArrayAdapter{
		public MyAdapter(Context context) {
			super(context, R.layout.custom_lv_transfer_report, arr_transfer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;
			if(row==null){
				row = getActivity().getLayoutInflater().inflate(R.layout.custom_lv_transfer_report, parent, false);
			}
			tvSNo=(TextView)row.findViewById(R.id.tvSNo);

			//------Transaction Type------------
			credit_debit=(TextView)row.findViewById(R.id.credit_debit);
			tvOtherUser=(TextView)row.findViewById(R.id.tvOtherUser);
			tvReloadAmt=(TextView)row.findViewById(R.id.tvReloadAmt);
			//-----------Operator----------------
			tvOperator=(TextView)row.findViewById(R.id.tvOperator);

			tvUpdatedTime=(TextView)row.findViewById(R.id.tvUpdatedTime);
			tvStatus=(TextView)row.findViewById(R.id.tvStatus);

			// Serial numbers are one-based, so position 0 shows "1.".
			int sr_no=position+1;
			tvSNo.setText(sr_no+".");

			// Concatenating with an empty string turns a null field into the text "null" instead
			// of throwing.
			credit_debit.setText(""+arr_transfer.get(position).TRTYPE);
			tvOtherUser.setText(""+arr_transfer.get(position).OTHERUSER);


			tvReloadAmt.setText("Amount: "+arr_transfer.get(position).AMOUNT);

			tvStatus.setText(""+arr_transfer.get(position).STATUS);
			tvUpdatedTime.setText(""+arr_transfer.get(position).INSERTEDTIME);
			// The comparison is case-sensitive with "Cr"; any other value, "CR" included, gets the
			// second colour.
			if(arr_transfer.get(position).TRTYPE.equals("Cr")){
				credit_debit.setTextColor(Color.parseColor("#e80000"));
			}else{
				credit_debit.setTextColor(Color.parseColor("#16e800"));
			}
			row.setPadding(0, 15, 0, 15);
			// Even positions, meaning the first, third and fifth rows, get the shaded background
			// and odd positions white, so the rows alternate.
			if (position%2==0) {
				row.setBackgroundColor(Color.parseColor("#f0eeee"));
			}else{
				row.setBackgroundColor(Color.parseColor("#ffffff"));
			}

			return row;
		}
	}

}
