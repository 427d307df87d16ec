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
     * A replacement of a shown fragment goes on the back stack, so Back returns to that fragment.
     * The first fragment does not, so Back from it closes the activity.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (manager.findFragmentById(R.id.error_container) != null) {
            transaction.addToBackStack(null);
        }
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
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            replaceFragment(new ExitFragment());
        }
    }
}
