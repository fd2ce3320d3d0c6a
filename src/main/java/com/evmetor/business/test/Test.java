/*
 * Calls HHFormatUtils.convertToString once with a source and a target date pattern and discards
 * the result; nothing is asserted.
 */
package com.evmetor.business.test;

import android.test.AndroidTestCase;

import com.huahan.hhbaseutils.HHFormatUtils;

public class Test extends AndroidTestCase {

	/**
	 * 格式化时间字符串
	 */
	public void getDataString() {
		HHFormatUtils.convertToString("2015 ",
				"yyyy-MM-dd HH:mm:ss", "MM月yyyy年", false);
	}
	
}
