/*
 * Builds one of several account screens inside the main frame container, choosing the layout and
 * setup method from the static MainActivity.screen value that onCreateView reads and the
 * one-argument constructor sets. Most screens hand a request to processing, which starts an
 * UploadData task. That task shows a bouncing-dots overlay, then either sends the request text by
 * SMS to the stored VMN or, in GPRS mode with a saved user name, fetches it over HTTP;
 * onPostExecute then branches on the request type to update the screen. The fund request report
 * screen instead runs GetFundRequestReport tasks that page through JSON results 20 rows at a time
 * as the list scrolls. Fields such as rootView, url, type and the transfer form views are shared
 * by the setup methods, their listeners and both tasks, so a task's result handling assumes the
 * matching screen's layout is in rootView.
 */
package com.privelor.infocomm;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The AnimationListener callbacks at the end are all empty; the loading overlay is driven by the
 * ObjectAnimators that waveAnimation creates.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class MainActivity1Fragment extends Fragment implements AnimationListener {
	TextView reset;
	View rootView;
	GridView list_first;
	AdapTest firs;
	TextView txt_name, txt_rank, txt_view;
	Context c;
	Dialog mode, vmn, transfer, request, complain, dd, dconfirmation, dmobile;
	LinearLayout liner_main;
	LinearLayout Liner_mobilerow;
	LinearLayout Liner_confirm;
	LinearLayout user_details;
	// Set by transfer() and read again by UploadData.onPostExecute when a "details" look-up
	// returns, so they are only valid on the transfer screen.
	EditText fundremark, mobilenumber, fundtranfer, fundtranferamt,
			txt_mobile;
	int posss = 0;
	String type;
	Button btn_set;
	// url and type are overwritten by each processing call; UploadData copies both in its
	// constructor, so a later call does not change a task already running.
	String data, url, optypeid = "0";
	DatabaseHandler db;
	String rr_opcode = "", rr_opname = "", rr_amount = "", rr_mobile = "";
	TextView textconfirm;
	String alertstring = null;
	// Background colours for operator tiles that have no logo; getRandomList picks one each time a
	// tile is drawn.
	String[] color = { "#71cafd", "#fd71d4", "#fd7171", "#effda2", "#fddea2",
			"#a2fdac" };
	private Random random = new Random();
	List<String> list = new ArrayList<String>();
	
	TextView etFromDate;
	TextView etToDate;
	DatePickerDialog datePickerDialog;
	Calendar dateCalendar;
	TextView status;
	TextView tvSearch;
	TextView tvReset;
	// Produces a four-digit year, two-digit month and two-digit day joined by hyphens; the report
	// request sends these strings as its from and to dates.
	private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	ListView fund_listView;
	// Offset sent as #OFFSET# in the report URL; it starts at 0 and grows by 20 for each further
	// page.
	int current_page=0;
	FundReportAdapter fund_adapter;
	// Holds the rows of one report page, each a list of eight strings in the fixed order filled in
	// GetFundRequestReport.onPostExecute.
	List<List<String>> fundtransactionList = new ArrayList<List<String>>();
	// Maps the status label shown to the user onto the code sent to the server; "None" maps to an
	// empty code, which means no status filter.
	HashMap<String, String> statusMap=new HashMap<>();
	AlertDialog adialog;
	// Set by reset and search so the next report result empties the list and adapter before adding
	// its rows, then cleared again there.
	boolean clear=false;
	LinearLayout layout_recharge_processing;
	private AnimatorSet animatorSet1;
	// Kept as fields so UploadData.onPostExecute can cancel the infinitely repeating animations
	// started by waveAnimation.
	private ObjectAnimator waveOneAnimator;
	private ObjectAnimator waveTwoAnimator;
	private ObjectAnimator waveThreeAnimator;
	private TextView hangoutTvOne;
	private TextView hangoutTvTwo;
	private TextView hangoutTvThree;
	// Remembers the list end at which the next page was already requested, so one scroll-to-bottom
	// triggers one request.
	private int preLast;

	// Only writes the screen name into the static MainActivity.screen; the fragment keeps no copy,
	// so a different screen value set before this fragment's view is created changes which layout
	// it builds.
	public MainActivity1Fragment(String str) {
		MainActivity.screen = str;

	}

	// Leaves MainActivity.screen as it is, so onCreateView builds whichever screen was set last.
	public MainActivity1Fragment() {

	}

	// Picks layout and setup method by the screen name; "balance" and "orders" both get
	// fragment_balance and balance(). If the name matches none of them, rootView keeps its earlier
	// value, which is null on a new fragment.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created first because every setup method and both tasks read settings and templates
		// through db.
		db = new DatabaseHandler(getActivity());

		if (MainActivity.screen.equals("mode")) {
			rootView = inflater.inflate(R.layout.fragment_mode, container,
					false);
			mode(null);
		} else if (MainActivity.screen.equals("vmn")) {
			rootView = inflater.inflate(R.layout.fragment_vmn, container, false);
			vmn(null);
		} else if (MainActivity.screen.equals("transfer")) {
			rootView = inflater.inflate(R.layout.fragment_transfer, container,
					false);
			transfer(null);
		} else if (MainActivity.screen.equals("request")) {
			rootView = inflater.inflate(R.layout.fragment_request, container,
					false);
			request(null);
		} else if (MainActivity.screen.equals("report")) {
			rootView = inflater.inflate(R.layout.fragment_request_report, container,
					false);
			FundReuestReport();
		} else if (MainActivity.screen.equals("complain")) {
			rootView = inflater.inflate(R.layout.fragment_complain, container,
					false);
			complain(null);
		} else if (MainActivity.screen.equals("home")) {
			rootView = inflater.inflate(R.layout.fragment_home, container, false);
			home(null);
		} else if (MainActivity.screen.equals("balance")) {
			rootView = inflater.inflate(R.layout.fragment_balance, container,
					false);
			balance(null);
		} else if (MainActivity.screen.equals("orders")) {
			rootView = inflater.inflate(R.layout.fragment_balance, container,
					false);
			balance(null);
		} else if (MainActivity.screen.equals("changePassword")) {
			rootView = inflater.inflate(R.layout.fragment_chngpasswd, container,
					false);
			changePassword(null);
		}
		return rootView;


	}

	// Preselects GPRS when the stored mode is "2" and SMS otherwise; the click handler saves the
	// choice as "1" or "2".
	public void mode(View v) {
		final Button btn_set = (Button) rootView.findViewById(R.id.btn_set);
		RadioButton radioButton = (RadioButton) rootView.findViewById(R.id.sms);
		if(db.getMode().equals("2")){
			radioButton = (RadioButton) rootView.findViewById(R.id.gprs);
		}
		radioButton.setChecked(true);
		btn_set.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup);
						 // Stays 0 if reading the checked id throws, which reaches the default
						 // case and saves nothing.
						 int checkedRadioButton=0;
						try {
							 checkedRadioButton = radioGroup.getCheckedRadioButtonId();
							} catch (Exception e) {
						}
						switch (checkedRadioButton) {
						case R.id.sms:
							db.setMode("1");
							db.customToast("SMS mode",false);
							break;
						case R.id.gprs:
							
							// Index 3 of the user details is the web user name, the same value
							// later sent as username; without it GPRS cannot be used, so the app
							// sends the user to Webpin and closes this activity.
							if(db.getUserDetails()[3].equals("")){
								db.customToast("Web Id & Password not set",false);
								startActivity(new Intent(getActivity(), Webpin.class));
								getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
								getActivity().finish();
							}else{
								db.setMode("2");
								db.customToast("GPRS mode",false);
							}
							break;
						default:	break;
						}

					}
				});

	}

	// Rebuilds the radio group from db.getVmns() on each call, so earlier buttons are removed
	// before the stored numbers are added again.
	public void vmn(View v) {
		final RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.vmnradiogroup);
		String[] str = db.getVmns();
		
		radioGroup.removeAllViews();
		Log.d("", (str != null && str.length > 0 ? str[0] : null)+"");
		
		for (int i = 0; str != null && i < str.length; i++) {
			RadioButton rb = new RadioButton(rootView.getContext());
			// Ids are 1-based positions, e.g. the third number gets id 3, so the id from
			// db.getVmnId() selects the matching button through findViewById.
			rb.setId(i+1);
			rb.setText(str[i]);
			rb.setTextColor(Color.parseColor("#000000"));
			radioGroup.addView(rb);
			Log.i(i+"db vmn="+db.getVmn(), "check me VMN no" + str[i]);

		}

		// Null when the stored id matches no view in rootView, in which case nothing is
		// preselected.
		RadioButton btn = (RadioButton) rootView.findViewById(db.getVmnId());
		if (btn != null) {
			btn.setChecked(true);
		}
		final Button btn_set = (Button) rootView.findViewById(R.id.btn_set);
		btn_set.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int checkedRadioButton;

						// Walks the children to find the one whose id equals the checked id; if
						// none is checked the id is -1, no child matches and nothing is saved.
						for (int i = 0; i < radioGroup.getChildCount(); i++) {

							checkedRadioButton = radioGroup
									.getCheckedRadioButtonId();
							final RadioButton btn = (RadioButton) radioGroup
									.getChildAt(i);
							if (btn.getId() != checkedRadioButton) {
								
								continue;
							}else{
								String vmn = btn.getText().toString();
								Log.d("checkedRadioButton", vmn+"");
								// Saves the 1-based id as a string, e.g. "2" for the second
								// number, not the number's text.
								db.setVmn(checkedRadioButton+"");
								db.customToast("Vmn changed...",false);
								
							}
							break;
						}

					}
				});

	}

	// Sets up a two-step transfer form whose button label acts as its state: "Transfer to User"
	// shows a confirmation, "Confirm Transfer" sends the request, "Back to Home" leaves, and
	// "Back", set by UploadData on failure, restores the form. Focus changes between fields start
	// a user look-up that fills the user details box.
	public void transfer(View v) {
		mobilenumber = (EditText) rootView.findViewById(R.id.mobilenumber);
		fundtranfer = (EditText) rootView.findViewById(R.id.fundtranfer);
		fundtranferamt = (EditText) rootView.findViewById(R.id.fundtranferamt);
		fundremark = (EditText) rootView.findViewById(R.id.fundremark);
		Liner_mobilerow = (LinearLayout) rootView.findViewById(R.id.Liner_mobilerow);
		Liner_confirm = (LinearLayout) rootView.findViewById(R.id.Liner_confirm);
		user_details = (LinearLayout) rootView.findViewById(R.id.user_details);
		user_details.setVisibility(View.GONE);
		btn_set = (Button) rootView.findViewById(R.id.btn_set);
		textconfirm = (TextView) rootView.findViewById(R.id.textconfirm);
		txt_name = (TextView) rootView.findViewById(R.id.txt_name);
		txt_rank = (TextView) rootView.findViewById(R.id.txt_rank);
		reset = (TextView) rootView.findViewById(R.id.reset);
		// Clears all four inputs and re-enables the mobile and user id fields that a look-up
		// disabled.
		reset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				user_details.setVisibility(View.GONE);
				mobilenumber.setText("");
				fundtranfer.setText("");
				fundtranferamt.setText("");
				fundremark.setText("");
				mobilenumber.setEnabled(true);
				fundtranfer.setEnabled(true);
				
			}
		});

		fundtranferamt.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// looks the user up from what is typed, unless a look-up holds the fields
					if (mobilenumber.isEnabled()
							&& (!mobilenumber.getText().toString().equals("")
							&& mobilenumber.getText().toString().length() > 0
							|| !fundtranfer.getText().toString().equals("")
							&& fundtranfer.getText().toString().length() > 0)) {

						// The mobile number goes in as typed while the user name is URL-encoded;
						// the "details" type makes UploadData fetch this URL directly in GPRS mode
						// and parse its XML reply.
						url = "http://topup-portal.example/erp/users/get_user/?mobile="
								+ mobilenumber.getText().toString() + "&username="+DatabaseHandler.urlEncoding( fundtranfer.getText().toString());
						Log.d("URL", url + "");
						processing("details", url);

						// Disabling both fields stops the other focus listeners from repeating the
						// look-up; reset or a failed look-up result enables them again.
						mobilenumber.setEnabled(false);
						fundtranfer.setEnabled(false);
					}
				}else{
					
					((View) v.getParent()).setBackgroundColor(Color.rgb(255,255,255));
				}

			}
		});
		// Starts a look-up when the user id field gains focus and a mobile number is already
		// typed.
		fundtranfer.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!mobilenumber.getText().toString().equals("")
							&& mobilenumber.getText().toString().length() > 0) {

						url = "http://topup-portal.example/erp/users/get_user/?mobile="
								+ mobilenumber.getText().toString() + "&username="+DatabaseHandler.urlEncoding( fundtranfer.getText().toString());
						Log.d("URL", url + "");
						processing("details", url);

						mobilenumber.setEnabled(false);
						fundtranfer.setEnabled(false);
					}
				}else{
					
					((View) v.getParent()).setBackgroundColor(Color.rgb(255,255,255));
				}

			}
		});
		// Starts a look-up when the mobile field gains focus and a user id is already typed.
		mobilenumber.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!fundtranfer.getText().toString().equals("")
							&& fundtranfer.getText().toString().length() > 0) {

						url = "http://topup-portal.example/erp/users/get_user/?mobile="
								+ mobilenumber.getText().toString() + "&username="
								+ DatabaseHandler.urlEncoding(fundtranfer.getText().toString());
						Log.d("URL", url + "");
						processing("details", url);

						mobilenumber.setEnabled(false);
						fundtranfer.setEnabled(false);
					}
				}else{
					
					((View) v.getParent()).setBackgroundColor(Color.rgb(255,255,255));
				}

			}
		});
		// Both the user id and the amount must be non-empty before any step runs; otherwise a
		// toast asks for all fields.
		btn_set.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (fundtranfer.getText().toString().length() > 0
								&& fundtranferamt.getText().toString().length() > 0) {
						// First step hides the keyboard and swaps the input row for the
						// confirmation text, without contacting the server.
						if (btn_set.getText().equals("Transfer to User")) {
							
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(btn_set.getApplicationWindowToken(), 0);
							Liner_mobilerow.setVisibility(View.GONE);
							Liner_confirm.setVisibility(View.VISIBLE);
							btn_set.setText("Confirm Transfer");
							textconfirm
									.setText("Amount: "
											+ fundtranferamt.getText()
													.toString()
											+ " INR Transfer to Id: "
											+ fundtranfer.getText().toString());
						} else if (btn_set.getText().equals("Confirm Transfer")) {

							// Fills #MOBILE# and #AMOUNT# in the FUND_TRANSFER template and
							// appends a space plus the encoded remark; in GPRS mode UploadData
							// later turns spaces into %20.
							processing(
									"Fund Transfer",
									db.getWeb(DatabaseHandler.FUND_TRANSFER)
											.replace("#MOBILE#",
													mobilenumber.getText()
															.toString())
											.replace("#AMOUNT#",
													fundtranferamt.getText()
															.toString())+" "+DatabaseHandler.urlEncoding( fundremark.getText().toString()));
							// Changed before any reply arrives; a failed transfer result sets the
							// label to "Back" instead.
							btn_set.setText("Back to Home");
						}else if (btn_set.getText().equals("Back to Home")) {
							// Resets the static screen name so later screens start from the new
							// home, then replaces this fragment without a back stack entry.
							MainActivity.screen="new_home";
							MainActivity.title.setText(getResources().getString(R.string.app_name));
							getFragmentManager().beginTransaction().replace(R.id.frame_container,new HomeFragmentNew()).commit();
						}else if (btn_set.getText().equals("Back")) {
							Liner_mobilerow.setVisibility(View.VISIBLE);
							Liner_confirm.setVisibility(View.GONE);
							
							mobilenumber.setText("");
							fundtranfer.setText("");
							fundtranferamt.setText("");
							user_details.setVisibility(View.GONE);
							btn_set.setText("Transfer to User");
						}
					}else{
						db.customToast("Please Fill All fields",false);
					}
					}
				});

	}

	// Fills the spinner from db.getFundRequest(); on send, the selected bank name is turned back
	// into its code through getBankCodeByName.
	public void request(View v) {
		final Spinner spinner = (Spinner) rootView.findViewById(R.id.requestspinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				rootView.getContext(),
				android.R.layout.simple_spinner_item, db.getFundRequest());

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		final Button btn_set = (Button) rootView.findViewById(R.id.btn_set);
		btn_set.setText("Request");
		btn_set.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only checks that the amount is not empty.
						if (((EditText) rootView.findViewById(R.id.requestamt))
								.getText().toString().length() > 0) {

							
							Spinner mySpinner = (Spinner) rootView.findViewById(R.id.requestspinner);
							String bankcode = db
									.getBankCodeByName(mySpinner.getSelectedItem()
											.toString());

							// Fills #BANKCODE# and #AMOUNT# in the FUND_REQUEST template; a reply
							// sends the user back to the home screen.
							processing(
									"Fund Request",
									db.getWeb(DatabaseHandler.FUND_REQUEST)
											.replace("#BANKCODE#", bankcode)
											.replace(
													"#AMOUNT#",
													((EditText) rootView
															.findViewById(R.id.requestamt))
															.getText()
															.toString()));
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(btn_set.getApplicationWindowToken(), 0);
						} else {
							db.customToast("Please Enter Amount", false);
						}

					}
				});

	}
	// Wires the date, status, search and reset controls of the report screen, builds the status
	// map, and loads the first unfiltered page.
	public void FundReuestReport() {
		etFromDate = (TextView) rootView.findViewById(R.id.etFromDate);
		etToDate = (TextView) rootView.findViewById(R.id.etToDate);
		status = (TextView) rootView.findViewById(R.id.status);
		tvSearch = (TextView) rootView.findViewById(R.id.tvSearch);
		tvReset = (TextView) rootView.findViewById(R.id.tvReset);
		fund_listView = (ListView) rootView.findViewById(R.id.list_fund_statement);
		statusMap.put("None", "");
		// In each row from db.gettype("3"), element 2 is used as the label and element 1 as the
		// code sent to the server.
		for(int i=0;i<db.gettype("3").size();i++){
			statusMap.put(db.gettype("3").get(i).get(2), db.gettype("3").get(i).get(1));
		}
		status.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showListViewDialog(status);
			}
		});
		tvReset.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears filters, adapter and paging, then reloads the first unfiltered page;
				// clear makes that result replace whatever is left.
				etFromDate.setText("");
				etToDate.setText("");
				status.setText("");
				fund_adapter.Reset();
				current_page=0;
				preLast=0;
				clear=true;
				new GetFundRequestReport("").execute("","","");
			}
		});
		tvSearch.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String sts="";
				// An empty status leaves sts empty, the same as choosing "None".
				if(!status.getText().toString().isEmpty()){
					sts=statusMap.get(status.getText().toString());
				}
				        
				// A search restarts at offset 0, and its "search" tag makes later pages reuse the
				// filter fields.
				current_page=0;
				preLast=0;
				clear=true;
				new GetFundRequestReport("search").execute(etFromDate.getText().toString(),etToDate.getText().toString(),sts);
			}
		});
		etFromDate.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openCalander(etFromDate);
					}
				});
		etToDate.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openCalander(etToDate);
					}
				});
		// The adapter is created once per screen; each page's rows are appended to it through
		// addAll.
		fund_adapter=new FundReportAdapter(getActivity(), fundtransactionList);
		fund_listView.setAdapter(fund_adapter);
		new GetFundRequestReport("").execute("","","");
	}
	// Lists the statusMap keys in HashMap order, which is not fixed; tapping a row writes its
	// label into tv and dismisses adialog, so adialog must hold this dialog.
	public void showListViewDialog(final TextView tv) {
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT);
		View convertView = getActivity().getLayoutInflater().inflate(R.layout.dialog_listview,null);
		alertDialog.setView(convertView);
		alertDialog.setTitle("Select Status");
		ListView lv = (ListView) convertView.findViewById(R.id.listView1);
		List<String> typelist=new ArrayList<>();
		typelist.addAll(statusMap.keySet());
		lv.setAdapter(new DialogListView(getActivity(), typelist,tv));
		adialog=alertDialog.show();
	}
	// Opens a picker set to today and writes the chosen date into dateField when it is set; the
	// return value is always null.
	public String openCalander(final TextView dateField) {
		Calendar newCalendar = Calendar.getInstance();
		datePickerDialog = new DatePickerDialog(getActivity(),
				new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						dateCalendar = Calendar.getInstance();
						// The picker's zero-based month matches Calendar's, so it is set as is and
						// the formatter prints it as the usual 1-based month.
						dateCalendar.set(year, monthOfYear, dayOfMonth);
						dateField.setText(formatter.format(dateCalendar
								.getTime()));
					}
				}, newCalendar.get(Calendar.YEAR), newCalendar
						.get(Calendar.MONTH), newCalendar
						.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
		return null;
	}
	
	
	// Sends the COMPLAINT template with #TXNID# replaced by the typed transaction id; an empty id
	// only shows a toast.
	public void complain(View v) {
		Button btn_set = (Button) rootView.findViewById(R.id.btn_set);
		btn_set.setText("Send");
		btn_set.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (((EditText) rootView.findViewById(R.id.transactionid))
										.getText().toString().length() > 0) {

							processing(
									"Recharge Help",
									db.getWeb(DatabaseHandler.COMPLAINT).replace(
											"#TXNID#",
											((EditText) rootView
													.findViewById(R.id.transactionid))
													.getText().toString()));

							Log.d("Recharge Help",
									""
											+ db.getWeb(DatabaseHandler.COMPLAINT)
													.replace(
															"#TXNID#",
															((EditText) rootView
																	.findViewById(R.id.transactionid))
																	.getText()
																	.toString()));

							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(btn_set.getApplicationWindowToken(), 0);
						} else {
							db.customToast("Please Enter Transaction Id", false);
						}

					}
				});

	}

	// Fills an animated grid with the operator names for MainActivity.optype; tapping a tile opens
	// RechargeActivityFragment with that operator's name, logo URL and type.
	public void home(View v) {
		Log.d("chk", "enter home");
		((Spinner) rootView.findViewById(R.id.spn_operatortype))
				.setVisibility(View.GONE);
		
		list_first = (GridView) rootView.findViewById(R.id.grid_op);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.grid_item_anim);
		// Staggers each item's start by 0.2 of the animation length per column and per row.
		GridLayoutAnimationController controller = new GridLayoutAnimationController(
				animation, .2f, .2f);

		list_first.setLayoutAnimation(controller);
		firs = new AdapTest(getActivity(), R.id.grid_op);
		list_first.setAdapter(firs);
		for (int k = 0; k < db.getOperator("" + MainActivity.optype).length; k++) {
			firs.add("" + db.getOperator("" + MainActivity.optype)[k]);
		}
		
		list_first.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

					Bundle mBundle = new Bundle();
					
					mBundle.putInt("pos", pos);
					// Reads the same groups list that AdapTest.getItem returns, so pos maps to the
					// tapped tile's name.
					mBundle.putString("otpname", ""+firs.groups.get(pos));
					mBundle.putString("otpurl", ""+db.getOpLogo(""+firs.groups.get(pos)));
					mBundle.putString("otptypename",
							MainActivity.optypename);
					mBundle.putString("otptypeid", MainActivity.optype);
					RechargeActivityFragment frag = new RechargeActivityFragment();
					frag.setArguments(mBundle);

					FragmentManager frageMan = getActivity().getFragmentManager();
					FragmentTransaction frageTran = frageMan.beginTransaction();
					frageTran.setCustomAnimations(
							R.anim.card_flip_right_in, R.anim.card_flip_right_out,
							R.anim.card_flip_left_in, R.anim.card_flip_left_out);
					// Replace whatever is in the frame_container view with this fragment,
					// and add the transaction to the back stack
					frageTran.replace(R.id.frame_container, frag);
					// Added to the back stack so Back returns from the recharge screen to this
					// grid.
					frageTran.addToBackStack(null);
					// Commit the transaction
					frageTran.commit();

			}
		});

	}



	// Returns an element chosen uniformly at random; an empty array makes nextInt(0) throw
	// IllegalArgumentException.
	public String getRandomList(String[] list) {
		int index = random.nextInt(list.length);
		return list[index];
	}

	// Requires the new and retyped passwords to match and be non-empty and the old one to equal
	// index 4 of the stored user details, then sends the change request; a successful reply sends
	// the user to Webpin to set it up again.
	public void changePassword(View v) {

		
		final EditText oldpin = (EditText) rootView.findViewById(R.id.txt_oldpasswd),
		newpin = (EditText) rootView.findViewById(R.id.txt_newpasswd),
		retypepin = (EditText) rootView.findViewById(R.id.txt_confirmpasswd);
		final Button btn_proceed = (Button) rootView.findViewById(R.id.btn_proceed);
		btn_proceed.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String[] webpin = db.getUserDetails();
						if (newpin.getText().toString()
								.equals(retypepin.getText().toString())
								&& !newpin.getText().toString().equals("")) {
							// The empty branch passes on a matching old password; a mismatch shows
							// a toast and returns before anything is sent.
							if (oldpin.getText() != null
									&& oldpin.getText().toString().equals(webpin[4])) {

							} else {
								db.customToast("Please Enter Correct Old Password",false);
								return;
							}
							if (oldpin.getText() != null
									&& oldpin.getText().toString()
											.equals(webpin[4])
									&& newpin
											.getText()
											.toString()
											.equals(retypepin.getText()
													.toString())) {

								// User name, old and new passwords are URL-encoded query
								// parameters; in SMS mode UploadData sends this whole string as
								// the message text.
								url = "https://topup-portal.example/erp/users/android_change_password/?username="+DatabaseHandler.urlEncoding(db.getUserDetails()[3])+"&password="+DatabaseHandler.urlEncoding(oldpin.getText().toString())+"&new_password="+DatabaseHandler.urlEncoding(newpin.getText().toString());
								type = "ChangePassword";
								processing(type, url);
								
								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(btn_proceed.getApplicationWindowToken(), 0);
								btn_proceed.setTag("Please Wait...");
							}

						} else {
							db.customToast("Retype same password",false);
						}

					}
				});
	}

	// Requests the balance at once; its result handler then starts an "Orders" request for the
	// last transactions, so both share this layout.
	public void balance(View v) {

		processing("Balance", db.getWeb(DatabaseHandler.BALANCE));

		((Button) rootView.findViewById(R.id.btn_request)).setOnClickListener(new OnClickListener() {

					

					@Override
					public void onClick(View v) {
						// Replaces this fragment without a back stack entry; the one-argument
						// constructor sets the screen the new fragment builds.
						getFragmentManager().beginTransaction().replace(R.id.frame_container,
										new MainActivity1Fragment("request")).commit();
						

					}
				});

		((Button) rootView.findViewById(R.id.btn_transfer)).setOnClickListener(new OnClickListener() {

					

					@Override
					public void onClick(View v) {
						getFragmentManager().beginTransaction().replace(R.id.frame_container,
										new MainActivity1Fragment("transfer")).commit();
						

					}
				});

	}

	// Stores the type and request text in the shared fields, then starts an UploadData task that
	// copies them.
	public void processing(String temp_type, String temp_url) {
		type = temp_type;

		url = temp_url;
		// The task constructor runs on the calling thread, which is how it can show the overlay
		// and start the animation before execute.
		UploadData task = new UploadData(type, url);
		task.execute("");
	}

	// Sends one request and reacts to its reply according to type. chk is 0 when the reply is a
	// local status message and 1 when it is server text to parse.
	private class UploadData extends AsyncTask<String, Void, String> {
		ArrayAdapter<String> adapter;
		ListView last_orders;
		Context context;
		TextView txt_Result, txt_head;
		String res, s[], s1[];
		ProgressBar progressbar;
		String type, url;
		int chk;

		public UploadData(String type, String url) {
			this.type = type;
			this.url = url;
			// Shown here and hidden first thing in onPostExecute.
			layout_recharge_processing = (LinearLayout)rootView.findViewById(R.id.layout_recharge_processing);
			layout_recharge_processing.setVisibility(View.VISIBLE);
			hangoutTvOne = (TextView)rootView.findViewById(R.id.hangoutTvOne);
			hangoutTvTwo = (TextView)rootView.findViewById(R.id.hangoutTvTwo);
			hangoutTvThree = (TextView)rootView.findViewById(R.id.hangoutTvThree);
			// These four types hide the main form while waiting; onPostExecute shows it again for
			// the same four types.
			if (type.equals("Recharge Help") || type.equals("Fund Request")
					|| type.equals("ChangePassword")
					|| type.equals("Fund Transfer")) {
				liner_main = (LinearLayout)rootView.findViewById(R.id.liner_main);
				liner_main.setVisibility(View.GONE);
			}
			
			if (type.equals("details")) {
				// Look-ups get a translucent overlay background, unlike the other types.
				layout_recharge_processing.setBackgroundColor(Color.parseColor("#26000000"));
			}
			waveAnimation();

		}

		@Override
		protected String doInBackground(String... urls) {
			context = c;
			String[] user = db.getUserDetails();
			Log.d("type", type);
			// Uses SMS when no web user name is stored or the mode is not "2"; "MTU " is stripped
			// from the text and success is reported without a reply, with chk 0.
			if (user[3].equals("") || !db.getMode().equals("2")) {

				Log.i("","check url in case of msg=="+db.getVmn()+"----"+url.replaceAll("MTU ", ""));
				DatabaseHandler.sendSMS(db.getVmn(), url.replaceAll("MTU ", ""));
				Log.d("chk", url.replaceAll("MTU ", ""));
				chk = 0;
				return type + ": successfull...";

			} else {
				// These two types already hold a full URL, so it is fetched as is.
				if (type.equals("details") || type.equals("ChangePassword")) {
					data = InternetText.getText(url);
					if (data == "Check Internet Connection...") {
						data = type+": Check Internet Connection or Set sms mode...";
						chk = 0;
					} else {
						chk = 1;
					}

					Log.d("data", data);
					return data;
				} else {
					// Other types wrap the request text into the gateway URL from getWeb("5") as
					// ace_msg, with only spaces replaced by %20, e.g. "BAL 1234" becomes
					// ace_msg=BAL%201234; sender, password and user name come from indexes 6, 4
					// and 3 of the user details.
					url = db.getWeb("5") + "?ace_sender=" + user[6] + "&ace_msg=" + url.replace(" ", "%20") + "&password=" + DatabaseHandler.urlEncoding(user[4]) + "&username=" + DatabaseHandler.urlEncoding(user[3]) + "&mode=GPRS";
					data = InternetText.getText(url);
					if (data == "Check Internet Connection...") {
						data = type+": Check Internet Connection or Set sms mode...";
						chk = 0;
					} else {
						chk = 1;
					}
					Log.d("data", data);
					return data;
				}
			}

		}

		/**
		 * Stops the overlay and restores the form before branching on chk and type; any exception
		 * thrown while handling the reply is caught and ignored.
		 */
		@Override
		protected void onPostExecute(String result) {
			try {
				String res = result;
				// Cancelling and dropping listeners ends the infinite repeats, since hiding the
				// overlay alone does not stop the animators.
				if(waveOneAnimator != null && waveTwoAnimator != null && waveThreeAnimator != null) {
					waveOneAnimator.cancel();
					waveOneAnimator.removeAllListeners();
					waveTwoAnimator.cancel();
					waveTwoAnimator.removeAllListeners();
					waveThreeAnimator.cancel();
					waveThreeAnimator.removeAllListeners();
				}
				layout_recharge_processing.setVisibility(View.GONE);
				if (type.equals("Recharge Help") || type.equals("Fund Request")
						|| type.equals("ChangePassword")
						|| type.equals("Fund Transfer")) {
					liner_main.setVisibility(View.VISIBLE);
				}
				if (chk == 0) {

					db.customToast(result.trim(), false);
					// A failed look-up clears the found user and re-enables both fields, putting
					// focus back on the user id.
					if(type.equalsIgnoreCase("details")){
						user_details.setVisibility(View.GONE);
						mobilenumber.setText("");
						fundtranfer.setText("");
						txt_name.setText("");
						txt_rank.setText("");
						mobilenumber.setEnabled(true);
						fundtranfer.setEnabled(true);
						fundtranfer.requestFocus();
					}

				} else if (chk == 1) {

					// Any reply containing "Invalid" is shown as a toast for every type except
					// "details", and no further handling runs.
					if (result.trim().contains("Invalid")
							&& !type.equals("details")) {
						db.customToast(result.trim(), false);

					} else if (type.equals("details")) {

						// The look-up reply is XML with MAINTAG elements holding RESPONSE,
						// USERNAME, MOBILE, NAME and RANK; the loop keeps the values of the last
						// MAINTAG.
						final String KEY_ACCOUNTID = "USERNAME";
						final String KEY_MOBILE = "MOBILE";
						final String KEY_NAME = "NAME";
						final String KEY_RANK = "RANK";

						ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
						XMLParser parser = new XMLParser();
						Document doc = parser.getDomElement(result);
						String ACC = null, MOB = null, NAME = null, RANK = null;
						NodeList nl = doc.getElementsByTagName("MAINTAG");

						// The RESPONSE of the first MAINTAG must contain "SUCCESS"; otherwise its
						// text is shown and the fields are cleared and re-enabled.
						if (parser.getValue((Element) nl.item(0), "RESPONSE")
								.contains("SUCCESS")) {
							Log.d("", nl.getLength() + "");
							for (int i = 0; i < nl.getLength(); i++) {

								Element e = (Element) nl.item(i);
								ACC = parser.getValue(e, KEY_ACCOUNTID);
								MOB = parser.getValue(e, KEY_MOBILE);
								NAME = parser.getValue(e, KEY_NAME);
								RANK = parser.getValue(e, KEY_RANK);

							}
							
							// All four values must be non-empty to fill the form; otherwise
							// nothing changes and both fields stay disabled until reset.
							if ((ACC.length() > 0) && (MOB.length() > 0)
									&& (NAME.length() > 0)
									&& (RANK.length() > 0)) {
								mobilenumber.setText(MOB.trim());
								fundtranfer.setText(ACC.trim());
								txt_name.setText(NAME.trim());
								txt_rank.setText(RANK.trim());
								user_details.setVisibility(View.VISIBLE);
								fundtranferamt.requestFocus();
							} 
						} else {
							user_details.setVisibility(View.GONE);
							db.customToast(
									parser.getValue((Element) nl.item(0),
											"RESPONSE"), false);
							mobilenumber.setText("");
							fundtranfer.setText("");
							txt_name.setText("");
							txt_rank.setText("");
							mobilenumber.setEnabled(true);
							fundtranfer.setEnabled(true);
							fundtranfer.requestFocus();
						}

					} else if (type.equals("Orders")
							|| type.equals("Balance")) {

						
						txt_Result = (TextView) rootView.findViewById(R.id.txt_Result);
						txt_head = (TextView) rootView.findViewById(R.id.txt_head);
						last_orders = (ListView) rootView.findViewById(R.id.last_orders);
						Log.d("type", type);

						Log.d("Result", result);
						res = result;
						// Needs an exact match after trimming; other failure texts go on to the
						// parsing below.
						if (res.trim().equals("Invalid UserId or passwords.")) {
							db.customToast(result.trim(), false);
							txt_Result.setText(result.trim());
						} else {

							if (type.equalsIgnoreCase("Orders")) {
								last_orders.setVisibility(View.VISIBLE);
								txt_head.setVisibility(View.VISIBLE);
								Log.d("hello", result.trim().length() + "");
								if (result.trim().length() > 0) {

									// Splits at the first hyphen only: "Last 5 - A,B,C" gives head
									// "Last 5 " and rows "A", "B" and "C".
									s = result.trim().split("-", 2);
									txt_head.setText(s[0]);
									s1 = s[1].trim().split(",");
									CoustomListAdaptor adapter = new CoustomListAdaptor(
											getActivity(), s1);

									last_orders.setAdapter(adapter);
								} else {
									txt_head.setText("No Records Available.");
								}
							
							
							} else {

							
								// Splits the balance reply on single spaces and shows words 15 and
								// 16; a shorter reply throws at the index and the outer catch
								// skips the Orders request.
								String[] order = result.trim().split(" ");

								for (int i = 0; i < order.length; i++) {
									Log.d("" + i, order[i] + "");
								}
								txt_Result.setText(order[14] + " "+ order[15]);
								// Chains the Orders request, which starts a new task and shows the
								// overlay again.
								processing("Orders", db.getWeb(DatabaseHandler.LAST5));
							}
						}
					
					} else  {
						// Shows the reply in a long toast and returns to the new home screen.
						if (type.equals("Fund Request")) {
							db.customToast(result.trim(), true);
							MainActivity.screen="new_home";
							MainActivity.title.setText(getResources().getString(R.string.app_name));
							getFragmentManager().beginTransaction().replace(R.id.frame_container,new HomeFragmentNew()).commit();

						} else if (type.equalsIgnoreCase("ChangePassword")
								&& (res.contains("success") || res.toLowerCase().contains("successfull"))) {
							db.customToast("Please Configure Your New Web Pin...", true);
							DatabaseHandler.intentcall(getActivity(), Webpin.class, 1);
							getActivity().finish();
						}else if (type.equals("Fund Transfer")) {
							
							// A reply containing "transferred" in any case counts as success: it
							// is shown in the confirmation text and the balance is refreshed
							// through callbalance.
							if (type.equalsIgnoreCase("fund transfer")
									&& res.toLowerCase().contains(
											"transferred")) {
								textconfirm.setText(result);
								MainActivity ma= new MainActivity();
								ma.callbalance(getActivity());
							} else {
								// Any other reply is shown and the button becomes "Back", so the
								// next click restores the input form.
								textconfirm.setText(result);
								btn_set.setText("Back");
								db.customToast(result.trim(), false);
								
							}
					
							
						}else {

							if (type.equals("details")) {

							} else {

								db.customToast(result.trim(), true);
							}
						}

					}
				}

				
			
			} catch (Exception e) {
			}
		}

	}

	// Keeps its own groups list next to ArrayAdapter's storage; add writes to both, while count
	// and items come from groups only.
	public class AdapTest extends ArrayAdapter<String> {
		int pos;
		ImageLoader imgloader;
		private TextView lbl_name;
		private ImageView img_child;

		private List<String> groups = new ArrayList<String>();

		@Override
		public void add(String object) {
			super.add(object);
			groups.add(object);
		}

		/**
		 * home passes R.id.grid_op here, but getView inflates cell_option1 itself, so that id is
		 * not used for rows.
		 */
		public AdapTest(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public int getCount() {
			return this.groups.size();
		}

		@Override
		public String getItem(int index) {
			return this.groups.get(index);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i("", "in get view offfff.");
			imgloader = ImageLoader.getInstance();
			View row = convertView;
			// Holds only the position drawn last, not a per-row value.
			pos = position;
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) this.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.cell_option1, parent, false);
			}

			String group = getItem(position);

			lbl_name = (TextView) row.findViewById(R.id.lbl_name);
			img_child = (ImageView) row.findViewById(R.id.img_child);
			txt_view = (TextView) row.findViewById(R.id.myImageViewText);
			lbl_name.setText(group);
			if (db.getOpLogo(group) == "N/A") {
				Log.d("", db.getCode(group)[0]);
				txt_view.setVisibility(View.VISIBLE);
				img_child.setVisibility(View.GONE);
				txt_view.setText(db.getCode(group)[0]);
				txt_view.setBackgroundResource(R.drawable.shape);
				GradientDrawable gd = (GradientDrawable) txt_view
						.getBackground().getCurrent();
				// A new random colour is chosen every time the row is drawn, so a tile can change
				// colour when it is redrawn.
				gd.setColor(Color.parseColor("" + getRandomList(color)));

				// Eight zeros give x and y radii of 0 for all four corners, making the box
				// square-cornered.
				gd.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
			} else {
				Picasso.with(getActivity()).load(db.getOpLogo(group)).fit()
						.into(img_child);
				img_child.setBackgroundResource(R.drawable.shape);
				GradientDrawable gd = (GradientDrawable) img_child
						.getBackground().getCurrent();
				gd.setColor(Color.parseColor("#ffffff"));
				gd.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
			}

			return row;
		}

	}
	
	// Loads one page of the fund request report; tag "search" makes the page loaded on scroll
	// reuse the current filter fields, any other tag loads unfiltered pages.
	public class GetFundRequestReport extends AsyncTask<String, String, String>{
		String response;
		DatabaseHandler dbh;
		String tag;
		boolean chk=true;

		GetFundRequestReport(String tag){
			this.tag=tag;
		}
		@Override
		protected void onPreExecute() {
			 // Runs on the UI thread, so the progress dialog shows before the background request
			 // starts.
			 dbh=new DatabaseHandler(getActivity());
			 dbh.progress.setMessage("Loading...");
			 dbh.progress.show();
		}
		@Override
		protected String doInBackground(String... params) {
			String[] data=dbh.getUserDetails();
			// Fills the GET_FUND_REPORT template with index 2 of the user details, the two dates,
			// the status code and the current offset; the reply is kept in response and the return
			// value is null.
			String url=DatabaseHandler.GET_FUND_REPORT.replace("#ID#", data[2]).replace("#FDATE#", params[0]).replace("#TDATE#", params[1]).replace("#STATUS#", params[2]).replace("#OFFSET#", current_page+"");
			response = new ConnectionBuilder().methodGet(url);
			System.out.println("Response " + response);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				dbh.progress.dismiss();
				if(response!=null){
					// The reply is a JSON array whose first object holds a boolean RESPONSE and
					// either a RESPONSE_MSG array of rows or a message.
					JSONObject jobj = new JSONArray(response).getJSONObject(0);
					boolean res_status = jobj.getBoolean("RESPONSE");
					// Applied before RESPONSE is checked, so a search with no results still
					// empties the earlier rows.
					if(clear){
						fundtransactionList.clear();
						fund_adapter.Reset();
						clear=false;
					}
					if(res_status){
						JSONArray resArry = jobj.getJSONArray("RESPONSE_MSG");//getting array of statements
						fundtransactionList.clear();//the adapter keeps the earlier pages
						// Each row keeps eight strings in this fixed order, which the report
						// adapter reads by index.
						for(int i=0;i<resArry.length();i++){
							List<String> templist=new ArrayList<>();
							JSONObject resObject =resArry.getJSONObject(i);//getting inner objects of array
							templist.add(resObject.getString("username"));//0
							templist.add(resObject.getString("amount"));//1
							templist.add(resObject.getString("fund_datime"));//2
							templist.add(resObject.getString("status"));//3
							templist.add(resObject.getString("description"));//4
							templist.add(resObject.getString("approved_by"));//5
							templist.add(resObject.getString("approved_datetime"));//6
							templist.add(resObject.getString("created"));//7
							fundtransactionList.add(templist);
						}
						fund_adapter.addAll(fundtransactionList);
						fund_listView.setVisibility(View.VISIBLE);
						
						// loads the next page of 20 entries when the list is scrolled to its end
						fund_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

							@Override
							public void onScrollStateChanged(AbsListView view, int scrollState) {
								
							
							}

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {
								
								// lastItem equals totalItemCount once the bottom is visible; e.g.
								// with 20 rows and preLast 0 the offset becomes 20 and preLast 20,
								// and later events at 20 are ignored until the next page makes the
								// list 40 long.
								final int lastItem = firstVisibleItem + visibleItemCount;
								if(lastItem == totalItemCount){
									if(totalItemCount >= 20){
										if(preLast != lastItem){
											Log.d("Last", "Last");
											current_page+=20;
											preLast = lastItem;
											
											// Filters are read again from the fields at scroll
											// time, so edits made since the search apply to the
											// next page.
											if(tag.equals("search")){
												String sts="";
												if(!status.getText().toString().isEmpty()){
													sts=statusMap.get(status.getText().toString());
												}
												new GetFundRequestReport("search").execute(etFromDate.getText().toString(),etToDate.getText().toString(),sts);
											}else{
												new GetFundRequestReport("").execute("","","");
											}
										}
									}
								}
							}
						});
					}else{
						// RESPONSE false shows the server's message and leaves the list as it is.
						Toast.makeText(getActivity(), jobj.getString("RESPONSE_MSG"), Toast.LENGTH_LONG).show();
					}
				}else{
					chk=false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		
	}
	
	// Lists status labels in the status dialog; tapping one copies it into tv and dismisses
	// adialog.
	public class DialogListView extends BaseAdapter {
		private Activity activity;
		List<String> _userdata;
		View row;
		private LayoutInflater inflater = null;
		DatabaseHandler db;
		int j = 0;
		 TextView tv;
		public DialogListView(Activity _activity,
				List<String> userdata, TextView tv) {
			
			activity = _activity;
			_userdata = userdata;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			db = new DatabaseHandler(activity);
			this.tv=tv;
		}

		public int getCount() {
			return _userdata.size();
		}

		/**
		 * Returns the position itself, not the label.
		 */
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			row = convertView;
			final ViewHolder holder;
			if (row == null) {
				row = activity.getLayoutInflater().inflate(R.layout.row_dialog_listview, null);
				// The holder's constructor ignores its argument and reads the adapter's row field,
				// so row must be assigned before it is created.
				holder = new ViewHolder(null);
				row.setTag(holder);

			} else {
				holder = (ViewHolder) row.getTag();
				Log.d("my", "row is taken from the holder");
			}

			
			holder.description.setText(_userdata.get(position));
			final ViewHolder fholder=holder;
			// Attached again on every bind, and through fholder it reads whatever label the reused
			// row shows now.
			holder.description.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv.setText(fholder.description.getText().toString());
					adialog.dismiss();
				}
			});
			return row;
		}

		public class ViewHolder {
			TextView description;

			public ViewHolder(View v) {
				description = (TextView) row.findViewById(R.id.description);

			}

		}
	}
	// The three AnimationListener callbacks are left empty.
	@Override
	public void onAnimationStart(Animation animation) {
	}
	@Override
	public void onAnimationEnd(Animation animation) {
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	// Moves three dots 40 pixels up and back, 300 ms each way, repeating forever; start delays of
	// 0, 100 and 200 ms offset them into a wave. Each call replaces the animator fields, so
	// onPostExecute cancels only the latest set.
	public void waveAnimation() {
		PropertyValuesHolder tvOne_Y = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40);
		PropertyValuesHolder tvOne_X = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);

		waveOneAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvOne, tvOne_X, tvOne_Y);
		waveOneAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveOneAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		waveOneAnimator.setDuration(300);
		waveOneAnimator.start();

		PropertyValuesHolder tvTwo_Y = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40);
		PropertyValuesHolder tvTwo_X = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);

		waveTwoAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvTwo, tvTwo_X, tvTwo_Y);
		waveTwoAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveTwoAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		waveTwoAnimator.setDuration(300);
		waveTwoAnimator.setStartDelay(100);
		waveTwoAnimator.start();

		PropertyValuesHolder tvThree_Y = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40);
		PropertyValuesHolder tvThree_X = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);

		waveThreeAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvThree, tvThree_X, tvThree_Y);
		waveThreeAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveThreeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		waveThreeAnimator.setDuration(300);
		waveThreeAnimator.setStartDelay(200);
		waveThreeAnimator.start();

	}
}
