package com.privelor.infocomm;

public class InternetText {

	/**** The reply of a GET request as text; callers compare the failure text with == ****/
	public static String getText(String url) {
		String data = new ConnectionBuilder().methodGet(url);
		if (data == null) {
			return "Check Internet Connection...";
		}
		return data;
	}
}
