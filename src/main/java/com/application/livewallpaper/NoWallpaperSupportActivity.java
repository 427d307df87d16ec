package com.application.livewallpaper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.application.livewallpaper.binding.NoWallpaperSupportBinding;
import com.solidappsinc.turnlivewallpaper.R;

public class NoWallpaperSupportActivity extends AppCompatActivity {

    NoWallpaperSupportBinding binding = null;

    public NoWallpaperSupportBinding getBinding() {
        return binding;
    }

    /**
     * Each replacement goes on the back stack, so Back returns to the previous fragment.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.error_container, fragment);
        // Commits even after state has been saved instead of throwing; the transaction can then be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before getBinding is used on the next line.
        binding = NoWallpaperSupportBinding.inflate(getLayoutInflater());
        setContentView(getBinding().getRoot());
        replaceFragment(new ExitFragment());
    }
}
