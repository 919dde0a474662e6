/*
 * Portal stand-in: a small working replacement for the app's web portal, which can't be had here.
 * It answers the requests the app sends to topup-portal.example, portal.example, reports.example
 * and wallet-service.example, over http and https, on 127.0.0.1 ports 80 and 443 (stubs/hosts maps
 * the names; stubs/portal.p12 holds the https certificate, stubs/trust.p12 the copy the app trusts).
 * It keeps accounts, balances, recharges, transfers, wallet entries and fund requests in memory and
 * computes every reply from them.
 *
 * Start it from the project folder: java stubs/PortalStub.java
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalStub {
	static final String HOST = "http://topup-portal.example";
	static final int PAGE = 20;
	static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	static class Account {
		String id, web, pass, name, mobile, email, rank;
		double balance;

		Account(String id, String web, String pass, String name, String mobile, String rank, double balance) {
			this.id = id;
			this.web = web;
			this.pass = pass;
			this.name = name;
			this.mobile = mobile;
			this.email = web + "@mail.example";
			this.rank = rank;
			this.balance = balance;
		}
	}

	static class Operator {
		int id, type, min, max;
		String name, code, logo;
		boolean postpaid;

		Operator(int id, String name, String code, int type, boolean postpaid, String color, int min, int max) {
			this.id = id;
			this.name = name;
			this.code = code;
			this.type = type;
			this.postpaid = postpaid;
			this.logo = color == null ? "" : HOST + "/logos/" + color + ".png";
			this.min = min;
			this.max = max;
		}
	}

	static class Recharge {
		String txn, optxn, number, status, time;
		Account user;
		Operator op;
		double amount;
	}

	static class Transfer {
		Account from, to;
		double amount;
		String time;
	}

	static class Wallet {
		Account user;
		String txn, type, consider, narration, time;
		double amount, open, close;
	}

	static class FundRequest {
		Account user;
		double amount;
		String bank, status, approvedBy = "", approvedTime = "", time;
	}

	static final List<Account> accounts = new ArrayList<>();
	static final List<Operator> operators = new ArrayList<>();
	static final List<Recharge> recharges = new ArrayList<>();
	static final List<Transfer> transfers = new ArrayList<>();
	static final List<Wallet> wallet = new ArrayList<>();
	static final List<FundRequest> fundRequests = new ArrayList<>();
	static final String[][] opTypes = { { "1", "Mobile" }, { "2", "DTH" }, { "3", "Data Card" } };
	static final String[][] banks = { { "State Bank", "SBI01", "Infocomm Pvt Ltd", "30012345678", "SBIN0000300", "400002001" },
			{ "City Bank", "CTB02", "Infocomm Pvt Ltd", "50098765432", "CITI0000002", "400037002" } };
	static final String[][] mainTypes = { { "RC", "Recharge" }, { "RF", "Refund" }, { "FT", "Fund Transfer" }, { "FR", "Fund Request" } };
	static final String[] fundStatuses = { "APPROVED", "PENDING", "REJECTED" };
	static final String[] rechargeStatuses = { "Success", "Fail", "Inprocess" };
	static int serial = 1000;

	public static void main(String[] args) throws Exception {
		seed();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(args.length > 0 ? args[0] : "stubs/portal.p12"), "portal".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "portal".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		http.createContext("/", PortalStub::handle);
		https.createContext("/", PortalStub::handle);
		http.start();
		https.start();
		System.out.println("Portal stand-in listening on 127.0.0.1:80 and :443");
	}

	static void seed() {
		accounts.add(new Account("U1001", "retailer1", "pass123", "Asha Retail", "9876500001", "Retailer", 5000));
		accounts.add(new Account("U1002", "retailer2", "pass234", "Bala Stores", "9876500002", "Distributor", 2000));
		accounts.add(new Account("U1003", "retailer3", "pass345", "Chandra Mobiles", "9876500003", "Retailer", 1000));
		operators.add(new Operator(1, "Airtel", "AT", 1, false, "e53935", 10, 10));
		operators.add(new Operator(2, "Jio", "JO", 1, false, "1e88e5", 10, 10));
		operators.add(new Operator(3, "Vodafone Idea", "VI", 1, false, null, 10, 10));
		operators.add(new Operator(4, "Tata Play", "TP", 2, false, null, 10, 10));
		operators.add(new Operator(5, "Dish TV", "DT", 2, false, "fb8c00", 8, 11));
		operators.add(new Operator(6, "JioFi", "JF", 3, false, null, 10, 10));
		operators.add(new Operator(7, "Airtel Postpaid", "ATP", 1, true, null, 10, 10));
		operators.add(new Operator(8, "BSNL Landline", "BL", 1, true, null, 10, 11));
		// a history for the first account: recharges of each status, transfers and fund requests
		Account a = accounts.get(0), b = accounts.get(1);
		for (int i = 0; i < 25; i++) {
			recharge(a, operators.get(i % 3), "98450" + String.format("%05d", i), 10 + i);
			Recharge r = recharges.get(recharges.size() - 1);
			r.status = rechargeStatuses[i % 3];
			if (r.status.equals("Fail")) {
				entry(a, r.txn, "Refund", "Cr", r.amount, "Refund of " + r.txn);
			}
		}
		for (int i = 0; i < 22; i++) {
			transfer(i % 2 == 0 ? b : a, i % 2 == 0 ? a : b, 5 + i, "seed");
		}
		for (int i = 0; i < 24; i++) {
			FundRequest f = fundRequest(a, banks[i % 2][0], 100 * (i + 1));
			f.status = fundStatuses[i % 3];
			if (!f.status.equals("PENDING")) {
				f.approvedBy = "admin";
				f.approvedTime = now();
			}
			if (f.status.equals("APPROVED")) {
				entry(a, "FR" + serial, "Fund Request", "Cr", f.amount, "Fund request via " + f.bank);
			}
		}
	}

	static synchronized void handle(HttpExchange ex) {
		try {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
			if (path.startsWith("/logo")) {
				reply(ex, "image/png", png(path.replaceAll(".*/|\\.png$", "")));
				return;
			}
			String body;
			switch (path) {
			case "/erp/users/get_xml": body = setup(); break;
			case "/erp/operators/get_operators": body = operatorList(); break;
			case "/erp/operators/get_op_types": body = opTypeList(); break;
			case "/erp/users/android_login": body = login(q); break;
			case "/erp/users/get_user": body = getUser(q); break;
			case "/erp/users/android_change_password": body = changePassword(q); break;
			case "/erp/gateway": body = command(q); break;
			case "/erp/transactions/get_all_transactions": body = rechargeReport(q); break;
			case "/erp/transactions/get_transfer_report": body = transferReport(q); break;
			case "/erp/wallet_statements/get_all_transactions": body = walletReport(q); break;
			case "/erp/fund_requests/android_fund_request_list": body = fundReport(q); break;
			default:
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			reply(ex, body.startsWith("<") ? "text/xml" : "text/plain", body.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	static void reply(HttpExchange ex, String type, byte[] data) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(200, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	static String get(Map<String, String> q, String key) {
		return q.getOrDefault(key, "").trim();
	}

	static byte[] png(String color) throws Exception {
		BufferedImage img = new BufferedImage(71, 44, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color.matches("[0-9a-f]{6}") ? new Color(Integer.parseInt(color, 16)) : new Color(0x3949ab));
		g.fillRect(0, 0, 71, 44);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static String now() {
		return TIME.format(new Date());
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** tag(name, k1, v1, k2, v2, ...): an element holding one child element a pair */
	static String tag(String name, Object... kv) {
		StringBuilder s = new StringBuilder("<" + name + ">");
		for (int i = 0; i < kv.length; i += 2) {
			s.append('<').append(kv[i]).append('>').append(esc(String.valueOf(kv[i + 1]))).append("</").append(kv[i]).append('>');
		}
		return s.append("</").append(name).append('>').toString();
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	static Account account(Predicate<Account> test) {
		for (Account a : accounts) {
			if (test.test(a)) {
				return a;
			}
		}
		return null;
	}

	static Account byLogin(Map<String, String> q) {
		return account(a -> a.web.equals(get(q, "username")) && a.pass.equals(get(q, "password")));
	}

	/** the rows of one page, from offset */
	static <T> List<T> page(List<T> rows, int offset) {
		return rows.subList(Math.min(offset, rows.size()), Math.min(offset + PAGE, rows.size()));
	}

	static int offset(Map<String, String> q) {
		return get(q, "offset").isEmpty() ? 0 : Integer.parseInt(get(q, "offset"));
	}

	static boolean inDates(String time, Map<String, String> q) {
		String day = time.substring(0, 10), from = get(q, "fromdate"), to = get(q, "todate");
		return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
	}

	static boolean matches(Map<String, String> q, String key, String value) {
		return get(q, key).isEmpty() || get(q, key).equalsIgnoreCase(value);
	}

	/* ---------- setup ---------- */

	static String setup() {
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\"?><SETUP><VMNNO>9000000001</VMNNO><VMNNO>9000000002</VMNNO>");
		s.append(tag("PLANCODE", "NAME", "Basic", "CODE", "P1")).append(tag("PLANCODE", "NAME", "Premium", "CODE", "P2"));
		s.append("<MAINTYPES>");
		for (String[] t : mainTypes) {
			s.append(tag("MAINTYPE", "VALUE", t[0], "DISPLAYNAME", t[1]));
		}
		s.append("</MAINTYPES><TRASACTION_STATUS>");
		for (String t : rechargeStatuses) {
			s.append(tag("TSTATUS", "VALUE", t, "DISPLAYNAME", t));
		}
		s.append("</TRASACTION_STATUS><FUNDREQ_STATUS>");
		for (String t : fundStatuses) {
			s.append(tag("FSTATUS", "VALUE", t, "DISPLAYNAME", t.charAt(0) + t.substring(1).toLowerCase()));
		}
		s.append("</FUNDREQ_STATUS>");
		for (String[] b : banks) {
			s.append(tag("BANKDETAILS", "BANKNAME", b[0], "BANKCODE", b[1], "ACCNAME", b[2], "ACNO", b[3], "IFSC", b[4], "MICR", b[5]));
		}
		s.append(tag("WEB", "LOGOURL", HOST + "/logo.png", "TCURL", HOST + "/terms", "FAQ", HOST + "/faq", "SUPPORT", HOST + "/support",
				"FURL", HOST.replace("http:", "https:") + "/erp/gateway/", "LONGCODE", "9000000001", "BALANCE", "MTU BAL", "FUND_TRANSFER", "MTU FT #MOBILE# #AMOUNT#",
				"FUND_REQUEST", "MTU FR #BANKCODE# #AMOUNT#", "REGISTER", "MTU REG #MOBILE#", "COMPLAINT", "MTU CMP #TXNID#",
				"LAST5", "MTU LAST5", "RECHARGE", "MTU RC #OPCODE# #MOBILE# #AMOUNT#", "SAPERATOR", " ", "MSGVAR", "ace_msg",
				"MOBVAR", "ace_sender", "PASS", "password"));
		return s.append("</SETUP>").toString();
	}

	static String operatorList() {
		StringBuilder pre = new StringBuilder(), post = new StringBuilder();
		for (Operator o : operators) {
			(o.postpaid ? post : pre).append(tag("OPERATOR", "OPID", o.id, "OPNAME", o.name, "OPCODE", o.code, "RTYPE", o.type,
					"OPTYPE", o.postpaid ? "Post" : "Pre", "LOGO", o.logo, "MINLEN", o.min, "MAXLEN", o.max));
		}
		return "<?xml version=\"1.0\"?><OPERATORS><PREPAIDMOBILE>" + pre + "</PREPAIDMOBILE><POSTPAIDMOBILE>" + post
				+ "</POSTPAIDMOBILE></OPERATORS>";
	}

	static String opTypeList() {
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\"?><TYPES>");
		for (String[] t : opTypes) {
			s.append(tag("TYPE", "OP_ID", t[0], "OP_VAL", t[1]));
		}
		return s.append("</TYPES>").toString();
	}

	/* ---------- users ---------- */

	static String login(Map<String, String> q) {
		Account a = byLogin(q);
		if (a == null) {
			return tag("MAINTAG", "RESPONSE", "Invalid Web Id or Password");
		}
		return tag("MAINTAG", "RESPONSE", "SUCCESS", "USERID", a.id, "USERNAME", a.web, "NAME", a.name, "MOBILE", a.mobile, "EMAIL", a.email);
	}

	static String getUser(Map<String, String> q) {
		String mobile = get(q, "mobile"), web = get(q, "username");
		Account a = mobile.isEmpty() && web.isEmpty() ? null
				: account(u -> (mobile.isEmpty() || u.mobile.equals(mobile)) && (web.isEmpty() || u.web.equals(web)));
		if (a == null) {
			return tag("MAINTAG", "RESPONSE", "No user found with these details");
		}
		return tag("MAINTAG", "RESPONSE", "SUCCESS", "USERNAME", a.web, "MOBILE", a.mobile, "NAME", a.name, "RANK", a.rank);
	}

	static String changePassword(Map<String, String> q) {
		Account a = byLogin(q);
		if (a == null || get(q, "new_password").isEmpty()) {
			return "Invalid UserId or passwords.";
		}
		a.pass = get(q, "new_password");
		return "Password changed successfully";
	}

	/* ---------- the command gateway (FURL) ---------- */

	static String command(Map<String, String> q) {
		Account a = byLogin(q);
		if (a == null) {
			return "Invalid UserId or passwords.";
		}
		String[] w = get(q, "ace_msg").replaceFirst("^MTU ", "").split(" +");
		try {
			switch (w[0].toUpperCase()) {
			case "BAL":
				return "Dear " + a.web + ", your current main wallet balance for account " + a.id + " on date "
						+ now().substring(0, 10) + " is INR " + money(a.balance);
			case "LAST5":
				return lastOrders(a);
			case "FT":
				return fundTransfer(a, w);
			case "FR":
				return fundRequestCommand(a, w);
			case "CMP":
				return complaint(a, w[1]);
			case "RC":
				return rechargeCommand(a, w);
			default:
				return "Invalid command " + w[0];
			}
		} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
			return "Invalid format of command " + w[0];
		}
	}

	static String lastOrders(Account a) {
		List<String> items = new ArrayList<>();
		for (int i = recharges.size() - 1; i >= 0 && items.size() < 5; i--) {
			Recharge r = recharges.get(i);
			if (r.user == a) {
				items.add(r.txn + " " + r.op.name + " " + r.number + " Rs." + money(r.amount) + " " + r.status);
			}
		}
		return "Last 5 orders of " + a.web + " - " + (items.isEmpty() ? "No orders yet" : String.join(",", items));
	}

	static String fundTransfer(Account a, String[] w) {
		Account to = account(u -> u.mobile.equals(w[1]));
		double amount = Double.parseDouble(w[2]);
		if (to == null) {
			return "Transfer failed: no user with mobile " + w[1];
		} else if (to == a) {
			return "Transfer failed: you cannot transfer to yourself";
		} else if (amount <= 0) {
			return "Transfer failed: invalid amount";
		} else if (amount > a.balance) {
			return "Transfer failed: insufficient balance " + money(a.balance);
		}
		transfer(a, to, amount, w.length > 3 ? URLDecoder.decode(w[3], StandardCharsets.UTF_8) : "");
		return "Rs." + money(amount) + " transferred to " + to.web + " (" + to.name + "). Your balance is " + money(a.balance);
	}

	static String fundRequestCommand(Account a, String[] w) {
		double amount = Double.parseDouble(w[2]);
		for (String[] b : banks) {
			if (b[1].equals(w[1]) && amount > 0) {
				FundRequest f = fundRequest(a, b[0], amount);
				return "Fund request of Rs." + money(amount) + " to " + f.bank + " received, status " + f.status;
			}
		}
		return "Fund request failed: invalid bank code or amount";
	}

	static String complaint(Account a, String txn) {
		for (Recharge r : recharges) {
			if (r.user == a && r.txn.equalsIgnoreCase(txn)) {
				return "Complaint registered for transaction " + r.txn + " (" + r.status + ")";
			}
		}
		return "Transaction " + txn + " not found";
	}

	static String rechargeCommand(Account a, String[] w) {
		Operator op = null;
		for (Operator o : operators) {
			if (o.code.equals(w[1])) {
				op = o;
			}
		}
		double amount = Double.parseDouble(w[3]);
		if (op == null) {
			return "Recharge failed: unknown operator code " + w[1];
		} else if (!w[2].matches("[0-9]{" + op.min + "," + op.max + "}")) {
			return "Recharge failed: invalid number " + w[2];
		} else if (amount <= 0) {
			return "Recharge failed: invalid amount";
		} else if (amount > a.balance) {
			return "Recharge failed: insufficient balance " + money(a.balance);
		}
		Recharge r = recharge(a, op, w[2], amount);
		return "Recharge of Rs." + money(amount) + " to " + r.number + " on " + op.name + " is " + r.status + ", TxnId " + r.txn
				+ ". Your balance is " + money(a.balance);
	}

	/* ---------- the operations, each with its wallet entries ---------- */

	static void entry(Account a, String txn, String type, String consider, double amount, String narration) {
		Wallet e = new Wallet();
		e.user = a;
		e.txn = txn;
		e.type = type;
		e.consider = consider;
		e.amount = amount;
		e.open = a.balance;
		a.balance += consider.equals("Cr") ? amount : -amount;
		e.close = a.balance;
		e.narration = narration;
		e.time = now();
		wallet.add(e);
	}

	static Recharge recharge(Account a, Operator op, String number, double amount) {
		Recharge r = new Recharge();
		r.txn = "RC" + (++serial);
		r.optxn = "OP" + serial;
		r.user = a;
		r.op = op;
		r.number = number;
		r.amount = amount;
		r.status = "Success";
		r.time = now();
		recharges.add(r);
		entry(a, r.txn, "Recharge", "Dr", amount, "Recharge of " + number + " on " + op.name);
		return r;
	}

	static void transfer(Account from, Account to, double amount, String remark) {
		Transfer t = new Transfer();
		t.from = from;
		t.to = to;
		t.amount = amount;
		t.time = now();
		transfers.add(t);
		String txn = "FT" + (++serial);
		entry(from, txn, "Fund Transfer", "Dr", amount, "Transfer to " + to.web + " " + remark);
		entry(to, txn, "Fund Transfer", "Cr", amount, "Transfer from " + from.web + " " + remark);
	}

	static FundRequest fundRequest(Account a, String bank, double amount) {
		FundRequest f = new FundRequest();
		f.user = a;
		f.bank = bank;
		f.amount = amount;
		f.status = "PENDING";
		f.time = now();
		fundRequests.add(f);
		serial++;
		return f;
	}

	/* ---------- reports ---------- */

	static String rechargeReport(Map<String, String> q) {
		List<Recharge> rows = new ArrayList<>();
		for (int i = recharges.size() - 1; i >= 0; i--) {
			Recharge r = recharges.get(i);
			if (r.user.id.equals(get(q, "username")) && inDates(r.time, q) && matches(q, "status", r.status)
					&& matches(q, "opid", "" + r.op.id) && r.number.contains(get(q, "recharge_on"))) {
				rows.add(r);
			}
		}
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\"?><TRANSACTIONS>");
		for (Recharge r : page(rows, offset(q))) {
			s.append(tag("TRANSACTIONINFO", "LOGINID", r.user.web, "RELOADNO", r.number, "OPERATOR", r.op.name, "AMOUNT", money(r.amount),
					"OPERATORLOGO", r.op.logo, "USERDELIVERABLEAMOUNT", money(r.amount), "STATUS", r.status, "UPDATEDTIME", r.time,
					"INSERTEDTIME", r.time, "TXNID", r.txn, "OPTXNID", r.optxn));
		}
		return s.append("</TRANSACTIONS>").toString();
	}

	static String transferReport(Map<String, String> q) {
		Account a = byLogin(q);
		List<String> rows = new ArrayList<>();
		for (int i = transfers.size() - 1; a != null && i >= 0; i--) {
			Transfer t = transfers.get(i);
			String type = t.from == a ? "Dr" : t.to == a ? "Cr" : null;
			if (type != null && inDates(t.time, q) && matches(q, "type", type)) {
				rows.add(tag("TRANSACTIONINFO", "LOGINUSER", a.web, "OTHERUSER", (t.from == a ? t.to : t.from).web, "TRTYPE", type,
						"AMOUNT", money(t.amount), "STATUS", "Success", "INSERTEDTIME", t.time));
			}
		}
		return "<?xml version=\"1.0\"?><TRANSACTIONS>" + String.join("", page(rows, offset(q))) + "</TRANSACTIONS>";
	}

	static String walletReport(Map<String, String> q) {
		Account a = byLogin(q);
		List<String> rows = new ArrayList<>();
		for (int i = wallet.size() - 1; a != null && i >= 0; i--) {
			Wallet e = wallet.get(i);
			if (e.user == a && inDates(e.time, q) && matches(q, "type", mainTypeCode(e.type)) && matches(q, "consideras", e.consider)) {
				rows.add(tag("WALLET", "USER", a.web, "TRANSACTION", e.txn, "TYPE", e.type, "CONSIDER", e.consider, "AMOUNT", money(e.amount),
						"OPENBAL", money(e.open), "CLOSEBAL", money(e.close), "NARRATION", e.narration, "CREATED", e.time));
			}
		}
		// this report's offset is a page number
		return "<?xml version=\"1.0\"?><WALLETS>" + String.join("", page(rows, offset(q) * PAGE)) + "</WALLETS>";
	}

	/** the main type's value, which the wallet report's type filter takes */
	static String mainTypeCode(String name) {
		for (String[] t : mainTypes) {
			if (t[1].equals(name)) {
				return t[0];
			}
		}
		return name;
	}

	static String fundReport(Map<String, String> q) {
		List<String> rows = new ArrayList<>();
		for (int i = fundRequests.size() - 1; i >= 0; i--) {
			FundRequest f = fundRequests.get(i);
			if (f.user.id.equals(get(q, "user_id")) && inDates(f.time, q) && matches(q, "status", f.status)) {
				rows.add("{\"username\":\"" + f.user.web + "\",\"amount\":\"" + money(f.amount) + "\",\"fund_datime\":\"" + f.time
						+ "\",\"status\":\"" + f.status + "\",\"description\":\"Deposit in " + f.bank + "\",\"approved_by\":\""
						+ f.approvedBy + "\",\"approved_datetime\":\"" + f.approvedTime + "\",\"created\":\"" + f.time + "\"}");
			}
		}
		List<String> shown = page(rows, offset(q));
		if (shown.isEmpty()) {
			return "[{\"RESPONSE\":false,\"RESPONSE_MSG\":\"No fund requests found\"}]";
		}
		return "[{\"RESPONSE\":true,\"RESPONSE_MSG\":[" + String.join(",", shown) + "]}]";
	}
}
