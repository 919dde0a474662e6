/*
 * Drives the jobs that send commands (recharge, balance, orders, fund transfer, fund request and
 * complaint) and checks their toasts, screens and sent SMS. When a web id and password are stored,
 * the commands get the portal's replies, and balances are read from the balance screen before and
 * after. In the SMS tests no login happens, and the sent message is read back through
 * Robolectric's shadow SmsManager. The helpers open screens through the home grid and the menu
 * just as a tap would.
 */
package com.privelor.infocomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.info.Info_Transaction;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

/** The jobs that send a command: to the portal in GPRS mode, by SMS in SMS mode */
public class CommandTest extends AppTest {

	static double balance(MainActivity main) throws InterruptedException {
		// The balance screen is opened fresh on each call, so the figure is read again.
		menu(main, R.id.balance);
		return shownBalance(main);
	}

	/** the balance on the balance screen, once it shows */
	static double shownBalance(MainActivity main) throws InterruptedException {
		// Waiting for the INR prefix keeps blank or loading text from being parsed; substring(4)
		// drops "INR ", so "INR 1000.00" gives 1000.0.
		until(() -> text(main, R.id.txt_Result).startsWith("INR "));
		return Double.parseDouble(text(main, R.id.txt_Result).substring(4));
	}

	/** types a mobile number and moves to the user id, which looks the user up */
	static void lookUp(MainActivity main, String mobile) throws InterruptedException {
		// Focus leaving the mobile field is what starts the lookup, which is why focus moves
		// before and after the typing.
		main.findViewById(R.id.mobilenumber).requestFocus();
		type(main, R.id.mobilenumber, mobile);
		main.findViewById(R.id.fundtranfer).requestFocus();
		until(() -> text(main, R.id.txt_name).length() > 0);
	}

	static GridView openType(MainActivity main, String type) throws InterruptedException {
		GridView grid = (GridView) main.findViewById(R.id.grid_op);
		grid.performItemClick(null, position(grid, type), 0);
		// A different grid instance means the operator fragment has replaced home; comparing with
		// the old grid keeps the wait from ending on home's own grid.
		until(() -> main.findViewById(R.id.grid_op) != grid && main.findViewById(R.id.grid_op) != null);
		// The title is the type name that the home tap passes to show.
		assertEquals(type, text(main, R.id.title));
		return (GridView) main.findViewById(R.id.grid_op);
	}

	static void openOperator(MainActivity main, String type, String operator) throws InterruptedException {
		GridView operators = openType(main, type);
		operators.performItemClick(null, position(operators, operator), 0);
		// txt_mobile exists only once the recharge form is on screen.
		until(() -> main.findViewById(R.id.txt_mobile) != null);
		assertEquals(operator, text(main, R.id.lbl_name));
	}

	static int position(GridView grid, String name) {
		for (int i = 0; i < grid.getCount(); i++) {
			if (grid.getAdapter().getItem(i).equals(name)) {
				return i;
			}
		}
		// Returns -1 when no item has that name.
		return -1;
	}

	@Test
	public void rechargeInGprsModeLowersTheBalanceAndShowsInTheReport() throws Exception {
		MainActivity main = loggedIn("retailer1", "pass123");
		// The balance is read first, so the later check does not depend on recharges made by
		// earlier tests.
		double before = balance(main);
		// Each openType starts from the home grid, so home is shown again before each one.
		menu(main, R.id.new_home);
		assertEquals("[Airtel, Jio, Vodafone Idea]", MainActivityTest.names(openType(main, "Mobile")));
		menu(main, R.id.new_home);
		openOperator(main, "Mobile", "Airtel");
		type(main, R.id.txt_mobile, "9812345678");
		type(main, R.id.amount, "50");
		// The toast carries the portal's reply, and only its start is compared.
		assertTrue(toast(() -> click(main, R.id.btn_set)).startsWith("Recharge of Rs.50.00 to 9812345678 on Airtel is Success"));
		// The 0.001 tolerance allows for parsing the shown text as a double.
		assertEquals(before - 50, balance(main), 0.001);
		menu(main, R.id.recharge_report);
		LinearLayout layout = (LinearLayout) main.findViewById(R.id.layout_transaction);
		// The report adds its list as the last child of the layout.
		ListView list = (ListView) layout.getChildAt(layout.getChildCount() - 1);
		until(() -> list.getCount() > 0);
		// The test expects the newest row first: row 0 is the recharge just made.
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
		// The message goes to the stored VMN and carries the operator code, the number and the
		// amount.
		assertEquals("9000000001: RC DT 12345678 300", sms.getDestinationAddress() + ": " + sms.getText());
	}

	@Test
	public void rechargeChecksTheNumberLengthAndTheAmount() throws Exception {
		MainActivity main = start();
		openOperator(main, "Mobile", "Jio");
		// Nine digits and then eleven are both outside a 10 to 10 range and give the same toast.
		type(main, R.id.txt_mobile, "981234567");
		type(main, R.id.amount, "50");
		assertEquals("Enter a number of 10 to 10 digits", toast(() -> click(main, R.id.btn_set)));
		type(main, R.id.txt_mobile, "98123456789");
		assertEquals("Enter a number of 10 to 10 digits", toast(() -> click(main, R.id.btn_set)));
		type(main, R.id.txt_mobile, "9812345678");
		// With a valid length, the empty amount reaches the amount check.
		type(main, R.id.amount, "");
		assertEquals("Please Enter Amount", toast(() -> click(main, R.id.btn_set)));
	}

	@Test
	public void balanceAndLastOrdersComeFromTheAccount() throws Exception {
		MainActivity main = loggedIn("retailer3", "pass345");
		// A fresh account holds 1000 and has no orders, which the list shows as one placeholder
		// row.
		assertEquals(1000, balance(main), 0.001);
		until(() -> text(main, R.id.txt_head).length() > 0);
		assertEquals("No orders yet", ((ListView) main.findViewById(R.id.last_orders)).getAdapter().getItem(0));
		// Logging in as another user while this activity stays open changes the account that the
		// orders screen reads.
		login("retailer1", "pass123");
		menu(main, R.id.orders);
		until(() -> text(main, R.id.txt_head).length() > 0);
		assertEquals("Last 5 orders of retailer1 ", text(main, R.id.txt_head));
		// Only the last 5 orders are listed.
		assertEquals(5, ((ListView) main.findViewById(R.id.last_orders)).getCount());
	}

	@Test
	public void balanceShowsThePortalsRefusalOfAWrongPassword() throws Exception {
		MainActivity main = start();
		// User details with a stale password are stored directly, bypassing Webpin, so the portal
		// refuses the balance request.
		new DatabaseHandler(main).setuserdetails("<MAINTAG><USERID>U1002</USERID><USERNAME>retailer2</USERNAME></MAINTAG>", "old");
		assertEquals("Invalid UserId or passwords.", toast(() -> menu(main, R.id.balance)));
	}

	@Test
	public void fundTransferLooksUpTheUserConfirmsAndShowsTheNewBalance() throws Exception {
		MainActivity main = loggedIn("retailer1", "pass123");
		double before = balance(main);
		menu(main, R.id.transfer);
		lookUp(main, "9876500002");
		// The lookup fills the user id, name and rank fields.
		assertEquals("retailer2 Bala Stores Distributor", text(main, R.id.fundtranfer) + " " + text(main, R.id.txt_name) + " "
				+ text(main, R.id.txt_rank));
		type(main, R.id.fundtranferamt, "25");
		// The first tap only shows the confirmation text; the second tap sends the transfer.
		click(main, R.id.btn_set);
		assertEquals("Amount: 25 INR Transfer to Id: retailer2", text(main, R.id.textconfirm));
		click(main, R.id.btn_set);
		double after = shownBalance(main);
		// After the transfer the app moves to the balance screen.
		assertEquals("Balance", text(main, R.id.title));
		assertEquals(before - 25, after, 0.001);
	}

	@Test
	public void fundTransferRefusals() throws Exception {
		MainActivity main = loggedIn("retailer3", "pass345");
		menu(main, R.id.transfer);
		type(main, R.id.mobilenumber, "9000000000");
		// An unknown number is refused as soon as focus leaves the mobile field.
		assertEquals("No user found with these details", toast(() -> main.findViewById(R.id.fundtranfer).requestFocus()));
		// After the failed lookup the fields stay empty.
		assertEquals("Please Fill All fields", toast(() -> click(main, R.id.btn_set)));
		lookUp(main, "9876500001");
		type(main, R.id.fundtranferamt, "5000");
		// 5000 is above the account's 1000, so after the confirmation the send is refused and the
		// button turns into Back.
		click(main, R.id.btn_set);
		assertEquals("Transfer failed: insufficient balance 1000.00", toast(() -> click(main, R.id.btn_set)));
		assertEquals("Back", text(main, R.id.btn_set));
	}

	@Test
	public void fundRequestGoesToTheChosenBank() throws Exception {
		MainActivity main = loggedIn("retailer2", "pass234");
		menu(main, R.id.request);
		assertEquals("Please Enter Amount", toast(() -> click(main, R.id.btn_set)));
		((Spinner) main.findViewById(R.id.requestspinner)).setSelection(1);
		// The spinner was moved to position 1, the second bank, and the reply names that bank.
		type(main, R.id.requestamt, "700");
		assertEquals("Fund request of Rs.700.00 to City Bank received, status PENDING", toast(() -> click(main, R.id.btn_set)));
		// Afterwards home is shown again under the app name.
		assertEquals("Infocomm", text(main, R.id.title));
	}

	@Test
	public void complaintNamesTheTransaction() throws Exception {
		MainActivity main = loggedIn("retailer1", "pass123");
		menu(main, R.id.complain);
		assertEquals("Please Enter Transaction Id", toast(() -> click(main, R.id.btn_set)));
		type(main, R.id.transactionid, "RC1002");
		// An existing transaction id is echoed with its status, and an unknown one is refused.
		assertEquals("Complaint registered for transaction RC1002 (Fail)", toast(() -> click(main, R.id.btn_set)));
		type(main, R.id.transactionid, "RC1");
		assertEquals("Transaction RC1 not found", toast(() -> click(main, R.id.btn_set)));
	}

	@Test
	public void smsModeSendsBalanceRequestAndComplaintCommandsToTheVmn() throws Exception {
		MainActivity main = start();
		SmsManager sms = SmsManager.getDefault();
		assertEquals("Balance: successfull...", toast(() -> menu(main, R.id.balance)));
		// The SMS texts are short commands: BAL, FR with a bank code and an amount, and CMP with
		// the transaction id.
		assertEquals("BAL", shadowOf(sms).getLastSentTextMessageParams().getText());
		menu(main, R.id.request);
		type(main, R.id.requestamt, "700");
		assertEquals("Fund Request: successfull...", toast(() -> click(main, R.id.btn_set)));
		// With no bank picked, the code of the spinner's first entry goes into the command.
		assertEquals("FR SBI01 700", shadowOf(sms).getLastSentTextMessageParams().getText());
		menu(main, R.id.complain);
		type(main, R.id.transactionid, "RC1002");
		assertEquals("Recharge Help: successfull...", toast(() -> click(main, R.id.btn_set)));
		assertEquals("CMP RC1002", shadowOf(sms).getLastSentTextMessageParams().getText());
	}
}
