/*
 * Adapter that binds a list of MyRate currency rows into a list view, showing each row's code,
 * name, flag and amount in a row one quarter of the list height tall. One row, at currentIndex, is
 * the selected row. It gets a grey background, the amount text watcher and focus on an input field
 * whose soft keyboard is suppressed. Clicking a row runs setSelectedItem, which converts every
 * other row from the selected row's rate, redraws the list and sends message 1 to the handler,
 * then animates the old and new rows through layoutList. The watcher sends message 0 when the
 * amount passes 9 integer digits or 4 decimals.
 */
package com.belsara.currency.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsara.currency.R;
import com.belsara.currency.entity.MyRate;
import com.belsara.currency.tool.CountryUtils;
import com.belsara.currency.tool.RateCaculate;
import com.belsara.currency.tool.WaveAnimation;

import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressLint({"NewApi", "ResourceAsColor"})
public class SwapAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MyRate> list;
	private Activity activity;
	/**
	 * 当前选中条目的索引，默认为0
	 */
	private int currentIndex = 0;
	private boolean isInit = true;// 是否是第一次进入还是修改货币
	private boolean showCaculate = false;// 是否显示计算结果
	// Height of the whole list; each row is forced to a quarter of it.
	private int lvHeight;
	// Previously selected row, read by the click animation and updated only after both animations
	// start.
	private int oldItemIndex = 0;
	// Row layout per position, refreshed on every bind, so a click can animate the previously
	// selected row's layout.
	private ArrayList<LinearLayout> layoutList = new ArrayList<>();
	// Receives message 1 after a reselection and message 0 when the typed amount overflows.
	private Handler handler;
	// Params of the most recently inflated row; the long-press animation reads its height.
	private LinearLayout.LayoutParams linearParams;

	public SwapAdapter(Context mContext, Activity activity,
			ArrayList<MyRate> list, Handler handler, int lvHeight) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.activity = activity;
		this.lvHeight = lvHeight;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or beyond the count returns null rather than throwing.
		return list != null && position < getCount() ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_fragmentone, null);
			holder = new ViewHolder();
			holder.itemone_layout = (LinearLayout) convertView
					.findViewById(R.id.itemone_layout);
			holder.itemone_content_layout = (LinearLayout) convertView
					.findViewById(R.id.itemone_content_layout);
			holder.itemone_layout_iv = (ImageView) convertView.findViewById((R.id.itemone_layout_iv));
			holder.itemone_iv_country = (ImageView) convertView
					.findViewById(R.id.itemone_iv_country);
			holder.itemone_tv_country = (TextView) convertView
					.findViewById(R.id.itemone_tv_country);
			holder.itemone_tv_caculate = (TextView) convertView
					.findViewById(R.id.itemone_et_caculate);
			holder.itemone_tv_money = (TextView) convertView
					.findViewById(R.id.itemone_tv_money);
			holder.itemone_et_money = (EditText) convertView
					.findViewById(R.id.itemone_et_money);
			holder.itemone_tv_unit = (TextView) convertView
					.findViewById(R.id.itemone_tv_unit);
			linearParams = (LinearLayout.LayoutParams) holder.itemone_layout.getLayoutParams(); //取条目布局当前的布局参数
			// With lvHeight 800, each row becomes 200 pixels tall, so four rows fill the list.
			linearParams.height = lvHeight / 4;// 控件的高强制设成1/4
			holder.itemone_layout.setLayoutParams(linearParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 每行一项：重绘时替换该行的布局，首次时顺序添加
		if (position < layoutList.size()) {
			// Recycled views replace the entry for this position, keeping one layout per row.
			layoutList.set(position, holder.itemone_layout);
		} else {
			layoutList.add(position, holder.itemone_layout);
		}
		holder.itemone_tv_country.setText(list.get(position).getCurrencyCode());

		// 设置国家名称的显示
		int language = CountryUtils.getSettingLanguage(activity);
		// Only codes 0 to 4 are handled; any other value leaves the unit text a recycled view
		// already held.
		switch (language) {
		case 0:
			holder.itemone_tv_unit.setText(list.get(position).getCurrencyCn());
			break;
		case 1:
			holder.itemone_tv_unit.setText(CountryUtils.SimToTra(list.get(
					position).getCurrencyCn()));
			break;
		case 2:
			holder.itemone_tv_unit.setText(list.get(position).getCurrencyEn());
			break;
		case 3:
			holder.itemone_tv_unit.setText(list.get(position).getCurrencyJa());
			break;
		case 4:
			holder.itemone_tv_unit.setText(list.get(position).getCurrencyKo());
			break;
		}

		// 设置国旗
		String currencyCode = list.get(position).getCurrencyCode();
		holder.itemone_iv_country.setBackgroundResource(CountryUtils
				.getCountry(currencyCode));

		// 设置显示文本
		String money = list.get(position).getMoney().replace(",", "");
		holder.itemone_tv_money.setText(money);

		// 复用的行先去掉监听，只有选中行再加上一个
		holder.itemone_tv_money.removeTextChangedListener(textWatcher);
		// The watcher is removed from every bound view first, so recycled views never keep a stale
		// watcher and only the selected row listens.
		if (position == currentIndex) {
			// 选中行使用浅灰背景
			holder.itemone_layout.setBackgroundColor(Color.argb(255, 240, 240, 240));
			// 如果输入界面有数字，显示计算的结果
			String caculate = list.get(position).getCaculte();
			// setSelectedItem clears showCaculate, so right after a click the result field stays
			// blank until a caller sets it again.
			if (showCaculate) {
				holder.itemone_tv_caculate
						.setText(caculate != null ? caculate : "");
			} else {
				holder.itemone_tv_caculate.setText("");
			}
			holder.itemone_tv_money.addTextChangedListener(textWatcher);// 监听数字输入框
			holder.itemone_et_money.setFocusable(true);// 获取焦点
			holder.itemone_et_money.setFocusableInTouchMode(true);// 设置为可触摸状态
			holder.itemone_et_money.requestFocus();
			holder.itemone_et_money.findFocus();
		} else {
			holder.itemone_tv_caculate.setText("");// 设置为空
			holder.itemone_layout.setBackgroundColor(0);
		}

		// 禁止复制粘贴长按事件
		holder.itemone_et_money.setText(" ");
		holder.itemone_et_money.setSelection(1);
		holder.itemone_et_money.setLongClickable(false);

		// On API 10 and below input is disabled outright; newer versions block the copy and paste
		// menu and the keyboard instead.
		if (Build.VERSION.SDK_INT <= 10) {
			holder.itemone_et_money.setInputType(InputType.TYPE_NULL);
		} else {
			holder.itemone_et_money.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					System.out.println();
					// Returning false cancels the action mode, so no text selection menu appears.
					return false;
				}

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode,
						MenuItem item) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {

				}
			});
			// 始终隐藏软键盘
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// 禁止弹出键盘
			try {
				// Reflection calls setShowSoftInputOnFocus(false) so focusing the field opens no
				// keyboard; a failure is only logged, and the window flag above still hides the
				// keyboard.
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(holder.itemone_et_money, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 设置字体颜色
		if (isInit) {
			// The colour depends on isInit, so a change made through setInit shows on the next
			// bind.
			holder.itemone_tv_money.setTextColor(activity.getResources().getColor(R.color.gray2));
		} else {
			holder.itemone_tv_money.setTextColor(activity.getResources().getColor(R.color.font_gray));
		}

		// 点击切换选中行的动画
		holder.itemone_layout.setOnClickListener(new ClickListener(position, holder.itemone_layout, holder.itemone_content_layout, lvHeight / 4));
		// 长按动画
		holder.itemone_layout.setOnLongClickListener(new LongClickListener(holder.itemone_layout_iv, list.get(position).getId(), list.get(position).getSelected()));
		// Click and long-click listeners capture this row's position and data at bind time.
		return convertView;
	}

	/**
	 * 是否为初次进入，决定金额的字体颜色
	 */
	public boolean isInit() {
		return isInit;
	}

	// Read only in getView, so the new value takes effect when rows are next bound.
	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}

	// Caches the row's views in the view tag so recycled rows skip findViewById.
	static class ViewHolder {
		LinearLayout itemone_layout;
		LinearLayout itemone_content_layout;
		ImageView itemone_iv_country;
		TextView itemone_tv_country, itemone_tv_money, itemone_tv_caculate, itemone_tv_unit;
		EditText itemone_et_money;
		ImageView itemone_layout_iv;
	}

	public boolean isShowCaculate() {
		return showCaculate;
	}

	// Controls whether the selected row shows its stored calculation result on the next bind.
	public void setShowCaculate(boolean showCaculate) {
		this.showCaculate = showCaculate;
	}

	public int getCurrentIndex() {
		return this.currentIndex;
	}

	/**
	 * 选中到每一行时，重新计算，并刷新界面
	 * 
	 * @param position 选中行的索引
	 */
	private void setSelectedItem(int position) {
		// A new selection hides the previous calculation result.
		showCaculate = false;
		currentIndex = position;
		String initMoney = list.get(position).getInitMoney();
		// Commas are removed before parsing; a non-numeric rate makes parseDouble throw
		// NumberFormatException.
		double rate = Double
				.parseDouble(list.get(position).getRates().replace(",", "")); // 选中行的换算比率
		for (int i = 0; i < getCount(); i++) {// 所有的进行重新换算
			if (i != currentIndex) {
				// Each other row is converted from its own initMoney, not its displayed money, so
				// the result depends only on stored base amounts and the two rates.
				double targetRate = Double.parseDouble(list.get(i).getRates()
						.replace(",", "")); // 目标货币的汇率
				double baseMoney = Double.parseDouble(list.get(i)
						.getInitMoney().replace(",", "")); // 目标货币当前的现金
				String targetValue = RateCaculate.getVlaueByCaculate(baseMoney, rate,
						targetRate); // 目标货币的换算后的现金
				list.get(i).setMoney(targetValue);
			} else if (i == currentIndex) {
				String baseMoney = initMoney + "";
				// 去掉末尾的 ".0"（如 100.0），1.05 这样的数保持不变
				if (baseMoney.endsWith(".0")) {
					// Example: "100.0" becomes "100", while "1.05" keeps its digits.
					baseMoney = baseMoney.substring(0, baseMoney.length() - 2);
				}
				list.get(i).setMoney(baseMoney);
			}
			// Every row's calculation value is reset to its new money.
			list.get(i).setCaculte(list.get(i).getMoney());
		}
		// Rows are redrawn before the handler is told the selection changed.
		notifyDataSetChanged();
		handler.sendEmptyMessage(1);
	}

	// Captures the row index, its layouts and the row height so the click can select and animate
	// that row.
	class ClickListener implements View.OnClickListener {
		private int index;
		private LinearLayout layout;
		private LinearLayout layout0;
		private int itemHeight;

		public ClickListener(int index, LinearLayout layout, LinearLayout layout0, int itemHeight) {
			super();
			this.index = index;
			this.layout = layout;
			this.layout0 = layout0;
			this.itemHeight = itemHeight;
		}

		@Override
		public void onClick(View v) {
			// Selection and conversion run first; oldItemIndex still holds the previous row here.
			setSelectedItem(index);
			// Moving down animates the old row first and moving up the new row first; the old row
			// gets "-", the new row "+", and clicking the current row animates nothing.
			if (index > oldItemIndex) {
				Animation animation = WaveAnimation.getItemYAnimationSet(mContext, layoutList.get(oldItemIndex), itemHeight, "-", layout0);
				Animation animationTrue = WaveAnimation.getItemYAnimationSet(
						mContext, layout, itemHeight, "+", layout0);
				WaveAnimation.showWaveAnimation(animation, layoutList.get(oldItemIndex));
				WaveAnimation.showWaveAnimation(animationTrue, layout);
			} else if (index < oldItemIndex) {
				Animation animationTrue = WaveAnimation.getItemYAnimationSet(
						mContext, layout, itemHeight, "+", layout0);
				WaveAnimation.showWaveAnimation(animationTrue, layout);
				Animation animation = WaveAnimation.getItemYAnimationSet(mContext, layoutList.get(oldItemIndex), itemHeight, "-", layout0);
				WaveAnimation.showWaveAnimation(animation, layoutList.get(oldItemIndex));
			}
			// Recorded after animating so the next click knows which row to animate out.
			oldItemIndex = index;
		}
	}
	
	// Captures the row's image, id and selected flag as they were at bind time.
	class LongClickListener implements View.OnLongClickListener {
		private ImageView iv;
		private String cid;
		private int selected;
		
		public LongClickListener(ImageView iv, String cid, int selected) {
			super();
			this.iv = iv;
			this.cid = cid;
			this.selected = selected;
		}

		@Override
		public boolean onLongClick(View v) {
			// The x position is read before the image is made visible and passed to the animation
			// with the row height.
			float x = iv.getX();
			iv.setVisibility(View.VISIBLE);
			Animation animation = WaveAnimation.getItemAnimationSet(mContext, cid, selected, iv, x, linearParams.height);
			WaveAnimation.showWaveAnimation(animation, iv);
			// Returning true consumes the long press, so the row's click listener does not also
			// fire.
			return true;
		}
		
	}
	
	// Shared by whichever row is selected; it only signals overflow and never changes the text.
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String ss = s.toString();
			// With no decimal point, only the integer length is checked: exactly "999999999" or
			// any 10 or more digits sends message 0.
			if (ss.indexOf(".") == -1) {
				if (ss.length() == 9) {
					if (ss.equals("999999999")) {
						handler.sendEmptyMessage(0);// 处理超过范围的字符串
					}
				} else if (ss.length() > 9) {// 最多9位整数
					handler.sendEmptyMessage(0);// 处理超过范围的字符串
				}
			} else {
				int index = ss.indexOf(".");
				// A trailing point has no decimals to check yet.
				if (index != ss.length() - 1) {
					String xiao = ss.substring(index + 1);
					// Example: "12.9999" and "12.12345" each send message 0, but "12.1234" does
					// not.
					if (xiao.length() == 4) {
						if (xiao.equals("9999")) {
							handler.sendEmptyMessage(0);// 处理超过范围的字符串
						}
					} else if (xiao.length() > 4) {
						handler.sendEmptyMessage(0);// 处理超过范围的字符串
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

}
