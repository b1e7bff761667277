/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings in the device's default time zone and millisecond
 * timestamps. It also tests whether a stored timestamp names the current second.
 */
package com.bradalor.ad.timing;

import android.annotation.SuppressLint;

import com.utils.lib.ss.common.CheckHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 日期与时间戳转换工具 */
@SuppressLint("SimpleDateFormat")
public class TimingUtil {

	/** 将时间戳转换为可读日期字符串 */
	public static String timeStamp2Date(String timeStamp) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Long time = Long.valueOf(timeStamp);
		return sdf.format(time);
	}

	/**
	 * 将可读日期字符串转换为时间戳类型时间<br>
	 * <b>格式：2014-08-25 23:25:18</b>
	 */
	public static long date2TimeStamp(String timeDate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = sdf.parse(timeDate);
		return date.getTime();
	}

	/**
	 * 比较指定时间是否和当前时间相等
	 * 格式：1408980318000（精确到秒，末尾三位为0）
	 * */
	public static boolean timeEquals(String timeStamp) {
		boolean bool = false;
		if (!CheckHelper.isNullOrEmpty(timeStamp)) {
			long time = Long.valueOf(timeStamp);
			// Truncates to whole seconds: 1700000000123 becomes 1700000000, then 1700000000000, so
			// only the exact matching second compares equal. A non-numeric timeStamp throws
			// NumberFormatException.
			long cTimeStamp = Long.valueOf(System.currentTimeMillis() / 1000+ "000");
			//比较当前时间和设定时间是否相等
			if (time == cTimeStamp) {
				bool = true;
			}
		}
		return bool;
	}

}
