/*
 * Shows a paged wallet transaction statement inside a fragment. onCreateView reads the stored
 * credentials and lookup tables from DatabaseHandler, wires the filter fields, and starts a
 * DownloadWalletStatements task. Each task reads the filters on the UI thread, fetches and parses
 * one XML page in the background, then hands the rows to a WalletStatementAdapter, replacing or
 * appending them depending on the shared clear flag. The static pageCount and the preLast field
 * drive endless scrolling: reaching the bottom of a list of at least 20 rows bumps the page and
 * starts another task. A bouncing three-dot animation runs while a fetch is in flight.
 */
package com.privelor.infocomm;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WalletStatement extends Fragment implements
		Animation.AnimationListener {

	/**
	 * Holds every row the list shows; it keeps its own copy, so the fragment's walletstatement
	 * list is not what the list view reads.
	 */
	WalletStatementAdapter WSadaptor;
	ListView list_wallet_statement;
	/**
	 * Total row count when the last page request fired; comparing against it stops repeated scroll
	 * callbacks at the same bottom from requesting the same page twice.
	 */
	public int preLast;
	/**
	 * Offset sent to the server; being static, it is shared by every instance and reset by
	 * onDestroy, Search and Reset.
	 */
	public static int pageCount = 0;
	boolean lastdata = false;
	DatabaseHandler db;
	/**
	 * Maps a main type label shown to the user to the code sent as the type parameter;
	 * maintypeList keeps the labels in database order for the picker dialog.
	 */
	HashMap<String, String> maintypeMap = new HashMap<>();
	List<String> maintypeList = new ArrayList<>();
	HashMap<String, String> statusMap = new HashMap<>();
	/**
	 * Turns the CR or DR choice into the lowercase consideras value; any other text, such as
	 * Select Type or an empty field, yields null and the parameter is sent empty.
	 */
	HashMap<String, String> cr_drMap = new HashMap<>();
	HashMap<String, String> opMap = new HashMap<String, String>();
	ArrayList<ArrayList<String>> walletstatement = new ArrayList<>();
	EditText narration;
	TextView tvSearch, etFromDate, etToDate, etReload, tvReset, type;
	ProgressDialog mProgressDialog;
	String userid;
	/**
	 * Last dialog opened by showListViewDialog; DialogListView dismisses it when an item is
	 * tapped.
	 */
	AlertDialog adialog;
	String username, password;
	LinearLayout layout_recharge_processing;
	private ObjectAnimator waveOneAnimator;
	private ObjectAnimator waveTwoAnimator;
	private ObjectAnimator waveThreeAnimator;
	private AnimatorSet animatorSet1;
	/**
	 * When true, the next successful download replaces the adapter rows instead of appending;
	 * onPostExecute resets it only after clearing.
	 */
	boolean clear = false;
	private TextView hangoutTvOne;
	private TextView hangoutTvTwo;
	private TextView hangoutTvThree;
	/**
	 * Four-digit year, month and day joined by hyphens, the form written into the date fields and
	 * sent to the server.
	 */
	private static final SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.ENGLISH);
	TextView nodata_text;
	DatePickerDialog datePickerDialog;
	Calendar dateCalendar;
	View rootView;

	public WalletStatement() {
		MainActivity.screen = "WalletStatement";
	}

	@SuppressWarnings("deprecation")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_wallet_statement,
				container, false);
		db = new DatabaseHandler(getActivity());
		WSadaptor = new WalletStatementAdapter(getActivity(), walletstatement);
		// Index 2 of the user details is the user id, 3 and 4 the username and password sent with
		// every request.
		userid = db.getUserDetails()[2];
		username = db.getUserDetails()[3];
		password = db.getUserDetails()[4];
		opMap = db.getAllOperatorList();
		cr_drMap.put("CR", "cr");
		cr_drMap.put("DR", "dr");
		
		// Each gettype row holds its code at index 1 and its label at index 2; kind 1 rows fill
		// the main type picker, kind 2 rows the status map.
		for (int i = 0; i < db.gettype("1").size(); i++) {
			maintypeList.add(db.gettype("1").get(i).get(2));
			maintypeMap.put(db.gettype("1").get(i).get(2), db.gettype("1").get(i).get(1));
		}

		for (int i = 0; i < db.gettype("2").size(); i++) {
			statusMap.put(db.gettype("2").get(i).get(2), db.gettype("2").get(i)
					.get(1));
		}
		hangoutTvOne = (TextView) rootView.findViewById(R.id.hangoutTvOne);
		hangoutTvTwo = (TextView) rootView.findViewById(R.id.hangoutTvTwo);
		hangoutTvThree = (TextView) rootView.findViewById(R.id.hangoutTvThree);
		opMap=db.getAllOperatorList();
		etFromDate = (TextView) rootView.findViewById(R.id.etFromDate);
		etToDate = (TextView) rootView.findViewById(R.id.etToDate);
		etReload = (TextView) rootView.findViewById(R.id.etReload);
		tvSearch = (TextView) rootView.findViewById(R.id.tvSearch);
		tvReset=(TextView) rootView.findViewById(R.id.tvReset);
		narration = (EditText) rootView.findViewById(R.id.narration);
		type = (TextView) rootView.findViewById(R.id.type);
		nodata_text = (TextView) rootView.findViewById(R.id.nodata_text);
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());
		// Both dates start at today, so the first download covers only the current day.
		String formattedDate = formatter.format(c.getTime());
		etFromDate.setText(formattedDate);
		etToDate.setText(formattedDate);

		list_wallet_statement = (ListView) rootView
				.findViewById(R.id.list_wallet_statement);
		list_wallet_statement.setAdapter(WSadaptor);
		layout_recharge_processing = (LinearLayout) rootView
				.findViewById(R.id.layout_recharge_processing);

		// Reassigning this list leaves the adapter untouched, since the adapter copied the earlier
		// list in its constructor.
		walletstatement = new ArrayList<ArrayList<String>>();

		etFromDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etFromDate.setText(openCalander(etFromDate));
			}
		});

		etToDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etToDate.setText(openCalander(etToDate));
			}
		});

		type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showListViewDialog("Type", type);
			}
		});
		
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new search restarts at page 0 and sets clear so the results replace the old
				// rows rather than being appended.
				pageCount = 0;
				preLast = 0;
				clear = true;
				new DownloadWalletStatements().execute();
			}
		});
		tvReset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Empty dates and filters go out as empty query values, so the reload asks for an
				// unfiltered first page.
				etFromDate.setText("");
				etToDate.setText("");
				etReload.setText("");
				narration.setText("");
				type.setText("");
				pageCount = 0;
				preLast = 0;
				clear = true;
				new DownloadWalletStatements().execute();
				
			}
		});
		etReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showListViewDialog("Maintype", etReload);
			}
		});

		// Initial load with today's dates; clear is false but the adapter is empty, so the rows
		// simply fill it.
		new DownloadWalletStatements().execute();
		return rootView;
	}

	/**
	 * Shows a date picker opened at today and writes the picked date into dateField from the
	 * listener. show() returns without waiting, so the returned string is the field's text before
	 * any pick; the listener later overwrites it.
	 */
	public String openCalander(final TextView dateField) {
		Calendar newCalendar = Calendar.getInstance();
		datePickerDialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						dateCalendar = Calendar.getInstance();
						dateCalendar.set(year, monthOfYear, dayOfMonth);
						dateField.setText(formatter.format(dateCalendar
								.getTime()));
					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
						.get(Calendar.MONTH), newCalendar
						.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
		return dateField.getText().toString();

	}

	/**
	 * Fills a picker whose items depend on type: Maintype lists main type labels, Status and opid
	 * list map keys, and Type lists a Select Type placeholder before CR and DR. Tapping an item
	 * writes it into tv.
	 */
	public void showListViewDialog(final String type, final TextView tv) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				getActivity(), AlertDialog.THEME_HOLO_LIGHT);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View convertView = inflater
				.inflate(R.layout.dialog_listview, null);
		alertDialog.setView(convertView);
		alertDialog.setTitle("Select " + type);
		ListView lv = (ListView) convertView.findViewById(R.id.listView1);
		List<String> typelist = new ArrayList<>();
		if (type.equalsIgnoreCase("Maintype")) {
			typelist.addAll(maintypeList);
		} else if (type.equalsIgnoreCase("Status")) {
			typelist.addAll(statusMap.keySet());
		} else if (type.equalsIgnoreCase("Type")) {
			typelist.add("Select Type");
			typelist.addAll(cr_drMap.keySet());
		} else if (type.equalsIgnoreCase("opid")) {
			typelist.addAll(opMap.keySet());
		}

		lv.setAdapter(new DialogListView(getActivity(), typelist, tv));
		adialog = alertDialog.show();
	}

	/**
	 * Downloads one page of statement rows; each request needs a fresh instance because an
	 * AsyncTask runs only once.
	 */
	public class DownloadWalletStatements extends
			AsyncTask<String, Void, Void> {

		String data;
		/**
		 * Rows of this page only; it hides the fragment's list of the same name.
		 */
		ArrayList<ArrayList<String>> walletstatement = new ArrayList<>();
		String walletType = "";
		/**
		 * 0 means rows were parsed; 1 means the page had no WALLET elements or the request or
		 * parse threw.
		 */
		int chk = 0;
		String datefrom = "";
		String dateto = "";
		String searchtext = "";
		String typetext = "";

		/**
		 * Filter values are read here on the UI thread, because doInBackground must not touch
		 * views; the animation and the processing overlay stay up until onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			lastdata = false;
			datefrom = etFromDate.getText().toString().trim();
			dateto = etToDate.getText().toString().trim();
			searchtext=etReload.getText().toString().trim();
			typetext=cr_drMap.get(type.getText().toString().trim());
			walletstatement.clear();
			waveAnimation();
			layout_recharge_processing.setVisibility(View.VISIBLE);

		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// An unknown or empty label gives null, which is sent as an empty type.
				String maintype = maintypeMap.get(searchtext);
				// Placeholders are replaced with credentials, page offset and filters; the dates
				// go in as typed, without encoding.
				String url = "https://wallet-service.example/erp/wallet_statements/get_all_transactions/?username=#USER#&password=#PASS#&type=#TYPE#&consideras=#CONSI#&fromdate=#FDATE#&todate=#TDATE#&offset=#PAGE#"
						.replace("#USER#", DatabaseHandler.urlEncoding(username))
					    .replace("#PASS#", DatabaseHandler.urlEncoding(password))
					    .replace("#PAGE#",  pageCount + "")
					    .replace("#TYPE#", maintype!=null?DatabaseHandler.urlEncoding(maintype):"")
					    .replace("#FDATE#", datefrom)
						.replace("#TDATE#", dateto)
						.replace("#CONSI#", typetext!=null?typetext:"");
				data = InternetText.getText(url);
				if (data != "Check Internet Connection...") {
					ArrayList<String> temp = new ArrayList<>();
					XMLParser parser = new XMLParser();
					Document doc = parser.getDomElement(data);
					NodeList nl = doc.getElementsByTagName("WALLET");
					Log.d("XMLLength", nl.getLength() + "");

					if (nl.getLength() > 0) {
						for (int i = 0; i < nl.getLength(); i++) {
							// Each WALLET element becomes a nine-value row in fixed order: user,
							// transaction, type, consider, amount, opening balance, closing
							// balance, narration, created; WalletStatementAdapter reads these
							// positions by index.
							temp = new ArrayList<>();
							Element e = (Element) nl.item(i);
							temp.add(parser.getValue(e, "USER"));
							temp.add(parser.getValue(e, "TRANSACTION"));
							temp.add(parser.getValue(e, "TYPE"));
							temp.add(parser.getValue(e, "CONSIDER"));
							temp.add(parser.getValue(e, "AMOUNT"));
							temp.add(parser.getValue(e, "OPENBAL"));
							temp.add(parser.getValue(e, "CLOSEBAL"));
							temp.add(parser.getValue(e, "NARRATION"));
							temp.add(parser.getValue(e, "CREATED"));
							walletstatement.add(temp);

						}
						
						chk = 0;
					} else {
						chk = 1;
					}
				}
			} catch (Exception e) {
				chk = 1;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// The animators stay null only if waveAnimation has never run.
				if (waveOneAnimator == null || waveTwoAnimator == null
						|| waveThreeAnimator == null) {
				} else {
					waveOneAnimator.cancel();
					waveOneAnimator.removeAllListeners();
					waveTwoAnimator.cancel();
					waveTwoAnimator.removeAllListeners();
					waveThreeAnimator.cancel();
					waveThreeAnimator.removeAllListeners();
				}
				layout_recharge_processing.setVisibility(View.GONE);
				if (chk == 0) {
					Log.d("chk", chk + "");
					if (clear == true) {
						WSadaptor.clear();
						clear = false;
					}
					// Appends after earlier pages, or fills the adapter that was just cleared.
					WSadaptor.addAll(walletstatement);
					nodata_text.setVisibility(View.GONE);
					list_wallet_statement.setVisibility(View.VISIBLE);

					// A new listener is set after every successful page, replacing the previous
					// one.
					list_wallet_statement
							.setOnScrollListener(new AbsListView.OnScrollListener() {

								public void onScrollStateChanged(
										AbsListView view, int scrollState) {
								}

								public void onScroll(AbsListView view,
										int firstVisibleItem,
										int visibleItemCount,
										int totalItemCount) {
									int lastItem = firstVisibleItem
											+ visibleItemCount;
									// load the next page once the end of a full page is reached
									if (lastItem == totalItemCount) {
										// Under 20 rows the list is treated as complete. Example:
										// first visible 12, visible 8, total 20 gives lastItem 20;
										// preLast 0 differs, so pageCount becomes 1, preLast 20
										// and one task runs; later callbacks with total still 20
										// are skipped.
										if (totalItemCount < 20)
											return;
										if (preLast != lastItem) {
											Log.d("Last", "Last");
											pageCount++;
											Toast.makeText(
													getActivity()
															.getBaseContext(),
													"Please wait...Loading...",
													Toast.LENGTH_SHORT).show();
											preLast = lastItem;
											new DownloadWalletStatements()
													.execute();
										}
									}

								}
							});
				} else if (clear || WSadaptor.getCount() == 0) {
					// an empty next page keeps the rows already shown
					list_wallet_statement.setVisibility(View.GONE);
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					nodata_text.setVisibility(View.VISIBLE);
				}

			} catch (Exception ex) {

			}

		}
	}

	/**
	 * Picker dialog adapter: shows each string and, on tap, copies it to the target text view and
	 * dismisses adialog.
	 */
	public class DialogListView extends BaseAdapter {
		private Activity activity;
		List<String> _userdata;
		int j = 0;
		private LayoutInflater inflater = null;
		DatabaseHandler db;
		TextView tv;
		View row;

		public DialogListView(Activity _activity, List<String> userdata,
				TextView tv) {
			activity = _activity;
			_userdata = userdata;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			db = new DatabaseHandler(activity);
			this.tv = tv;
		}

		public int getCount() {
			return _userdata.size();
		}

		/**
		 * Returns the position itself, not the string.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			TextView description;

			public ViewHolder(View v) {
				// Reads from the adapter's row field, which getView assigns before creating the
				// holder, so the constructor argument plays no part.
				description = (TextView) row.findViewById(R.id.description);
			}
		}

		@SuppressWarnings("static-access")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			row = convertView;
			if (row == null) {
				row = activity.getLayoutInflater().inflate(
						R.layout.row_dialog_listview, null);
				holder = new ViewHolder(null);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
				Log.d("my", "row is taken from the holder");
			}
			holder.description.setText(_userdata.get(position));
			final ViewHolder fholder = holder;
			// fholder pins this row's holder, so a tap copies whatever text the row shows at that
			// moment.
			holder.description.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tv.setText(fholder.description.getText().toString());
					adialog.dismiss();
				}
			});
			return row;
		}
	}

	/**
	 * Bounces the three dot views 40 pixels up and back every 300 ms without end, the second and
	 * third starting 100 and 200 ms later to form a wave; each call replaces the animator fields
	 * that onPostExecute cancels.
	 */
	public void waveAnimation() {

		PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder
				.ofFloat(TextView.TRANSLATION_Y, -40f);
		PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder
				.ofFloat(TextView.TRANSLATION_X, 0);

		waveOneAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvOne,
				propertyValuesHolderX, propertyValuesHolderY);
		waveOneAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveOneAnimator.setRepeatMode(ValueAnimator.REVERSE);
		waveOneAnimator.setDuration(300);
		waveOneAnimator.start();

		propertyValuesHolderY = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_Y, -40f);
		propertyValuesHolderX = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_X, 0);

		waveTwoAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvTwo,
				propertyValuesHolderX, propertyValuesHolderY);
		waveTwoAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveTwoAnimator.setRepeatMode(ValueAnimator.REVERSE);
		waveTwoAnimator.setDuration(300);
		waveTwoAnimator.setStartDelay(100);
		waveTwoAnimator.start();

		propertyValuesHolderY = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_Y, -40f);
		propertyValuesHolderX = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_X, 0);

		waveThreeAnimator = ObjectAnimator.ofPropertyValuesHolder(
				hangoutTvThree, propertyValuesHolderX, propertyValuesHolderY);
		waveThreeAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveThreeAnimator.setRepeatMode(ValueAnimator.REVERSE);
		waveThreeAnimator.setDuration(300);
		waveThreeAnimator.setStartDelay(200);
		waveThreeAnimator.start();
	}

	/**
	 * Shows a short toast near the top, 100 pixels down, with padding and a colored background.
	 */
	public void alert(String message) {
		Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
		View view = toast.getView();
		view.setPadding(20, 20, 20, 20);
		view.setBackgroundColor(getResources().getColor(
				R.color.fbutton_color_CadetBlue_shadow_color));
		toast.show();
	}

	/**
	 * View animation events trigger no action.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	@Override
	public void onDestroy() {
		// Reset so a fragment created later starts again at the first page, since the counter is
		// static.
		pageCount = 0;
		super.onDestroy();
	}
}
