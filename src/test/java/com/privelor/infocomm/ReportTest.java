/*
 * Tests the recharge, transfer, wallet and fund request reports through their lists. Each report
 * loads 20 rows first and the next page when scrolled to the end, and a tap on Search or Reset
 * starts over from page one. Filters are set by picking an entry in the dialog that a field opens,
 * then checked by reading one column of every row. Rows are read by asking the adapter for fresh
 * views, so rows off screen count too.
 */
package com.privelor.infocomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The four reports: their rows, filters and pages */
public class ReportTest extends AppTest {

	/** the list that a report adds to its layout */
	static ListView added(MainActivity main) {
		LinearLayout layout = (LinearLayout) main.findViewById(R.id.layout_transaction);
		// The last child is taken because the report appends its list to the layout.
		return (ListView) layout.getChildAt(layout.getChildCount() - 1);
	}

	static void scrollTo(ListView list, int row) {
		// setSelection moves the list so its scroll handling can ask for the next page; the 300 ms
		// idle lets that run.
		list.setSelection(row);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	static void scrollToEnd(ListView list) {
		scrollTo(list, list.getCount() - 1);
	}

	/** a tap on Search or Reset, made from the top of the list */
	static void research(MainActivity main, ListView list, int button) {
		scrollTo(list, 0);
		click(main, button);
	}

	static String cell(ListView list, int row, int id) {
		// A null convertView makes the adapter build a new row view, so any row can be read
		// whether it is shown or not.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/** every row's text in one column, comma separated */
	static String column(ListView list, int id) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Each entry ends with a comma, as in Fail,Fail, so removing every Fail, leaves an
			// empty string only when all rows match.
			s.append(cell(list, i, id)).append(',');
		}
		return s.toString();
	}

	/** picks an entry in the filter dialog that a tap on the field opens */
	static void pick(MainActivity main, int field, String entry) {
		click(main, field);
		// This is the options list in the dialog just opened; its rows carry their text in
		// description.
		ListView options = (ListView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.listView1);
		ListAdapter adapter = options.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView row = (TextView) adapter.getView(i, null, options).findViewById(R.id.description);
			if (row.getText().toString().equals(entry)) {
				// Clicking the row's text view picks the entry, and the field must then show it.
				row.performClick();
				assertEquals(entry, text(main, field));
				return;
			}
		}
		fail("no " + entry);
	}

	static void countIs(ListView list, int rows) throws InterruptedException {
		// Waits for an exact count, since pages load in the background.
		until(() -> list.getCount() == rows);
	}

	/** a first page of 20, more rows at its end, and the same again after a tap on the button */
	static void pagesAgainAfter(MainActivity main, ListView list, int button) throws InterruptedException {
		// Round 0 checks the first load; round 1 checks that the tap resets the list to one page
		// of 20, which then pages again.
		for (int round = 0; round < 2; round++) {
			if (round == 1) {
				research(main, list, button);
			}
			countIs(list, 20);
			scrollToEnd(list);
			// More than 20 rows after the scroll to the end shows that the next page was fetched.
			until(() -> list.getCount() > 20);
		}
	}

	@Test
	public void rechargeReportPagesFiltersAndStartsAgainOnSearch() throws Exception {
		MainActivity main = loggedIn("retailer1", "pass123");
		menu(main, R.id.recharge_report);
		ListView list = added(main);
		pagesAgainAfter(main, list, R.id.tvSearch);
		pick(main, R.id.status, "Fail");
		research(main, list, R.id.tvSearch);
		// After the search, every row's status must be Fail.
		until(() -> list.getCount() > 0 && column(list, R.id.tvStatus).replace("Fail,", "").isEmpty());
	}

	@Test
	public void transferReportPagesAndFiltersByType() throws Exception {
		MainActivity main = loggedIn("retailer1", "pass123");
		menu(main, R.id.transfer_report);
		ListView list = added(main);
		pagesAgainAfter(main, list, R.id.tvReset);
		pick(main, R.id.type, "DR");
		research(main, list, R.id.tvSearch);
		// The DR filter entry shows as Dr in the rows.
		until(() -> list.getCount() > 0 && column(list, R.id.credit_debit).replace("Dr,", "").isEmpty());
		// The first debit row names the other user of the transfer.
		assertEquals("retailer2", cell(list, 0, R.id.tvOtherUser));
	}

	@Test
	public void walletStatementPagesAndFiltersByMainType() throws Exception {
		MainActivity main = loggedIn("retailer1", "pass123");
		menu(main, R.id.wallet_statement);
		ListView list = (ListView) main.findViewById(R.id.list_wallet_statement);
		pagesAgainAfter(main, list, R.id.tvSearch);
		View loading = ((View) list.getParent()).findViewById(R.id.layout_recharge_processing);
		// Keeps scrolling to the end until a scroll adds no rows, waiting each time for the
		// loading view to hide.
		for (int rows = 0; rows != list.getCount();) {
			rows = list.getCount();
			scrollToEnd(list);
			until(() -> loading.getVisibility() == View.GONE);
		}
		assertEquals("the empty page after the last keeps the rows", View.VISIBLE, list.getVisibility());
		pick(main, R.id.etReload, "Refund");
		research(main, list, R.id.tvSearch);
		until(() -> list.getCount() > 0 && column(list, R.id.maintype).replace("Refund,", "").isEmpty());
		// The first Refund row is a credit.
		assertEquals("Cr", cell(list, 0, R.id.consider));
	}

	@Test
	public void fundRequestReportPagesWithoutRepeatsAndFiltersByStatus() throws Exception {
		MainActivity main = loggedIn("retailer1", "pass123");
		menu(main, R.id.report);
		ListView list = (ListView) main.findViewById(R.id.list_fund_statement);
		countIs(list, 20);
		scrollToEnd(list);
		// The second page adds only 4 rows, for 24 in all.
		countIs(list, 24);
		assertEquals(24, column(list, R.id.amount).split(",").length);
		// Each amount follows the same prefix character; the first two amounts, the last one and
		// the count of 24 are checked together against repeated rows.
		assertTrue(column(list, R.id.amount).startsWith("\uf156 2400.00,\uf156 2300.00,"));
		assertTrue(column(list, R.id.amount).endsWith("\uf156 100.00,"));
		pick(main, R.id.status, "Approved");
		research(main, list, R.id.tvSearch);
		// The picked entry Approved appears in the rows as APPROVED, and 8 rows match it.
		until(() -> list.getCount() == 8 && column(list, R.id.status).replace("APPROVED,", "").isEmpty());
	}
}
