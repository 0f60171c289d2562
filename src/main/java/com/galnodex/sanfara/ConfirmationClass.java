package com.galnodex.sanfara;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Confirmation dialog with a title, a message, a positive button that runs the caller's listener
 * and a negative button that only dismisses. After a rotation the framework recreates it through the
 * no-argument constructor, without the caller's texts and listener, so the recreated one closes.
 */
public class ConfirmationClass extends DialogFragment {

    private String message, topTitle, textOK, textCancel;
    private DialogInterface.OnClickListener onOkClickListener;

    public ConfirmationClass(String topTitle, String message, String textOk, String textCancel, DialogInterface.OnClickListener onClickListener) {
        this.topTitle = topTitle;
        this.onOkClickListener = onClickListener;
        this.message = message;
        this.textOK = textOk;
        this.textCancel = textCancel;
    }

    public ConfirmationClass() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onOkClickListener == null)
            dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle(this.topTitle)
                .setMessage(this.message)
                .setPositiveButton(textOK, onOkClickListener)
                .setNegativeButton(textCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        return builder.create();
    }

    /**
     * The buttons exist only after the dialog is shown, so their colour is set here rather than in
     * onCreateDialog.
     */
    @Override
    public void onStart() {
        super.onStart();

        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
    }
}
