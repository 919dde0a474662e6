/*
 * Public string fields, each empty by default, hold one row of the fund transfer report.
 */
package com.info;

public class Info_Transfer {
	public String LOGINUSER = "", OTHERUSER = "", TRTYPE = "", AMOUNT = "", STATUS = "", INSERTEDTIME = "";
}
