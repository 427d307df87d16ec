/*
 * Shows a screen whose one button finishes the hosting activity; the view binding exists only
 * between onCreateView and onDestroyView, so getBinding returns null outside that span.
 */
package com.application.livewallpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.application.livewallpaper.binding.FragmentNoWallpaperSupportBinding;

public class ExitFragment extends Fragment {
    FragmentNoWallpaperSupportBinding binding = null;
    Button exitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The binding is inflated without attaching to the container, because the fragment manager
        // adds the returned root itself.
        this.binding = FragmentNoWallpaperSupportBinding.inflate(inflater, container, false);

        exitButton = getBinding().doneBtn;
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity closes every fragment it hosts, not only this one.
                getActivity().finish();
            }
        });

        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding lets the old view hierarchy be collected while the fragment
        // instance stays alive.
        binding = null;
    }

    public FragmentNoWallpaperSupportBinding getBinding() {
        return binding;
    }
}
