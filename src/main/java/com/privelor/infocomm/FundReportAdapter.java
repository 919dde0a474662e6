/*
 * Feeds a list view with fund request rows, each row an inner list of strings read by fixed index.
 * The constructor copies the given rows into the adapter's own list. Reset and addAll change that
 * list and call notifyDataSetChanged so the view redraws. getView binds one row through a
 * ViewHolder cached in the row view's tag.
 */
package com.privelor.infocomm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FundReportAdapter extends BaseAdapter {
	private Activity activity;
	private static LayoutInflater inflater = null;
	/**
	 * Each inner list needs at least seven entries: index 1 amount, 2 date, 3 status, 4 btn_set
	 * text, 5 approver, 6 approval date; index 0 is not read.
	 */
	private List<List<String>> _walletstatement;
	ProgressDialog pd;
	View row;
	private int lastPosition = -1;

	public FundReportAdapter(Activity activity,
			List<List<String>> walletstatement) {
		this.activity = activity;
		// Copying into a new list means that adding or removing rows in the caller's list does not
		// change this adapter, and Reset never clears the caller's list.
		_walletstatement = new ArrayList<List<String>>();
		_walletstatement.addAll(walletstatement);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getView needs db for fontAwesomeFont, so it must be created here before any row is
		// bound.
		db = new DatabaseHandler(activity);
	}

	public void Reset() {
		_walletstatement.clear();
		notifyDataSetChanged();
	}

	public void addAll(List<List<String>> walletstatement) {
		_walletstatement.addAll(walletstatement);
		notifyDataSetChanged();
	}

	public int getCount() {
		return _walletstatement.size();
	}

	public Object getItem(int position) {
		// Returns the position itself rather than the row's data.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	DatabaseHandler db;

	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		row = convertView;
		// A recycled convertView already carries its ViewHolder in the tag, so findViewById runs
		// only when a row is first inflated.
		if (row == null) {
			row = activity.getLayoutInflater().inflate(
					R.layout.row_fund_report, parent, false);
			holder = new ViewHolder(row);

			row.setTag(holder);
			Log.d("my", "new row is inflated for listview current position");
		} else {
			holder = (ViewHolder) row.getTag();
			Log.d("my", "row is taken from the holder");
		}

		 // The amount text is the fa_inr string, a space and index 1, drawn in db.fontAwesomeFont;
		 // for an index 1 of "500" it shows the fa_inr string followed by " 500".
		 holder.amount.setTypeface(db.fontAwesomeFont);
		 holder.amount.setText(activity.getResources().getString(R.string.fa_inr)
		 + " " + _walletstatement.get(position).get(1));

		
		
		// The status match is exact and case-sensitive: "APPROVED" gets success, "PENDING" gets
		// pending, and anything else, including "approved", gets fav_color. Every branch sets a
		// colour, so a recycled row never keeps the previous row's colour.
		if(_walletstatement.get(position).get(3).equals("APPROVED")){
			holder.status.setTextColor(activity.getResources().getColor(R.color.success));
		}
		else if(_walletstatement.get(position).get(3).equals("PENDING")){
			holder.status.setTextColor(activity.getResources().getColor(R.color.pending));
		}else{
			holder.status.setTextColor(activity.getResources().getColor(R.color.fav_color));
			
			
		}
		holder.status.setText(_walletstatement.get(position).get(3));
		
		holder.btn_set.setText(_walletstatement.get(position).get(4));
		holder.approved_by.setText(_walletstatement.get(position).get(5));
		holder.approved_date_value.setText(_walletstatement.get(position).get(6));
		holder.date.setText(_walletstatement.get(position).get(2));
		
		
		holder.btn_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		return row;
	}

	/**
	 * Holds each child view looked up once when a row is inflated, so rebinding a recycled row
	 * needs no further lookups.
	 */
	public class ViewHolder {

		ImageView op_logo;
		TextView system_banker;
		TextView user_banker;
		TextView amount;
		TextView description;
		TextView status;
		TextView date;
		TextView time;
		TextView approved_date_value;
		TextView approved_by;
		TextView btn_set;
		
		RelativeLayout fund_statuslayout;
		RelativeLayout fund_datelayout;
		public ViewHolder(View row) {
			op_logo = (ImageView) row.findViewById(R.id.op_logo);
			system_banker = (TextView) row.findViewById(R.id.system_banker);
			user_banker = (TextView) row.findViewById(R.id.user_banker);
			amount = (TextView) row.findViewById(R.id.amount);
			description = (TextView) row.findViewById(R.id.narration);
			status = (TextView) row.findViewById(R.id.status);
			date = (TextView) row.findViewById(R.id.date);
			time = (TextView) row.findViewById(R.id.time);
			approved_date_value = (TextView) row.findViewById(R.id.approved_date_value);
			approved_by = (TextView) row.findViewById(R.id.approved_by);
			
			btn_set = (TextView) row.findViewById(R.id.btn_set);
			
			fund_statuslayout = (RelativeLayout) row.findViewById(R.id.fund_statuslayout);
			fund_datelayout = (RelativeLayout) row.findViewById(R.id.fund_datelayout);
		}

	}
}
