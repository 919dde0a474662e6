/*
 * Recharge form for one operator. It takes the operator's name and logo URL from the fragment
 * arguments and checks the typed number's length against the bounds stored for that operator. It
 * then fills the stored recharge command template for the inherited processing step. The db and
 * rootView fields come from MainActivity1Fragment.
 */
package com.privelor.infocomm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**** Recharges a number with the operator chosen on the operator grid ****/
public class RechargeActivityFragment extends MainActivity1Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		db = new DatabaseHandler(getActivity());
		rootView = inflater.inflate(R.layout.fragment_recharge, container, false);
		final String name = getArguments().getString("otpname");
		String logo = getArguments().getString("otpurl");
		((TextView) rootView.findViewById(R.id.lbl_name)).setText(name);
		// The text N/A means there is no logo; Picasso loads any other value into the logo view.
		if (!logo.equals("N/A")) {
			Picasso.with(getActivity()).load(logo).into((ImageView) rootView.findViewById(R.id.op_logo));
		}
		final EditText number = (EditText) rootView.findViewById(R.id.txt_mobile);
		final EditText amount = (EditText) rootView.findViewById(R.id.amount);
		rootView.findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As this method uses it, index 0 is the operator code, and 3 and 4 are the
				// shortest and longest allowed number lengths.
				String[] code = db.getCode(name);
				int length = number.getText().length();
				// For example, with bounds 10 and 10, a number of 9 or 11 digits is refused before
				// the amount is looked at.
				if (length < Integer.parseInt(code[3]) || length > Integer.parseInt(code[4])) {
					db.customToast("Enter a number of " + code[3] + " to " + code[4] + " digits", false);
				} else if (amount.getText().length() == 0) {
					db.customToast("Please Enter Amount", false);
				} else {
					processing("Recharge", db.getWeb(DatabaseHandler.RECHARGE)
							.replace(DatabaseHandler.OPERATORCODE, code[0])
							.replace(DatabaseHandler.MOBILE, number.getText().toString())
							.replace(DatabaseHandler.AMOUNT, amount.getText().toString()));
				}
			}
		});
		return rootView;
	}
}
