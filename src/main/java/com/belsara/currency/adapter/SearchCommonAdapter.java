/*
 * Lists currencies for a search screen with flag, code and a name in the language chosen in
 * settings, and turns a click on a row into an action chosen by fromType. The screen that creates
 * it must call setFromType and setActivity, and for the MainActivity case also setOldCid and
 * setOldSelected, before any click, since ClickListener reads these fields only at click time.
 * Each database branch opens the database, applies its change and closes it before finishing the
 * activity.
 */
package com.belsara.currency.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsara.currency.R;
import com.belsara.currency.entity.MyRate;
import com.belsara.currency.sqlite.DBManager;
import com.belsara.currency.tool.CountryUtils;

import java.util.ArrayList;

public class SearchCommonAdapter extends ArrayAdapter<MyRate> {

	private Context mContext;
	private DBManager db;
	private ArrayList<MyRate> list;
	// 来源活动的标识
	private String fromType; 
	// 替换旧的
	private String oldCid;
	private int oldSelected;
	// 跳转活动
	private Activity activity;
		
	public SearchCommonAdapter(Context context, int resource, ArrayList<MyRate> list) {
		super(context, resource, list);
		this.mContext = context;
		this.list = list;
		// One DBManager serves every click; each branch opens and closes it around its own work.
		this.db = new DBManager(mContext);
	}
	
	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
	}
	
	@Override
	public MyRate getItem(int position) {
		return (list != null && position < getCount()) ? list.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}	
	
	public String getFromType() {
		return fromType;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public String getOldCid() {
		return oldCid;
	}

	public void setOldCid(String oldCid) {
		this.oldCid = oldCid;
	}

	public int getOldSelected() {
		return oldSelected;
	}

	public void setOldSelected(int oldSelected) {
		this.oldSelected = oldSelected;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search, null);
			holder = new ViewHolder();
			// 整个item
			holder.item = (RelativeLayout) convertView.findViewById(R.id.item);
			// 国旗
			holder.item_search_iv = (ImageView) convertView.findViewById(R.id.item_search_iv);
			// 国家代码文本
			holder.item_search_tv0 = (TextView) convertView.findViewById(R.id.item_search_tv0);
			// 国家名称文本
			holder.item_searcvh_tv1 = (TextView) convertView.findViewById(R.id.item_searcvh_tv1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 国家代码
		String currencyCode = list.get(position).getCurrencyCode();
		// 国旗图标
		holder.item_search_iv.setBackgroundResource(CountryUtils.getCountry(currencyCode));
		// 文本代码
		holder.item_search_tv0.setText(list.get(position).getCurrencyCode());
		// 文本名称设置语言（从配置文件读取）
		int language = CountryUtils.getSettingLanguage(mContext);
		// Language codes outside 0 to 4 leave the name text unchanged, so a recycled view would
		// keep the previous row's name.
		switch(language) {
		case 0: // 中文简体
			holder.item_searcvh_tv1.setText(list.get(position).getcName()); // json是简体
			break;
		case 1: // 中文繁体
			holder.item_searcvh_tv1.setText(CountryUtils.SimToTra(list.get(position).getcName()));
			break;
		case 2: // 英语
			holder.item_searcvh_tv1.setText(list.get(position).geteName());
			break;
		case 3: // 日语
			holder.item_searcvh_tv1.setText(list.get(position).getCurrencyJa());
			break;
		case 4: // 韩语
			holder.item_searcvh_tv1.setText(list.get(position).getCurrencyKo());
			break;
		}
		// 事件
		holder.item.setOnClickListener(new ClickListener(list.get(position).getId()));
		return convertView;
	}
	
	class ClickListener implements View.OnClickListener {
		
		private String newCid;
		
		public ClickListener(String newCid) {
			this.newCid = newCid;
		}
		
		@Override
		public void onClick(View v) {
			// An empty or null fromType, or a value matching no branch, makes the click do
			// nothing.
			if(!TextUtils.isEmpty(fromType)) {
				// MainActivity跳转
				if(fromType.equals("MainActivity")) {
					// 更新顶部
					// 判断：假如新cid存在于数据库中，则不进行更新。否则替换
					db.openDatabase();
					// newCid is compared with the id of each row from checkHardInit; if any
					// matches, the stored selection is left alone.
					ArrayList<MyRate> list = db.checkHardInit();
					boolean ret = false;
					for(MyRate myRate : list) {
						if(myRate.getId().equals(newCid)) {
							ret = true;
							break;
						}
					}
					// 不存在，则更新（已存在，则不更新）
					if(!ret) {
						// Only this branch uses oldCid and oldSelected; they must name the slot
						// being replaced.
						db.updateHardSelected(oldCid, oldSelected, newCid);
					}
					db.closeDB();
					activity.finish();
				} else if(fromType.equals("ViewPager2")) { // ViewPager2跳转
					// 更新底部（底部默认100）
					db.openDatabase();
					db.updateHardBase(oldCid, newCid);
					db.closeDB();
					activity.finish();
				} else if(fromType.equals("SettingSearchActivity")) { // SettingSearchActivity
					// No database change is made here; the sort screen picks up any new row
					// through its reload in onRestart.
					activity.finish();
					// 不用setResult(RESULT_OK)
				}
			}
		}
	}
	
	static class ViewHolder {
		
		RelativeLayout item;
		ImageView item_search_iv;
		TextView item_search_tv0;
		TextView item_searcvh_tv1;
	}
}
