package com.belsara.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belsara.currency.tool.Caculate;
import com.belsara.currency.tool.RateCaculate;

import org.junit.Test;

/** The rules the converter rests on: evaluating sums and converting through US dollars. */
public class ToolsTest {

    @Test
    public void caculateEvaluatesDisplaySymbolsWithFourDecimalsAndGrouping() {
        assertEquals("30", Caculate.jiSuan("(12+3)×2"));
        assertEquals("3.3333", Caculate.jiSuan("10÷3"));
        assertEquals("1,000,000", Caculate.jiSuan("1000×1000"));
        assertEquals("-4.5", Caculate.jiSuan("3-7.5"));
        assertNull(Caculate.jiSuan("12+"));
    }

    @Test
    public void rateCaculateConvertsThroughDollarWithTwoDecimals() {
        assertEquals("110.00", RateCaculate.getVlaueByCaculate(700, 7, 1.1));
        assertEquals("14.08", RateCaculate.getVlaueByCaculate(100, 7.1, 1));
        assertEquals("0.00", RateCaculate.getVlaueByCaculate(1, 15600, 1));
    }
}
