/*
 * Converts an amount through US dollars: it divides by the source currency's USD rate, multiplies
 * by the target rate and formats to two decimals with US symbols. Example: 100 at 7 and 0.9 gives
 * 12.857…, returned as "12.86".
 */
package com.belsara.currency.tool;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 汇率转换计算
 */
public class RateCaculate {
	
	/**
	* InitVlaue 输入初始值
	* swapToUSARate 转换为美元汇率
	* USASwapToTargetRate 美元转换为目标币种汇率
	* getVlaueByCaculate 美元转换 方法
	 */
	public static String getVlaueByCaculate(double InitVlaue,double swapToUSARate,double USASwapToTargetRate)
	{
		double  swapUSA = InitVlaue/swapToUSARate;
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		
		String rate = df.format(swapUSA * USASwapToTargetRate);
		return rate;
		
	}
}
