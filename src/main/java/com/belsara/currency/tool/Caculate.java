/*
 * Evaluates a typed arithmetic expression with JEval and returns the result as a US-formatted
 * string, or null when parsing or evaluation throws.
 */
package com.belsara.currency.tool;

import java.text.NumberFormat;
import java.util.Locale;

import net.sourceforge.jeval.Evaluator;

/**
 * 转换器计算公式
 */
public class Caculate {
	/**
	 * 
	* @param str 输入算式
	* @return 输出结果
	 */
	public static String jiSuan(String str) {
		String resultStr = null;// 返回数值
		try {
			Evaluator eva = new Evaluator();
			String formatExpression = str.replace("×", "*").replace("÷", "/");// 替换算式
			double result = Double.parseDouble(eva.evaluate(formatExpression));
			NumberFormat nf = NumberFormat.getInstance(Locale.US); // 返回字符串类型
			// Example: 10÷3 becomes 10/3, evaluates to 3.333…, and is returned as "3.3333"; US
			// grouping turns 1234.5 into "1,234.5".
			nf.setMaximumFractionDigits(4);// 最多只保留小数后4位
			resultStr = nf.format(result);
		} catch (Exception e) {
		}
		return resultStr;
	}
}
