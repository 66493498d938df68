// Stand-in for com.shaccp.logic.Task (a Sina Weibo sign-in library, no registry serves it):
// a job for LoginSinaService, its type (1 is the login) and its parameters.
package com.shaccp.logic;

import java.util.Map;

public class Task {
	public int type;
	public Map<String, Object> map;

	public Task(int type, Map<String, Object> map) {
		this.type = type;
		this.map = map;
	}
}
