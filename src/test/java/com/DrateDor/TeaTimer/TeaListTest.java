/*
 * Tests how the tea list moves between its file and the screen. It covers the default list written
 * on first start, the fallback directory when external storage is missing, reading four-field
 * lines, choosing a tea, and creating, editing and deleting teas through the editor dialog and the
 * context menu. Each test starts from the fresh state that TeaTimerTestCase sets up and checks
 * both the on-screen list and the file's lines. As the asserted values show, each line holds an
 * index, cooldown seconds, brew seconds, amount and name.
 */
package com.DrateDor.TeaTimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class TeaListTest extends TeaTimerTestCase {

    @Test
    public void firstStartWritesTheDefaultListAndShowsTheSavedTea() throws Exception {
        MainActivity activity = start();

        // Assam's 0 cooldown seconds and 180 brew seconds give the Brew phase and the 3:00 clock
        // asserted below.
        assertEquals(Arrays.asList("0,0,180,12,Assam", "1,0,120,12,Ceylon", "2,0,120,12,Darjeeling",
                "3,240,60,12,Gunpowder", "4,0,600,12,Herbal tea", "5,240,120,12,Jasmine",
                "6,0,120,12,Oolong", "7,240,60,12,Sencha"), lines());
        assertEquals("Assam", text(activity, R.id.CurrentTea));
        assertEquals("3:00", text(activity, R.id.Clock));
        assertEquals("Brew", text(activity, R.id.CurrentOp));
        assertEquals("12 g/l", text(activity, R.id.TeaInfo));
    }

    @Test
    public void withoutExternalStorageTheListIsKeptInTheAppsDataDirectory() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);

        MainActivity activity = start();

        assertEquals("Assam", text(activity, R.id.CurrentTea));
        assertEquals(8, Files.readAllLines(
                new File(activity.getFilesDir(), ".lateatimer/tealist.txt").toPath()).size());
    }

    @Test
    public void laterStartsReadTheFileWithFiveAndFourFieldLines() throws Exception {
        // Current tea 1 selects the second line. Its four fields omit the amount, which the 12 g/l
        // below shows being taken as 12, and its 150 brew seconds show as 2:30.
        writeTeas(1, "0,90,120,7,Bancha", "1,0,150,Kukicha");

        MainActivity activity = start();

        assertEquals("Kukicha", text(activity, R.id.CurrentTea));
        assertEquals("2:30", text(activity, R.id.Clock));
        assertEquals("12 g/l", text(activity, R.id.TeaInfo));
        assertEquals(2, list(activity).getCount());
    }

    @Test
    public void tappingATeaShowsItOnTheCountdownPage() {
        MainActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Page 1 holds the list; choosing a tea must bring the pager back to page 0.
        pager.setCurrentItem(1);
        idle();

        click(list(activity), 3);
        idle();

        assertEquals(0, pager.getCurrentItem());
        assertEquals("Gunpowder", text(activity, R.id.CurrentTea));
        assertEquals("4:00", text(activity, R.id.Clock));
        // Gunpowder's 240 cooldown seconds start it in the Cooldown phase, so the clock shows 4:00
        // rather than its 60 s brew time.
        assertEquals("Cooldown", text(activity, R.id.CurrentOp));
    }

    @Test
    public void theCreateRowAddsATeaSortedIntoListAndFile() throws Exception {
        MainActivity activity = start();
        // Row 0 of ListView1 opens the editor for a new tea.
        click((ListView) activity.findViewById(R.id.ListView1), 0);
        idle();

        View editor = editor(activity).getView();
        ((EditText) editor.findViewById(R.id.TeaName)).setText("Bancha");
        ((NumberPicker) editor.findViewById(R.id.CoolTimeMinutes)).setCurrent(1);
        // Presses the + button inside the seconds picker, taking it from 0 to 1, so the cooldown
        // totals 1 * 60 + 1 = 61 s as the file line below expects.
        editor.findViewById(R.id.CoolTimeSeconds).findViewById(R.id.increment).performClick();
        ((NumberPicker) editor.findViewById(R.id.BrewTimeMinutes)).setCurrent(2);
        ((EditText) editor.findViewById(R.id.TeaUnit)).setText("8");
        editor.findViewById(R.id.ButtonSave).performClick();
        idle();

        // Bancha sorts between Assam and Ceylon, so it takes line and index 1. The unit field's 8
        // is saved as the amount.
        assertEquals("1,61,120,8,Bancha", lines().get(1));
        assertEquals(9, lines().size());
        assertEquals("Bancha", list(activity).getAdapter().getItem(1).toString());
    }

    @Test
    public void editFromTheContextMenuShowsTheTeaAndSavesTheChange() throws Exception {
        MainActivity activity = start();
        // Long-presses Gunpowder at row 3 and picks context item 0, the edit entry.
        contextMenu(activity, 3, 0);

        View editor = editor(activity).getView();
        assertEquals("Gunpowder", text(editor, R.id.TeaName));
        // The editor splits seconds into minutes: 240 cooldown seconds show as 4 minutes, and 60
        // brew seconds as 1 minute.
        assertEquals(4, ((NumberPicker) editor.findViewById(R.id.CoolTimeMinutes)).getCurrent());
        assertEquals(1, ((NumberPicker) editor.findViewById(R.id.BrewTimeMinutes)).getCurrent());
        assertEquals("12", text(editor, R.id.TeaUnit));
        ((NumberPicker) editor.findViewById(R.id.BrewTimeSeconds)).setCurrent(30);
        editor.findViewById(R.id.ButtonSave).performClick();
        idle();

        assertEquals("3,240,90,12,Gunpowder", lines().get(3));
        assertEquals(90, ListHandler.getInstance(activity).getTeaListItems().get(3).getBrewSeconds());
    }

    @Test
    public void anEditorReopenedWithTheActivitySavesItsOwnTea() throws Exception {
        ActivityController<MainActivity> controller = launch();
        contextMenu(controller.get(), 3, 0);
        // The recreated activity gets back the open editor, restored by the fragment manager.
        // Saving it unchanged must still target Gunpowder's line, leaving Assam first and the
        // count at 8.
        controller.recreate();
        idle();

        editor(controller.get()).getView().findViewById(R.id.ButtonSave).performClick();
        idle();

        assertEquals("0,0,180,12,Assam", lines().get(0));
        assertEquals("3,240,60,12,Gunpowder", lines().get(3));
        assertEquals(8, list(controller.get()).getCount());
    }

    @Test
    public void deleteFromTheContextMenuDropsTheTeaFromListAndFile() throws Exception {
        MainActivity activity = start();
        // Context item 1 deletes. Removing row 0 shifts Ceylon to index 0 both on screen and in
        // the file.
        contextMenu(activity, 0, 1);

        assertEquals(7, list(activity).getCount());
        assertEquals("Ceylon", list(activity).getAdapter().getItem(0).toString());
        assertEquals("0,0,120,12,Ceylon", lines().get(0));
        assertFalse(lines().contains("0,0,180,12,Assam"));
    }

    private static List<String> lines() throws Exception {
        return Files.readAllLines(teaFile().toPath());
    }

    private static ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.ListView);
    }

    private static void click(ListView listView, int position) {
        // performItemClick takes the row view, its position and its id; the position doubles as
        // the id here.
        listView.performItemClick(listView.getChildAt(position), position, position);
    }

    private static DialogFragment editor(MainActivity activity) {
        // Returns null if no editor has been shown under the tag "editdialog".
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("editdialog");
    }

    /** Long-presses a row of the tea list and picks an item of the context menu it opens. */
    private static void contextMenu(MainActivity activity, int position, int item) {
        list(activity).getChildAt(position).performLongClick();
        idle();
        // The long-press opens its context menu as an AlertDialog, whose items are clicked by
        // index; each idle lets the posted UI work finish.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
        idle();
    }
}
