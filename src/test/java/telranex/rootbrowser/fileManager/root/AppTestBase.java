package telranex.rootbrowser.fileManager.root;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import telranex.rootbrowser.fileManager.host.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would, on files made in the emulated shared storage and indexed
 * through the media store stand-in, and drives it as a user: taps, menu items, dialog buttons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    File storage;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUpHost() {
        storage = Environment.getExternalStorageDirectory();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        NavigationState.instance.reset();
        // The app's background tasks run in place; their results still come through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    File file(String path, int bytes) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    void scan() {
        MediaStoreProvider.scan(RuntimeEnvironment.getApplication(), storage);
    }

    void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    FileBrowserFragment browser() {
        return (FileBrowserFragment) shown();
    }

    void tap(int viewId) {
        tap(activity.findViewById(viewId));
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Opens a tile of the home screen and returns the browser it shows. */
    FileBrowserFragment openTile(int tileId) {
        tap(tileId);
        return browser();
    }

    /** The options menu that the action bar shows. */
    Menu options() {
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    /** Picks an options menu item as the action bar would. */
    void menu(int itemId) {
        options().performIdentifierAction(itemId, 0);
        idle();
    }

    boolean menuShows(int itemId) {
        return options().findItem(itemId).isVisible();
    }

    void back() {
        activity.onBackPressed();
        idle();
    }

    /** The shown browser's grid or list, whichever the view type shows. */
    AdapterView<?> shownList() {
        return browser().filesGrid.getVisibility() == View.VISIBLE ? browser().filesGrid : browser().filesList;
    }

    /** The names the shown browser lists, in order. */
    List<String> listed() {
        AdapterView<?> view = shownList();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            names.add(((File) view.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** The shown list's or grid's row for position, laid out as on screen. */
    View row(int position) {
        AdapterView<?> view = shownList();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view.getChildAt(position - view.getFirstVisiblePosition());
    }

    void click(int position) {
        AdapterView<?> view = shownList();
        view.performItemClick(row(position), position, 0);
        idle();
    }

    void longClick(int position) {
        View row = row(position);
        AdapterView<?> view = (AdapterView<?>) row.getParent();
        view.getOnItemLongClickListener().onItemLongClick(view, row, position, 0);
        idle();
    }

    /** Opens the item popup of a row through its more button and returns the popup's view. */
    View popup(int position) {
        tap(row(position).findViewById(R.id.moreOption));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int which) {
        tap(dialog.getButton(which));
    }

    /** The first view of type in root's tree, such as a dialog's text field. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types text into the latest dialog's text field and presses its OK button. */
    static EditText answer(String text) {
        AlertDialog dialog = (AlertDialog) dialog();
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText(text);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        return input;
    }

    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
