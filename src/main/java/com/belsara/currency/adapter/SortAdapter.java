/*
 * Renders each saved currency as a row with flag, code and a name picked by the language setting,
 * for the drag-sort screen. The list given to the constructor is also handed to ArrayAdapter, so
 * the inherited remove and insert change that same list, and getCount and getView see the new
 * order at once.
 */
package com.belsara.currency.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsara.currency.R;
import com.belsara.currency.entity.MyRate;
import com.belsara.currency.tool.CountryUtils;

import java.util.List;

public class SortAdapter extends ArrayAdapter<MyRate>{
	
	private Context mContext;
	private List<MyRate> list;
	
	public SortAdapter(Context context, int resource, List<MyRate> list) {
		super(context, resource, list);
		this.mContext = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
	}
	
	@Override
	public MyRate getItem(int position) {
		// Returns null at or past the end instead of throwing.
		return (list != null && position < getCount()) ? list.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			// Row views are inflated only when none is recycled; the holder in the tag keeps the
			// three child views for reuse.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort, null);
			holder = new ViewHolder();
			// 国旗
			holder.item_sort_iv0 = (ImageView) convertView.findViewById(R.id.item_sort_iv0);
			// 国家代码文本
			holder.item_sort_tv0 = (TextView) convertView.findViewById(R.id.item_sort_tv0);
			// 国家名称文本
			holder.item_sort_tv1 = (TextView) convertView.findViewById(R.id.item_sort_tv1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 国家代码
		String currencyCode = list.get(position).getCurrencyCode();
		// 国旗图标
		holder.item_sort_iv0.setBackgroundResource(CountryUtils.getCountry(currencyCode));
		// 文本代码
		holder.item_sort_tv0.setText(list.get(position).getCurrencyCode());
		// 文本名称设置语言（从配置文件读取）
		int language = CountryUtils.getSettingLanguage(mContext);
		// The setting is read on every bind, so a changed language shows once rows redraw; values
		// outside 0 to 4 leave the name text as the recycled view had it.
		switch(language) {
		case 0: // 中文简体
			holder.item_sort_tv1.setText(list.get(position).getcName()); // json是简体
			break;
		case 1: // 中文繁体
			holder.item_sort_tv1.setText(CountryUtils.SimToTra(list.get(position).getcName()));
			break;
		case 2: // 英语
			holder.item_sort_tv1.setText(list.get(position).geteName());
			break;
		case 3: // 日语
			holder.item_sort_tv1.setText(list.get(position).getCurrencyJa());
			break;
		case 4: // 韩语
			holder.item_sort_tv1.setText(list.get(position).getCurrencyKo());
			break;
		}
		return convertView;
	}
	
	/**
	 * Caches the row's child views between binds.
	 */
	static class ViewHolder {
		
		ImageView item_sort_iv0;
		TextView item_sort_tv0;
		TextView item_sort_tv1;
	}
}
