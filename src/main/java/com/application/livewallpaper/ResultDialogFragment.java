/*
 * A one-button result dialog with two states, success (type 1) and error (type 2), set up from
 * arguments written by show. onCreateView reads the type and the finish flag, fills in the icon
 * and texts, and wires OK to handleAction. handleAction dismisses the dialog, and for a success
 * shown with finishActivity true it also finishes the host activity.
 */
package com.application.livewallpaper;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.application.livewallpaper.binding.AlertDialogBinding;
import com.solidappsinc.turnlivewallpaper.R;

public class ResultDialogFragment extends DialogFragment {

    /*
             1 - result ok
             2 - error
     */
    private int dialogType;
    private ImageView iconView;
    private TextView titleText;
    private TextView messageText;
    private Button okButton;
    AlertDialogBinding binding=null;
    boolean finishActivityOnDismiss;

    /**
     * Builds a dialog that can't be cancelled and adds it under the tag "dialog".
     * commitAllowingStateLoss lets the add run after state is saved, though the add may then be
     * lost.
     */
    public static void show(int dialogType, FragmentManager fragmentManager, boolean finishActivity) {


        ResultDialogFragment dialogFragment = new ResultDialogFragment();
        dialogFragment.setCancelable(false);

        Bundle args = new Bundle();
        args.putInt("dialog_type", dialogType);
        args.putBoolean("finishActivity", finishActivity);
        dialogFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialogFragment, "dialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void bindViews(AlertDialogBinding binding) {
        okButton = binding.okButton;
        titleText = binding.titleText;
        messageText = binding.bodyText;
        iconView = binding.iconImage;
    }


    /*
     * OK Button clicked
     */
    private void onOkClicked(View view) {
        handleAction(getDialogType());
    }

    /*
     * Handle positive button's action according to dialog mode
     */
    private void handleAction(int dialogType) {
        // For type 1 the dialog is dismissed before the activity is finished. Any other type does
        // nothing here, and because the dialog can't be cancelled it then stays open.
        switch (dialogType) {
            case 1:
                dismiss();
                if (finishActivityOnDismiss) {
                    getActivity().finish();
                }
                break;
            case 2:
                dismiss();
                break;
        }
    }

    /*
     * Set icon and texts according to dialog type
     */
    private void showResultState(int type) {
        // A type other than 1 or 2 leaves the layout's own icon and texts in place.
        switch (type) {
            case 1:
                iconView.setImageResource(R.drawable.ic_checked_);
                titleText.setText(getString(R.string.success));
                messageText.setText(getString(R.string.wallpaper_set_successfully));
                okButton.setText(getString(R.string.done));
                break;
            case 2:
                iconView.setImageResource(R.drawable.ic_x);
                titleText.setText(getString(R.string.error));
                messageText.setText(getString(R.string.make_sure_default_image));
                okButton.setText(getString(R.string.okay));
                break;
        }
    }

    public int getDialogType() {
        return dialogType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = AlertDialogBinding.inflate(inflater, container, false);
        // The type and the flag come only from arguments, so a dialog added without show would
        // fail here on null arguments.
        finishActivityOnDismiss = getArguments().getBoolean("finishActivity");
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog_fragment);

        bindViews(binding);
        // Overwrites any value set through setDialogType before the view was created.
        setDialogType(getArguments().getInt("dialog_type"));

        showResultState(getDialogType());
        okButton.setOnClickListener(view -> onOkClicked(view));

        return binding.getRoot();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding=null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 300 dp in pixels from the system display metrics, about 900 px at density 3.0, with a
        // wrap-content height.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, Resources.getSystem().getDisplayMetrics());
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (int)width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }
}
