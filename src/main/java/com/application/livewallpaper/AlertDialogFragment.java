/*
 * Shows a one-button alert whose title, text, button and icon are chosen by an integer type, and
 * reports the button tap to a listener. newInstance stores the type in arguments and commits the
 * fragment. onCreateView inflates the binding, reads the type back, fills the views and logs an
 * analytics event. The success type may also open a rating dialog: a 5-star rating sends the user
 * to the store, and every result is remembered in shared preferences.
 */
package com.application.livewallpaper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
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
import androidx.fragment.app.FragmentTransaction;

import com.application.livewallpaper.binding.AlertDialogBinding;
import com.solidappsinc.turnlivewallpaper.R;

import kotlin.Unit;

import app.media.RateDialog;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link AlertDialogFragment#newInstance} factory method to
 * create and show an instance of this fragment.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * These are set by bindViews from the binding made in onCreateView; setupContent writes to
     * them, so bindViews must run first.
     */
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private ImageView iconView;
    /**
     * Copied from the dialog_type argument in onCreateView; it stays 0 until then.
     */
    private int dialogType;
    private ActionListener listener;
    /**
     * Valid only between onCreateView and onDestroyView, which sets it back to null.
     */
    AlertDialogBinding binding = null;

    public interface ActionListener{
        void onAction();
    }

    public AlertDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Adds the dialog to the caller's transaction and commits it. The caller must not commit that
     * transaction again. With commitAllowingStateLoss, the dialog can be dropped if state has
     * already been saved.
     */
    public static AlertDialogFragment newInstance(int dialogType, FragmentTransaction transaction) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        // Type 1 (success) is made non-cancelable here. onResume later makes every type
        // non-cancelable.
        if(dialogType == 1){
            fragment.setCancelable(false);
        }
        Bundle args = new Bundle();
        // Stored in arguments so the type survives recreation; onCreateView reads it back under
        // the same key.
        args.putInt("dialog_type", dialogType);
        fragment.setArguments(args);

        // Every type uses the same tag.
        transaction.add(fragment, "dialog");
        transaction.commitAllowingStateLoss();

        // Returned already committed; the caller sets the listener on the returned object in the
        // same main-thread step, before the user can tap.
        return fragment;

    }

    private void bindViews(AlertDialogBinding view) {
        positiveButton = view.okButton;
        titleView = view.titleText;
        messageView = view.bodyText;
        iconView = view.iconImage;
    }

    private void onPositiveClick(View view) {
        // The clicked view is not used; only the stored type is passed on.
        notifyListener(getDialogType());
    }

    /**
     * A 5-star rating opens the store; any other rating only closes the dialog. Either way,
     * "user_has_rated" is stored so showRateDialog never shows again. rating must be non-null for
     * the == comparison to unbox.
     */
    private Unit onRatingResult(RateDialog dialog, SharedPreferences.Editor sharedPref, Integer rating, String feedback) {
        // Ratings 1 to 4 close only the rating dialog, while a 5 leaves it open as the store
        // opens.
        if (rating == 5) {
            openPlayStore();
        } else {
            dialog.dismissAllowingStateLoss();
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next showRateDialog already sees the flag.
        sharedPref.putBoolean("user_has_rated", true);
        sharedPref.apply();

        // The Kotlin callback type expects a Unit result, so Unit.INSTANCE is returned explicitly.
        return Unit.INSTANCE;
    }

    /**
     * The listener is held only in a field, not in arguments, so it must be set before the button
     * is tapped.
     */
    private void notifyListener(final int dialogType) {
        // Every type reaches the same onAction, so the listener decides what the tap means.
        listener.onAction();
    }

    /**
     * Known types are 1, 3, 8, 10 and 11. Any other value, including the 0 returned for missing
     * arguments, keeps the layout's default texts. Type 11 logs the event with empty parameters.
     */
    private void setupContent(final int dialogType) {
        // params is filled only for types with a known message; the event is still logged for
        // every other type, with an empty bundle.
        Bundle params = new Bundle();
        if (dialogType == 1) {
            titleView.setText(getString(R.string.success));
            messageView.setText(getString(R.string.wallpaper_set_successfully));
            positiveButton.setText(getString(R.string.done));
            iconView.setImageResource(R.drawable.ic_checked_);
            // Success is logged with the localized string, so its alert_message varies with the
            // device language, while the other types log fixed English text.
            params.putString("alert_message", getString(R.string.success));
            // Runs from onCreateView, so a rating dialog is added on top of the success alert
            // while the user has not rated yet.
            showRateDialog();
        } else if(dialogType == 3){
            titleView.setText(getString(R.string.alert));
            messageView.setText(getString(R.string.clear_current_wallpaper));
            positiveButton.setText(getString(R.string.clear));
            iconView.setImageResource(R.drawable.ic_warning);
            params.putString("alert_message", "clear wallpaper");
        } else if(dialogType == 8){
            titleView.setText(getString(R.string.alert));
            messageView.setText(getString(R.string.clear_current_wallpaper));
            // The message is the same as for type 3; only the button text and the logged message
            // differ.
            positiveButton.setText(getString(R.string.cancel));
            iconView.setImageResource(R.drawable.ic_warning);
            params.putString("alert_message", "cancel wallpaper");
        } else if(dialogType == 10){
            titleView.setText(getString(R.string.creating));
            messageView.setText(getString(R.string.wallpaper_being_created));
            positiveButton.setText(getString(R.string.done));
            iconView.setImageResource(R.drawable.ic_warning);
            params.putString("alert_message", "creating wallpaper");
        } else if(dialogType == 11){
            titleView.setText(getString(R.string.alert));
            messageView.setText(getString(R.string.warning_images_maximum));
            positiveButton.setText(getString(R.string.okay));
            iconView.setImageResource(R.drawable.ic_warning);
        }

        // A failure in analytics is swallowed so the dialog still shows.
        try {
            AppTracker.logEvent("User_Wallpaper_Alert", params, getContext());
        }catch (Exception e){}
    }

    public AlertDialogBinding getBinding() {
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the dialog window, not container, becomes the parent.
        binding = AlertDialogBinding.inflate(inflater, container, false);
        // Requires the fragment to be shown as a dialog, which newInstance ensures by adding it
        // without a container.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog_fragment);

        bindViews(getBinding());
        // Requires the arguments set by newInstance; a missing key reads as 0.
        setDialogType(getArguments().getInt("dialog_type"));
        setupContent(getDialogType());

        positiveButton.setOnClickListener(view -> onPositiveClick(view));

        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the binding lets the views be freed while the fragment object itself may be
        // kept.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fixed width of 300 dp converted to pixels. For example, at density 2.0 this is 600 px.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, Resources.getSystem().getDisplayMetrics());
        // The window's current attributes are changed and passed back, since edits to the returned
        // object take effect only through setAttributes.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (int)width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(false);
    }

    public void showRateDialog() {
        // The preference file is named after the package, so the rated flag is shared with
        // anything else reading that file.
        SharedPreferences sharedPref = getContext().getApplicationContext()
                .getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // The rating dialog is offered on every success until onRatingResult sets the flag; the
        // editor is created up front and used only there.
        if (!sharedPref.getBoolean("user_has_rated", false)) {
            // The rating dialog is added to the same manager that holds this alert, alongside it.
            FragmentTransaction tran = getFragmentManager().beginTransaction();
            RateDialog rateDialog =  RateDialog.newInstance();
            rateDialog.setOnSubmitClick((rating, feedback) -> onRatingResult(rateDialog,
                    editor, rating, feedback));

            tran.add(rateDialog,"rateAppDialogFragment");
            tran.commitAllowingStateLoss();
        }
    }


    public void openPlayStore() {
        // The market scheme is handled by the store app. When no activity handles it, the web URL
        // for the same package is opened instead.
        Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the store as a separate document task and keeps it out of the back history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            // startActivity on a fragment requires it to be attached to an activity.
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public int getDialogType() {
        return dialogType;
    }

    /**
     * Changes only the stored value; the views keep what setupContent put into them.
     */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }
}
