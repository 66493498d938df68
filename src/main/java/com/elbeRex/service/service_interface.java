package com.elbeRex.service;

/**
 * Implemented by formContext and called from the timer thread once a second.
 */
public interface service_interface {
	/**
	 * 计时回调方法
	 * 
	 * @param endHour
	 * @param endMinute
	 * @param hour
	 * @param minute
	 * @param second
	 * @param useCharge
	 * @param allCharge
	 */
	void parking(int endHour, int endMinute, int hour, int minute, int second,
			float useCharge, float allCharge);

}
