/*
 * Builds the about screen by inflating its layout, showing the about_app_ver label followed by the
 * installed package's version name, and opening another screen when the privacy policy text is
 * tapped. It also registers for the options menu only to clear it, so no menu items show while it
 * is visible.
 */
package telranex.rootbrowser.fileManager.root;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AboutFragment extends Fragment  {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_about_us,
                container, false);
        TextView appVersionText = (TextView) rootView.findViewById(R.id.appVer);
        TextView privacyPolicy = (TextView)rootView.findViewById(R.id.privacyPolicy);
        // Without this call onCreateOptionsMenu below is never invoked for this fragment.
        setHasOptionsMenu(true);

        // Stays empty if the package lookup throws, so the label then shows only the prefix and a
        // trailing space.
        String version= "";
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        appVersionText.setText(getString(R.string.about_app_ver) +  " " + version);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PrivacyPolicyFragment.class);
                startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items added by the activity or other fragments, leaving this screen with an
        // empty menu.
        menu.clear();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
