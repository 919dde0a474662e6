/*
 * Base class for the app's Robolectric tests. Before each test class it makes sure a portal server
 * answers on local ports 80 and 443, and starts one from stubs/PortalStub.java when none does. Its
 * helpers drive the real activities the way a user would, by typing, tapping and picking menu
 * items. They wait for background downloads by pumping the main looper with until. The toast
 * helpers count shown toasts, so only a new toast counts as the result of an action.
 */
package com.privelor.infocomm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts the portal stand-in when it is not listening, and drives the app as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void portal() throws Exception {
		// A server that is already listening is reused rather than started again.
		if (listening()) {
			return;
		}
		// The server is launched as a single source file on the same Java runtime; its output goes
		// to target/portal.log, and the shutdown hook stops it with the test JVM.
		final Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/PortalStub.java")
				.redirectErrorStream(true).redirectOutput(new File("target/portal.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
		// This waits at most 300 × 100 ms = 30 s; if nothing listens by then, no error is raised
		// here.
		for (int i = 0; i < 300 && !listening(); i++) {
			Thread.sleep(100);
		}
	}

	static boolean listening() {
		// Both ports must accept a connection; try-with-resources closes the sockets again at
		// once.
		try (Socket a = new Socket("127.0.0.1", 80); Socket b = new Socket("127.0.0.1", 443)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** runs the main looper until the condition holds, while the app's background work goes on */
	static void until(BooleanSupplier done) throws InterruptedException {
		// Each round gives 50 ms of looper time and then sleeps 25 ms of real time so background
		// threads can progress, about 30 s in all.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		// One last check after the loop, so a condition that turns true at the very end still
		// passes.
		assertTrue("timed out", done.getAsBoolean());
	}

	/** the launcher start: MainActivity with its setup downloaded */
	static MainActivity start() throws InterruptedException {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The grid has rows once the operator types are in the database and home has been shown
		// with them.
		until(() -> main.findViewById(R.id.grid_op) != null && ((GridView) main.findViewById(R.id.grid_op)).getCount() > 0);
		return main;
	}

	/** logs in on the Web Pin screen */
	static Webpin login(String web, String pass) throws InterruptedException {
		final Webpin pin = Robolectric.buildActivity(Webpin.class).setup().get();
		type(pin, R.id.web_id, web);
		type(pin, R.id.web_password, pass);
		// This waits for the toast that the login reply brings, whether it reports success or a
		// refusal.
		toast(() -> click(pin, R.id.btn_set));
		return pin;
	}

	static MainActivity loggedIn(String web, String pass) throws InterruptedException {
		// Starting first lets the setup download finish before the login.
		MainActivity main = start();
		login(web, pass);
		return main;
	}

	static void menu(Activity act, int item) {
		// The PopupMenu only supplies an empty Menu for the activity to inflate its options into;
		// the 1 s idle lets the fragment transaction commit.
		Menu menu = new PopupMenu(act, act.getWindow().getDecorView()).getMenu();
		act.onCreateOptionsMenu(menu);
		act.onOptionsItemSelected(menu.findItem(item));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void type(Activity act, int id, String text) {
		((TextView) act.findViewById(id)).setText(text);
	}

	static void click(Activity act, int id) {
		act.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity act, int id) {
		View v = act.findViewById(id);
		// A view that is missing or is not a text view reads as empty, so until conditions can
		// poll before a screen exists.
		return v instanceof TextView ? ((TextView) v).getText().toString() : "";
	}

	/** the text of the custom toast that the action brings */
	static String toast(Runnable action) throws InterruptedException {
		// The count is taken first, so a toast shown before the action cannot satisfy the wait.
		final int shown = ShadowToast.shownToastCount();
		action.run();
		until(() -> ShadowToast.shownToastCount() > shown);
		return lastToast();
	}

	static String lastToast() {
		// Reads the view with id text inside the toast's custom layout.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}
}
