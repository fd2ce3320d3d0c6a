/*
 * Holds app-wide constants: the package name, a cache root worked out once at class load, an image
 * folder under it, the server base address that request paths are appended to, a time format, an
 * encode type and the page size. Static fields initialise in textual order, so IMAGE_SAVE_CACHE
 * can build on BASE_CACHR_DIR.
 */
package com.evmetor.business.constant;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.huahan.hhbaseutils.HHSystemUtils;

public class ConstantParam {

	public static final String PACKAGE_NAME = "com.evmetor.business";// 包名
	
	private static final String CACHR_DIR_NAME = "MiBusiness";

	@SuppressLint("SdCardPath")
	private static String getBaseCacheDir() {// 获取缓存目录绝对路径
		// External storage is used when HHSystemUtils reports it present, else the app's private
		// data directory; both paths end with the folder name and a slash, so IMAGE_SAVE_CACHE
		// needs no separator.
		if (HHSystemUtils.isSDExist()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/" + CACHR_DIR_NAME + "/";
		} else {
			return "/data/data/" + PACKAGE_NAME + "/" + CACHR_DIR_NAME + "/";
		}
	}
	
	public static final String BASE_CACHR_DIR = getBaseCacheDir();// 获取用户缓存目录
	
	public static final String IMAGE_SAVE_CACHE = BASE_CACHR_DIR + "saveImage/";// 获取保存的图片缓存目录

	public static final String TEL = "000-00000000";//电话号码
	public static final String IP = "http://api.merchant.example/";// ip端口号接口地址

	public static final String NAMESPACE = "http://tempuri.org/";// 命名空间

	public static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static final int DEFAULT_ENCODE_TYPE = 2;// 默认加密方式

	public static final int PAGE_SIZE = 30;// 每页显示条数
}
