package telranex.rootbrowser.fileManager.root;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the privacy policy text. AboutFragment starts it with an Intent, so it is an activity.
 */
public class PrivacyPolicyFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
