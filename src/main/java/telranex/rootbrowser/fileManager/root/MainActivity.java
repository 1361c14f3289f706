/*
 * Hosts every screen of the app in one container, starting with the home screen, and asks for
 * storage access on launch. Screens are swapped through replaceFragment, which the options menu
 * and other screens call with the activity they are attached to. When storage access is granted
 * and the home screen is showing, its counts are refreshed. The static flags and storage-root
 * helpers are shared by the screens through the class, so they are not tied to one activity
 * instance.
 */
package telranex.rootbrowser.fileManager.root;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.io.File;

/**
 * The launcher activity: one container that shows the home screen (CategoryFragment) and every
 * screen opened from it. It asks for the storage permission the home counts need, and its options
 * menu opens Settings, Help and About.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code for the storage permission dialog; onRequestPermissionsResult acts only on
     * answers that carry this code.
     */
    static final int REQUEST_STORAGE = 1;

    /** Set false by the home screen; the file browser shows otherwise. */
    static boolean browserVisible;

    /** Opening an item enables back; the internal storage root and "home" turn it off. */
    static boolean backEnabled;

    /**
     * Only the write permission is checked, although onCreate asks for read and write together.
     */
    public static boolean hasPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void setBrowserVisible(boolean visible) {
        browserVisible = visible;
    }

    public static void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
    }

    public static void onItemOpened() {
        backEnabled = true;
    }

    /**
     * Returns the shared external storage directory; getInternalStorageDir returns the same
     * directory.
     */
    public static File getInternalStorageRoot() {
        return Environment.getExternalStorageDirectory();
    }

    public static File getInternalStorageDir() {
        return getInternalStorageRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the shown screen itself, so adding a new
        // home screen here would stack a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CategoryFragment())
                    .commit();
        }
        // The dialog is asked for on every launch until write access is granted; the answer
        // arrives in onRequestPermissionsResult.
        if (!hasPermission(this)) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        // All three conditions must hold: our request code, access now granted, and the home
        // screen in the container. If the user has already moved to another screen, nothing is
        // refreshed.
        if (requestCode == REQUEST_STORAGE && hasPermission(this) && shown instanceof CategoryFragment) {
            ((CategoryFragment) shown).refreshCounts();
        }
    }

    /**
     * Swaps the container's content for fragment. With addToBackStack the transaction is recorded,
     * so back restores the previous screen; without it the old screen is dropped.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        replaceFragment(fragment, addToBackStack);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings opens as its own activity, while Help and About replace the container and go on
        // the back stack, so back returns to the screen they were opened from.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.action_help) {
            replaceFragment(new HelpFragment(), true);
        } else if (id == R.id.action_about) {
            replaceFragment(new AboutFragment(), true);
        } else {
            // Items not handled here go to the default handling, which returns false unless it
            // consumes them.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
