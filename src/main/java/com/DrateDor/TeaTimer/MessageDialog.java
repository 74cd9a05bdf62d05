/*
 * Builds the alert shown when a countdown phase ends. newInstance stores the message in the
 * fragment's arguments, and onCreateDialog reads it back from there, so the text is still there
 * when the framework recreates the fragment. OK reports back to the hosting activity.
 */
package com.DrateDor.TeaTimer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Tells that a countdown phase has ended. Its OK button lets MainActivity step the countdown on.
 */
public class MessageDialog extends DialogFragment {

    public static MessageDialog newInstance(int title, String message) {
        MessageDialog frag = new MessageDialog();

        Bundle args = new Bundle();
        args.putString("message", message);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // The cast throws ClassCastException if an activity other than MainActivity
                    // hosts this dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) getActivity()).doDialogOkClick();
                    }
                })
                .create();
    }
}
