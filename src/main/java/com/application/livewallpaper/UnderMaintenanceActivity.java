/*
 * Shows the UnderMaintenance layout through its view binding and has no behavior of its own.
 * getBinding returns null until onCreate has inflated the layout.
 */
package com.application.livewallpaper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.application.livewallpaper.binding.UnderMaintenanceBinding;

public class UnderMaintenanceActivity extends AppCompatActivity {

    UnderMaintenanceBinding binding = null;

    public UnderMaintenanceBinding getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UnderMaintenanceBinding.inflate(getLayoutInflater());
        setContentView(getBinding().getRoot());
    }
}
