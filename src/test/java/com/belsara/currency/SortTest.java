/*
 * Drives SettingSortActivity, reached from the Settings menu item through SettingActivity, and
 * compares the shown order with the stored common currencies after each drag, removal, reload and
 * add. Drags are built from down, move and up touch events at a control's centre, with an idle
 * after each event. stored reads AppDriver.storedCommon as code:sequence, and withSequences
 * numbers a shown order from 1, so equality means the stored sequences run 1, 2, 3… in shown
 * order. The controller returned by openSort lets a test cycle the screen's lifecycle to make it
 * reload.
 */
package com.belsara.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belsara.currency.entity.MyRate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Settings and the drag-to-sort list of common currencies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class SortTest {

    @Rule
    public final AppDriver driver = new AppDriver();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = AppDriver.startMain();
    }

    /** The stored common currencies, by sequence, each as "code:sequence". */
    private List<String> stored() {
        List<String> out = new ArrayList<>();
        for (MyRate r : AppDriver.storedCommon()) {
            out.add(r.getCurrencyCode() + ":" + r.getSequence());
        }
        return out;
    }

    private static List<String> shown(ListView lv) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            codes.add(((MyRate) lv.getItemAtPosition(i)).getCurrencyCode());
        }
        return codes;
    }

    private static List<String> withSequences(List<String> codes) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < codes.size(); i++) {
            out.add(codes.get(i) + ":" + (i + 1));
        }
        return out;
    }

    private static void touch(ListView lv, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event gets the same down time and event time.
        lv.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        AppDriver.idle();
    }

    /** Presses the row's control with that id, moves to the centre of row toRow and lets go. */
    private static void pressAndMove(ListView lv, int row, int id, int toRow) {
        View item = lv.getChildAt(row);
        View control = item.findViewById(id);
        // The x sits at the control's horizontal centre, and the press starts at the row's
        // vertical centre.
        float x = item.getLeft() + control.getLeft() + control.getWidth() / 2f;
        touch(lv, MotionEvent.ACTION_DOWN, x, item.getTop() + item.getHeight() / 2f);
        View target = lv.getChildAt(toRow);
        float y = target.getTop() + target.getHeight() / 2f;
        touch(lv, MotionEvent.ACTION_MOVE, x, y);
        touch(lv, MotionEvent.ACTION_UP, x, y);
    }

    private ActivityController<SettingSortActivity> openSort() {
        AppDriver.tap(main, "Settings");
        SettingActivity setting = AppDriver.next(main, SettingActivity.class);
        setting.findViewById(R.id.layout_order).performClick();
        // The sort screen is built from the intent that SettingActivity started, after checking it
        // targets SettingSortActivity, so the test holds a controller for later lifecycle steps.
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(setting).getNextStartedActivity();
        assertEquals(SettingSortActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SettingSortActivity> controller = Robolectric.buildActivity(SettingSortActivity.class, intent).setup();
        ListView lv = controller.get().findViewById(android.R.id.list);
        AppDriver.waitFor(() -> lv.getChildCount() > 0);
        return controller;
    }

    @Test
    public void dragReordersAndRemoveDeletesCommonCurrencies() {
        SettingSortActivity sort = openSort().get();
        ListView lv = sort.findViewById(android.R.id.list);
        List<String> codes = shown(lv);
        // Before any change, the stored sequences already follow the shown order.
        assertEquals(withSequences(codes), stored());

        // Dragging row 1 to row 4 moves one item: a, b, c, d, e becomes a, c, d, e, b, and the
        // stored sequences are renumbered to match.
        pressAndMove(lv, 1, R.id.drag_handle, 4);
        codes.add(4, codes.remove(1));
        assertEquals(codes, shown(lv));
        assertEquals(withSequences(codes), stored());

        pressAndMove(lv, 4, R.id.drag_handle, 1);
        codes.add(1, codes.remove(4));
        assertEquals(codes, shown(lv));
        assertEquals(withSequences(codes), stored());

        // Pressing click_remove on row 2 deletes that currency, and the sequences left close up
        // into 1, 2, 3….
        pressAndMove(lv, 2, R.id.click_remove, 2);
        codes.remove(2);
        assertEquals(codes, shown(lv));
        assertEquals(withSequences(codes), stored());
    }

    @Test
    public void failedReloadTellsTheUser() {
        ActivityController<SettingSortActivity> controller = openSort();
        // common_table is dropped behind the screen's back. The lifecycle cycle through restart
        // makes the screen reload, which must fail with a toast carrying the SQLite message and
        // leave the list empty.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("exchange.db").getPath(), null, 0);
        db.execSQL("drop table common_table");
        db.close();
        controller.pause().stop().restart().start().resume();
        AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no such table"));
        assertEquals(0, ((ListView) controller.get().findViewById(android.R.id.list)).getCount());
    }

    @Test
    public void dragNearBottomEdgeScrollsAndDropsAtTheEnd() {
        ListView lv = openSort().get().findViewById(android.R.id.list);
        List<String> codes = shown(lv);
        View item = lv.getChildAt(1);
        View handle = item.findViewById(R.id.drag_handle);
        float x = item.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        touch(lv, MotionEvent.ACTION_DOWN, x, item.getTop() + item.getHeight() / 2f);
        // Holding the drag two pixels above the bottom edge scrolls the list until its last
        // position is visible. Letting go there puts the dragged item at the end of the list.
        touch(lv, MotionEvent.ACTION_MOVE, x, lv.getHeight() - 2);
        assertEquals(codes.size() - 1, lv.getLastVisiblePosition());
        touch(lv, MotionEvent.ACTION_UP, x, lv.getHeight() - 2);
        codes.add(codes.remove(1));
        assertEquals(codes, shown(lv));
        assertEquals(withSequences(codes), stored());
    }

    @Test
    public void addAppendsPickedCurrencyAndKeepsPickOpenForACommonOne() {
        ActivityController<SettingSortActivity> controller = openSort();
        SettingSortActivity sort = controller.get();
        List<String> codes = shown(sort.findViewById(android.R.id.list));
        AppDriver.tap(sort, "Add");
        SettingSearchActivity pick = AppDriver.next(sort, SettingSearchActivity.class);
        pick.findViewById(R.id.layout_right).performClick();
        ListView letters = pick.findViewById(R.id.list_view);
        AppDriver.waitFor(() -> letters.getChildCount() > 0);

        // CNY is already a common currency, so tapping it leaves the pick screen open. KRW is not,
        // so tapping it finishes the pick screen, and after the reload it is appended with the
        // next sequence number.
        tapListed(letters, "CNY");
        assertFalse(pick.isFinishing());
        tapListed(letters, "KRW");
        assertTrue(pick.isFinishing());

        controller.pause().stop().restart().start().resume();
        ListView lv = sort.findViewById(android.R.id.list);
        codes.add("KRW");
        AppDriver.waitFor(() -> shown(lv).equals(codes));
        assertEquals(withSequences(codes), stored());
    }

    private static void tapListed(ListView lv, String code) {
        for (int i = 0; i < lv.getCount(); i++) {
            if (((MyRate) lv.getItemAtPosition(i)).getCurrencyCode().equals(code)) {
                lv.setSelection(i);
                AppDriver.idle();
                // performItemClick passes the child view, position and id to the list's item
                // listener. setSelection and idle first make sure that child is laid out.
                lv.performItemClick(lv.getChildAt(i - lv.getFirstVisiblePosition()), i, lv.getItemIdAtPosition(i));
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError(code + " not listed");
    }
}
