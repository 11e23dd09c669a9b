package com.belsara.currency;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host here, Robolectric: the rates stand-in serves stubs/rates.tsv,
 * the SIM country is -Dsim (default us), and the converter's rows are printed.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        driver.startServer();
        try {
            AppDriver.setSimCountry(System.getProperty("sim", "us"));
            MainActivity activity = AppDriver.startMain();
            System.out.println("Converter rows:");
            for (String row : AppDriver.rows((ListView) activity.findViewById(R.id.lv_one))) {
                System.out.println("  " + row);
            }
        } finally {
            driver.stopServer();
        }
    }
}
