package com.example.kxyaoshi.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tells whether a course's end date is still to come.
 */
public class DateInfo {

	/**
	 * Nothing to set up: the check below needs only the device clock.
	 */
	public DateInfo(Context context) {
	}

	/**
	 * True while the date in the first 10 characters of endTime ("yyyy-MM-dd") is today or later.
	 * Text that holds no such date ("" for elements other than endTime) gives false.
	 */
	public static Boolean CompareDate(String endTime) {
		if (endTime == null || endTime.length() < 10) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		try {
			Date end = format.parse(endTime.substring(0, 10));
			Date today = format.parse(format.format(new Date()));
			return !end.before(today);
		} catch (ParseException e) {
			return false;
		}
	}

}
