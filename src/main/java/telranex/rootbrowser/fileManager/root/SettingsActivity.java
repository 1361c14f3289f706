package telranex.rootbrowser.fileManager.root;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Writes the show-hidden-files switch to the default shared preferences, where
 * FileBrowserFragment reads it.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
