package com.telvenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class AlertHelper {

	public static Runnable positiveAction = null;
	public static Runnable negativeAction = null;

	public static boolean showDialog(Activity activity, String title,
			String message, String leftButton, String rightButton,
			Runnable positiveAction) {
		AlertHelper.positiveAction = positiveAction;
		negativeAction = null;

		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
		alertDialog.setButton(AlertDialog.BUTTON1, rightButton,
				new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog,
							int which) {
						if (AlertHelper.positiveAction != null) {
							AlertHelper.positiveAction.run();
						}
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON2, leftButton,
				new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog,
							int which) {
						if (AlertHelper.negativeAction != null) {
							AlertHelper.negativeAction.run();
						}
					}
				});

		alertDialog.show();

		return true;
	}

}
