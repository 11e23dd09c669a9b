/*
 * Holds the data for one currency: names in several languages, country and currency codes, a rate,
 * list state in selected and sequence, and the amount and expression text used on the conversion
 * screen. It implements Parcelable so instances can be put into Intents or Bundles. writeToParcel
 * writes every field in a fixed order, and the protected Parcel constructor reads them back in
 * that same order. CREATOR connects that constructor to the framework. Rates, amounts and
 * expressions are kept as strings and are not parsed here.
 */
package com.belsara.currency.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一种货币：服务端字段、数据库列，以及转换页面上正在输入的金额和算式
 */
public class MyRate implements Parcelable {

	private String id;
	private String cName;
	private String eName;
	private String countryCode;
	private String currencyCode;
	private String currencyEn;
	private String currencyCn;
	private String currencyJa;
	private String currencyKo;
	private String creates;
	private String rates;
	private String cts;
	private String pinyin;
	/**
	 * selected and sequence are the only int fields; they go through writeInt/readInt, and every
	 * other field goes through writeString/readString.
	 */
	private int selected;
	private int sequence;
	private String initMoney;
	private String money;
	private String caculte;

	/**
	 * Leaves every string null and both ints zero; callers fill the fields with the setters.
	 */
	public MyRate() {
	}

	/**
	 * A Parcel stores no field names, so reads must follow writeToParcel exactly; adding, removing
	 * or reordering a field on only one side shifts every later value into the wrong field.
	 */
	protected MyRate(Parcel in) {
		id = in.readString();
		cName = in.readString();
		eName = in.readString();
		countryCode = in.readString();
		currencyCode = in.readString();
		currencyEn = in.readString();
		currencyCn = in.readString();
		currencyJa = in.readString();
		currencyKo = in.readString();
		creates = in.readString();
		rates = in.readString();
		cts = in.readString();
		pinyin = in.readString();
		// The two ints sit between runs of strings; swapping a readInt with a readString here
		// would misread every field after it.
		selected = in.readInt();
		sequence = in.readInt();
		initMoney = in.readString();
		money = in.readString();
		caculte = in.readString();
	}

	/**
	 * flags is ignored and every field is written unconditionally; writeString accepts null, so
	 * unset fields come back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(cName);
		dest.writeString(eName);
		dest.writeString(countryCode);
		dest.writeString(currencyCode);
		dest.writeString(currencyEn);
		dest.writeString(currencyCn);
		dest.writeString(currencyJa);
		dest.writeString(currencyKo);
		dest.writeString(creates);
		dest.writeString(rates);
		dest.writeString(cts);
		dest.writeString(pinyin);
		dest.writeInt(selected);
		dest.writeInt(sequence);
		dest.writeString(initMoney);
		dest.writeString(money);
		dest.writeString(caculte);
	}

	/**
	 * Zero because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The framework finds this public static field by name to rebuild MyRate objects; newArray
	 * supports typed arrays of parcelled MyRate.
	 */
	public static final Creator<MyRate> CREATOR = new Creator<MyRate>() {
		@Override
		public MyRate createFromParcel(Parcel in) {
			return new MyRate(in);
		}

		@Override
		public MyRate[] newArray(int size) {
			return new MyRate[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String geteName() {
		return eName;
	}

	public void seteName(String eName) {
		this.eName = eName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getCurrencyEn() {
		return currencyEn;
	}

	public void setCurrencyEn(String currencyEn) {
		this.currencyEn = currencyEn;
	}

	public String getCurrencyCn() {
		return currencyCn;
	}

	public void setCurrencyCn(String currencyCn) {
		this.currencyCn = currencyCn;
	}

	public String getCurrencyJa() {
		return currencyJa;
	}

	public void setCurrencyJa(String currencyJa) {
		this.currencyJa = currencyJa;
	}

	public String getCurrencyKo() {
		return currencyKo;
	}

	public void setCurrencyKo(String currencyKo) {
		this.currencyKo = currencyKo;
	}

	public String getCreates() {
		return creates;
	}

	public void setCreates(String creates) {
		this.creates = creates;
	}

	public String getRates() {
		return rates;
	}

	public void setRates(String rates) {
		this.rates = rates;
	}

	public String getCts() {
		return cts;
	}

	public void setCts(String cts) {
		this.cts = cts;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getInitMoney() {
		return initMoney;
	}

	public void setInitMoney(String initMoney) {
		this.initMoney = initMoney;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCaculte() {
		return caculte;
	}

	public void setCaculte(String caculte) {
		this.caculte = caculte;
	}
}
