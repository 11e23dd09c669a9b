/*
 * Exercises the rates tab, lv_two, and SettingSearchActivity, the pick screen opened by a long
 * press on a converter row or on the base block. The helpers reduce lists to currency codes in
 * three ways: codes takes the first word of each drawn row, listed asks the adapter for enabled
 * items only, and allRows draws every adapter position so that off-screen rows count too. A pick
 * goes through openPickFromRow and pickCommon, and AppDriver.returnToMain then brings back
 * MainActivity to check the result. The stored common list is read back through
 * AppDriver.storedCommon.
 */
package com.belsara.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsara.currency.entity.MyRate;
import com.belsara.currency.myview.PinnedHeaderListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rates page and the pick screen: tabs, direction, replacing a row, the base, the lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class PickScreenTest {

    @Rule
    public final AppDriver driver = new AppDriver();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = AppDriver.startMain();
    }

    /**
     * Each drawn row reads as code, amount and name separated by spaces, so the first token is the
     * code.
     */
    private static List<String> codes(ListView lv) {
        List<String> codes = new ArrayList<>();
        for (String row : AppDriver.rows(lv)) {
            codes.add(row.split(" ")[0]);
        }
        return codes;
    }

    /** The currencies a pinned list holds, headers left out. */
    private static List<String> listed(ListView lv) {
        List<String> codes = new ArrayList<>();
        ListAdapter adapter = lv.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.isEnabled(i)) {
                codes.add(((MyRate) adapter.getItem(i)).getCurrencyCode());
            }
        }
        return codes;
    }

    /**
     * The long press is made on the row's itemone_layout. animate runs before next, so anything
     * the press schedules through an animation has played out before the started
     * SettingSearchActivity is looked up.
     */
    private SettingSearchActivity openPickFromRow(int row) {
        ListView lv = main.findViewById(R.id.lv_one);
        lv.getChildAt(row).findViewById(R.id.itemone_layout).performLongClick();
        AppDriver.animate(main);
        return AppDriver.next(main, SettingSearchActivity.class);
    }

    /**
     * Waits until common_lv has laid out rows, then scans adapter positions for the code.
     * setSelection scrolls the match into view and idle lays it out. Children are indexed from the
     * first visible row, so the position is offset before clicking. An absent code raises
     * AssertionError.
     */
    private static void pickCommon(SettingSearchActivity pick, String code) {
        ListView common = pick.findViewById(R.id.common_lv);
        AppDriver.waitFor(() -> common.getChildCount() > 0);
        for (int i = 0; i < common.getCount(); i++) {
            if (((MyRate) common.getItemAtPosition(i)).getCurrencyCode().equals(code)) {
                common.setSelection(i);
                AppDriver.idle();
                common.getChildAt(i - common.getFirstVisiblePosition()).performClick();
                return;
            }
        }
        throw new AssertionError(code + " not listed");
    }

    /** Every row of a list, each drawn by its adapter. */
    private static List<String> allRows(ListView lv) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            // Passing null as the convert view makes the adapter build a fresh row, so even
            // positions that are not on screen get drawn. The text is trimmed before comparing.
            rows.add(AppDriver.text(lv.getAdapter().getView(i, null, lv)).trim());
        }
        return rows;
    }

    @Test
    public void ratesPageShowsCommonCurrenciesAndFlipsDirection() {
        // The second tab shows USD as the base, with one row per stored common currency in stored
        // order: 20 rows shaped 100 USD = amount code.
        main.findViewById(R.id.tab_base_layout2).performClick();
        AppDriver.idle();
        ListView lv = main.findViewById(R.id.lv_two);
        assertEquals("USD", ((TextView) main.findViewById(R.id.itemtwo_country_tv)).getText().toString());
        List<MyRate> common = AppDriver.storedCommon();
        List<String> rows = allRows(lv);
        assertEquals(20, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertTrue(rows.get(i), rows.get(i).matches("100 USD = [0-9.]+ " + common.get(i).getCurrencyCode()));
        }
        assertTrue(rows.contains("100 USD = 710.00 CNY"));
        assertTrue(rows.contains("100 USD = 15000.00 JPY"));
        // The first click flips direction, so 100 CNY = 100 ÷ 7.1 ≈ 14.08 USD.
        main.findViewById(R.id.right_imgbtn).performClick();
        assertTrue(allRows(lv).contains("100 CNY = 14.08 USD"));
        // The button's animation is sampled at time 0 and just past its duration to reach the
        // final matrix. For a rotation by θ the MSKEW_Y entry is sin θ, so a value of 1 means 90
        // degrees.
        Animation turn = main.findViewById(R.id.right_imgbtn).getAnimation();
        turn.initialize(10, 10, 10, 10);
        Transformation end = new Transformation();
        turn.getTransformation(0, end);
        turn.getTransformation(turn.computeDurationHint() + 1, end);
        float[] matrix = new float[9];
        end.getMatrix().getValues(matrix);
        assertEquals("a quarter turn", 1, matrix[Matrix.MSKEW_Y], 0.001);
        // A second click restores the USD direction, and the first tab returns the pager to page
        // 0.
        main.findViewById(R.id.right_imgbtn).performClick();
        assertTrue(allRows(lv).contains("100 USD = 710.00 CNY"));
        main.findViewById(R.id.tab_base_layout).performClick();
        AppDriver.idle();
        assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpagers)).getCurrentItem());
    }

    @Test
    public void longPressOnRowReplacesItWithPickedCurrency() {
        // Row 2 is EUR. Picking GBP finishes the pick screen and puts GBP in row 2 at 79.00 for
        // the 100 USD input. A fresh start shows the same four codes, so the replacement was
        // stored.
        SettingSearchActivity pick = openPickFromRow(2);
        pickCommon(pick, "GBP");
        assertTrue(pick.isFinishing());
        ListView lv = AppDriver.returnToMain().findViewById(R.id.lv_one);
        assertEquals(Arrays.asList("USD", "CNY", "GBP", "JPY"), codes(lv));
        assertEquals("79.00", ((TextView) lv.getChildAt(2).findViewById(R.id.itemone_tv_money)).getText().toString());
        assertEquals(Arrays.asList("USD", "CNY", "GBP", "JPY"), codes(AppDriver.startMain().findViewById(R.id.lv_one)));
    }

    @Test
    public void pickingACurrencyAlreadyShownChangesNothing() {
        // CNY is already row 1, so picking it leaves the order USD, CNY, EUR, JPY untouched.
        pickCommon(openPickFromRow(2), "CNY");
        assertEquals(Arrays.asList("USD", "CNY", "EUR", "JPY"),
                codes(AppDriver.returnToMain().findViewById(R.id.lv_one)));
    }

    @Test
    public void longPressOnBaseBlockChangesBase() {
        main.findViewById(R.id.tab_base_layout2).performClick();
        AppDriver.idle();
        // A long press on the base block and a pick of CNY make CNY the base. The rows then
        // convert from 100 CNY: 14.08 USD, and 100 ÷ 7.1 × 150 ≈ 2112.68 JPY.
        main.findViewById(R.id.itemtwo_layout).performLongClick();
        AppDriver.animate(main);
        SettingSearchActivity pick = AppDriver.next(main, SettingSearchActivity.class);
        pickCommon(pick, "CNY");
        main = AppDriver.returnToMain();
        assertEquals("CNY", ((TextView) main.findViewById(R.id.itemtwo_country_tv)).getText().toString());
        List<String> rows = allRows(main.findViewById(R.id.lv_two));
        assertTrue(rows.toString(), rows.contains("100 CNY = 14.08 USD"));
        assertTrue(rows.contains("100 CNY = 2112.68 JPY"));
    }

    @Test
    public void pickScreenKeepsItsListWhenRecreated() {
        // The second findViewById returns the first itemone_layout under lv_one, which belongs to
        // row 0. The pick screen is built from the started intent through a controller so that it
        // can be recreated.
        main.findViewById(R.id.lv_one).findViewById(R.id.itemone_layout).performLongClick();
        AppDriver.animate(main);
        ActivityController<SettingSearchActivity> controller =
                Robolectric.buildActivity(SettingSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ListView common = controller.get().findViewById(R.id.common_lv);
        AppDriver.waitFor(() -> common.getChildCount() > 0);
        int commonCount = common.getCount();
        // Recreation must keep the common list, then the letter list with its 23 currencies and
        // visible pinned layout, and then an open search with its text dollar and six results.
        controller.recreate();
        AppDriver.idle();
        assertEquals(commonCount, ((ListView) controller.get().findViewById(R.id.common_lv)).getCount());

        controller.get().findViewById(R.id.layout_right).performClick();
        AppDriver.waitFor(() -> listed(controller.get().findViewById(R.id.list_view)).size() == 23);
        controller.recreate();
        AppDriver.idle();
        SettingSearchActivity pick = controller.get();
        assertEquals(View.VISIBLE, pick.findViewById(R.id.pinned_lv_layout).getVisibility());
        AppDriver.waitFor(() -> listed(pick.findViewById(R.id.list_view)).size() == 23);

        pick.findViewById(R.id.ivbtn_search).performClick();
        ((EditText) pick.findViewById(R.id.search_view)).setText("dollar");
        AppDriver.waitFor(() -> listed(pick.findViewById(R.id.list_view)).size() == 6);
        controller.recreate();
        AppDriver.idle();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.search_view).getVisibility());
        assertEquals("dollar", ((EditText) controller.get().findViewById(R.id.search_view)).getText().toString());
        assertEquals(6, listed(controller.get().findViewById(R.id.list_view)).size());
    }

    @Test
    public void pickScreenListsCommonLettersAndSearchResults() {
        SettingSearchActivity pick = openPickFromRow(2);
        ListView common = pick.findViewById(R.id.common_lv);
        AppDriver.waitFor(() -> common.getChildCount() > 0);
        // The first common row shows the first stored common currency's code and English name.
        assertEquals(AppDriver.storedCommon().get(0).getCurrencyCode() + " " + AppDriver.storedCommon().get(0).geteName(),
                AppDriver.rows(common).get(0));

        pick.findViewById(R.id.layout_right).performClick();
        PinnedHeaderListView letters = pick.findViewById(R.id.list_view);
        AppDriver.waitFor(() -> letters.getChildCount() > 0);
        // The letter list mixes single-letter header rows with currency rows, starting with A,
        // AUD, C, CAD.
        assertEquals(Arrays.asList("A", "AUD Australian Dollar", "C", "CAD Canadian Dollar"),
                AppDriver.rows(letters).subList(0, 4));

        // mListSectionPos holds the adapter positions of the headers: A at 0, C at 2, and so on.
        // Selecting position 2 pins the C header.
        assertEquals(Arrays.asList(0, 2, 6, 8), ReflectionHelpers.<List<Integer>>getField(pick, "mListSectionPos").subList(0, 4));
        letters.setSelection(2);
        AppDriver.idle();
        TextView header = ReflectionHelpers.getField(letters, "mHeaderView");
        assertEquals("C", header.getText().toString());

        View bar = ReflectionHelpers.getField(letters, "mIndexBarView");
        int sections = (int) ReflectionHelpers.<List<Integer>>getField(pick, "mListSectionPos").size();
        // A touch 7.5 slots down the index bar, with one slot per section, lands in the middle of
        // the eighth slot. The assertions that follow expect J, both in the preview and as the
        // first visible currency.
        float y = bar.getTop() + bar.getHeight() * (7.5f / sections);
        long now = SystemClock.uptimeMillis();
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getLeft() + 5, y, 0));
        AppDriver.idle();
        TextView preview = ReflectionHelpers.getField(letters, "mPreviewTextView");
        assertEquals("J", preview.getText().toString());
        assertTrue(((MyRate) letters.getAdapter().getItem(letters.getFirstVisiblePosition())).getCurrencyCode().startsWith("J"));
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bar.getLeft() + 5, y, 0));

        // Opening search lists all 23 currencies. Each keyword goes through the same matching as
        // in the rules tests: mei matches USD through its pinyin, and usd becomes %u%s%d%, so
        // Australian Dollar matches as well as USD.
        pick.findViewById(R.id.ivbtn_search).performClick();
        EditText box = pick.findViewById(R.id.search_view);
        AppDriver.waitFor(() -> listed(letters).size() == 23);
        box.setText("mei");
        AppDriver.waitFor(() -> listed(letters).equals(Arrays.asList("USD")));
        box.setText("dollar");
        AppDriver.waitFor(() -> listed(letters).equals(Arrays.asList("AUD", "CAD", "HKD", "NZD", "SGD", "USD")));
        box.setText("usd");
        AppDriver.waitFor(() -> listed(letters).equals(Arrays.asList("AUD", "USD")));
        box.setText("");
        AppDriver.waitFor(() -> listed(letters).size() == 23);

        // Cancel hides the pinned list and brings back the common one, and the back button
        // finishes the pick screen.
        pick.findViewById(R.id.btn_searchcancel).performClick();
        AppDriver.idle();
        assertEquals(View.VISIBLE, pick.findViewById(R.id.common_lv_layout).getVisibility());
        assertEquals(View.GONE, pick.findViewById(R.id.pinned_lv_layout).getVisibility());
        pick.findViewById(R.id.ivbtn_back).performClick();
        assertTrue(pick.isFinishing());
    }
}
