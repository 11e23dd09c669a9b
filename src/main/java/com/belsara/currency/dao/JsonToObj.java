/*
 * Parses a JSON reply whose root holds a "currens" object into maps keyed by that object's own
 * keys. jsonToEasy keeps each entry as its raw string. jsonToHard reads each entry's fields, named
 * in Constant, into a MyRate and removes apostrophes from the English currency name. Both return
 * null when parsing fails.
 */
package com.belsara.currency.dao;

import com.belsara.currency.entity.MyRate;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class JsonToObj {

	/**
	 * 简约型 json数据转换成字典
	 */
	public static HashMap<String, String> jsonToEasy(String jsonStr) {
		HashMap<String, String> map = new HashMap<String, String>();

		try {
			
			JSONObject rootObj = new JSONObject(jsonStr);
			
			// 所有货币信息
			JSONObject dataObj = rootObj.optJSONObject(Constant.CURRENS);
			// If the root has no "currens" object, dataObj is null and keys() throws, so the
			// method returns null rather than an empty map.
			Iterator<?> its = dataObj.keys();
			
			while (its.hasNext()) {
				
				String key = its.next().toString();
				// optString gives the string form of any value, so a nested object entry is stored
				// as its JSON text.
				String value = dataObj.optString(key);
				
				map.put(key, value);
			}
			return map;
		} catch (Exception e) {
			String msg = e.getMessage();
			System.out.println(msg);
		}
		return null;
	}

	/**
	 * 详细型 json数据转换成字典
	 */
	public static HashMap<String, MyRate> jsonToHard(String jsonStr) {
		HashMap<String, MyRate> map = new HashMap<String, MyRate>();

		try {

			JSONObject rootObj = new JSONObject(jsonStr);

			// 所有货币信息
			JSONObject dataObj = rootObj.optJSONObject(Constant.CURRENS);
			Iterator<?> its = dataObj.keys();

			while (its.hasNext()) {

				String key = its.next().toString();
				// If an entry is not an object, value is null and the next line throws, so the
				// whole result becomes null.
				JSONObject value = dataObj.optJSONObject(key);

				String id 			= value.optString(Constant.ID);
				String cName 		= value.optString(Constant.C_NAME);
				String eName 		= value.optString(Constant.E_NAME);
				String country_code = value.optString(Constant.COUNTRY_CODE);
				String currencyCode = value.optString(Constant.CURRENCY_CODE);
				String currencyEn 	= value.optString(Constant.CURRENCY_EN);
				String currencyCn 	= value.optString(Constant.CURRENCY_CN);
				String currencyJa 	= value.optString(Constant.CURRENCY_JA);
				String currencyKo 	= value.optString(Constant.CURRENCY_KO);
				String creates 		= value.optString(Constant.CREATES);
				String rates 		= value.optString(Constant.RATES);
				String cts 			= value.optString(Constant.CTS);

				MyRate myRate = new MyRate();
				
				myRate.setId(id);
				myRate.setcName(cName);
				myRate.seteName(eName);
				myRate.setCountryCode(country_code);
				myRate.setCurrencyCode(currencyCode);
				
				// 如果CurrencyEn出现'字符 自动处理
				if(currencyEn.indexOf("'") != -1){
					myRate.setCurrencyEn(formatCurrencyEn(currencyEn));
				} else {
					myRate.setCurrencyEn(currencyEn);
				}
				
				myRate.setCurrencyCn(currencyCn);
				myRate.setCurrencyJa(currencyJa);
				myRate.setCurrencyKo(currencyKo);
				myRate.setCreates(creates);
				myRate.setRates(rates);
				myRate.setCts(cts);
				
				map.put(key, myRate);

			}
			return map;
		} catch (Exception e) {
			// Any failure discards the entries collected so far.
			map = null;
		}
		return map;
	}
	
	/**
	 * 格式化 CurrencyEn
	 */
	public static String formatCurrencyEn(String old){
		
		// replace removes every apostrophe, not only the first one.
		String newStr = old.replace("'", "");
		return newStr;
	}

}
