package com.belsara.currency.dao;

/**
 * @Description 常量
 */
public class Constant {

	
	/** 在字典中的key 常量值*/
	public static final String ID 				= "id";				// id
	public static final String C_NAME 			= "cname";			// 中文名称
	public static final String E_NAME 			= "ename";			// 英文名称
	/**
	 * The key text must match the server's JSON field name exactly, spelling included.
	 */
	public static final String COUNTRY_CODE 	= "county_code";	// 国家代码
	public static final String CURRENCY_CODE 	= "currency_code";	// 货币代码
	public static final String CURRENCY_EN		= "currency_en";	// 货币英名
	public static final String CURRENCY_CN		= "currency_cn";	// 货币中名
	public static final String CURRENCY_JA		= "currency_ja";	// 货币日名
	public static final String CURRENCY_KO		= "currency_ko";	// 货币韩名
	public static final String CREATES 			= "creates";		// 创建者
	public static final String RATES 			= "rates";			// 汇率
	public static final String CTS 				= "cts";			// 创建时间
	/**
	 * Name of the top-level JSON object whose members are all the currency entries.
	 */
	public static final String CURRENS 			= "currens";		// 所有的自定义货币信息
	/**
	 * Key for a record count; neither parser here reads it.
	 */
	public static final String COUNT 			= "count";			// 记录个数
	
}
