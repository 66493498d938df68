package com.elbeRex.data;

import java.io.Serializable;

/**
 * One car park of the list: name, address, Baidu uid, distance in metres and score.
 */
public class ParkListOV implements Serializable {
	String name;
	String address;
	String uid;
	int dis;
	float fraction;

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUid() {
		return uid;
	}
	public void setDis(int dis) {
		this.dis = dis;
	}
	public int getDis() {
		return dis;
	}
	public void setFraction(float fraction) {
		this.fraction = fraction;
	}
	public float getFraction() {
		return fraction;
	}
}
