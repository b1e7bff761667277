package com.bradalor.ad.timing;

import android.content.Context;

import com.utils.lib.ss.common.ToastHelper;

import java.text.ParseException;

/**
 * 定时广告帮助类
 */
public class TimingHelper {

	/**
	 * 设定横幅广告时间 精确到秒
	 * @param context 上下文
	 * @param timeDate 参数格式：2014-09-15 16:32:25
	 **/
	public static void setBanner(Context context,String timeDate){
		try{
			long timaStamp = TimingUtil.date2TimeStamp(timeDate);
			// Drops the milliseconds: 1234567890123 / 1000 = 1234567890, and appending "000" gives
			// 1234567890000. Parsed times also end in 000, so both sides compare at second
			// precision.
			long cTimeStamp = Long.valueOf(System.currentTimeMillis() / 1000+"000");
			// A time within the current second is accepted. Only strictly earlier times are
			// refused, and they get a toast rather than an exception.
			if (timaStamp<cTimeStamp) {
				ToastHelper.makeText(context, "设定的时间不能小于当前时间");
			}else {
				Timing.startBanner(context, timaStamp+"");
			}
		}catch (ParseException e){
			// A string that does not match yyyy-MM-dd HH:mm:ss reaches the caller as an unchecked
			// exception.
			throw new RuntimeException("Time format exception");
		}
	}
	
	/**
	 * 设定横幅广告时间<br>
	 * 时间精确到秒，间隔时间精确到秒
	 * @param context 上下文
	 * @param startTime 开始时间，格式：2014-09-15 16:32:25
	 * @param intervalTime 间隔时间（秒）
	 **/
	public static void setBanner(Context context,String startTime,int intervalTime){
		try{
			long timaStamp = TimingUtil.date2TimeStamp(startTime);
			long cTimeStamp = Long.valueOf(System.currentTimeMillis() / 1000+"000");
			if (timaStamp<cTimeStamp) {
				ToastHelper.makeText(context, "设定的时间不能小于当前时间");
			}else {
				// 1000L makes the product a long, so large second counts do not overflow int. For
				// example, 90 becomes 90000 ms.
				Timing.startBanner(context, timaStamp+"",intervalTime*1000L);
			}
		}catch (ParseException e){
			throw new RuntimeException("Time format exception");
		}
	}
	
	
	/**
	 * 设置在当前时间多长时间后弹出横幅广告<br>
	 * 如：setBannerDelayed(context, 80);
	 * <p>表示在80秒（1分钟20秒后）后弹出横幅广告<br>
	 *  
	 * @param context 上下文
	 * @param delayedSeconds 延迟秒数
	 *  
	 * */
	public static void setBannerDelayed(Context context,int delayedSeconds){
		long cTimeStamp =  Long.valueOf(System.currentTimeMillis() / 1000+"000");
		// There is no past-time check here, so a negative delay yields a timestamp before now. For
		// example, 80 seconds adds 80000 ms to the truncated current time.
		long timaStamp = cTimeStamp+delayedSeconds*1000L;
		Timing.startBanner(context, timaStamp+"");
	}
	
	
	/**
	 * 在当前时间延迟多长时间后弹出横幅广告,之后间隔一段时间弹出横幅广告<br>
	 * 如：setBannerDelayed(context, 80,90);
	 * <p>表示在80秒（1分钟20秒后）弹出第一次横幅广告<br>
	 * 
	 * @param context 上下文
	 * @param delayedSeconds 第一次延迟弹出时间（秒）
	 * @param intervalTime 以后弹出横幅广告间隔时间（秒）
	 *  
	 * */
	public static void setBannerDelayed(Context context,int delayedSeconds,int intervalTime){
		long cTimeStamp = Long.valueOf(System.currentTimeMillis() / 1000+"000");
		long timaStamp = cTimeStamp+delayedSeconds*1000L;
		Timing.startBanner(context, timaStamp+"",intervalTime*1000L);
	}
	
	
	
	
	/**
	 * 设定全屏广告时间<br>
	 * 时间精确到秒
	 * @param context  上下文
	 * @param timeDate 参数格式：2014-09-15 16:32:25
	 * */
	public static void setScreenAd(Context context,String timeDate){
		try{
			long timaStamp = TimingUtil.date2TimeStamp(timeDate);
			long cTimeStamp = Long.valueOf(System.currentTimeMillis() / 1000+"000");
			if (timaStamp<cTimeStamp) {
				ToastHelper.makeText(context, "设定的时间不能小于当前时间");
			}else {
				Timing.startScreenAd(context,  timaStamp+"");
			}
		}catch (ParseException e){
			throw new RuntimeException("Time format exception");
		}
	}
	
	/**
	 * 设定全屏广告时间
	 * <p>时间精确到秒,间隔时间精确到秒
	 * @param context 上下文
	 * @param startTime 开始时间，格式：2014-09-15 16:32:25
	 * @param intervalTime 间隔时间（秒）
	 **/
	public static void setScreenAd(Context context,String startTime,int intervalTime){
		try{
			long timaStamp = TimingUtil.date2TimeStamp(startTime);
			long cTimeStamp = Long.valueOf(System.currentTimeMillis() / 1000+"000");
			if (timaStamp<cTimeStamp) {
				ToastHelper.makeText(context, "设定的时间不能小于当前时间");
			}else {
				Timing.startScreenAd(context, timaStamp+"",intervalTime*1000L);
			}
		}catch (ParseException e){
			throw new RuntimeException("Time format exception");
		}
	}
	
	
	/**
	 * 在当前时间延迟多长时间后弹出全屏广告<br>
	 * 如：setScreenAdDelayed(context, 80);
	 * <p>表示在80秒（1分钟20秒后）后弹出全屏广告<br>
	 *  
	 * @param context 上下文
	 * @param delayedSeconds 第一次延迟弹出时间（秒）
	 *  
	 * */
	public static void setScreenAdDelayed(Context context,int delayedSeconds){
		long cTimeStamp = Long.valueOf(System.currentTimeMillis() / 1000+"000");
		long timaStamp = cTimeStamp+delayedSeconds*1000L;
		Timing.startScreenAd(context, timaStamp+"");
	}
	
	/**
	 * 在当前时间延迟多长时间后弹出全屏广告,之后间隔一段时间后弹出全屏广告<br>
	 * 如：setScreenAdDelayed(context, 80,60);
	 * <p>表示在80秒（1分钟20秒后）弹出第一次全屏广告<br>
	 * <p>之后每间隔60秒弹出一次全屏广告<br>
	 * @param context 上下文
	 * @param delayedSeconds 第一次延迟弹出时间（秒）
	 * @param intervalTime 以后弹出全屏广告间隔时间（秒）
	 * */
	public static void setScreenAdDelayed(Context context,int delayedSeconds,int intervalTime){
		long cTimeStamp = Long.valueOf(System.currentTimeMillis() / 1000+"000");
		long timaStamp = cTimeStamp+delayedSeconds*1000L;
		Timing.startScreenAd(context, timaStamp+"",intervalTime*1000L);
	}
	
	
}
