/*
 * Exercises the file browser end to end: listing the internal storage tile, moving into folders
 * and back, switching between grid and list, the hidden-files setting, opening files, sorting, and
 * creating items through the add button. Each test makes real files under the emulated storage,
 * starts the app with permissions granted, and acts only through taps, menu items and dialogs.
 * Results are checked through the browser's adapter, the action bar title and the intents the
 * activity starts.
 */
package telranex.rootbrowser.fileManager.root;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BrowseTest extends AppTestBase {

    @Test
    public void browseListsFoldersFirstOpensThemAndGoesBackAndHome() throws Exception {
        // The dot-prefixed file is hidden by default, and the folder "sub" must list before
        // "b.txt", so the expected order is folders first.
        file("Docs/sub/x.txt", 10);
        file("Docs/b.txt", 10);
        file("Docs/.secret", 10);
        start();
        openTile(R.id.internalMemory);
        click(listed().indexOf("Docs"));
        assertEquals("Docs", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("sub", "b.txt"), listed());

        click(0);
        assertEquals(Arrays.asList("x.txt"), listed());
        // This file appears only after the refresh below, which makes the count go from 1 to 2.
        file("Docs/sub/y.txt", 10);
        menu(R.id.action_refresh);
        assertEquals(2, listed().size());
        back();
        assertEquals(Arrays.asList("sub", "b.txt"), listed());
        // The home item leaves the browser for the home screen whatever the depth of folders.
        menu(R.id.home);
        assertTrue(shown() instanceof CategoryFragment);
    }

    @Test
    public void listViewChoiceIsSavedForTheNextFolder() throws Exception {
        file("Docs/sub/x.txt", 10);
        start();
        openTile(R.id.internalMemory);
        // Grid is the starting view, before any choice is saved.
        assertEquals(View.VISIBLE, browser().filesGrid.getVisibility());
        menu(R.id.action_listView);
        assertEquals(View.VISIBLE, browser().filesList.getVisibility());
        assertEquals(View.GONE, browser().filesGrid.getVisibility());
        // The menu offers the opposite view only, so after choosing list it shows grid and hides
        // list.
        assertTrue(menuShows(R.id.action_gridView));
        assertFalse(menuShows(R.id.action_listView));

        // Opening a folder makes a new browser screen, so the list view seen there must come from
        // the saved choice.
        click(listed().indexOf("Docs"));
        assertEquals(View.VISIBLE, browser().filesList.getVisibility());
        assertEquals(Arrays.asList("sub"), listed());
    }

    @Test
    public void showHiddenSettingReloadsTheOpenList() throws Exception {
        file(".hidden", 10);
        file("shown.txt", 10);
        start();
        menu(R.id.action_settings);
        // The settings activity is only recorded as started, so the test builds it below from the
        // same intent.
        Intent settings = started();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        openTile(R.id.internalMemory);
        assertFalse(listed().contains(".hidden"));
        assertTrue(listed().contains("shown.txt"));

        // Stopping the main activity first makes the later restart and resume run the browser's
        // reload path.
        controller.pause().stop();
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup();
        // Clicking the first preference row flips the show-hidden switch from off to on.
        screen.get().getListView().performItemClick(null, 0, 0);
        screen.pause().stop().destroy();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(activity.getString(R.string.prefKeyShowHiddenFiles), false));
        controller.restart().resume();
        idle();
        assertTrue(listed().contains(".hidden"));
        assertTrue(listed().contains("shown.txt"));
    }

    @Test
    public void openingAFileShowsImagesInAppAndHandsOtherTypesOn() throws Exception {
        file("Open/photo.jpg", 10);
        File pdf = file("Open/paper.pdf", 10);
        File readme = file("Open/README", 10);
        start();
        openTile(R.id.internalMemory);
        click(listed().indexOf("Open"));

        click(listed().indexOf("paper.pdf"));
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(pdf), view.getData());

        // README has no extension, so a dialog asks for its type; choosing the text button sends a
        // text/plain view intent.
        click(listed().indexOf("README"));
        ((RadioButton) dialog().findViewById(R.id.text)).setChecked(true);
        view = started();
        assertEquals("text/plain", view.getType());
        assertEquals(Uri.fromFile(readme), view.getData());

        // Images open in the app's own full-screen viewer instead of an outside intent.
        click(listed().indexOf("photo.jpg"));
        assertTrue(shown() instanceof FullscreenImageFragment);
    }

    @Test
    public void sortDialogOrdersTheListAndIsSaved() throws Exception {
        // Sizes are a=30, B=10 and c=20 bytes, and zdir is a folder, so size order differs from
        // name order.
        file("Sort/a.txt", 30);
        file("Sort/B.txt", 10);
        file("Sort/c.log", 20);
        new File(storage, "Sort/zdir").mkdirs();
        start();
        openTile(R.id.internalMemory);
        click(listed().indexOf("Sort"));

        menu(R.id.sort);
        ((RadioButton) dialog().findViewById(R.id.rdbSize)).setChecked(true);
        tap(dialog().findViewById(R.id.ascending));
        // Ascending by size gives B(10), c(20), a(30), with the folder kept ahead of the files.
        assertEquals(Arrays.asList("zdir", "B.txt", "c.log", "a.txt"), listed());

        menu(R.id.sort);
        // The dialog reopens with the last chosen key still checked.
        assertTrue(((RadioButton) dialog().findViewById(R.id.rdbSize)).isChecked());
        tap(dialog().findViewById(R.id.descending));
        assertEquals(Arrays.asList("zdir", "a.txt", "c.log", "B.txt"), listed());
        back();
        // Leaving and reopening the folder keeps descending size order, so the choice is stored,
        // not held by one screen.
        click(listed().indexOf("Sort"));
        assertEquals(Arrays.asList("zdir", "a.txt", "c.log", "B.txt"), listed());
    }

    @Test
    public void addButtonCreatesFilesAndFoldersAndCopiesATakenName() throws Exception {
        new File(storage, "New").mkdirs();
        start();
        openTile(R.id.internalMemory);
        click(listed().indexOf("New"));
        tap(R.id.fab);
        // The add button shows the panel with the two create actions; creating an item hides it
        // again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFabClick).getVisibility());
        tap(R.id.createNewFile);
        answer("note.txt");
        assertEquals(View.GONE, activity.findViewById(R.id.llFabClick).getVisibility());
        tap(R.id.fab);
        tap(R.id.createNewFile);
        answer("note.txt");
        // A second file with a taken name is created under the name plus "_copy".
        assertTrue(new File(storage, "New/note.txt_copy").isFile());
        assertTrue(listed().containsAll(Arrays.asList("note.txt", "note.txt_copy")));

        tap(R.id.fab);
        tap(R.id.createNewFolder);
        answer("folder");
        assertTrue(new File(storage, "New/folder").isDirectory());
        // A new folder is opened at once, so the title becomes its name.
        assertEquals("folder", activity.getSupportActionBar().getTitle());
    }
}
