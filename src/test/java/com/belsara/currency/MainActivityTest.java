/*
 * Checks MainActivity as it starts. It covers the four default converter rows, a start over a
 * version 1 database that must keep its stored currencies, the options menu filling in a settings
 * item, and the ad banner on the rates page. It also confirms that the application object is a
 * MyApplication. The tests start the activity through AppDriver with the driver rule in place,
 * except the one that reads only the application object.
 */
package com.belsara.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.belsara.currency.base.MyApplication;
import com.google.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class MainActivityTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void startFetchesRatesAndShowsDefaultRows() {
        MainActivity activity = AppDriver.startMain();
        ListView lv = activity.findViewById(R.id.lv_one);
        // These are the default rows: 100 US dollars in the input row and every other currency at
        // two decimals. 710.00 CNY implies a factor of 7.1.
        assertEquals(Arrays.asList(
                "USD 100 US Dollar",
                "CNY 710.00 Chinese Yuan",
                "EUR 92.00 Euro",
                "JPY 15000.00 Japanese Yen"), AppDriver.rows(lv));
    }

    @Test
    public void updateKeepsStoredCurrenciesOfAnEarlierSchema() {
        // Builds exchange.db by hand before any activity starts, so the app finds existing tables
        // and rows instead of creating them. common_table is left empty.
        android.content.Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("exchange.db"), null);
        db.execSQL("create table hard_table (id integer primary key autoincrement, cid, cname, ename, currency_code,"
                + " currency_en, currency_cn, currency_ja, currency_ko, creates, rates, cts, selected, sequence, pinyin, base)");
        db.execSQL("create table common_table (id integer primary key autoincrement, cid, cname, ename, currency_code,"
                + " currency_en, currency_cn, currency_ja, currency_ko, sequence, rate)");
        String[][] rows = {{"2", "USD", "US Dollar", "1", "1", "1"}, {"3", "EUR", "Euro", "0.8", "2", "0"}};
        for (String[] r : rows) {
            // The bound values fill cid, ename, currency_code, currency_en, rates, selected,
            // sequence and base in that order. USD gets rate 1 and base 1, and EUR gets rate 0.8
            // and base 0.
            db.execSQL("insert into hard_table values (null, ?, '', ?, ?, ?, '', '', '', 'admin', ?, '', ?, ?, '', ?)",
                    new Object[] {r[0], r[2], r[1], r[2], r[3], r[4], r[0], r[5]});
        }
        db.setVersion(1);
        db.close();
        // The database reports version 1 while the package now reports versionCode 2. Starting
        // under that pair must show exactly the two stored currencies, with EUR's 0.8 giving 80.00
        // for 100 USD.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;

        ListView lv = AppDriver.startMain().findViewById(R.id.lv_one);
        assertEquals(Arrays.asList("USD 100 US Dollar", "EUR 80.00 Euro"), AppDriver.rows(lv));
    }

    @Test
    public void optionsMenuInflatesSettingsItem() {
        MainActivity activity = AppDriver.startMain();
        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.title_layout)).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.action_settings));
    }

    @Test
    public void appClassIsMyApplicationAndRatesPageHoldsAdBanner() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity activity = AppDriver.startMain();
        LinearLayout adLayout = activity.findViewById(R.id.adView);
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
    }
}
