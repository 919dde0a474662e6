/*
 * Shows a filterable, paged report of recharge transactions fetched as XML from a remote endpoint.
 * onCreateView fills the lookup maps from DatabaseHandler, builds a ListView in code, wires the
 * date pickers, pick dialogs, search and reset, and makes the first request for today's date.
 * Every request goes through getTransactiondata with the shared Bundle bun, whose seven keys are
 * rewritten each time. Each response is parsed into arr_transaction, which backs MyAdapter. The
 * flag clear decides whether a response replaces or extends that list, and the scroll listener
 * asks for further pages by raising the offset in steps of 20.
 */
package com.privelor.infocomm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtefen.android_library._SimpleBackground;
import com.info.Info_Transaction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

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
public class RechargeReportFragment extends Fragment {
	View rootView;
	TextView operator;
	TextView etFromDate, etToDate, tvSearch, tvReset, tvSNo, tvReloadNo,
			tvReloadAmt, tvOperator, tvStatus, tvUpdatedTime, tvtxnno,
			tvoptxnno;
	EditText etMobile;
	Calendar dateCalendar;
	LinearLayout ll;
	ListView lv;
	DatePickerDialog datePickerDialog;
	/**
	 * Backing list for MyAdapter; each response appends its rows here, emptying it first only when
	 * clear is set.
	 */
	ArrayList<Info_Transaction> arr_transaction;
	MyAdapter myAdap;
	String formattedDate;
	private static final SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.ENGLISH);
	TextView status;
	/**
	 * Offset sent to the server as "offset"; search and reset set it to 0 and each end-of-list
	 * scroll adds 20.
	 */
	int current_page = 0;
	/**
	 * One Bundle is reused for the first load, search, reset and paging; all seven keys are put
	 * before every request, so no earlier value carries over.
	 */
	Bundle bun;
	String loginId;
	/**
	 * Label-to-value map built from db.gettype("1"); it is listed only when the pick dialog type
	 * is "Maintype".
	 */
	HashMap<String, String> maintypeMap = new HashMap<String, String>();
	/**
	 * Maps the label picked in the dialog to the value sent as "status"; "None" sends an empty
	 * string, the same as a blank field.
	 */
	HashMap<String, String> statusMap = new HashMap<String, String>();
	/**
	 * Entries for the "Type" pick dialog.
	 */
	HashMap<String, String> cr_drMap = new HashMap<String, String>();
	/**
	 * Holds the most recently shown pick dialog so a tap on one of its rows in DialogListView can
	 * dismiss it.
	 */
	AlertDialog adialog;
	/**
	 * Operator name to id; the empty map is replaced in onCreateView by db.getAllOperatorList().
	 */
	HashMap<String, String> opMap = new HashMap<String, String>();

	private DatabaseHandler db;
	/**
	 * Total row count at which the last page request fired, so repeated onScroll calls at the same
	 * list end send only one request; search and reset set it back to 0.
	 */
	private int preLast;
	public static int pageCount = 0;
	/**
	 * Set by search and reset; the next parsed response empties arr_transaction before adding
	 * rows, then sets this back to false.
	 */
	boolean clear = false;

	public RechargeReportFragment() {
		MainActivity.screen = "Transaction";
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_recharge_report,
				container, false);
		db = new DatabaseHandler(getActivity());

		cr_drMap.put("CR", "cr");
		cr_drMap.put("DR", "dr");

		// Column 2 of each type row becomes the label key and column 1 its value; a repeated label
		// keeps the last value.
		for (int i = 0; i < db.gettype("1").size(); i++) {

			maintypeMap.put(db.gettype("1").get(i).get(2), db.gettype("1")
					.get(i).get(1));

		}

		statusMap.put("None", "");
		statusMap.put("Fail", "Fail");
		statusMap.put("Inprocess", "Inprocess");
		statusMap.put("Success", "Success");

		opMap = db.getAllOperatorList();

		ll = (LinearLayout) rootView.findViewById(R.id.layout_transaction);
		arr_transaction = new ArrayList<Info_Transaction>();
		// The ListView is created in code and added into the layout container, and it is kept for
		// all later responses.
		lv = new ListView(getActivity().getBaseContext());
		lv.setDividerHeight(4);
		ll.addView(lv);
		bun = new Bundle();
		// loginId takes index 3 of the user details, while requests send index 2 as "username".
		loginId = db.getUserDetails()[3];
		etFromDate = (TextView) rootView.findViewById(R.id.etFromDate);
		etToDate = (TextView) rootView.findViewById(R.id.etToDate);
		tvSearch = (TextView) rootView.findViewById(R.id.tvSearch);
		tvReset = (TextView) rootView.findViewById(R.id.tvReset);
		etMobile = (EditText) rootView.findViewById(R.id.etReload);
		status = (TextView) rootView.findViewById(R.id.status);
		operator = (TextView) rootView.findViewById(R.id.operator);
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// Today formatted as four-digit year, month and day joined by hyphens, the same pattern
		// the date pickers write.
		formattedDate = formatter.format(c.getTime());
		etFromDate.setText(formattedDate);
		etToDate.setText(formattedDate);
		// On first load the status and operator fields are still blank, so both filters go out
		// empty with offset 0.
		if (db.isNetworkAvailable()) {

			bun.putString("username", db.getUserDetails()[2]);
			bun.putString("fromdate", etFromDate.getText().toString());
			bun.putString("todate", etToDate.getText().toString());

			// A label missing from statusMap would put null, because get returns null for unknown
			// keys.
			if (!status.getText().toString().isEmpty()) {
				bun.putString("status", statusMap.get(status.getText()
						.toString()));
			} else {
				bun.putString("status", "");
			}
			if (!operator.getText().toString().isEmpty()) {
				bun.putString("opid", opMap.get(operator.getText().toString()));
			} else {
				bun.putString("opid", "");
			}
			bun.putString("recharge_on", etMobile.getText().toString());
			bun.putString("offset", "" + current_page);
			getTransactiondata(bun);
		} else {
			Toast.makeText(getActivity(), "Please check the internet",
					Toast.LENGTH_LONG).show();
		}
		etFromDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// openCalander returns the current text at once, so this setText keeps the old
				// value; the picked date arrives later through the picker listener.
				etFromDate.setText(openCalander(etFromDate));
			}
		});
		etToDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				etToDate.setText(openCalander(etToDate));
			}
		});

		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clear makes the response replace the list, and offset and preLast go back to 0
				// so paging restarts from the first page.
				clear = true;
				current_page = 0;
				preLast = 0;
				if (db.isNetworkAvailable()) {

					bun.putString("username", db.getUserDetails()[2]);
					bun.putString("fromdate", etFromDate.getText().toString());
					bun.putString("todate", etToDate.getText().toString());

					if (!status.getText().toString().isEmpty()) {
						bun.putString("status", statusMap.get(status.getText()
								.toString()));
					} else {
						bun.putString("status", "");
					}
					if (!operator.getText().toString().isEmpty()) {
						bun.putString("opid", opMap.get(operator.getText()
								.toString()));
					} else {
						bun.putString("opid", "");
					}
					bun.putString("recharge_on", etMobile.getText().toString());
					bun.putString("offset", "" + current_page);
					getTransactiondata(bun);
				} else {
					Toast.makeText(getActivity(),
							"Please check the internet", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		operator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showListViewDialog("opid", operator);

			}
		});
		status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showListViewDialog("Status", status);
			}
		});

		tvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// All filter fields are emptied before the request is built, so it goes out with
				// empty dates, status, operator and number, and offset 0.
				clear = true;
				etFromDate.setText("");
				etToDate.setText("");
				etMobile.setText("");
				status.setText("");
				operator.setText("");
				current_page = 0;
				preLast = 0;
				if (db.isNetworkAvailable()) {

					bun.putString("username", db.getUserDetails()[2]);
					bun.putString("fromdate", etFromDate.getText().toString());
					bun.putString("todate", etToDate.getText().toString());

					if (!status.getText().toString().isEmpty()) {
						bun.putString("status", statusMap.get(status.getText()
								.toString()));
					} else {
						bun.putString("status", "");
					}
					if (!operator.getText().toString().isEmpty()) {
						bun.putString("opid", opMap.get(operator.getText()
								.toString()));
					} else {
						bun.putString("opid", "");
					}
					bun.putString("recharge_on", etMobile.getText().toString());
					bun.putString("offset", "" + current_page);
					getTransactiondata(bun);

				} else {
					Toast.makeText(getActivity(),
							"Please check the internet", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		return rootView;
	}
	/**
	 * Returns the field's current text at once, so the caller's setText keeps it. The chosen date
	 * is written into the passed view later by the listener; a cancelled dialog leaves the field.
	 */
	public String openCalander(final TextView dateField) {
		// The picker always opens on today's date, not on the date already in the field.
		final Calendar newCalendar = Calendar.getInstance();

		datePickerDialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						dateCalendar = Calendar.getInstance();
						// DatePicker gives a zero-based month, which Calendar.set also expects, so
						// the formatted text shows the month the user chose.
						dateCalendar.set(year, monthOfYear, dayOfMonth);
						dateField.setText(formatter.format(dateCalendar
								.getTime()));
					}
				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();

		return dateField.getText().toString();

	}

	/**
	 * The bun parameter is sent with "GET" to the endpoint through _SimpleBackground, and
	 * onPostExecute gets the response text as res; the scroll listener later reuses this same
	 * Bundle.
	 */
	public void getTransactiondata(final Bundle bun) {
		db.getUserDetails();

		new _SimpleBackground(getActivity()) {

			@Override
			public void onPostExecute(String res) {
				try {

					XMLParser parser = new XMLParser();
					Document doc = parser.getDomElement(res);

					// The list is emptied only after the document is parsed, so a failed parse
					// keeps the old rows and leaves clear set for the next response.
					if (clear) {
						arr_transaction.clear();
						clear = false;
					}

					// Each TRANSACTIONINFO element becomes one Info_Transaction, read by child tag
					// name and appended in document order.
					NodeList nl = doc.getElementsByTagName("TRANSACTIONINFO");

					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);

						Info_Transaction infotrans = new Info_Transaction();

						infotrans.LOGINID = parser.getValue(e, "LOGINID");
						infotrans.RELOADNO = parser.getValue(e, "RELOADNO");
						infotrans.OPERATOR = parser.getValue(e, "OPERATOR");
						infotrans.AMOUNT = parser.getValue(e, "AMOUNT");
						infotrans.OPERATORLOGO = parser.getValue(e,
								"OPERATORLOGO");
						infotrans.USERDELIVERABLEAMOUNT = parser.getValue(e,
								"USERDELIVERABLEAMOUNT");
						infotrans.STATUS = parser.getValue(e, "STATUS");
						infotrans.UPDATEDTIME = parser.getValue(e,
								"UPDATEDTIME");
						infotrans.INSERTEDTIME = parser.getValue(e,
								"INSERTEDTIME");
						infotrans.TXNID = parser.getValue(e, "TXNID");
						infotrans.OPTXNID = parser.getValue(e, "OPTXNID");

						arr_transaction.add(infotrans);
						Log.w("", "arr_transaction size=="
								+ arr_transaction.size());

					}

					// The first visible row is saved before a new adapter resets the list, then
					// restored, so appending a page keeps the user's place instead of jumping to
					// the top.
					int currentPosition = lv.getFirstVisiblePosition();

					// A new adapter is made for each response, but it wraps the same
					// arr_transaction.
					myAdap = new MyAdapter(getActivity().getBaseContext());
					lv.setAdapter(myAdap);
					lv.setSelectionFromTop(currentPosition, 0);

					// Loads the next page of 20 once the end of the list is reached
					lv.setOnScrollListener(new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {

						}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							// The last row is on screen when first plus visible equals total, e.g.
							// first 12, visible 8, total 20 gives 20 == 20.
							final int lastItem = firstVisibleItem
									+ visibleItemCount;
							if (lastItem == totalItemCount) {
								// Paging starts once the list holds a full page of 20 rows.
								if (totalItemCount >= 20)

									if (preLast != lastItem) {
										Log.d("Last", "Last");
										// For example, reaching the end at 20 rows sends offset 20
										// and sets preLast to 20, and later events at 20 rows are
										// skipped. When the next page brings the total to 40, the
										// end fires again with offset 40. A page with no rows
										// leaves the total equal to preLast, so paging stops.
										current_page = current_page + 20;
										Toast.makeText(
												getActivity()
														.getBaseContext(),
												"Please wait...Loading...",
												Toast.LENGTH_SHORT).show();
										// The filters are read again from the current field
										// contents, built the same way as in search.
										bun.putString("username", db
												.getUserDetails()[2]);
										bun.putString("fromdate", etFromDate
												.getText().toString());
										bun.putString("todate", etToDate
												.getText().toString());

										if (!status.getText().toString()
												.isEmpty()) {
											bun.putString("status",
													statusMap.get(status
															.getText()
															.toString()));
										} else {
											bun.putString("status", "");
										}
										if (!operator.getText().toString()
												.isEmpty()) {
											bun.putString("opid", opMap
													.get(operator.getText()
															.toString()));
										} else {
											bun.putString("opid", "");
										}
										bun.putString("recharge_on",
												etMobile.getText().toString());
										bun.putString("offset", ""
												+ current_page);

										getTransactiondata(bun);

										// Recorded after the request is issued, so later scroll
										// events at this same total do nothing.
										preLast = lastItem;

									}
							}

						}

					});
					// The catch branch also dismisses it, so an unparsable response does not leave
					// the dialog showing.
					dialog.dismiss();
				} catch (Exception ex) {
					ex.printStackTrace();
					dialog.dismiss();
				}
			}
		}.execute("https://portal.example/erp/transactions/"
				+ "get_all_transactions/", "GET", bun);
	}

	/**
	 * The type is matched case-insensitively to choose the entries; a type matching no branch
	 * shows an empty list. HashMap key order is not defined, so the order of entries is not fixed.
	 */
	public void showListViewDialog(String type, final TextView tv) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				getActivity(), AlertDialog.THEME_HOLO_LIGHT);

		View convertView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_listview, null);
		alertDialog.setView(convertView);
		alertDialog.setTitle("Select " + type);
		ListView lv = (ListView) convertView.findViewById(R.id.listView1);
		List<String> typelist = new ArrayList<String>();

		if (type.equalsIgnoreCase("Maintype")) {
			typelist.addAll(maintypeMap.keySet());
		} else if (type.equalsIgnoreCase("Status")) {
			typelist.addAll(statusMap.keySet());
		} else if (type.equalsIgnoreCase("Type")) {
			// The "Type" list starts with a "Select Type" entry, followed by the CR and DR keys.
			typelist.add("Select Type");
			typelist.addAll(cr_drMap.keySet());
		} else if (type.equalsIgnoreCase("opid")) {
			typelist.addAll(opMap.keySet());
		}

		// A row tap writes its text into tv and dismisses adialog, which is assigned just below
		// when the dialog is shown.
		lv.setAdapter(new DialogListView(getActivity(), typelist, tv));

		adialog = alertDialog.show();
	}

	/**
	 * Adapter over arr_transaction. clear() is overridden and addAll() is added only to call
	 * notifyDataSetChanged, so neither one changes the list.
	 */
	private class MyAdapter extends ArrayAdapter {
		ImageLoader imgloader;

		public MyAdapter(Context context) {
			super(context, R.layout.custom_lv_txn_ll, arr_transaction);
		}

		@Override
		public void clear() {
			notifyDataSetChanged();
		}

		public void addAll() {
			notifyDataSetChanged();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;

			if (row == null) {
				row = getActivity().getLayoutInflater().inflate(
						R.layout.custom_lv_txn_ll, parent, false);

			}
			// Row views are looked up again on every call and kept in fragment fields, so those
			// fields always point at the last row bound.
			tvSNo = (TextView) row.findViewById(R.id.tvSNo);
			tvtxnno = (TextView) row.findViewById(R.id.tvtxnno);
			tvoptxnno = (TextView) row.findViewById(R.id.tvoptxnno);
			tvReloadNo = (TextView) row.findViewById(R.id.tvReloadNo);
			tvReloadAmt = (TextView) row.findViewById(R.id.tvReloadAmt);
			tvOperator = (TextView) row.findViewById(R.id.tvOperator);
			tvUpdatedTime = (TextView) row.findViewById(R.id.tvUpdatedTime);
			tvStatus = (TextView) row.findViewById(R.id.tvStatus);
			ImageView img_view = (ImageView) row.findViewById(R.id.ivoperator);
			// The serial number is one-based: position 0 shows "1.".
			int sr_no = position + 1;
			tvSNo.setText(sr_no + ".");
			tvtxnno.setText("" + arr_transaction.get(position).TXNID);
			tvoptxnno.setText("" + arr_transaction.get(position).OPTXNID);
			tvOperator.setText("" + arr_transaction.get(position).OPERATOR);
			tvReloadNo.setText("" + arr_transaction.get(position).RELOADNO);
			tvReloadAmt.setText("Amount: "
					+ arr_transaction.get(position).AMOUNT);
			tvStatus.setText("" + arr_transaction.get(position).STATUS);
			tvUpdatedTime.setText("" + arr_transaction.get(position).UPDATEDTIME);

			// Success and Transfered get textview_bg, Refunded gets the red one, and every other
			// status, Fail and Inprocess included, gets yellow.
			if (tvStatus.getText().toString().equals("Success")
					|| tvStatus.getText().toString().equals("Transfered")) {
				tvStatus.setBackgroundResource(R.drawable.textview_bg);
			} else if (tvStatus.getText().toString().equals("Refunded")) {
				tvStatus.setBackgroundResource(R.drawable.textview_bg_red);

			} else {
				tvStatus.setBackgroundResource(R.drawable.textview_bg_yellow);
			}

			// Picasso loads the logo from OPERATORLOGO into the row image only when that value is
			// not empty.
			if (!arr_transaction.get(position).OPERATORLOGO.isEmpty()) {

				Picasso.with(getActivity())
						.load(arr_transaction.get(position).OPERATORLOGO)
						.into(img_view);
			}

			row.setPadding(0, 15, 0, 15);
			// Row colours alternate by position: even rows, starting with the first, get the light
			// grey and odd rows get white.
			if (position % 2 == 0) {
				row.setBackgroundColor(Color.parseColor("#f0eeee"));
			} else {
				row.setBackgroundColor(Color.parseColor("#ffffff"));
			}

			return row;
		}

	}

	/**
	 * BaseAdapter listing the strings for a pick dialog; getItem returns the position, not the
	 * string.
	 */
	public class DialogListView extends BaseAdapter {

		View row;
		private LayoutInflater inflater = null;
		int j = 0;
		private Activity activity;
		List<String> _userdata;
		DatabaseHandler db;
		TextView tv;

		public DialogListView(Activity _activity, List<String> userdata,
				TextView tv) {

			activity = _activity;
			this._userdata = userdata;
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			db = new DatabaseHandler(activity);
			this.tv = tv;
		}

		public int getCount() {
			return _userdata.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// The row is stored in the field before the ViewHolder is built, because the
			// ViewHolder constructor reads this field rather than its parameter.
			row = convertView;
			if (row == null) {

				row = activity.getLayoutInflater().inflate(
						R.layout.row_dialog_listview, null);
				holder = new ViewHolder(row);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
				Log.d("my", "row is taken from the holder");
			}

			holder.description.setText(_userdata.get(position));

			final ViewHolder fholder = holder;
			// The listener is set again on each bind, so a recycled row writes the text it
			// currently shows.
			holder.description.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Writes the chosen label into the filter field; search later maps it to a
					// request value through statusMap or opMap.
					tv.setText(fholder.description.getText().toString());

					adialog.dismiss();
				}
			});
			return row;
		}

		public class ViewHolder {

			TextView description;

			public ViewHolder(View v) {

				// Reads the enclosing adapter's row field, which getView has just set to the view
				// passed in as v.
				description = (TextView) row.findViewById(R.id.description);

			}
		}
	}

}
