/*
 * Shows a help screen whose link text and buttons open a help video or start a feedback email.
 * onCreateView wires each text view and its matching button to the same method. It turns on the
 * options menu only so that onCreateOptionsMenu can empty it. Neither action shows an error when
 * no app handles its intent: the video's exception is caught and printed, and the email starts
 * only if some activity resolves it.
 */
package telranex.rootbrowser.fileManager.root;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class HelpFragment extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after a
     * configuration change or process restart.
     */
    public HelpFragment() {
    }

    // Builds the help view and wires its links
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_help, container, false);

        // Find the YouTube link and e-mail views and set their click listeners
        TextView youtubeUrlTextView = rootView.findViewById(R.id.helpYouTubeUrl);
        Button btnHelpYouTubeUrl=rootView.findViewById(R.id.btnHelpYouTubeUrl);
        Button btnHelpEmail=rootView.findViewById(R.id.btnHelpEmail);
        TextView email= rootView.findViewById(R.id.helpEmail);
        setHasOptionsMenu(true);
        youtubeUrlTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openYouTubeVideo();
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedbackEmail();
            }
        });

        btnHelpYouTubeUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openYouTubeVideo();
            }
        });
        btnHelpEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedbackEmail();
            }
        });
        return rootView;
    }

    // Open the help video URL
    void openYouTubeVideo() {
        String youtubeUrl = "https://www.youtube.com/watch?v=AATtmy0TGbE&t=2s";
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl));
            startActivity(intent);
        } catch (Exception e) {
            // Handle exceptions if no app can open the URL
            e.printStackTrace();
        }
    }
    void sendFeedbackEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the matching apps to those that handle email messages.
        emailIntent.setType("message/rfc822");

        // Set the email recipient
        String[] recipientEmailAddress = {getString(R.string.developer_email_id)};
        // EXTRA_EMAIL takes a string array even for one recipient, here read from a string
        // resource.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipientEmailAddress);

        // Set the email subject
        String subject = getString(R.string.query_email_sub);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // Check if there is an email client available
        if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(emailIntent);
        }
    }


    // Clears the options menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The setHasOptionsMenu call in onCreateView is what makes this method run, so the help
        // screen shows no menu items at all.
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }
}
