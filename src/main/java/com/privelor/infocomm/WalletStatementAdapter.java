/*
 * Backs the statement list view with its own list of nine-value transaction rows, which the
 * fragment fills and empties through addAll and clear, each notifying the list to redraw. getView
 * reuses recycled rows through a ViewHolder stored as the row tag and binds positions 2 to 8 of
 * each row to its text views, painting the consider label as a colored circle.
 */
package com.privelor.infocomm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class WalletStatementAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<ArrayList<String>> _walletstatement;
    private static LayoutInflater inflater = null;
    ProgressDialog pd;
    DatabaseHandler db;
    View row;
    GradientDrawable gradientdrawable;
    private int lastPosition = -1;

    public WalletStatementAdapter(Activity _activity, ArrayList<ArrayList<String>> walletstatement) {

        activity = _activity;
        // Copies the given rows, so later changes to the caller's list are not seen here; new rows
        // arrive only through addAll.
        this._walletstatement = new ArrayList<ArrayList<String>>();
        this._walletstatement.addAll(walletstatement);
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        db = new DatabaseHandler(activity);
    }

    public int getCount() {
        return _walletstatement.size();
    }

    /**
     * Returns the position, not the row data.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    public void clear() {
        _walletstatement.clear();
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<ArrayList<String>> walletstatement) {
        _walletstatement.addAll(walletstatement);
        notifyDataSetChanged();
    }
    /**
     * Caches the seven text views of one row so a recycled row needs no further lookups.
     */
    public class ViewHolder {
        TextView maintype, open, close, txt_amount, message, consider, date;

        public ViewHolder(View row) {
            maintype = (TextView) row.findViewById(R.id.maintype);
            open = (TextView) row.findViewById(R.id.open);
            close = (TextView) row.findViewById(R.id.close);
            txt_amount = (TextView) row.findViewById(R.id.txt_amount);
            message = (TextView) row.findViewById(R.id.message);
            consider = (TextView) row.findViewById(R.id.consider);
            date = (TextView) row.findViewById(R.id.date);
        }
    }

    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        row = convertView;
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.row_wallet_statement, parent, false);
            holder = new ViewHolder(row);
            row.setTag(holder);
            Log.d("my", "new row is inflated for listview current position");
        } else {
            holder = (ViewHolder) row.getTag();
            Log.d("my", "row is taken from the holder");
        }
        List<String> transaction_info = _walletstatement.get(position);
        // A new drawable for each bind keeps rows from sharing one background; a consider value
        // other than dr or cr leaves the circle without a set color.
        gradientdrawable = new GradientDrawable();
        gradientdrawable.setShape(GradientDrawable.OVAL);
        gradientdrawable.setSize(70, 70);

        // Indices follow the parser's order: 5 opening balance, 6 closing balance, 2 type, 4
        // amount, 7 narration, 8 created, 3 consider.
        holder.open.setText(transaction_info.get(5));
        holder.close.setText(transaction_info.get(6));
        holder.maintype.setText(transaction_info.get(2));
        holder.txt_amount.setTypeface(db.fontAwesomeFont);
        // The amount is prefixed with the fa_inr string, drawn in the icon font set as the
        // typeface.
        holder.txt_amount.setText(
                activity.getResources().getString(R.string.fa_inr) + " " + transaction_info.get(4));
        holder.message.setText(transaction_info.get(7));
        holder.date.setText(transaction_info.get(8));
        holder.consider.setText(transaction_info.get(3));
        // matches requires the whole lowercased text to equal dr or cr, so DR gives a green circle
        // and CR a red one.
        if (transaction_info.get(3).toLowerCase().matches("dr")) {
            gradientdrawable.setColor(Color.rgb(0, 98, 0));
        } else if (transaction_info.get(3).toLowerCase().matches("cr")) {
            gradientdrawable.setColor(Color.rgb(187, 49, 49));
        }
        holder.consider.setBackground(gradientdrawable);

        return row;
    }

    /**
     * Shows a short toast at the top, 1 pixel down, over a colored background.
     */
    public void alert(String message) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 1);
        View view = toast.getView();
        view.setBackgroundColor(activity.getResources().getColor(R.color.fbutton_color_CadetBlue_shadow_color));
        toast.show();
    }

}
