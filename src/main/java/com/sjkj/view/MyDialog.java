/*
 * Builds a dialog in the loading_dialog style holding only the message text, shows it at once and
 * returns it for the caller to dismiss; Back can also cancel it.
 */
package com.sjkj.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.android_timespace.R;

/**
 * 加载中的提示框，创建即显示，调用方dismiss
 */
public class MyDialog {

	public static Dialog createLoadingDialog(Context context, String msg) {
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		TextView text = new TextView(context);
		text.setText(msg);
		loadingDialog.setContentView(text);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		return loadingDialog;
	}
}
