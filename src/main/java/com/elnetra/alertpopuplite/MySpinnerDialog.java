package com.elnetra.alertpopuplite;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

public class MySpinnerDialog extends DialogFragment {

	@Override
	   public Dialog onCreateDialog(Bundle savedInstanceState) {
	 
	      Dialog _dialog ;
	      // Not cancelable, so it stays until the caller dismisses the fragment; the fragment's
	      // own flag is set too, as it overrides the dialog's when shown.
	      _dialog = new ProgressDialog(getActivity());
	      setCancelable(false);
	      
	      setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
	      _dialog.setTitle("Please Wait..");
	      _dialog.setCancelable(false);
	      return _dialog;
	   }
}
