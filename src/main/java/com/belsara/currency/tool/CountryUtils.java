/*
 * Holds two parallel tables, currency codes in COUNTRY_ARRAY and flag drawables in COUNTRY_ARR,
 * plus a shorter list of featured codes, along with helpers for the device's SIM country, language
 * and Chinese script conversion. getCountry finds a code's index in COUNTRY_ARRAY and returns the
 * drawable at that same index in COUNTRY_ARR, so both arrays must be kept in the same order.
 * IS_CONTAIN tests membership in FILTER_SORT. getSettingLanguage maps the configured locale to a
 * small integer, and the last two methods convert between Simplified and Traditional Chinese
 * through ZHConverter.
 */
package com.belsara.currency.tool;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.belsara.currency.R;
import com.spreada.utils.chinese.ZHConverter;

import java.util.Locale;

/**
 * 币种旗帜数组
 */
public class CountryUtils {
	// 币种旗帜图片
	public static final int[] COUNTRY_ARR = new int[] { R.drawable.cny,
		R.drawable.jpy, R.drawable.ron, R.drawable.ugx, R.drawable.mop,
		R.drawable.shp, R.drawable.ttd, R.drawable.kgs, R.drawable.djf,
		R.drawable.btn, R.drawable.zar, R.drawable.ils, R.drawable.nok,
		R.drawable.syp, R.drawable.htg, R.drawable.uyu, R.drawable.yer,
		R.drawable.bbd, R.drawable.xau, R.drawable.fkp, R.drawable.idr,
		R.drawable.mwk, R.drawable.pgk, R.drawable.sit, R.drawable.xcd,
		R.drawable.rwf, R.drawable.ngn, R.drawable.bsd, R.drawable.hrk,
		R.drawable.tmt, R.drawable.cop, R.drawable.gel, R.drawable.dkk,
		R.drawable.vuv, R.drawable.fjd, R.drawable.mvr, R.drawable.azn,
		R.drawable.mnt, R.drawable.mga, R.drawable.wst, R.drawable.kmf,
		R.drawable.vef, R.drawable.gnf, R.drawable.sbd, R.drawable.bdt,
		R.drawable.kwd, R.drawable.mmk, R.drawable.tjs, R.drawable.jod,
		R.drawable.nzd, R.drawable.cve, R.drawable.clp, R.drawable.mdl,
		R.drawable.pab, R.drawable.kes, R.drawable.srd, R.drawable.lrd,
		R.drawable.mur, R.drawable.ars, R.drawable.sar, R.drawable.egp,
		R.drawable.inr, R.drawable.pyg, R.drawable.turkey, R.drawable.cdf,
		R.drawable.bmd, R.drawable.omr, R.drawable.cup, R.drawable.nio,
		R.drawable.gmd, R.drawable.uzs, R.drawable.gtq, R.drawable.eur,
		R.drawable.npr, R.drawable.nad, R.drawable.huf, R.drawable.php,
		R.drawable.usd, R.drawable.lak, R.drawable.szl, R.drawable.bnd,
		R.drawable.tzs, R.drawable.sdg, R.drawable.lsl, R.drawable.kyd,
		R.drawable.lkr, R.drawable.mkd, R.drawable.mxn, R.drawable.cad,
		R.drawable.aud, R.drawable.isk, R.drawable.lyd, R.drawable.ang,
		R.drawable.pkr, R.drawable.sll, R.drawable.scr, R.drawable.thb,
		R.drawable.lbp, R.drawable.aed, R.drawable.ghs, R.drawable.bob,
		R.drawable.ern, R.drawable.zmw, R.drawable.gip, R.drawable.qar,
		R.drawable.bhd, R.drawable.irr, R.drawable.xpt, R.drawable.bwp,
		R.drawable.hnl, R.drawable.all, R.drawable.etb, R.drawable.myr,
		R.drawable.sek, R.drawable.rsd, R.drawable.std, R.drawable.bgn,
		R.drawable.dop, R.drawable.amd, R.drawable.xpf,
		R.drawable.jmd, R.drawable.krw, R.drawable.mro, R.drawable.lvl,
		R.drawable.bif, R.drawable.czk, R.drawable.ecs, R.drawable.tnd,
		R.drawable.vnd, R.drawable.zwl, R.drawable.dzd, R.drawable.gbp,
		R.drawable.pen, R.drawable.awg, R.drawable.mzn, R.drawable.chf,
		R.drawable.xof, R.drawable.kzt, R.drawable.rub, R.drawable.uah,
		R.drawable.bzd, R.drawable.twd, R.drawable.bam, R.drawable.byr,
		R.drawable.mad, R.drawable.sgd, R.drawable.hkd, R.drawable.ltl,
		R.drawable.xag, R.drawable.khr, R.drawable.xaf, R.drawable.gyd,
		R.drawable.brl, R.drawable.afn, R.drawable.crc, R.drawable.iqd,
		R.drawable.svc, R.drawable.pln, R.drawable.sos, R.drawable.top,
		R.drawable.aoa, R.drawable.kpw};
	/**
	 * 重点币种过滤
	 */
	public static final String[] FILTER_SORT = new String[] { "CNY", "USD",
		"EUR", "HKD", "JPY", "GBP", "AUD", "CAD", "THB", "SGD", "NOK", "MYR",
		"MOP", "CHF", "ZAR", "DKK", "SEK", "RUB", "NZD", "PHP" };
	/**
	 * 币种代码，与 COUNTRY_ARR 按下标一一对应
	 */
	public static final String[] COUNTRY_ARRAY = new String[] { "CNY", "JPY",
		"RON", "UGX", "MOP", "SHP", "TTD", "KGS", "DJF", "BTN", "ZAR",
		"ILS", "NOK", "SYP", "HTG", "UYU", "YER", "BBD", "XAU", "FKP",
		"IDR", "MWK", "PGK", "SIT", "XCD", "RWF", "NGN", "BSD", "HRK",
		"TMT", "COP", "GEL", "DKK", "VUV", "FJD", "MVR", "AZN", "MNT",
		"MGA", "WST", "KMF", "VEF", "GNF", "SBD", "BDT", "KWD", "MMK",
		"TJS", "JOD", "NZD", "CVE", "CLP", "MDL", "PAB", "KES", "SRD",
		"LRD", "MUR", "ARS", "SAR", "EGP", "INR", "PYG", "TRY", "CDF",
		"BMD", "OMR", "CUP", "NIO", "GMD", "UZS", "GTQ", "EUR", "NPR",
		"NAD", "HUF", "PHP", "USD", "LAK", "SZL", "BND", "TZS", "SDG",
		"LSL", "KYD", "LKR", "MKD", "MXN", "CAD", "AUD", "ISK", "LYD",
		"ANG", "PKR", "SLL", "SCR", "THB", "LBP", "AED", "GHS", "BOB",
		"ERN", "ZMW", "GIP", "QAR", "BHD", "IRR", "XPT", "BWP",
		"HNL", "ALL", "ETB", "MYR", "SEK", "RSD", "STD", "BGN", "DOP",
		"AMD", "XPF", "JMD", "KRW", "MRO", "LVL", "BIF", "CZK", "ECS",
		"TND", "VND", "ZWL", "DZD", "GBP", "PEN", "AWG", "MZN", "CHF",
		"XOF", "KZT", "RUB", "UAH", "BZD", "TWD", "BAM", "BYR", "MAD",
		"SGD", "HKD", "LTL", "XAG", "KHR", "XAF", "GYD", "BRL", "AFN",
		"CRC", "IQD", "SVC", "PLN", "SOS", "TOP", "AOA", "KPW" };
	
	/**
	 * Case-insensitive linear search; an unknown or null code never matches, leaves j at 0, and so
	 * returns the first flag (the CNY entry) instead of failing.
	 */
	public static int getCountry(String currencyCode)
	{       int j=0;

	for (int i = 0; i < COUNTRY_ARRAY.length; i++) {
		if (COUNTRY_ARRAY[i].equalsIgnoreCase(currencyCode))
		{
			j=i;
			// Stops at the first match, so a code listed twice always resolves to its earliest
			// index.
			break;
		}
	}
	// The index is shared with COUNTRY_ARR: "usd" matches the "USD" entry and yields the drawable
	// stored at the same position.
	return CountryUtils.COUNTRY_ARR[j];
	}
	// 判断重点币种
	public static boolean IS_CONTAIN(String eName) {
		// Exact, case-sensitive match against FILTER_SORT, so "USD" is featured but "usd" is not;
		// a null eName throws NullPointerException on the equals call.
		boolean ret = false;
		for (int i = 0; i < CountryUtils.FILTER_SORT.length; i++) {
			if (eName.equals(CountryUtils.FILTER_SORT[i])) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	/**
	 * Returns the SIM card's ISO country code from TelephonyManager, so the result follows the SIM
	 * and not the language setting; per TelephonyManager it is empty when no SIM country is
	 * available.
	 */
	public static String getSettingCountry(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		return tm.getSimCountryIso();
	}
	// 获取手机语言设置
	public static int getSettingLanguage(Context context) {
		// 0 is the default: zh-CN, zh with any region other than TW, and every unmatched language
		// all return 0.
		int i = 0;
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// Only the language is checked outside Chinese, so en_GB and en_US both give 2; the
		// mapping is zh-TW → 1, en → 2, ja → 3, ko → 4.
		if (language.endsWith("zh")) {
			String country = locale.getCountry();
			// The empty CN branch keeps i at 0.
			if (country.equalsIgnoreCase("CN")) {
			} else if (country.equalsIgnoreCase("TW")) {
				i = 1;
			}
		} else if (language.endsWith("en")) {
			i = 2;
		} else if (language.endsWith("ja")) {
			i = 3;
		} else if (language.endsWith("ko")) {
			i = 4;
		}
		return i;
	}
	//简体转繁体	    
	public static String SimToTra(String simpStr){
	  //转繁体传入0,转简体传入1    
	  ZHConverter converter = ZHConverter.getInstance(0);  
	  // Mode 0 selects Simplified-to-Traditional conversion; the converter is requested from
	  // ZHConverter.getInstance on every call.
	  String traditionalStr = converter.convert(simpStr);
	  return traditionalStr;
	 }
	 //繁体转简体
	    public static String TraToSim(String tradStr){
	   //转繁体传入0,转简体传入1   
		String simplifiedStr = tradStr == null ? null : ZHConverter.getInstance(1).convert(tradStr);
	  // A null input short-circuits to null without reaching the converter; otherwise mode 1
	  // converts Traditional to Simplified.
	  return simplifiedStr;
	   } 
}
