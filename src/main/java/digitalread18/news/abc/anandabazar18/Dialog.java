/*
 * Builds a two-button alert from the fragment's arguments and forwards each button press to the
 * activity it is attached to. The activity receives the fragment itself, so one listener can tell
 * which dialog answered. onAttach must run before any press, since it sets the listener.
 */
package digitalread18.news.abc.anandabazar18;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Two-button dialog. Its arguments header, body, positive and negative give the title, the
 * message and the buttons' words; the buttons report to the activity that shows it.
 */
public class Dialog extends DialogFragment {
    /**
     * The hosting activity implements these callbacks, one per button.
     */
    public interface NoticeDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);
        void onDialogNegativeClick(DialogFragment dialog);
    }

    NoticeDialogListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the context, the hosting activity, to implement NoticeDialogListener;
        // any other context throws ClassCastException at attach time.
        listener = (NoticeDialogListener) context;
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before the dialog is shown, and a missing key gives a null title,
        // message or button text.
        Bundle bundle = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(bundle.getString("header"))
                .setMessage(bundle.getString("body"))
                .setPositiveButton(bundle.getString("positive"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogPositiveClick(Dialog.this);
                    }
                })
                .setNegativeButton(bundle.getString("negative"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogNegativeClick(Dialog.this);
                    }
                })
                .create();
    }
}
