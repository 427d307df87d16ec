/*
 * Builds the mode list that LorveMexActivity shows first: three mode views are created and
 * configured, then added to the layout's container, each opening its mode fragment on the
 * activity's back stack. The Wi-Fi mode opens its grid only after the location and Wi-Fi
 * permission request reports success, and the weather mode is left out on Amazon devices.
 * onCreateView must set context, container and backButton before setupModeButtons runs, since it
 * uses all three.
 */
package lorvemex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.application.livewallpaper.LorveMexModesCustomView;
import com.application.livewallpaper.binding.FragmentSmartWallpaperBinding;
import com.solidappsinc.turnlivewallpaper.R;

import app.media.PermissionHelper;
import app.media.WallpaperUtils;

public class ModeSelectFragment extends Fragment {

    FragmentSmartWallpaperBinding binding = null;
    private LorveMexModesCustomView randomButton;
    private LorveMexModesCustomView wifiButton;
    private LorveMexModesCustomView weatherButton;
    private LinearLayout container;
    private Context context;
    private ImageView backButton;

    private void setupModeButtons() {

         randomButton = new LorveMexModesCustomView(context);
         wifiButton = new LorveMexModesCustomView(context);
         weatherButton = new LorveMexModesCustomView(context);


        // Each handler casts the host to LorveMexActivity, so this fragment only works inside that
        // activity.
        randomButton.configure(getString(R.string.random), R.drawable.ic_random,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LorveMexActivity)getActivity()).replaceFragmentWithBackStack(new RandomWallpaperFragment());
            }
        });

        wifiButton.configure(getString(R.string.wifi), R.drawable.ic_wifi_network, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The grid opens only when the result is exactly "task_success"; any other result
                // leaves the user on this screen.
                PermissionHelper.requestLocationWifiPermissions(context, getActivity(), new PermissionHelper.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        if(result.equals("task_success")){
                            (( LorveMexActivity)getActivity()).replaceFragmentWithBackStack(new  WallpaperGridFragment());
                        }
                    }
                });
            }
        });

        weatherButton.configure(getString(R.string.weather),R.drawable.ic_weather,new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((LorveMexActivity)getActivity()).replaceFragmentWithBackStack(new WeatherWallpaperFragment());
            }
        });



        // add the buttons;
        container.addView(randomButton);
        container.addView(wifiButton);

        // The weather view is still built and configured, but it is not added when the reported
        // manufacturer is Amazon.
        if(!WallpaperUtils.getManufacturer().equals("Amazon")){
            container.addView(weatherButton);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode list is added without a back stack entry, so this back press leaves
                // LorveMexActivity.
                getActivity().onBackPressed();
            }
        });



    }


    public FragmentSmartWallpaperBinding getBinding(){
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentSmartWallpaperBinding.inflate(inflater,container,false);
        context = getActivity();

        // we pre-create everything
        // simply add to the container at the end
        this.container = getBinding().linearLayoutLorvemex;
        this.backButton = getBinding().backBtn;
        setupModeButtons();

        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding after the view is gone means getBinding returns null until
        // onCreateView runs again.
        binding = null;
    }
}
