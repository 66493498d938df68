// Stand-in for com.shaccp.logic.LoginSinaService (a Sina Weibo sign-in library, no registry
// serves it): it keeps the activities and the tasks it is given and runs none, with no network.
package com.shaccp.logic;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class LoginSinaService extends Service {
	public static boolean isrun = false;
	public static List<Activity> allActivity = new ArrayList<Activity>();
	public static List<Task> allTask = new ArrayList<Task>();

	public static void newTask(Task task) {
		allTask.add(task);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
