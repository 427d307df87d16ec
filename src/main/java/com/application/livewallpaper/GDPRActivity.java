/*
 * Shows the consent dialog layout. Accepting logs a "GDPR" event, stores gdpr_accepted as true and
 * opens BecomeVipActivity, while closing just finishes the activity.
 */
package com.application.livewallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.application.livewallpaper.binding.GdprDialogBinding;

public class GDPRActivity extends AppCompatActivity {
    private Context context;
    /**
     * Inflated in onCreate and null before that, so getBinding returns null if called earlier.
     */
    GdprDialogBinding binding = null;


    public GdprDialogBinding getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Held so the click listener can pass the activity to the event tracker.
        context = this;
        binding = GdprDialogBinding.inflate(getLayoutInflater());
        setContentView(getBinding().getRoot());
        getBinding().acceptGdpr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppTracker.logEvent(context, "GDPR");
                Activity activity = GDPRActivity.this;
                // The flag goes into preferences named after the package. Accepting goes on to the
                // paywall, whose back opens MainActivity; only the close button calls finish.
                activity.getSharedPreferences(activity.getPackageName(), MODE_PRIVATE).edit()
                        .putBoolean("gdpr_accepted", true).apply();
                // The extra key is spelled "actvityFrom", and the receiving screen must read that
                // exact key.
                startActivity(new Intent(activity, BecomeVipActivity.class).putExtra("actvityFrom", "GDPR"));
            }
        });
        getBinding().closeGdpr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The bundle is emptied and super is not called, so no state, including view state, is
        // kept for recreation.
        outState.clear();
    }

}
