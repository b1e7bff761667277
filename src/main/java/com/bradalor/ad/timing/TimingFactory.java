/*
 * Checks all enabled timings once against the current time and tells a TimingListener when a
 * banner (type "1") or a screen ad (type "2") is due. Repeating timings (isCircle "1") are
 * compared by nextTime and then pushed forward one interval. One-off timings (isCircle "2") are
 * compared by time and deleted once they fire. The instance keeps no state of its own.
 */
package com.bradalor.ad.timing;

import android.content.Context;

import java.util.ArrayList;

/**
 * 时间计时管理类
 * 
 * 
 */
public class TimingFactory {

	/** 单例 */
	private static TimingFactory factory = null;

	/**
	 * 获取单例
	 * 
	 * @return 单例
	 */
	public static TimingFactory getInstance() {
		if (factory == null) {
			factory = new TimingFactory();
		}
		return factory;
	}

	/**
	 * 开启计时
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            传送计时数据
	 */
	public void start(Context context, TimingListener listener) {

		// Only rows stored with isTurnOn "2" come back.
		ArrayList<Timing> timings = Timing.getTurnOnTimings(context);

		int size = timings.size();

		for (int i = 0; i < size; i++) {
			Timing timing = timings.get(i);
			String type = timing.getType();
			if ("1".equals(type)) {
				String time = timing.getTime();
				String isCircle = timing.getIsCircle();
				if ("1".equals(isCircle)) {
					String nextTime = timing.getNextTime();
					boolean timeEquels = TimingUtil.timeEquals(nextTime);
					if (timeEquels) {
						if (listener != null)
							listener.onBannerStart();
						// For example, nextTime "1000" with interval "60000" stores "61000". The
						// table is updated even when listener is null, and a non-numeric value
						// throws NumberFormatException.
						long startTime = Long.valueOf(nextTime)
								+ Long.valueOf(timing.getInterval());
						Timing.updateNextTime(context, timing.getId(), startTime + "");
					}

				} else if ("2".equals(isCircle)) {
					boolean timeEquels = TimingUtil.timeEquals(time);
					if (timeEquels) {
						if (listener != null)
							listener.onBannerStart();
						// Deleting the row means a one-off timing fires only once.
						Timing.deleteTiming(context, timing.getId());
					}
				}
			} else if ("2".equals(type)) {
				String time = timing.getTime();
				String isCircle = timing.getIsCircle();
				if ("1".equals(isCircle)) {
					String nextTime = timing.getNextTime();
					boolean timeEquels = TimingUtil.timeEquals(nextTime);
					if (timeEquels) {
						if (listener != null)
							listener.onScreenAdStart();
						long startTime = Long.valueOf(nextTime)
								+ Long.valueOf(timing.getInterval());
						Timing.updateNextTime(context, timing.getId(), startTime + "");
					}

				} else if ("2".equals(isCircle)) {
					boolean timeEquels = TimingUtil.timeEquals(time);
					if (timeEquels) {
						if (listener != null)
							listener.onScreenAdStart();
						Timing.deleteTiming(context, timing.getId());
					}
				}
			}
		}
	}
}
