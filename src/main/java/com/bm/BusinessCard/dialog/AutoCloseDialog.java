/*
 * Shows an AlertDialog or a plain Dialog and schedules its dismissal after a delay in
 * milliseconds, on one scheduled thread shared by every instance. Each instance wraps the one
 * dialog given to its constructor: show() needs the AlertDialog constructor, while showEx() and
 * showEx2() need the Dialog one. showEx2() also finishes the given Activity when the delay ends,
 * and it dismisses instead of showing if that Activity is already finishing.
 */
package com.bm.BusinessCard.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AutoCloseDialog {
	private AlertDialog dialog;
	private Dialog nDialog;
	// 所有自动关闭的对话框共用一个定时线程
	private static ScheduledExecutorService executor = Executors
			.newSingleThreadScheduledExecutor();

	public AutoCloseDialog(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public AutoCloseDialog(Dialog dialog) {
		nDialog = dialog;
	}

	public void show(long delay) {
		Runnable runner = new Runnable() {
			public void run() {
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				}
			}
		};
		executor.schedule(runner, delay, TimeUnit.MILLISECONDS);
		dialog.show();
	}

	public void showEx(long delay) {
		Runnable runner = new Runnable() {
			public void run() {
				if (nDialog != null) {
					if (nDialog.isShowing()) {
						nDialog.dismiss();
						nDialog = null;
					}
				}
			}
		};
		executor.schedule(runner, delay, TimeUnit.MILLISECONDS);
		nDialog.show();
	}

	public void showEx2(final Activity context, long delay) {
		Runnable runner = new Runnable() {
			public void run() {
				if (nDialog != null) {
					if (nDialog.isShowing()) {
						nDialog.dismiss();
						nDialog = null;
					}
				}
				// This runs even when the dialog was already dismissed or was never shown, so the
				// Activity is always finished once the delay ends.
				context.finish();
			}
		};
		executor.schedule(runner, delay, TimeUnit.MILLISECONDS);
		if (!context.isFinishing()) {
			nDialog.show();
		} else {
			if (nDialog != null) {
				if (nDialog.isShowing()) {
					nDialog.dismiss();
					nDialog = null;
				}
			}
		}
	}

}
