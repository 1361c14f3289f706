/*
 * Shows one image file full screen and offers menu actions on it. onCreateView reads the path from
 * the "filePath" argument into the file field and has Glide load it. Every menu action and the
 * properties dialog then work on that field. Share, set-as, open-with and edit hand the file to
 * other apps through intents. Delete asks for confirmation and deletes in place. Copy and move
 * record the path and mode in NavigationState.instance and pop back.
 */
package telranex.rootbrowser.fileManager.root;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FullscreenImageFragment extends Fragment {
    /**
     * Set only when arguments are present. The menu handlers and showProperties dereference it, so
     * they depend on onCreateView having received a "filePath".
     */
    File file;

    // Builds the view and loads the image passed in the "filePath" argument
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_fullscreen_image, container, false);
        ImageView imageView = rootView.findViewById(R.id.pageImage);
        // Without this call, neither onCreateOptionsMenu nor onOptionsItemSelected would be called
        // for this fragment.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            String filePath = getArguments().getString("filePath");
            file = new File(filePath);
            String imageUrl = "file:///" + file.getPath();


            // The transparent placeholder shows until the file is decoded, and crossFade then
            // blends the loaded image in over it.
            Glide.with(rootView.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.bgtransparent)
                    .crossFade()
                    .into(imageView);
        }

        return rootView;
    }

    /**
     * Fills the properties dialog from the file on disk at the time of the call: name, parent
     * folder, size and last-modified date. It also wires buttons to close the dialog or copy the
     * full path to the clipboard.
     */
    void showProperties() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle(getResources().getString(R.string.properties));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView =  inflater.inflate(R.layout.dialog_properties, null);
        dialog.setView(dialogView);

        TextView name = dialogView.findViewById(R.id.name);
        TextView location = dialogView.findViewById(R.id.location);
        TextView size = dialogView.findViewById(R.id.size);
        TextView date = dialogView.findViewById(R.id.date);
        Button     cancel=dialogView.findViewById(R.id.cancel);
        Button copyFilePathBtn = dialogView.findViewById(R.id.copyPath);

        name.setText(Html.fromHtml( "<b>"+ getString(R.string.name)+"</b> "+ file.getName()));
        location.setText(Html.fromHtml( "  "+ file.getParentFile().getAbsolutePath()));

        if (file.isDirectory()) {
            // For a folder, the size line shows the number of direct entries that list() returns,
            // not a byte total.
            size.setText(Html.fromHtml( "<b>"+getString(R.string.FolderSize)+"</b> " + file.list().length+" "+getString(R.string.FolderSizeEnd)));
        } else if (file.isFile()) {
            final String units[] = {"B", "KB", "MB", "GB"};
            String convertedSize = "";

            DecimalFormat dec = new DecimalFormat("#.##");

            long b = file.length();
            convertedSize = b+"";

            // Integer division picks the unit and double division gives the shown value, with at
            // most two decimals. For example, 1536 bytes gives 1536/1024 = 1, which is below 1024,
            // so "1.5 KB". For 5000000 bytes, 4882 is not below 1024 but 4 is, so "4.77 MB".
            if (b < 1024)
                convertedSize = b + " " +units[0];
            else if (b / 1024 < 1024)
                convertedSize = dec.format((double) b / 1024) + " " + units[1];
            else if (b / (1024 * 1024) < 1024)
                convertedSize = dec.format((double) b / (1024 * 1024)) + " " + units[2];
            else if (b / (1024 * 1024 * 1024) < 1024)
                convertedSize = dec.format((double) b / (1024 * 1024 * 1024)) + " " + units[3];

            size.setText(Html.fromHtml( "<b>"+getString(R.string.FolderSize)+"</b> " + convertedSize));
        }
        // lastModified gives milliseconds since the epoch, which SimpleDateFormat renders in the
        // device's default time zone and locale.
        SimpleDateFormat sf = new SimpleDateFormat("dd MMM yyyy|hh:mm");
        date.setText(Html.fromHtml( "<b>"+getString(R.string.date)+"</b> " + sf.format(file.lastModified())));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        copyFilePathBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is only a description. The text actually pasted is the absolute
                // path.
                ClipData clip = ClipData.newPlainText("File Path", file.getAbsolutePath());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(getActivity(), getString(R.string.copy_msg), Toast.LENGTH_LONG).show();
            }
        });
        dialog.show();
    }

    // Replaces the options menu with this fragment's menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared first so items added by the activity or by earlier fragments do not
        // appear beside the viewer's own.
        menu.clear();
        inflater.inflate(R.menu.fragment_fullscreen_image, menu);
    }
    /**
     * Unlike DeleteTask, this runs the deletion on the UI thread inside the click handler. The
     * viewer is popped only if deleteFiles returns without an IOException, and either way the
     * dialog is then dismissed.
     */
    void confirmDelete(final ArrayList<File> files) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setMessage(getResources().getString(R.string.delete_msg));
        // Window features must be requested before the dialog's content is installed, which
        // happens on show, so this call has to come first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int id) {
                d.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int id) {

                try {
                    FileUtils.deleteFiles(files, getActivity());
                    getActivity().getSupportFragmentManager().popBackStack();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                d.dismiss();
            }
        });
        dialog.show();
    }

    // Handles the options menu actions for the shown image
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only the delete case passes this list on. Copy and move fill it but use the file's path
        // directly.
        final List<File> chosenFiles=new ArrayList<File>();
        switch (id) {
            case R.id.nav_share: {
                // The multiple-send action is used with a one-element list, and EXTRA_STREAM
                // carries that list of file URIs.
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                ArrayList<Uri> files = new ArrayList<>();
                    files.add(Uri.fromFile(file));
                intent.putExtra(Intent.EXTRA_STREAM, files);
                getActivity().startActivity(Intent.createChooser(intent, getActivity().getResources().getString(R.string.share_result)));

                break;
            }
            case R.id.delete:
                chosenFiles.clear();
                    chosenFiles.add(file);
                confirmDelete((ArrayList)chosenFiles);

                break;
            case R.id.action_copy:
                chosenFiles.clear();
                    chosenFiles.add(file);

                // No file is copied here. The path joins the shared selection and the mode is set,
                // so both outlast this screen once the back stack is popped.
                NavigationState.instance.selectedPaths.add(file.getAbsolutePath());
                NavigationState.instance.setMode("Copy");
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.action_move:

                chosenFiles.clear();
                    chosenFiles.add(file);

                NavigationState.instance.selectedPaths.add(file.getAbsolutePath());
                NavigationState.instance.setMode("Cut");
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.action_setAs:
                Uri url = Uri.fromFile(file);
                Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                setAsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                setAsIntent.setDataAndType(url, "image/*");
                // The data type allows any image, while this extra names JPEG. The receiving app
                // may read either one.
                setAsIntent.putExtra("mimeType", "image/jpeg");
                startActivity(Intent.createChooser(setAsIntent,getString(R.string.setAs)));

                break;
            case R.id.action_openWith:

                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setDataAndType(Uri.fromFile(file), "image/*");

                startActivity(viewIntent);
                break;
            case R.id.action_edit:
                Uri photoURI = Uri.fromFile(file);
                Intent editIntent = new Intent(Intent.ACTION_EDIT);
                editIntent.setDataAndType(photoURI, "image/*");
                // This gives the chosen editor read access to the file URI only. No write
                // permission is granted.
                editIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(editIntent, null));
                break;
            case R.id.action_properties:
                showProperties();
                break;

            default:
                break;
        }
        // Returning true for every item, including unmatched ones, marks each selection as
        // handled, so it is not passed on to other handlers.
        return true;
    }
}
