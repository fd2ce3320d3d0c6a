/* Stand-in for the com.huahan base library (not available here): date text reformatting. */
package com.huahan.hhbaseutils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class HHFormatUtils {
	public static String convertToString(String time, String inPattern, String outPattern, boolean flag) {
		try {
			return new SimpleDateFormat(outPattern, Locale.CHINA)
					.format(new SimpleDateFormat(inPattern, Locale.CHINA).parse(time));
		} catch (Exception e) {
			return "";
		}
	}
}
