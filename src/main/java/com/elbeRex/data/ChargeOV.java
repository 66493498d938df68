/*
 * Holds a set of day and night charge values as plain fields with getters and setters and no other
 * logic. Each setter stores its value exactly as given, with no range check and no conversion
 * between related fields. Until a field is set, every int is 0, every float is 0.0 and both open
 * flags are false.
 */
package com.elbeRex.data;

public class ChargeOV {
	
	int startTime,endTime;
	int dayafter,daybefore,nightafter,nightbefore;
	
	/**
	 * The Single values are floats, while the same names with an int suffix are separate int
	 * fields. Setting one never changes the other, so a caller that reads both must set both.
	 */
	float dayAfterSingle,dayBeforeSingle;
	float nightAfterSingle,nightBeforeSingle;
	/**
	 * dayBeforeNum and nightBeforeNum also have int-suffixed twins, dayBeforeNumint and
	 * nightBeforeNumint, which are stored apart from them.
	 */
	int dayBeforeNum,nightBeforeNum;
	int dayAfterSingleint,dayBeforeNumint,dayBeforeSingleint;
	int nightAfterSingleint,nightBeforeNumint,nightBeforeSingleint;
	
	/**
	 * These two are plain ints, and this class defines no constants for their values.
	 */
	int daybeforeType,nightbeforeType;
	
	/**
	 * Written through setDayOpen and setNightOpen but read through getDayopen and getNightopen, so
	 * the getters differ in case from the setters.
	 */
	boolean dayOpen,nightOpen;
	
	public void setDayAfterSingleint(int dayAfterSingleint) {
		this.dayAfterSingleint = dayAfterSingleint;
	}
	public void setDayBeforeNumint(int dayBeforeNumint) {
		this.dayBeforeNumint = dayBeforeNumint;
	}
	public void setDayBeforeSingleint(int dayBeforeSingleint) {
		this.dayBeforeSingleint = dayBeforeSingleint;
	}
	public void setNightAfterSingleint(int nightAfterSingleint) {
		this.nightAfterSingleint = nightAfterSingleint;
	}
	public void setNightBeforeNumint(int nightBeforeNumint) {
		this.nightBeforeNumint = nightBeforeNumint;
	}
	public void setNightBeforeSingleint(int nightBeforeSingleint) {
		this.nightBeforeSingleint = nightBeforeSingleint;
	}
	public int getDayAfterSingleint() {
		return dayAfterSingleint;
	}
	public int getDayBeforeNumint() {
		return dayBeforeNumint;
	}
	public int getDayBeforeSingleint() {
		return dayBeforeSingleint;
	}
	public int getNightAfterSingleint() {
		return nightAfterSingleint;
	}
	public int getNightBeforeNumint() {
		return nightBeforeNumint;
	}
	public int getNightBeforeSingleint() {
		return nightBeforeSingleint;
	}
	public void setDaybeforeType(int daybeforeType) {
		this.daybeforeType = daybeforeType;
	}
	public void setNightbeforeType(int nightbeforeType) {
		this.nightbeforeType = nightbeforeType;
	}
	public int getDaybeforeType() {
		return daybeforeType;
	}
	public int getNightbeforeType() {
		return nightbeforeType;
	}
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
	public int getStartTime() {
		return startTime;
	}
	public int getEndTime() {
		return endTime;
	}
	public void setDayafter(int dayafter) {
		this.dayafter = dayafter;
	}
	public void setDaybefore(int daybefore) {
		this.daybefore = daybefore;
	}
	public void setDayAfterSingle(float dayAfterSingle) {
		this.dayAfterSingle = dayAfterSingle;
	}
	public void setDayBeforeNum(int dayBeforeNum) {
		this.dayBeforeNum = dayBeforeNum;
	}
	public void setDayBeforeSingle(float dayBeforeSingle) {
		this.dayBeforeSingle = dayBeforeSingle;
	}
	public void setNightafter(int nightafter) {
		this.nightafter = nightafter;
	}
	public void setNightAfterSingle(float nightAfterSingle) {
		this.nightAfterSingle = nightAfterSingle;
	}
	public void setDayOpen(boolean dayOpen) {
		this.dayOpen = dayOpen;
	}
	public void setNightBeforeNum(int nightBeforeNum) {
		this.nightBeforeNum = nightBeforeNum;
	}
	public void setNightbefore(int nightbefore) {
		this.nightbefore = nightbefore;
	}
	public void setNightBeforeSingle(float nightBeforeSingle) {
		this.nightBeforeSingle = nightBeforeSingle;
	}
	public void setNightOpen(boolean nightOpen) {
		this.nightOpen = nightOpen;
	}
	public int getDayafter() {
		return dayafter;
	}
	public float getDayAfterSingle() {
		return dayAfterSingle;
	}
	public int getDaybefore() {
		return daybefore;
	}
	public int getDayBeforeNum() {
		return dayBeforeNum;
	}
	public float getDayBeforeSingle() {
		return dayBeforeSingle;
	}
	public int getNightafter() {
		return nightafter;
	}
	public float getNightAfterSingle() {
		return nightAfterSingle;
	}
	public int getNightbefore() {
		return nightbefore;
	}
	public int getNightBeforeNum() {
		return nightBeforeNum;
	}
	public float getNightBeforeSingle() {
		return nightBeforeSingle;
	}
	/**
	 * Callers must keep the lowercase o. Getter and setter pairing by name will not match this
	 * method with setDayOpen, because the two give different property names.
	 */
	public boolean getDayopen() {
		return dayOpen;
	}
	public boolean getNightopen() {
		return nightOpen;
	}
	
}
