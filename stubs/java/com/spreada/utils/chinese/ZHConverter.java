/*
 * Stand-in for com.spreada.utils.chinese.ZHConverter, which no registry serves under this name.
 * It hands the conversion on to ICU's transliterators, which Android carries:
 * 0 = simplified to traditional (Hans-Hant), 1 = traditional to simplified (Hant-Hans).
 */
package com.spreada.utils.chinese;

import android.icu.text.Transliterator;

public class ZHConverter {

    public static final int TRADITIONAL = 0;
    public static final int SIMPLIFIED = 1;

    private static final ZHConverter[] INSTANCES = new ZHConverter[2];

    private final Transliterator transliterator;

    private ZHConverter(String id) {
        transliterator = Transliterator.getInstance(id);
    }

    public static synchronized ZHConverter getInstance(int converterType) {
        if (INSTANCES[converterType] == null) {
            INSTANCES[converterType] = new ZHConverter(converterType == TRADITIONAL ? "Hans-Hant" : "Hant-Hans");
        }
        return INSTANCES[converterType];
    }

    public String convert(String in) {
        return in == null ? null : transliterator.transliterate(in);
    }
}
