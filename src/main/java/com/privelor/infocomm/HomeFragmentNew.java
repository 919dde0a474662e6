/*
 * Shows the operator types stored in the local database as a grid of names. A tap records the
 * chosen type in MainActivity's static fields and swaps in the operator list for that type. Grid
 * positions match list indexes because the names are added in the order of the types list.
 */
package com.privelor.infocomm;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.info.Info_op_type;

import java.util.ArrayList;

/**** Home: a grid of the operator types; a tap lists that type's operators ****/
public class HomeFragmentNew extends Fragment {

	public HomeFragmentNew() {
		// The key is set when the fragment is built, not when it is shown; MainActivity's setup
		// download re-shows home only while this key is still current.
		MainActivity.screen = "new_home";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);
		// The layout's operator type spinner is hidden, because the grid takes its place.
		rootView.findViewById(R.id.spn_operatortype).setVisibility(View.GONE);
		// The types are read once for each view, so before the first setup download this list can
		// be empty; the grid fills when the fragment is shown again.
		final ArrayList<Info_op_type> types = new DatabaseHandler(getActivity()).getOptypearr();
		ArrayList<String> names = new ArrayList<String>();
		for (Info_op_type type : types) {
			names.add(type.op_val);
		}
		GridView grid = (GridView) rootView.findViewById(R.id.grid_op);
		grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// op_id is stored as text, so id 3 becomes "3".
				MainActivity.optype = "" + types.get(pos).op_id;
				MainActivity.optypename = types.get(pos).op_val;
				MainActivity.show(getActivity(), new MainActivity1Fragment("home"), MainActivity.optypename);
			}
		});
		return rootView;
	}
}
