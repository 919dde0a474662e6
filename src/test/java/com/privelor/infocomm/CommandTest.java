package com.privelor.infocomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.info.Info_Transaction;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

/** The jobs that send a command: to the portal in GPRS mode, by SMS in SMS mode */
public class CommandTest extends AppTest {

	static double balance(MainActivity main) throws InterruptedException {
		menu(main, R.id.balance);
		until(() -> text(main, R.id.txt_Result).startsWith("INR "));
		return Double.parseDouble(text(main, R.id.txt_Result).substring(4));
	}

	static GridView openType(MainActivity main, String type) throws InterruptedException {
		GridView grid = (GridView) main.findViewById(R.id.grid_op);
		grid.performItemClick(null, position(grid, type), 0);
		until(() -> main.findViewById(R.id.grid_op) != grid && main.findViewById(R.id.grid_op) != null);
		assertEquals(type, text(main, R.id.title));
		return (GridView) main.findViewById(R.id.grid_op);
	}

	static void openOperator(MainActivity main, String type, String operator) throws InterruptedException {
		GridView operators = openType(main, type);
		operators.performItemClick(null, position(operators, operator), 0);
		until(() -> main.findViewById(R.id.txt_mobile) != null);
		assertEquals(operator, text(main, R.id.lbl_name));
	}

	static int position(GridView grid, String name) {
		for (int i = 0; i < grid.getCount(); i++) {
			if (grid.getAdapter().getItem(i).equals(name)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void rechargeInGprsModeLowersTheBalanceAndShowsInTheReport() throws Exception {
		MainActivity main = loggedIn("retailer1", "pass123");
		double before = balance(main);
		menu(main, R.id.new_home);
		assertEquals("[Airtel, Jio, Vodafone Idea]", MainActivityTest.names(openType(main, "Mobile")));
		menu(main, R.id.new_home);
		openOperator(main, "Mobile", "Airtel");
		type(main, R.id.txt_mobile, "9812345678");
		type(main, R.id.amount, "50");
		assertTrue(toast(() -> click(main, R.id.btn_set)).startsWith("Recharge of Rs.50.00 to 9812345678 on Airtel is Success"));
		assertEquals(before - 50, balance(main), 0.001);
		menu(main, R.id.recharge_report);
		LinearLayout layout = (LinearLayout) main.findViewById(R.id.layout_transaction);
		ListView list = (ListView) layout.getChildAt(layout.getChildCount() - 1);
		until(() -> list.getCount() > 0);
		Info_Transaction row = (Info_Transaction) list.getAdapter().getItem(0);
		assertEquals("9812345678 Airtel 50.00 Success", row.RELOADNO + " " + row.OPERATOR + " " + row.AMOUNT + " " + row.STATUS);
	}

	@Test
	public void rechargeInSmsModeSendsTheCommandToTheVmn() throws Exception {
		MainActivity main = start();
		openOperator(main, "DTH", "Dish TV");
		type(main, R.id.txt_mobile, "12345678");
		type(main, R.id.amount, "300");
		assertEquals("Recharge: successfull...", toast(() -> click(main, R.id.btn_set)));
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("9000000001: RC DT 12345678 300", sms.getDestinationAddress() + ": " + sms.getText());
	}

	@Test
	public void rechargeChecksTheNumberLengthAndTheAmount() throws Exception {
		MainActivity main = start();
		openOperator(main, "Mobile", "Jio");
		type(main, R.id.txt_mobile, "981234567");
		type(main, R.id.amount, "50");
		assertEquals("Enter a number of 10 to 10 digits", toast(() -> click(main, R.id.btn_set)));
		type(main, R.id.txt_mobile, "98123456789");
		assertEquals("Enter a number of 10 to 10 digits", toast(() -> click(main, R.id.btn_set)));
		type(main, R.id.txt_mobile, "9812345678");
		type(main, R.id.amount, "");
		assertEquals("Please Enter Amount", toast(() -> click(main, R.id.btn_set)));
	}

	@Test
	public void balanceAndLastOrdersComeFromTheAccount() throws Exception {
		MainActivity main = loggedIn("retailer3", "pass345");
		assertEquals(1000, balance(main), 0.001);
		until(() -> text(main, R.id.txt_head).length() > 0);
		assertEquals("No orders yet", ((ListView) main.findViewById(R.id.last_orders)).getAdapter().getItem(0));
		login("retailer1", "pass123");
		menu(main, R.id.orders);
		until(() -> text(main, R.id.txt_head).length() > 0);
		assertEquals("Last 5 orders of retailer1 ", text(main, R.id.txt_head));
		assertEquals(5, ((ListView) main.findViewById(R.id.last_orders)).getCount());
	}

	@Test
	public void balanceShowsThePortalsRefusalOfAWrongPassword() throws Exception {
		MainActivity main = start();
		new DatabaseHandler(main).setuserdetails("<MAINTAG><USERID>U1002</USERID><USERNAME>retailer2</USERNAME></MAINTAG>", "old");
		assertEquals("Invalid UserId or passwords.", toast(() -> menu(main, R.id.balance)));
	}
}
