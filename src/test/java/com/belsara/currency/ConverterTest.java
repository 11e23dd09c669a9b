/*
 * Drives MainActivity's converter page through Robolectric by clicking keypad views and reading
 * back the rows of lv_one, where each amount must match the conversion implied by the served
 * rates. A fresh MainActivity is started before every test, so each one begins with 100 US dollars
 * in row 0. The press and longPress helpers click views and then idle the main looper, so the list
 * has redrawn before any assertion reads it. Row 0 is the input row until a tap moves input to
 * another row. The helper money reads a row's amount and expression reads the sum typed into it.
 */
package com.belsara.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.belsara.currency.entity.MyRate;
import com.belsara.currency.sqlite.DBManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The converter page: keypad amounts and sums, the input row, refresh and names by language. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class ConverterTest {

    /**
     * Each test gets its own driver. The refresh tests use it to change a served rate, to stop and
     * restart its server and to rewrite its data file.
     */
    @Rule
    public final AppDriver driver = new AppDriver();
    private MainActivity activity;
    private ListView lv;

    @Before
    public void setUp() throws Exception {
        activity = AppDriver.startMain();
        lv = activity.findViewById(R.id.lv_one);
    }

    /**
     * All the ids are clicked before a single idle, so the assertions that follow see the state
     * after the last tap.
     */
    private void press(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        AppDriver.idle();
    }

    private void longPress(int id) {
        activity.findViewById(id).performLongClick();
        AppDriver.idle();
    }

    private List<String> rows() {
        return AppDriver.rows(lv);
    }

    /**
     * Reads the laid-out child at that index, so a row number counts visible positions from the
     * top of the list.
     */
    private String money(int row) {
        return ((TextView) lv.getChildAt(row).findViewById(R.id.itemone_tv_money)).getText().toString();
    }

    private String expression(int row) {
        return ((TextView) lv.getChildAt(row).findViewById(R.id.itemone_et_caculate)).getText().toString();
    }

    /**
     * Typing 25 replaces the default 100 rather than appending to it. The factor of 7.1 follows
     * from the default 100 giving 710.00, so 25 × 7.1 gives 177.50, while 25 × 0.92 gives 23.00
     * EUR and 25 × 150 gives 3750.00 JPY.
     */
    @Test
    public void digitsAndPointConvertEveryRow() {
        press(R.id.two_iv, R.id.five_iv);
        assertEquals(Arrays.asList("USD 25 US Dollar", "CNY 177.50 Chinese Yuan", "EUR 23.00 Euro",
                "JPY 3750.00 Japanese Yen"), rows());
        // The input row keeps the amount as typed, 25.5, while the CNY row shows 25.5 × 7.1 =
        // 181.05 at two decimals.
        press(R.id.point_iv, R.id.five_iv);
        assertEquals("25.5", money(0));
        assertEquals("181.05", money(1));
    }

    @Test
    public void amountTakesAtMostNineDigitsAndFourDecimals() {
        // Eleven taps of 1 stop at nine digits, because the last two taps are ignored.
        for (int i = 0; i < 11; i++) {
            press(R.id.one_iv);
        }
        assertEquals("111111111", money(0));
        // A long press on backspace restores the default, and the next digit starts a new amount.
        // After that, the fifth decimal and a second point are both ignored.
        longPress(R.id.back_iv);
        press(R.id.seven_iv, R.id.point_iv, R.id.one_iv, R.id.two_iv, R.id.three_iv, R.id.four_iv, R.id.five_iv);
        assertEquals("7.1234", money(0));
        press(R.id.point_iv);
        assertEquals("7.1234", money(0));
    }

    @Test
    public void backspaceDropsLastCharacterAndLongPressResets() {
        // Backspace takes 125 to 12, and 12 × 7.1 gives 85.20.
        press(R.id.one_iv, R.id.two_iv, R.id.five_iv, R.id.back_iv);
        assertEquals("12", money(0));
        assertEquals("85.20", money(1));
        // Erasing the last digit brings 100 back rather than leaving the amount empty.
        press(R.id.back_iv, R.id.back_iv);
        assertEquals("100", money(0));
        press(R.id.four_iv, R.id.two_iv);
        // A long press resets 42 straight to 100, which puts CNY back to 710.00.
        longPress(R.id.back_iv);
        assertEquals("100", money(0));
        assertEquals("710.00", money(1));
    }

    @Test
    public void sumsAreEvaluatedAndConverted() {
        // Once an operator is typed, the expression field holds the sum while the amount holds its
        // value. Here 15 is converted to 15 × 7.1 = 106.50.
        press(R.id.one_iv, R.id.two_iv, R.id.add_iv, R.id.three_iv);
        assertEquals("12+3", expression(0));
        assertEquals("15", money(0));
        assertEquals("106.50", money(1));
        // A long press on × wraps the whole expression in parentheses before adding the sign, so
        // the next operand multiplies the sum: (12+3)×2 = 30, or 213.00 CNY.
        longPress(R.id.multiply_iv);
        assertEquals("(12+3)×", expression(0));
        press(R.id.two_iv);
        assertEquals("(12+3)×2", expression(0));
        assertEquals("30", money(0));
        assertEquals("213.00", money(1));
    }

    @Test
    public void zeroAfterDivisionIsIgnoredAndBackspaceEditsExpression() {
        // A 0 straight after ÷ is refused, so the expression stays 9÷ and nothing is divided by
        // zero.
        press(R.id.nine_iv, R.id.divisionsign_iv, R.id.zero_iv);
        assertEquals("9÷", expression(0));
        press(R.id.four_iv);
        assertEquals("9÷4", expression(0));
        assertEquals("2.25", money(0));
        // With a trailing ÷, the amount falls back to the left operand, 9. Erasing the sign
        // empties the expression but leaves 9 as the amount.
        press(R.id.back_iv);
        assertEquals("9÷", expression(0));
        assertEquals("9", money(0));
        press(R.id.back_iv);
        assertEquals("", expression(0));
        assertEquals("9", money(0));
    }

    /**
     * Under a German locale the amounts still use a point: 9 ÷ 4 = 2.25, and 2.25 × 7.1 = 15.975
     * is shown as 15.97.
     */
    @Test
    @Config(qualifiers = "de")
    public void amountsKeepDecimalPointUnderDecimalCommaLanguage() {
        assertEquals("710.00", money(1));
        press(R.id.nine_iv, R.id.divisionsign_iv, R.id.four_iv);
        assertEquals("2.25", money(0));
        assertEquals("15.97", money(1));
    }

    @Test
    public void operatorReplacesTrailingOperator() {
        // The minus replaces the trailing plus instead of following it, so 8-2 evaluates to 6.
        press(R.id.eight_iv, R.id.add_iv, R.id.reduction_iv, R.id.two_iv);
        assertEquals("8-2", expression(0));
        assertEquals("6", money(0));
    }

    @Test
    public void tappedRowBecomesInputRowWithSameNumber() {
        // 1.05 is typed into the USD row and then the CNY row is tapped. The CNY row becomes the
        // input row holding 1.05, and the other rows convert from 1.05 CNY: 1.05 ÷ 7.1 ≈ 0.148
        // shows as 0.15 USD, and 0.148 × 150 ≈ 22.18 JPY.
        press(R.id.one_iv, R.id.point_iv, R.id.zero_iv, R.id.five_iv);
        lv.getChildAt(1).findViewById(R.id.itemone_layout).performClick();
        AppDriver.idle();
        assertEquals(Arrays.asList("USD 0.15 US Dollar", "CNY 1.05 Chinese Yuan", "EUR 0.14 Euro",
                "JPY 22.18 Japanese Yen"), rows());
        // Typing continues the moved amount, so 1.05 becomes 1.052. USD stays 0.15 because 1.052 ÷
        // 7.1 ≈ 0.148.
        press(R.id.two_iv);
        assertEquals("1.052", money(1));
        assertEquals("0.15", money(0));
    }

    private String refreshLabel() {
        // Pending animations are run first, so the label is read only after they have finished.
        AppDriver.animate(activity);
        return ((TextView) activity.findViewById(R.id.right_rafresh_tv)).getText().toString();
    }

    @Test
    public void refreshStoresNewRatesAndShowsTime() throws Exception {
        // With CNY served at 7.3, a refresh must bring row 1 to 100 × 7.3 = 730.00. waitFor polls
        // because the refresh does not finish within the click.
        driver.setRate("CNY", "7.3");
        activity.findViewById(R.id.right_imgbtn).performClick();
        AppDriver.waitFor(() -> money(1).equals("730.00"));
        // The new rate must also reach the database: entry 1 from checkHardInit holds 7.3 with
        // country code CN, and the stored common list has a CNY entry at 7.3.
        DBManager db = new DBManager(activity);
        db.openDatabase();
        List<MyRate> stored = db.checkHardInit();
        db.closeDB();
        List<MyRate> common = AppDriver.storedCommon();
        assertEquals("7.3", stored.get(1).getRates());
        assertEquals("CN", stored.get(1).getCountryCode());
        assertTrue(common.stream().anyMatch(r -> r.getCurrencyCode().equals("CNY") && r.getRates().equals("7.3")));
        // Under en-US the label shows AM or PM, then a tab, then a two-digit hour and minute. The
        // label text itself serves as the failure message.
        assertTrue(refreshLabel(), refreshLabel().matches("(AM|PM)\t\\d\\d:\\d\\d"));
    }

    @Test
    public void failedRefreshTellsTheUser() throws Exception {
        // With the server stopped, the refresh fails: the toast starts with Update failed, the
        // label shows the same text, and the keypad keeps working.
        driver.stopServer();
        activity.findViewById(R.id.right_imgbtn).performClick();
        AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Update failed"));
        assertEquals("Update failed", refreshLabel());
        press(R.id.three_iv);
        assertEquals("3", money(0));

        driver.startServer();
        List<String> lines = Files.readAllLines(driver.data.toPath());
        // The first field of the data file's second line becomes x. The next refresh then reaches
        // the server but fails on that value, and its toast quotes the x.
        lines.set(1, lines.get(1).replaceFirst("^1\t", "x\t"));
        Files.write(driver.data.toPath(), lines);
        // Frames run only as the clock moves, so a spin that never stops leaves idle() free.
        ShadowChoreographer.setPaused(true);
        activity.findViewById(R.id.right_imgbtn).performClick();
        AppDriver.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"x\""));
        // After the second failure, typing still reaches the input row, with this 3 appended to
        // the earlier 3.
        press(R.id.three_iv);
        AppDriver.waitFor(() -> money(0).equals("33"));
    }

    @Test
    public void namesFollowDeviceLanguage() {
        // Each case holds a qualifier and the expected USD and CNY names. A fresh activity is
        // started per case so it picks up that language, and the qualifier serves as the assertion
        // message.
        String[][] cases = {{"zh-rCN", "美元", "人民币"}, {"zh-rTW", "美元", "人民幣"}, {"en", "US Dollar", "Chinese Yuan"},
                {"ja", "米ドル", "人民元"}, {"ko", "미국 달러", "중국 위안"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            ListView list = AppDriver.startMain().findViewById(R.id.lv_one);
            assertEquals(c[0], "USD 100 " + c[1], AppDriver.rows(list).get(0));
            assertEquals(c[0], "CNY 710.00 " + c[2], AppDriver.rows(list).get(1));
        }
    }
}
