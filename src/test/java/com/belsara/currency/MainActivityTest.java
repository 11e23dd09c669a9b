package com.belsara.currency;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class MainActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        driver.startServer();
        AppDriver.setSimCountry("us");
    }

    @After
    public void tearDown() {
        driver.stopServer();
    }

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
}
