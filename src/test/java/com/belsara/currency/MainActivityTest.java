package com.belsara.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
        assertEquals(Arrays.asList(
                "USD 100 US Dollar",
                "CNY 710.00 Chinese Yuan",
                "EUR 92.00 Euro",
                "JPY 15000.00 Japanese Yen"), AppDriver.rows(lv));
    }

    @Test
    public void optionsMenuInflatesSettingsItem() {
        MainActivity activity = AppDriver.startMain();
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
