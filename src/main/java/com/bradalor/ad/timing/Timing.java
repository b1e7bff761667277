package com.bradalor.ad.timing;

import android.content.Context;

import java.util.ArrayList;

/**
 * 定时封装类
 * 
 * <p>
 * 配合TimingListener一起使用
 * </p>
 * 
 */
public class Timing {

	/** 类型 插屏1，退屏广告2 */
	private String type = null;
	/** 是否循环 1：循环 2：不循环 */
	private String isCircle = null;
	/** 定时时间 */
	private String time = null;
	/** 间隔时间 */
	private String interval = null;
	/** 是否打开 1关闭 2打开 */
	private String isTurnOn = null;
	/** 下次开始时间 */
	private String nextTime = null;
	/** 对应的id */
	private String id = null;

	/**
	 * 构造函数
	 * 
	 * @param type
	 *            类型
	 * @param isCircle
	 *            循环
	 * @param time
	 *            数据
	 * @param interval
	 *            间隔数据
	 */
	public Timing(String type, String isCircle, String time, String interval) {
		// isTurnOn, nextTime and id stay null here. TimingDbHepler sets them when it reads a row.
		this.type = type;
		this.isCircle = isCircle;
		this.time = time;
		this.interval = interval;
	}

	/**
	 * 开启banner定时
	 * 
	 * @param context
	 * @param time
	 *            单次开始时间
	 */
	public static void startBanner(Context context, String time) {
		// One-shot: isCircle "2", interval "0", turned on ("2"), and nextTime equal to the start
		// time.
		update(context, "1", "2", time, "0", "2", time);

	}

	/**
	 * 开启banner定时
	 * 
	 * @param context
	 * @param startTime
	 *            开始时间
	 * @param interval
	 *            间隔时间
	 */
	public static void startBanner(Context context, String startTime, long interval) {
		// Repeating: isCircle "1", with the interval stored as decimal text, so 60000 becomes
		// "60000". TimingFactory adds it to nextTime after each firing.
		update(context, "1", "1", startTime, interval + "", "2", startTime);
	}

	/**
	 * 开启推出广告定时
	 * 
	 * @param context
	 * @param time
	 *            单次开始时间
	 */
	public static void startScreenAd(Context context, String time) {
		// Same as the one-shot banner above, with type "2".
		update(context, "2", "2", time, "0", "2", time);
	}

	/**
	 * 开启推出定时
	 * 
	 * @param context
	 * @param startTime
	 *            开始时间
	 * @param interval
	 *            间隔时间
	 */
	public static void startScreenAd(Context context, String startTime, long interval) {
		// Same as the repeating banner above, with type "2".
		update(context, "2", "1", startTime, interval + "", "2", startTime);

	}

	/**
	 * 关闭定时
	 * 
	 * @param context
	 * @param tid
	 *            定时id
	 */
	public static void turnOff(Context context, String tid) {
		TimingDbHepler.turnOff(context, tid);
	}

	/**
	 * 删除定时
	 * 
	 * @param context
	 * @param tid
	 */
	public static void deleteTiming(Context context, String tid) {
		TimingDbHepler.deleteTiming(context, tid);
	}

	/**
	 * 更新下次开始时间
	 * 
	 * @param context
	 * @param tid
	 * @param nextTime
	 */
	public static void updateNextTime(Context context, String tid, String nextTime) {
		TimingDbHepler.updateNextTime(context, tid, nextTime);
	}

	/**
	 * 更新数据
	 * 
	 * @param context
	 * @param type
	 * @param isCircle
	 * @param time
	 * @param interval
	 * @param isTurnOn
	 * @param nextTime
	 */
	public static void update(Context context, String type, String isCircle,
			String time, String interval, String isTurnOn, String nextTime) {

		TimingDbHepler.update(context, type, isCircle, time, interval, isTurnOn,
				nextTime);

	}

	/**
	 * 更新开关
	 * 
	 * @param context
	 * @param type
	 * @param isTurnOn
	 */
	public static void updateTurnOn(Context context, String type, String isTurnOn) {

		TimingDbHepler.updateTurnOn(context, type, isTurnOn);

	}

	/**
	 * 根据类型获取定时
	 * 
	 * @param context
	 * @param type
	 * @return 某个类型的定时信息
	 */
	public static Timing getTiming(Context context, String type) {
		// Returns null when no row has this type or the query fails.
		return TimingDbHepler.getTiming(context, type);
	}

	/**
	 * 获取开启的定时
	 * 
	 * @param context
	 * @return 开启的定时集合
	 */
	public static ArrayList<Timing> getTurnOnTimings(Context context) {
		return TimingDbHepler.getTurnOnTimings(context);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsCircle() {
		return isCircle;
	}

	public void setIsCircle(String isCircle) {
		this.isCircle = isCircle;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getInterval() {
		return interval;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public String getIsTurnOn() {
		return isTurnOn;
	}

	public void setIsTurnOn(String isTurnOn) {
		this.isTurnOn = isTurnOn;
	}

	public String getNextTime() {
		return nextTime;
	}

	public void setNextTime(String nextTime) {
		this.nextTime = nextTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
