/*
 * Builds a LIKE pattern that matches the input's characters in order with anything between them.
 * It trims, drops hyphens, escapes "[" and "%" with bracket syntax, then puts "%" before each
 * character and after the last, so "ab" becomes "%a%b%" and empty input gives "".
 */
package com.belsara.currency.tool;

/**
 * 转义特殊字符并生成模糊查询用的 LIKE 匹配串
 */
public class SqlEncode {
	public static String sqlEncode(String str)
	{
		String formatStr = "";
		// 处理转义字符
		str = str.trim();
		str = str.replace("[", "[[]");
		str = str.replace("-", "");
		str = str.replace("%", "[%]");
		str = str.replace("-", "");
		int length = str.length();
		
		// 每个字符前加 %，末尾再加 %
		for(int i = 0; i < length;i ++)
		{
			if(i == length - 1)
			{
				formatStr += "%" + str.substring(i, i+1) + "%";
			}
			else
			{
				formatStr += "%" + str.substring(i, i+1);
			}
		}
		return formatStr;
	}
}
