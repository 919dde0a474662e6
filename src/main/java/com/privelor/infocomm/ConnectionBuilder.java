/*
 * Fetches a URL with a plain HTTP GET and returns the body decoded as UTF-8 text, or logs any
 * failure and returns null.
 */
package com.privelor.infocomm;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionBuilder {

	/**** GET request: the reply body as text, or null when the request fails ****/
	public String methodGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// A status of 400 or more makes getInputStream throw, so such replies also end in
			// null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream; each chunk of up to 4096 bytes is copied
			// as it arrives.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.d("chk", "methodGet " + url + ": " + e);
			return null;
		}
	}
}
