/*
 * Hosts the wallpaper-creation screens in one container. onCreate shows ModeSelectFragment, and
 * the mode fragments are swapped in through replaceFragmentWithBackStack so that back returns to
 * the mode list. A fragment that has saved a wallpaper calls openMainAndFinish to close this
 * screen and open MainActivity. wifiNames is a shared list that other screens read from the
 * activity.
 */
package lorvemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.application.livewallpaper.MainActivity;
import com.application.livewallpaper.binding.LorveMexBinding;
import com.solidappsinc.turnlivewallpaper.R;

import java.util.ArrayList;
import java.util.List;

public class LorveMexActivity  extends AppCompatActivity {

    LorveMexBinding binding;
    public List<String> wifiNames = new ArrayList<>();
    private Context context;


    /**
     * commitAllowingStateLoss means a call made after the activity state was saved does not throw;
     * the change may then be lost if the activity is restored.
     */
    public void replaceFragmentWithBackStack(Fragment fragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_timed_wallpapers,fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

    }

    public LorveMexBinding getBinding(){
        return binding;
    }

    /**
     * Finishing first and then starting MainActivity with CLEAR_TOP drops this screen and any
     * activities above an existing MainActivity; the context field must already be set by
     * onCreate.
     */
    public void openMainAndFinish(){
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isStill","isStill");
        Toast.makeText(context,getString(R.string.wallpaper_created),Toast.LENGTH_SHORT).show();
        finish();
        context.startActivity(intent);
    }





    /**
     * Adds no back stack entry, so back from the first screen leaves the activity instead of
     * showing an empty container.
     */
    public void replaceFragment(Fragment fragment){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_timed_wallpapers,fragment);
        transaction.commit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = LorveMexBinding.inflate(getLayoutInflater());
        setContentView(getBinding().getRoot());
        context  = LorveMexActivity.this;
        replaceFragment(new ModeSelectFragment());

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
