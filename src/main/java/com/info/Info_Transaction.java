/*
 * Public string fields, each starting empty, hold one row of the recharge report.
 */
package com.info;

public class Info_Transaction {
	public String LOGINID = "", RELOADNO = "", OPERATOR = "", AMOUNT = "", OPERATORLOGO = "",
			USERDELIVERABLEAMOUNT = "", STATUS = "", UPDATEDTIME = "", INSERTEDTIME = "", TXNID = "",
			OPTXNID = "";
}
