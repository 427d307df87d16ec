/*
 * A two-button confirmation dialog with three modes, retry, clear and delete. The mode is the
 * action string that the show method stores in the arguments. The caller creates the dialog, sets
 * one listener and calls the matching show method; onCreateView then reads the action to set the
 * texts and wires both buttons to whichever listener is set. Each tap calls that listener once and
 * then clears it, so later taps do nothing. The dialog can't be cancelled by back or outside taps
 * and never dismisses itself; each callback receives the fragment so the listener can close it.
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.application.livewallpaper.binding.FragmentConfirmCustomDialogBinding;
import com.solidappsinc.turnlivewallpaper.R;

public class ConfirmDialogFragment extends DialogFragment {
    public static String POSITION_KEY = "position";
    public static String ACTION_KEY = "action";
    /**
     * positiveButton is the layout's cancel button and secondaryButton its confirm button; their
     * labels and roles come from bindViews.
     */
    private Button positiveButton;
    private Button secondaryButton;
    private TextView messageText;
    /**
     * At most one listener is expected; both click handlers check delete, then clear, then retry,
     * and call only the first one that is non-null.
     */
    public ClearListener clearListener;
    public DeleteListener deleteListener;
    public RetryListener retryListener;
    FragmentConfirmCustomDialogBinding binding =null;

    public static interface DeleteListener {
        public void onConfirm(ConfirmDialogFragment dialogFragment);

        public void onDelete(int position, ConfirmDialogFragment dialogFragment);
    }

    public static interface ClearListener {
        public void onConfirm(ConfirmDialogFragment dialogFragment);

        public void onCancel(ConfirmDialogFragment dialogFragment);
    }
    public static interface RetryListener {
        public void onConfirm(ConfirmDialogFragment dialogFragment);

        public void onCancel(ConfirmDialogFragment dialogFragment);
    }

    private void bindViews(FragmentConfirmCustomDialogBinding binding) {
        positiveButton = binding.cancelButton;
        secondaryButton = binding.confirmButton;
        messageText = binding.bodyText;
        // Requires arguments with an action string, which only the show methods provide; without
        // them getArguments() is null and this line throws. Retry mode sets all three texts and
        // clear sets only two, so in clear mode the positive button keeps the layout's own label.
        if (getArguments().getString(ACTION_KEY).equals("retry")) {
            secondaryButton.setText(getString(R.string.retry));
            messageText.setText(getString(R.string.warning_no_connection));
            positiveButton.setText(getString(R.string.cancel));
        } else if (getArguments().getString(ACTION_KEY).equals("clear")) {
            secondaryButton.setText(getString(R.string.clear));
            messageText.setText(getString(R.string.clear_current_wallpaper));
        } else if (getArguments().getString(ACTION_KEY).equals("delete")) {
        }

        // The positive button goes to onConfirm of the first listener that is set, then nulls that
        // listener so a repeated tap can't fire it twice.
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onConfirm(ConfirmDialogFragment.this);
                    deleteListener = null;
                } else if (clearListener != null) {
                    clearListener.onConfirm(ConfirmDialogFragment.this);
                    clearListener = null;
                } else if (retryListener != null) {
                    retryListener.onConfirm(ConfirmDialogFragment.this);
                    retryListener = null;
                }
            }
        });

        // In delete mode the secondary button calls onDelete with the stored position; in clear
        // and retry modes it calls onCancel. For example, showDeleteConfirm(mgr, 4) makes this tap
        // call onDelete(4, dialog).
        secondaryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(getArguments().getInt(POSITION_KEY),ConfirmDialogFragment.this);
                    deleteListener = null;
                } else if (clearListener != null) {
                    clearListener.onCancel(ConfirmDialogFragment.this);
                    clearListener = null;
                } else if (retryListener != null) {
                    retryListener.onCancel(ConfirmDialogFragment.this);
                    retryListener = null;
                }
            }
        });

    }

    public void showClearConfirm(FragmentManager mgr) {


        FragmentTransaction ft = mgr.beginTransaction();
        // Arguments are set before the add so that onCreateView can read them.
        // commitAllowingStateLoss lets the add run after state is saved, but the add may then be
        // lost on restore.
        Bundle args = new Bundle();
        args.putString(ACTION_KEY, "clear");
        setArguments(args);
        ft.add(this, "confirmDialog");
        ft.commitAllowingStateLoss();

    }

    public void showDeleteConfirm(FragmentManager mgr, int position) {
        Bundle args = new Bundle();
        // Only delete mode stores a position; in any other mode getInt(POSITION_KEY) would return
        // the Bundle default of 0.
        args.putInt(POSITION_KEY, position);
        args.putString(ConfirmDialogFragment.ACTION_KEY, "delete");
        setArguments(args);
        FragmentTransaction ft = mgr.beginTransaction();
        ft.add(this, "confirmDialog");
        ft.commitAllowingStateLoss();
    }

    public void showRetryConfirm(FragmentManager mgr) {
        Bundle args = new Bundle();
        args.putString(ConfirmDialogFragment.ACTION_KEY, "retry");
        setArguments(args);
        FragmentTransaction ft = mgr.beginTransaction();
        ft.add(this, "confirmDialog");
        ft.commitAllowingStateLoss();
    }

    FragmentConfirmCustomDialogBinding getBinding() {
        return binding;
    }

    public void setClearListener(ClearListener listener) {
        clearListener = listener;
    }

    public void setDeleteListener(DeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentConfirmCustomDialogBinding.inflate( inflater,container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog_fragment);

        bindViews(getBinding());
        // Leaves the two buttons as the only way out of the dialog.
        setCancelable(false);
        return getBinding().getRoot();

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding=null;

    }

    @Override
    public void onResume() {
        super.onResume();

        // 300 dp converted to pixels with the system display metrics, so 600 px at density 2.0;
        // height wraps the content. This runs in onResume, when the dialog window is available.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, Resources.getSystem().getDisplayMetrics());
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (int)width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener=retryListener;
    }
}
