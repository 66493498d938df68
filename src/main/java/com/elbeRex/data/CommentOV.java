package com.elbeRex.data;

/**
 * One comment on a car park; dt is "yyyy-MM-dd HH:mm:ss".
 */
public class CommentOV {
	String comment;
	String dt;

	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getComment() {
		return comment;
	}
	public void setDt(String dt) {
		this.dt = dt;
	}
	public String getDt() {
		return dt;
	}
}
