/*
 * Holds one app record as plain fields with getters and setters, plus a debug log of its text
 * fields. Nothing here fills the fields, so until they are set the strings and the bitmap are
 * null, sort is 0 and ispublish is false. applistAdapter shows name as a row title, fullname
 * beneath it and iconBitmap as the row image.
 */
package com.elbeRex.data;

import android.graphics.Bitmap;
import android.util.Log;

public class AppOV {
	
	String dt;
	String edition;
	String icon;
	/**
	 * May stay null, and applistAdapter then clears the row image.
	 */
	Bitmap iconBitmap;
	String id;
	boolean ispublish;
	String name;
	int sort;
	String fullname;
	
	/**
	 * Logs at error level every field except iconBitmap and sort; null fields print as "null".
	 */
	public void logmessage(){
		Log.e("AppOV","ID"+this.getId()+"name "+this.getName()+"desp " +this.getFullname()+"icon "+ this.getIcon()+"dt "+this.getDt()+"ispublish "+ this.getIspublish()+"edition "+this.getEdition());
		
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}

	public String getEdition() {
		return edition;
	}
	
	public void setFullname(String fullname){
		this.fullname=fullname;
	}
	public String getFullname(){
		return fullname;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}
	public void setIconBitmap(Bitmap iconBitmap) {
		this.iconBitmap = iconBitmap;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIspublish(boolean ispublish) {
		this.ispublish = ispublish;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public String getDt() {
		return dt;
	}
	public String getIcon() {
		return icon;
	}
	public Bitmap getIconBitmap() {
		return iconBitmap;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getSort() {
		return sort;
	}
	public boolean getIspublish() {
		return ispublish;
	}
}
