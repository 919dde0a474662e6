/*
 * Checks that start shows the operator types downloaded from the portal under the app name.
 */
package com.privelor.infocomm;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void startShowsTheOperatorTypesDownloadedFromThePortal() throws Exception {
		MainActivity main = start();
		GridView grid = (GridView) main.findViewById(R.id.grid_op);
		assertEquals("[Mobile, DTH, Data Card, BillPAY]", names(grid));
		assertEquals("Infocomm", text(main, R.id.title));
	}

	/**
	 * Joins the grid's items the way List.toString does, for example [A, B], so a whole grid
	 * compares as one string.
	 */
	static String names(GridView grid) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < grid.getCount(); i++) {
			s.append(i == 0 ? "" : ", ").append(grid.getAdapter().getItem(i));
		}
		return "[" + s + "]";
	}
}
