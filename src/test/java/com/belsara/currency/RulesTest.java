/*
 * Checks the pieces under the lists and the stored rates directly, with no activity and no driver
 * rule. It covers PinnedHeaderAdapter's header state and letter, SqlEncode's LIKE pattern,
 * DBManager's keyword search over rows added with addHard, Pinyin4j's readings and JsonToObj's
 * parsing of the currency map. The helper rate builds a MyRate with only its code set, which is
 * all the header adapter reads in these checks.
 */
package com.belsara.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.belsara.currency.dao.JsonToObj;
import com.belsara.currency.entity.MyRate;
import com.belsara.currency.listviewfilter.IPinnedHeader;
import com.belsara.currency.listviewfilter.PinnedHeaderAdapter;
import com.belsara.currency.sqlite.DBManager;
import com.belsara.currency.tool.Pinyin4j;
import com.belsara.currency.tool.SqlEncode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The rules the lists and the stored rates rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static MyRate rate(String code) {
        MyRate r = new MyRate();
        r.setCurrencyCode(code);
        return r;
    }

    @Test
    public void pinnedHeaderIsHiddenOnHeaderRowsAndShowsTheRowsLetter() {
        // Header rows A and C sit at positions 0 and 2. The pinned header is gone for position -1
        // and for header row 2, visible on CAD at 3, and configured with the letter of CAD's
        // section, C.
        ArrayList<MyRate> rows = new ArrayList<>(Arrays.asList(rate("A"), rate("AUD"), rate("C"), rate("CAD")));
        PinnedHeaderAdapter adapter = new PinnedHeaderAdapter(RuntimeEnvironment.getApplication(), rows,
                new ArrayList<>(Arrays.asList(0, 2)));
        assertEquals(IPinnedHeader.PINNED_HEADER_GONE, adapter.getPinnedHeaderState(-1));
        assertEquals(IPinnedHeader.PINNED_HEADER_GONE, adapter.getPinnedHeaderState(2));
        assertEquals(IPinnedHeader.PINNED_HEADER_VISIBLE, adapter.getPinnedHeaderState(3));
        TextView header = new TextView(RuntimeEnvironment.getApplication());
        adapter.configurePinnedHeader(header, 3);
        assertEquals("C", header.getText().toString());
    }

    @Test
    public void sqlEncodeSpreadsWildcardsAndEscapes() {
        // Outer spaces are trimmed and every kept character is wrapped in %, so " usd " matches
        // any text holding u, s and d in that order. The hyphen is dropped, % and [ are bracketed
        // so they match literally, and a blank input gives an empty string.
        assertEquals("%u%s%d%", SqlEncode.sqlEncode(" usd "));
        assertEquals("%a%b%", SqlEncode.sqlEncode("a-b"));
        assertEquals("%[%%%]%", SqlEncode.sqlEncode("%"));
        assertEquals("%[%[%]%", SqlEncode.sqlEncode("["));
        assertEquals("", SqlEncode.sqlEncode("  "));
    }

    @Test
    public void keywordSearchMatchesNamesCodesAndPinyin() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        // USD's pinyin is built from 美元, giving meiyuan, while EUR's is given as ouyuan.
        db.addHard("2", "美元", "US Dollar", "USD", "US Dollar", "美元", "米ドル", "미국 달러", "admin", "1", "",
                2, Pinyin4j.makeStringByStringSet(Pinyin4j.getPinyin("美元")), "1", 1, "US");
        db.addHard("3", "欧元", "Euro", "EUR", "Euro", "欧元", "ユーロ", "유로", "admin", "0.92", "", 3,
                "ouyuan", "0", 0, "EU");
        // mei reaches USD only through the pinyin column, ユーロ reaches EUR through its Japanese
        // name, and eur reaches EUR through its code: %e%u%r% finds no e-u-r order in USD's
        // fields. An empty keyword returns no rows. The results are read before closeDB.
        List<String> byPinyin = codes(db.checkHardByKeywords(SqlEncode.sqlEncode("mei")));
        List<String> byName = codes(db.checkHardByKeywords(SqlEncode.sqlEncode("ユーロ")));
        List<String> byCode = codes(db.checkHardByKeywords(SqlEncode.sqlEncode("eur")));
        assertTrue(db.checkHardByKeywords("").isEmpty());
        db.closeDB();
        assertEquals(Arrays.asList("USD"), byPinyin);
        assertEquals(Arrays.asList("EUR"), byName);
        assertEquals(Arrays.asList("EUR"), byCode);
    }

    private static List<String> codes(List<MyRate> rates) {
        List<String> codes = new ArrayList<>();
        for (MyRate r : rates) {
            codes.add(r.getCurrencyCode());
        }
        return codes;
    }

    @Test
    public void pinyinGivesEveryReadingWithoutTones() {
        // Readings come back lowercase without tones. A character with two readings yields a set
        // holding each whole string, and Latin letters pass through, so us美元 gives usmeiyuan.
        assertEquals("meiyuan", Pinyin4j.makeStringByStringSet(Pinyin4j.getPinyin("美元")));
        assertEquals(new java.util.HashSet<>(Arrays.asList("zhongqing", "chongqing")), Pinyin4j.getPinyin("重庆"));
        assertEquals("usmeiyuan", Pinyin4j.makeStringByStringSet(Pinyin4j.getPinyin("us美元")));
    }

    @Test
    public void jsonToHardStripsApostrophesAndDropsAllOnABadEntry() {
        // The apostrophe is removed from currency_en, and county_code fills the country code.
        HashMap<String, MyRate> map = JsonToObj.jsonToHard(
                "{\"currens\":{\"XOF\":{\"id\":\"9\",\"currency_en\":\"Côte d'Ivoire Franc\",\"county_code\":\"CI\"}}}");
        assertEquals("Côte dIvoire Franc", map.get("XOF").getCurrencyEn());
        assertEquals("CI", map.get("XOF").getCountryCode());
        // One entry that is a string instead of an object makes the whole result null, as does a
        // null input.
        assertNull(JsonToObj.jsonToHard("{\"currens\":{\"A\":{\"id\":\"1\"},\"B\":\"text\"}}"));
        assertNull(JsonToObj.jsonToHard(null));
    }
}
