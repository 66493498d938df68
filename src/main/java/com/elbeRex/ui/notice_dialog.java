/*
 * Shows a title-less activity whose only content is an alert saying parking time is up and giving
 * the total cost from the static allmoney field. Confirming dismisses the alert and closes the
 * activity.
 */
package com.elbeRex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

public class notice_dialog extends Activity {

	/** 保存花费金额 */
	public static float allmoney = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//去掉Activity上面的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice_dialog);
		dialog();
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("停车时间已到，此次停车共花费" + allmoney + " 元");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();	//关闭当前Activity
						onBackPressed();
					}
				});

		builder.create().show();
	}
}
