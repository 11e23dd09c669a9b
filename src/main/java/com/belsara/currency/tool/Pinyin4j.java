/*
 * Turns a Chinese name into every lowercase, toneless pinyin spelling by taking the product of
 * each character's readings in turn, and joins such a set into one comma-separated string.
 * Characters pinyin4j has no reading for, such as Latin letters or digits, are kept as they are.
 */
package com.belsara.currency.tool;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 汉字转拼音（小写、无声调），多音字给出每一种读法的组合
 */
public class Pinyin4j {

	/**
	 * 名称的全部拼音拼法，例如 "重庆" 得到 {"zhongqing", "chongqing"}
	 */
	public static Set<String> getPinyin(String src) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so spellings stay within a-z.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		// LinkedHashSet keeps first-seen order and drops duplicates, so readings that differ only
		// in tone collapse into one entry once tones are removed.
		Set<String> result = new LinkedHashSet<String>();
		if (src == null) {
			return result;
		}
		// Seeding with the empty string makes the first character's readings the starting
		// prefixes; an empty src returns a set holding only that empty string.
		result.add("");
		for (char c : src.toCharArray()) {
			Set<String> readings = new LinkedHashSet<String>();
			try {
				String[] array = PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (array != null) {
					for (String reading : array) {
						readings.add(reading);
					}
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// 格式组合固定，不会出现
			}
			if (readings.isEmpty()) {
				readings.add(String.valueOf(c));
			}
			// Example: readings {a, b} followed by {c, d} give ac, ad, bc, bd; the set's size
			// multiplies at each character, so names with many polyphonic characters grow quickly.
			Set<String> next = new LinkedHashSet<String>();
			for (String prefix : result) {
				for (String reading : readings) {
					next.add(prefix + reading);
				}
			}
			result = next;
		}
		return result;
	}

	/**
	 * 以逗号连接拼音集合
	 */
	public static String makeStringByStringSet(Set<String> stringSet) {
		// An empty set gives an empty string, and the order follows the set's iteration order.
		StringBuilder str = new StringBuilder();
		for (String s : stringSet) {
			if (str.length() > 0) {
				str.append(",");
			}
			str.append(s);
		}
		return str.toString();
	}
}
