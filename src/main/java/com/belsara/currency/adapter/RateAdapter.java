/*
 * Turns a list of MyRate rows into conversion rows, each showing the fixed base amount of 100
 * beside an amount computed by RateCaculate from that amount and two rates. type picks the layout:
 * 0 labels the base side with baseUint and passes rate before the row's rate, while 1 puts the
 * row's code on the base side and swaps the two rates. setRate and setBaseUint must be called
 * before rows are drawn.
 */
package com.belsara.currency.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsara.currency.R;
import com.belsara.currency.entity.MyRate;
import com.belsara.currency.tool.CountryUtils;
import com.belsara.currency.tool.RateCaculate;

import java.util.ArrayList;

public class RateAdapter extends BaseAdapter {
	
	private Context mContext;	
	private ArrayList<MyRate> list;
	// 0表示底部，1表示头部
	private int type = 0;
	// 非头部的货币值
	private String rate;
	// 基础货币的单位
	private String baseUint;
	// 基础货币的值 默认100
	private String baseMoney = "100";
	// 活动
	private Activity activity;
	
	public RateAdapter(Context mContext, Activity activity,ArrayList<MyRate> list) {
		this.mContext = mContext;
		this.list = list;
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null rather than throwing.
		return (list != null && position < getCount()) ? list.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}	
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getBaseUint() {
		return baseUint;
	}

	public void setBaseUint(String baseUint) {
		this.baseUint = baseUint;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			// A row view and its holder are built only when there is no view to recycle; the
			// holder cached in the tag spares the findViewById lookups on reuse.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fragmenttwo, null);
			holder = new ViewHolder();
			// 国旗图标
			holder.itemtwo_iv = (ImageView) convertView.findViewById(R.id.itemtwo_country_ivbase);
			// 基础货币值
			holder.itemtwo_basemoney = (TextView) convertView.findViewById(R.id.itemtwo_basemoney);
			// 基础货币单位
			holder.itemtwo_baseunit = (TextView) convertView.findViewById(R.id.itemtwo_baseunit);
			// 真实货币值
			holder.itemtwo_truemoney = (TextView) convertView.findViewById(R.id.itemtwo_truemoney);
			// 真实货币单位
			holder.itemtwo_trueunit = (TextView) convertView.findViewById(R.id.itemtwo_trueunit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 真货币国家代码
		String currencyCode = list.get(position).getCurrencyCode();
		// 国旗
		holder.itemtwo_iv.setBackgroundResource(CountryUtils.getCountry(currencyCode));
		// 基础货币值(默认为100)
		holder.itemtwo_basemoney.setText(baseMoney);
		// 底部
		if(type == 0) {
			// 基础货币单位
			holder.itemtwo_baseunit.setText(baseUint);
			// 真实货币单位
			holder.itemtwo_trueunit.setText(currencyCode);
			// 计算真实货币值
			String targetValue = RateCaculate.getVlaueByCaculate(Double.parseDouble(baseMoney), Double.parseDouble(rate), Double.parseDouble(list.get(position).getRates()));
			// Double.parseDouble throws NullPointerException while rate is unset and
			// NumberFormatException for text that is not a number, so rate and every row's rates
			// must hold numbers before drawing.
			holder.itemtwo_truemoney.setText(targetValue);
		} else if(type == 1) { // 头部
			// 基础货币单位
			holder.itemtwo_baseunit.setText(currencyCode);
			// 真实货币单位
			holder.itemtwo_trueunit.setText(baseUint);
			// 计算真实货币值
			String targetValue = RateCaculate.getVlaueByCaculate(Double.parseDouble(baseMoney), Double.parseDouble(list.get(position).getRates()), Double.parseDouble(rate));
			holder.itemtwo_truemoney.setText(targetValue);
		}
		// A type other than 0 or 1 leaves the unit and amount texts as they were, so a recycled
		// view would keep another row's values.
		return convertView;
	}
		
	/**
	 * Holds the five views of one row so getView can refill them without searching the layout
	 * again.
	 */
	static class ViewHolder {
		
		ImageView itemtwo_iv;
		TextView itemtwo_basemoney;
		TextView itemtwo_baseunit;
		TextView itemtwo_truemoney;
		TextView itemtwo_trueunit;
	}
}
