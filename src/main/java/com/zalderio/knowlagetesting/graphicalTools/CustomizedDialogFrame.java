/*
 * A confirmation dialog fragment. getInstance stores a title resource id, a message resource id
 * and a caller-chosen dialogId in the arguments Bundle. onCreateDialog reads them back and builds
 * an alert dialog whose two buttons report the click, with that dialogId, to the hosting
 * MainActivity. Keeping the values in arguments rather than fields lets them survive the fragment
 * being re-created.
 */
package com.zalderio.knowlagetesting.graphicalTools;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalderio.knowlagetesting.MainActivity;
import com.zalderio.knowlagetesting.R;

/**
 * ===============DIALOG FRAME ======================*
 * ================================================
 */
@SuppressWarnings("CanBeFinal")
public class CustomizedDialogFrame extends DialogFragment {

    public static CustomizedDialogFrame getInstance(int title, int msg, int dialogId) {
        CustomizedDialogFrame frame = new CustomizedDialogFrame();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("msg", msg);
        args.putInt("dialogId", dialogId);
        frame.setArguments(args);
        return frame;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are present only when the fragment was made through getInstance.
        int title = getArguments().getInt("title");
        int msg = getArguments().getInt("msg");

        final int dialogId = getArguments().getInt("dialogId");
        // Both button handlers cast the host to MainActivity, so hosting this fragment in any
        // other activity throws ClassCastException on click.
        return new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.confirmation), (dialog, which) -> ((MainActivity) getActivity()).dialogDoPositiveClick(dialogId))
                .setNegativeButton(getString(R.string.dis_confirmation), (dialog, which) -> ((MainActivity) getActivity()).dialogDoNegativeClick(dialogId))
                .create();
    }
}
