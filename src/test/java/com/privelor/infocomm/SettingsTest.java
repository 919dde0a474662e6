/*
 * Tests the settings jobs: logging in through Web Pin, switching between SMS and GPRS mode,
 * choosing the VMN that SMS commands go to, and changing the password both on the main screen and
 * in ChangePasswordActivity. Results are read back from the toasts, from the activities started
 * and from what DatabaseHandler stores. Tests that change a password set it back at the end so
 * that other tests can still log in with it.
 */
package com.privelor.infocomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Web Pin, mode, VMN and password jobs */
public class SettingsTest extends AppTest {

	@Test
	public void webPinStoresTheUserOnlyWhenThePortalAcceptsThePassword() throws Exception {
		MainActivity main = start();
		menu(main, R.id.webpin);
		// The menu item only starts Webpin by intent; the shadow records the intent instead of
		// launching it.
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(Webpin.class.getName(), opened.getComponent().getClassName());
		Webpin pin = login("retailer1", "wrong");
		// A refused login toasts the portal's text and leaves Webpin open.
		assertEquals("Invalid Web Id or Password", lastToast());
		assertFalse(pin.isFinishing());
		// Index 3 of the stored details, the user name, stays empty after a refusal.
		assertEquals("", new DatabaseHandler(main).getUserDetails()[3]);
		pin = login("retailer1", "pass123");
		assertEquals("Web Id & Password set", lastToast());
		assertTrue(pin.isFinishing());
		String[] user = new DatabaseHandler(main).getUserDetails();
		// From this check, index 2 is the user id, 3 the name, 4 the password and 6 the mobile
		// number.
		assertEquals("U1001 retailer1 pass123 9876500001", user[2] + " " + user[3] + " " + user[4] + " " + user[6]);
	}

	@Test
	public void modeSwitchesToSmsAndAsksForAWebPinBeforeGprs() throws Exception {
		MainActivity main = start();
		menu(main, R.id.mode);
		// GPRS is checked on a fresh start, before any mode has been chosen.
		assertTrue(((RadioButton) main.findViewById(R.id.gprs)).isChecked());
		((RadioButton) main.findViewById(R.id.sms)).setChecked(true);
		assertEquals("SMS mode", toast(() -> click(main, R.id.btn_set)));
		// Mode 1 is stored for SMS and 2 for GPRS.
		assertEquals("1", new DatabaseHandler(main).getMode());
		((RadioButton) main.findViewById(R.id.gprs)).setChecked(true);
		// GPRS is refused while no web id is stored; the app then opens Webpin and finishes.
		assertEquals("Web Id & Password not set", toast(() -> click(main, R.id.btn_set)));
		assertEquals(Webpin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		login("retailer1", "pass123");
		// A new start reads the stored mode, so SMS is checked now.
		MainActivity again = start();
		menu(again, R.id.mode);
		assertTrue(((RadioButton) again.findViewById(R.id.sms)).isChecked());
		((RadioButton) again.findViewById(R.id.gprs)).setChecked(true);
		assertEquals("GPRS mode", toast(() -> click(again, R.id.btn_set)));
		assertEquals("2", new DatabaseHandler(again).getMode());
	}

	@Test
	public void vmnChoiceIsWhereSmsCommandsGo() throws Exception {
		MainActivity main = start();
		menu(main, R.id.vmn);
		RadioGroup group = (RadioGroup) main.findViewById(R.id.vmnradiogroup);
		// The setup has two VMNs, and the first is chosen by default.
		assertEquals(2, group.getChildCount());
		assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
		((RadioButton) group.getChildAt(1)).setChecked(true);
		assertEquals("Vmn changed...", toast(() -> click(main, R.id.btn_set)));
		assertEquals("9000000002", new DatabaseHandler(main).getVmn());
		assertEquals("Balance: successfull...", toast(() -> menu(main, R.id.balance)));
		// The balance SMS now goes to the newly chosen VMN.
		assertEquals("9000000002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// a setup without VMNs, as after a failed download
		new DatabaseHandler(main).updateDlt();
		menu(main, R.id.vmn);
		// With no VMNs stored, the group has no buttons.
		assertEquals(0, ((RadioGroup) main.findViewById(R.id.vmnradiogroup)).getChildCount());
	}

	@Test
	public void changePasswordOnTheScreenAndInItsActivity() throws Exception {
		MainActivity main = loggedIn("retailer2", "pass234");
		menu(main, R.id.changePassword);
		type(main, R.id.txt_oldpasswd, "pass234");
		// The & and # in the new password check that it survives being sent in a URL.
		type(main, R.id.txt_newpasswd, "new&234#");
		type(main, R.id.txt_confirmpasswd, "new&234#");
		assertEquals("Please Configure Your New Web Pin...", toast(() -> click(main, R.id.btn_proceed)));
		// A password change sends the user to Webpin to store the new password.
		assertEquals(Webpin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		login("retailer2", "new&234#");
		assertEquals("Web Id & Password set", lastToast());
		// the new password serves the commands and the wallet statement
		MainActivity again = start();
		// A new activity uses the stored new password for a command and for a report.
		CommandTest.balance(again);
		menu(again, R.id.wallet_statement);
		until(() -> ((ListView) again.findViewById(R.id.list_wallet_statement)).getCount() > 0);
		// The password is set back through ChangePasswordActivity so that other tests can log in
		// with the old one.
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		type(change, R.id.txt_oldpasswd, "new&234#");
		type(change, R.id.txt_newpasswd, "pass234");
		type(change, R.id.txt_confirmpasswd, "pass234");
		assertEquals("Please Configure Your New Web Pin...", toast(() -> click(change, R.id.btn_proceed)));
		// The activity closes itself after a change.
		assertTrue(change.isFinishing());
		login("retailer2", "pass234");
		assertEquals("Web Id & Password set", lastToast());
	}

	@Test
	public void changePasswordChecksTheOldAndRepeatedPasswords() throws Exception {
		MainActivity main = loggedIn("retailer3", "pass345");
		menu(main, R.id.changePassword);
		type(main, R.id.txt_oldpasswd, "pass345");
		type(main, R.id.txt_newpasswd, "one");
		type(main, R.id.txt_confirmpasswd, "two");
		// With the old password right, mismatched new passwords are refused.
		assertEquals("Retype same password", toast(() -> click(main, R.id.btn_proceed)));
		type(main, R.id.txt_oldpasswd, "nope");
		type(main, R.id.txt_confirmpasswd, "one");
		// With matching new passwords, a wrong old password is refused.
		assertEquals("Please Enter Correct Old Password", toast(() -> click(main, R.id.btn_proceed)));
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		type(change, R.id.txt_oldpasswd, "nope");
		type(change, R.id.txt_newpasswd, "one");
		type(change, R.id.txt_confirmpasswd, "one");
		assertEquals("Please Enter Correct Old Password", toast(() -> click(change, R.id.btn_proceed)));
		type(change, R.id.txt_confirmpasswd, "two");
		// In the activity a mismatch is reported even though the old password is also wrong, so
		// the activity checks the repeat before the old password.
		assertEquals("Retype same password", toast(() -> click(change, R.id.btn_proceed)));
	}
}
