/*
 * Holds one monthtime and its count_fees as plain strings, with a getter and setter for each and
 * no parsing.
 */
package com.evmetor.business.model;

public class CaiwuModel {
	private String monthtime;
	private String count_fees;

	public String getMonthtime() {
		return monthtime;
	}

	public void setMonthtime(String monthtime) {
		this.monthtime = monthtime;
	}

	public String getCount_fees() {
		return count_fees;
	}

	public void setCount_fees(String count_fees) {
		this.count_fees = count_fees;
	}
	
}
