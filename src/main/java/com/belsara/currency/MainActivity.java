/*
 * Runs a two-page currency screen: a calculator page where the user types an amount or an
 * arithmetic expression for one selected currency row, with every other row converted from it, and
 * a page listing common currencies against a base currency. Rows are read from a local database;
 * when that holds none, or a refresh is asked for, rates are fetched over the network, written to
 * the database by a task-pool item, and then read back with getDataFromDB(0). Keypad handlers
 * share the row list and the flags isEdit, isLongPress, input, isRefresh and staticNumber. The
 * calculator adapter is only created on first window focus, after views are measured, and data
 * loading waits until then.
 */
package com.belsara.currency;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskPool;
import com.belsara.currency.adapter.RateAdapter;
import com.belsara.currency.adapter.SwapAdapter;
import com.belsara.currency.base.MyApplication;
import com.belsara.currency.dao.JsonToObj;
import com.belsara.currency.entity.MyRate;
import com.belsara.currency.http.MyAsyncTask;
import com.belsara.currency.myview.ProgressWheel;
import com.belsara.currency.sqlite.DBManager;
import com.belsara.currency.tool.Caculate;
import com.belsara.currency.tool.CountryUtils;
import com.belsara.currency.tool.Pinyin4j;
import com.belsara.currency.tool.RateCaculate;
import com.belsara.currency.tool.VibratorUtil;
import com.belsara.currency.tool.WaveAnimation;
import com.belsara.currency.web.UrlClass;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Acts as the click listener for both tab headers and every calculator key; each click goes
 * through onClick into touchUpViewById, and long-clicks on ×, ÷ and back reach the same dispatcher
 * with isLongPress set.
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class MainActivity extends Activity implements OnClickListener {
	
	/** 计算器布局   **/
	private ImageView seven_iv, eight_iv, nine_iv, add_iv;
	private ImageView four_iv, five_iv, six_iv, reduction_iv;
	private ImageView one_iv, two_iv, three_iv, multiply_iv;
	private ImageView zero_iv,  back_iv, point_iv, divisionsign_iv;
	private TableLayout table_id;
	
	/** 基准货币布局   **/
	private ImageView itemtwo_country_iv, itemtwo_layout_iv;
    private TextView itemtwo_country_tv;
    private RelativeLayout itemtwo_layout;
    private LinearLayout labelView;
    private ProgressWheel progressWheel;
    private LinearLayout adViewLayout;
	
	/** 全局变量   **/
	private AbTaskPool mAbTaskPool;

	// Also set by onPageSelected when the user swipes, and chooses what refresh() and
	// updateImgBtn() do.
	private int pageType = 0; // pageType == 0 汇率转换页面， pageType == 1 常用货币页面

	private RateAdapter rateAdapter;
	private SwapAdapter swapAdapter;
	private ListView lv_one, lv_two;
	private View pageV0, pageV1;
	private ViewGroup viewPictures;
	private ViewPager viewPager;
	private LayoutInflater inflater;
	private NavigationPageAdapter adapter;
	private ArrayList<View> pageViews;
	private LayoutParams layoutParams, linearParams;
	private LinearLayout tab_base_layout, tab_base_layout2;
	private ImageView right_imgbtn;
	private TextView right_rafresh_tv;
	private TextView tab_tv0, tab_tv1;
	private RelativeLayout tab_move_layout, title_layout;
	private LinearLayout tab_init_layout;
	// Left offset in pixels of the tab slider within the header, computed by tabMove from the
	// pager scroll.
	private int moveI;
	// Toggle for the page-two button: true means the next press switches rateAdapter to type 1 and
	// rotates the icon by 90, false switches back to type 0 and rotates by -90.
	private boolean ret = true;

	// list holds the calculator rows shown by swapAdapter, where row 0 from the database supplies
	// the starting amount; rateList holds the common currencies for page two; both are cleared and
	// refilled in place so the adapters keep the same objects.
	private ArrayList<MyRate> list, rateList;

	long pressDownTime = 0;
	long pressUpTime = 0;

	// Page the pager opens on.
	private int index = 0;
	// Makes the measuring and adapter setup in onWindowFocusChanged run only on the first focus
	// gain.
	private boolean isFirst = true;
	// Country code read from settings in onCreate; saveHardToDB uses it to mark the base row and
	// to order the preselected rows.
	public static String BASE_COUNTRY;

	// Pager width plus page margin, used as the denominator in tabMove; it stays 0 until the first
	// focus gain.
	private Integer viewPagerW = 0;

	private AbTaskItem item1;
	// Written by the task item's get() and read by its update(): 0 after a successful save, -1
	// after an exception.
	private int saveHardResult = 0;
	private String errorMsg;

	private DBManager db;
	
	// Digit keys are accepted only while this is true; a handler message 0 outside edit mode turns
	// it off, and the point and back keys turn it on again.
	private boolean input = true;
	// True while an expression with operators is being built; digits then go through staticNumber
	// and the row's expression instead of its plain amount.
	private boolean isEdit = false;
	// Set by CaculateLongClickListener just before it dispatches the key, and cleared by the
	// branch in touchUpViewById that handles the long press.
	private boolean isLongPress = false;
	// True while a network refresh runs; onClick drops every click in that time, and handler
	// messages 2 and -1 clear it.
	private boolean isRefresh;

	// Digits of the operand being typed after the last operator in edit mode; reset to "" by each
	// operator key, and caculate caps it at 9 characters and 4 decimals.
	private String staticNumber = "";
	

	// Builds the root view, opens the database, reads the base country and inflates both pages.
	// initPager2View must run before the banner lines because it sets adViewLayout. The page-two
	// list gets its adapter here, but the calculator list waits for the first focus gain because
	// its adapter needs measured heights.
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		viewPictures = (ViewGroup) inflater.inflate(R.layout.activity_main, null);
		mAbTaskPool = AbTaskPool.getInstance();
		list = new ArrayList<MyRate>();
		db = new DBManager(MainActivity.this);
		db.openDatabase();
		initView();
		BASE_COUNTRY = CountryUtils.getSettingCountry(this);
		setContentView(viewPictures);

		pageV0 = inflater.inflate(R.layout.fragmentone_item, null);
		pageV1 = inflater.inflate(R.layout.fragmenttwo_item, null);
		initPager1View();
		initPager2View();

		// Puts an ad banner into the container on page two, stretched to full width.
		AdView ad_view = new AdView(this, AdSize.BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		ad_view.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		adViewLayout.addView(ad_view);
		AdRequest adRequest = new AdRequest();
		adRequest.setTesting(false);
		ad_view.loadAd(adRequest);
		
		labelView.setVisibility(View.GONE);
		

		pageViews = new ArrayList<View>();
		pageViews.add(pageV0);
		pageViews.add(pageV1);

		rateList = new ArrayList<MyRate>();
		rateAdapter = new RateAdapter(MainActivity.this, MainActivity.this, rateList);
		lv_two.setAdapter(rateAdapter);

		adapter = new NavigationPageAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(index);
		viewPager.setOnPageChangeListener(new NavigationPageChangeListener());

		// Kept and mutated later by onWindowFocusChanged and tabMove to place the slider.
		layoutParams = (LayoutParams) tab_move_layout.getLayoutParams();
		
	}
	
	// Reloads rows whenever the activity comes back to the front, for example from
	// SettingActivity; type 0 only goes to the network when the table is empty.
	@Override
	protected void onRestart() {
		super.onRestart();
		getDataFromDB(0);
	}

	// Finds the header views; only the two tab buttons get listeners here, while setting() and
	// refresh() take a View and are not wired in this class.
	private void initView() {
		progressWheel = (ProgressWheel) viewPictures.findViewById(R.id.progress_wheel);
		tab_base_layout = (LinearLayout) viewPictures.findViewById(R.id.tab_base_layout);
		tab_base_layout2 = (LinearLayout) viewPictures.findViewById(R.id.tab_base_layout2);
		title_layout = (RelativeLayout) viewPictures.findViewById(R.id.title_layout);
		tab_init_layout = (LinearLayout) viewPictures.findViewById(R.id.tab_init_layout);
		tab_move_layout = (RelativeLayout) viewPictures.findViewById(R.id.tab_move_layout);
		tab_tv0 = (TextView) viewPictures.findViewById(R.id.tab_tv0);
		tab_tv1 = (TextView) viewPictures.findViewById(R.id.tab_tv1);
		right_imgbtn = (ImageView) viewPictures.findViewById(R.id.right_imgbtn);
		right_rafresh_tv = (TextView) viewPictures.findViewById(R.id.right_rafresh_tv);
		viewPager = (ViewPager) viewPictures.findViewById(R.id.viewpagers);

		tab_base_layout.setOnClickListener(this);
		tab_base_layout2.setOnClickListener(this);
	}

	// Finds the keypad keys; ×, ÷ and back get both a click and a long-click listener, so a long
	// press vibrates and runs the same dispatcher with isLongPress set, and the others only get
	// clicks.
	private void initPager1View() {
		table_id = (TableLayout) pageV0.findViewById(R.id.table_id);
		lv_one = (ListView) pageV0.findViewById(R.id.lv_one);

		zero_iv = (ImageView) pageV0.findViewById(R.id.zero_iv);
		one_iv = (ImageView) pageV0.findViewById(R.id.one_iv);
		two_iv = (ImageView) pageV0.findViewById(R.id.two_iv);
		three_iv = (ImageView) pageV0.findViewById(R.id.three_iv);
		four_iv = (ImageView) pageV0.findViewById(R.id.four_iv);
		five_iv = (ImageView) pageV0.findViewById(R.id.five_iv);
		six_iv = (ImageView) pageV0.findViewById(R.id.six_iv);
		seven_iv = (ImageView) pageV0.findViewById(R.id.seven_iv);
		eight_iv = (ImageView) pageV0.findViewById(R.id.eight_iv);
		nine_iv = (ImageView) pageV0.findViewById(R.id.nine_iv);
		add_iv = (ImageView) pageV0.findViewById(R.id.add_iv);
		reduction_iv = (ImageView) pageV0.findViewById(R.id.reduction_iv);
		multiply_iv = (ImageView) pageV0.findViewById(R.id.multiply_iv);
		divisionsign_iv = (ImageView) pageV0.findViewById(R.id.divisionsign_iv);
		back_iv = (ImageView) pageV0.findViewById(R.id.back_iv);
		point_iv = (ImageView) pageV0.findViewById(R.id.point_iv);
		
		multiply_iv.setOnLongClickListener(new CaculateLongClickListener());
		divisionsign_iv.setOnLongClickListener(new CaculateLongClickListener());
		back_iv.setOnLongClickListener(new CaculateLongClickListener());


		zero_iv.setOnClickListener(this);
		one_iv.setOnClickListener(this);
		two_iv.setOnClickListener(this);
		three_iv.setOnClickListener(this);
		four_iv.setOnClickListener(this);
		five_iv.setOnClickListener(this);
		six_iv.setOnClickListener(this);
		seven_iv.setOnClickListener(this);
		eight_iv.setOnClickListener(this);
		nine_iv.setOnClickListener(this);
		add_iv.setOnClickListener(this);
		reduction_iv.setOnClickListener(this);
		multiply_iv.setOnClickListener(this);
		divisionsign_iv.setOnClickListener(this);
		back_iv.setOnClickListener(this);
		point_iv.setOnClickListener(this);
	}

	// Finds the page-two views, including the banner container that onCreate fills.
	private void initPager2View() {
		itemtwo_layout = (RelativeLayout) pageV1.findViewById(R.id.itemtwo_layout);
		labelView = (LinearLayout) pageV1.findViewById(R.id.labelView);
		adViewLayout = (LinearLayout) pageV1.findViewById(R.id.adView);
		itemtwo_layout_iv = (ImageView) pageV1.findViewById(R.id.itemtwo_layout_iv);
		itemtwo_country_iv = (ImageView) pageV1.findViewById(R.id.itemtwo_country_iv);
		itemtwo_country_tv = (TextView) pageV1.findViewById(R.id.itemtwo_country_tv);
		lv_two = (ListView) pageV1.findViewById(R.id.lv_two);
	}

	// Views have real sizes only once the window has focus, so this first call sizes the slider to
	// one tab's width, places it at the left of the initial tab area with a 13 px top margin, and
	// stores the pager stride for tabMove.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isFirst) {
			isFirst = false;
			int wh = tab_base_layout.getWidth();
			int viewPagerWidth = viewPager.getWidth();
			int marginWidth = viewPager.getPageMargin();
			viewPagerW = viewPagerWidth + marginWidth;
			layoutParams.width = wh;
			int marginLeft = tab_init_layout.getLeft();
			layoutParams.leftMargin = marginLeft;
			layoutParams.topMargin = 13;
			tab_move_layout.setLayoutParams(layoutParams);

			// Pins the header row's height to its measured value once, removing the listener so it
			// does not run again; the stored linearParams.height is later handed to the long-press
			// animation.
			ViewTreeObserver vto = itemtwo_layout.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					linearParams = (LayoutParams) itemtwo_layout.getLayoutParams();
					itemtwo_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					int height = itemtwo_layout.getHeight();
					linearParams.height = height;
					itemtwo_layout.setLayoutParams(linearParams);
				}
			});
			
			// Fills MyApplication.DM with the display metrics, which getLvHeight reads next.
			getWindowManager().getDefaultDisplay().getMetrics(MyApplication.DM);
			
			// The calculator adapter is made here, with the message handler and the free list
			// height, and getDataFromDB must come after it because it notifies this adapter.
			swapAdapter = new SwapAdapter(MainActivity.this, MainActivity.this, list, handler, getLvHeight());
			lv_one.setAdapter(swapAdapter);
			
			progressWheel.setVisibility(View.VISIBLE);
			
			getDataFromDB(0);

		}
	}
	
	/**
	 * @描述：获取列表高度
	 * @return
	 */
	private int getLvHeight() {
		int contentViewTop = getWindow().findViewById(android.R.id.content).getTop();
		int tab_height = title_layout.getHeight();
		int tableHeight = table_id.getHeight();
		int lvHeight = MyApplication.DM.heightPixels - tab_height - tableHeight - contentViewTop - 1;
		return lvHeight;
	}

	/**
	 * @描述：获取数据库中的数据
	 * @param type
	 *            =0初始进入界面，type =1刷新
	 */
	private void getDataFromDB(int type) {
		try {
			db.openDatabase();
			ArrayList<MyRate> newList = db.checkHardInit();
			db.closeDB();
			// isRefresh is set before the fetch so clicks are ignored until handler message 2 or
			// -1 arrives.
			if (newList.isEmpty() || type == 1) {
				isRefresh = true;
				// 联网获取数据
				getHard();
			} else {
				// Each row after the first gets row 0's stored amount converted with row 0's rate
				// and its own rate; commas are stripped before parsing, so "1,234.5" reads as
				// 1234.5.
				for (int i = 0; i < newList.size(); i++) {
					String initMoney = newList.get(0).getInitMoney();
					if (i != 0) {
						double targetRate = Double.parseDouble(newList.get(i).getRates().replace(",", ""));
						double rate = Double.parseDouble(newList.get(0).getRates().replace(",", ""));
						String targetValue = RateCaculate.getVlaueByCaculate(
								Double.parseDouble(initMoney.replace(",", "")), rate, targetRate);
						newList.get(i).setMoney(targetValue);
					} else if (i == 0) {
						// Turns a stored value such as "100.0" into "100" for display; 1.05 stays as it is.
						String baseMoney = String.valueOf(initMoney);
						if (baseMoney.endsWith(".0")) {
							baseMoney = baseMoney.substring(0, baseMoney.length() - 2);
						}
						newList.get(i).setMoney(baseMoney);
					}
				}
				// The lists are refilled rather than replaced because swapAdapter and rateAdapter
				// were built with these same list objects.
				list.clear();
				rateList.clear();
				list.addAll(newList);
				swapAdapter.notifyDataSetChanged();

				// 构造第二页面的数据
				db.openDatabase();
				MyRate myRate = db.checkHardBase();
				Integer.parseInt(myRate.getId());
				String currencyCode = myRate.getCurrencyCode();
				itemtwo_country_iv.setImageResource(CountryUtils.getCountry(currencyCode));
				itemtwo_country_tv.setText(myRate.getCurrencyCode());

				ArrayList<MyRate> newCommonList = db.checkAllCommonBySequence();
				db.closeDB();

				rateList.addAll(newCommonList);
				rateAdapter.setType(0);
				rateAdapter.setRate(myRate.getRates());
				rateAdapter.setBaseUint(myRate.getCurrencyCode());
				rateAdapter.notifyDataSetChanged();

				// Long-pressing the base header runs the wave animation for this base row's id.
				itemtwo_layout.setOnLongClickListener(new LongClickListener(itemtwo_layout_iv, myRate.getId()));

				// Message 2 stops the spinning refresh icon when this load followed a fetch.
				handler.sendEmptyMessage(2);
				
				progressWheel.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			errorMsg = e.getMessage();
			progressWheel.setVisibility(View.GONE);
			Toast.makeText(MainActivity.this, "获取数据出错：" + errorMsg, Toast.LENGTH_SHORT).show();
			list.clear();
			db.closeDB();
			handler.sendEmptyMessage(-1);
		}
	}

	/**
	 * @描述：联网获取数据
	 */
	private void getHard() {

		new MyAsyncTask(this, false, UrlClass.URL_HARD, "", "", "") {

			@Override
			public void onPost(String jsonBack) {
				HashMap<String, MyRate> map = JsonToObj.jsonToHard(jsonBack);
				// A failed fetch or an unreadable answer gives null: stop and show the fail text.
				if (map == null) {
					progressWheel.setVisibility(View.GONE);
					handler.sendEmptyMessage(-1);
					return;
				}
				saveHardData(map);
			}
		}.execute();

	}

	/**
	 * @描述：保存数据到数据库
	 * @param map
	 */
	private void saveHardData(final HashMap<String, MyRate> map) {
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {

			@Override
			public void update() {
				if (saveHardResult == -1) {
					Toast.makeText(MainActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
					progressWheel.setVisibility(View.GONE);
					handler.sendEmptyMessage(-1);
				} else {
					getDataFromDB(0);
				}
			}

			@Override
			public void get() {
				try {
					saveHardToDB(map);
					saveHardResult = 0;
				} catch (Exception e) {
					saveHardResult = -1;
					errorMsg = e.getMessage();
					// The database may have been left open by the failing write, so it is closed
					// here.
					db.closeDB();
				}
			}

		};
		mAbTaskPool.execute(item1);
	}

	/**
	 * @描述：数据库操作
	 * @param map
	 */
	private void saveHardToDB(HashMap<String, MyRate> map) {
		db.openDatabase();
		Iterator<Entry<String, MyRate>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, MyRate> entry = it.next();
			MyRate value = entry.getValue();
			// The id must be an integer string; a NumberFormatException here fails the whole save.
			// Turning it back into a string normalises it, so "007" is stored as "7".
			int cid = Integer.parseInt(value.getId());

			String currencyEn = value.getCurrencyEn();
			// Gold, platinum and silver entries get fixed Chinese and English names instead of the
			// ones in the answer.
			if (currencyEn.equals("Gold")) {
				value.setcName("金");
				value.seteName("Gold");
			} else if (currencyEn.equals("Platinum")) {
				value.setcName("铂");
				value.seteName("Platinum");
			} else if (currencyEn.equals("Silver")) {
				value.setcName("银");
				value.seteName("Silver");
			}

			if (CountryUtils.IS_CONTAIN(value.getCurrencyCode())) {
				value.setId(String.valueOf(cid));
				if (db.checkCommonByCid(String.valueOf(cid))) {
					db.updateCommonData(String.valueOf(cid), value.getRates());
				} else {
					// New common rows go to the end: with 3 common rows already stored, this one
					// gets sequence 4.
					int count = db.checkCommonCount();
					db.addCommon(String.valueOf(cid), value.getcName(),
							value.geteName(), value.getCurrencyCode(), value.getCurrencyEn(), value.getCurrencyCn(),
							value.getCurrencyJa(), value.getCurrencyKo(), count + 1, value.getRates());
				}
			}

			String cidBack = db.checkHardByCid(String.valueOf(cid));
			if (TextUtils.isEmpty(cidBack)) {
				// A pinyin string of the Chinese name is stored with each new row.
				String pinyin = Pinyin4j.makeStringByStringSet(Pinyin4j.getPinyin(value.getcName()));
				String countryCode = value.getCountryCode();
				// Only the row whose country code equals BASE_COUNTRY, ignoring case, is marked
				// base "1".
				String base = null;
				if (countryCode.equalsIgnoreCase(BASE_COUNTRY)) {
					base = "1";
				} else {
					base = "0";
				}
				// selected gives a new row its position among four preselected rows, with 0
				// meaning not preselected: the base currency is 1, then CN, US, EU and JP in that
				// order with the base skipped. With "US" that is US 1, CN 2, EU 3, JP 4; with
				// another base such as "GB" it is GB 1, CN 2, US 3, EU 4, and JP gets 0. Rows
				// already stored keep their old value.
				int selected = 0;
				if (BASE_COUNTRY.equalsIgnoreCase("CN")) {
					if (countryCode.equalsIgnoreCase("CN")) {
						selected = 1;
					} else if (countryCode.equalsIgnoreCase("US")) {
						selected = 2;
					} else if (countryCode.equalsIgnoreCase("EU")) {
						selected = 3;
					} else if (countryCode.equalsIgnoreCase("JP")) {
						selected = 4;
					}
				} else if (BASE_COUNTRY.equalsIgnoreCase("US")) {
					if (countryCode.equalsIgnoreCase("US")) {
						selected = 1;
					} else if (countryCode.equalsIgnoreCase("CN")) {
						selected = 2;
					} else if (countryCode.equalsIgnoreCase("EU")) {
						selected = 3;
					} else if (countryCode.equalsIgnoreCase("JP")) {
						selected = 4;
					}
				} else if (BASE_COUNTRY.equalsIgnoreCase("EU")) {
					if (countryCode.equalsIgnoreCase("EU")) {
						selected = 1;
					} else if (countryCode.equalsIgnoreCase("CN")) {
						selected = 2;
					} else if (countryCode.equalsIgnoreCase("US")) {
						selected = 3;
					} else if (countryCode.equalsIgnoreCase("JP")) {
						selected = 4;
					}
				} else if (BASE_COUNTRY.equalsIgnoreCase("JP")) {
					if (countryCode.equalsIgnoreCase("JP")) {
						selected = 1;
					} else if (countryCode.equalsIgnoreCase("CN")) {
						selected = 2;
					} else if (countryCode.equalsIgnoreCase("US")) {
						selected = 3;
					} else if (countryCode.equalsIgnoreCase("EU")) {
						selected = 4;
					}
				} else {
					if (countryCode.equalsIgnoreCase(BASE_COUNTRY)) {
						selected = 1;
					} else if (countryCode.equalsIgnoreCase("CN")) {
						selected = 2;
					} else if (countryCode.equalsIgnoreCase("US")) {
						selected = 3;
					} else if (countryCode.equalsIgnoreCase("EU")) {
						selected = 4;
					}
				}
				db.addHard(String.valueOf(cid), value.getcName(), value.geteName(),
						value.getCurrencyCode(), value.getCurrencyEn(), value.getCurrencyCn(), value.getCurrencyJa(),
						value.getCurrencyKo(), value.getCreates(), value.getRates(), value.getCts(), cid, pinyin, base,
						selected, value.getCountryCode());
			} else {
				// Rates are compared as strings, so "1.20" against "1.2" counts as a change and
				// triggers an update.
				String rate = db.checkRateByCid(cidBack);
				if (!value.getRates().equals(rate)) {
					db.updateHard(cidBack, value);
				}
			}
		}
		db.closeDB();
	}

	/**
	 * @描述：进行计算操作
	 * @param number
	 *            =-1：小数点; =0~9 数字
	 */
	private void caculate(int number) {
		if (isEdit) {
			boolean needUpdate = false;
			MyRate myRate = list.get(swapAdapter.getCurrentIndex());
			String currentCaculate = myRate.getCaculte();
			// A 0 typed straight after ÷ is ignored, so "8÷" followed by 0 changes nothing.
			int lastIndex = currentCaculate.lastIndexOf("÷");
			if (lastIndex != -1 && lastIndex == currentCaculate.length() - 1 && number == 0) {
				return;
			}
			swapAdapter.setShowCaculate(true);
			swapAdapter.setInit(false);
			String numberStr = null;
			String staticStr = null;
			if (number == -1) {
				numberStr = ".";
			} else {
				// Digits are refused once the operand has 9 characters, the point included.
				if (staticNumber.length() == 9) {
					return;
				}
				numberStr = number + "";
			}
			
			int pointIndex = staticNumber.indexOf(".");
			// Without a point, "0" then 0 is ignored and "0" then another key replaces the zero,
			// with needUpdate making the expression drop its trailing 0 too; with a point, a
			// second point is refused and staticStr, which includes the point, caps the decimals
			// at 4, so ".1234" blocks more digits.
			if (pointIndex == -1) {
				if (staticNumber.equals("0") && numberStr.equals("0")) {
					return;
				} else if (staticNumber.equals("0") && !numberStr.equals("0")) {
					needUpdate = true;
					staticNumber = numberStr;
				} else {
					staticNumber = staticNumber + numberStr;
				}
			} else {
				if (number == -1) {
					return;
				} else {
					staticStr = staticNumber.substring(pointIndex);
					if (staticStr.length() == 5) {
						return;
					}
					staticNumber = staticNumber + numberStr;
				}
			}
			// A point that starts an operand is written as "0.", so "5+" then point shows "5+0.".
			if (numberStr.equals(".") && staticNumber.length() == 1) {
				numberStr = "0.";
			}
			inputRefreshCaculateRightNow(numberStr, needUpdate, false);
		} else {
			String money0 = list.get(swapAdapter.getCurrentIndex()).getMoney();
			// Outside edit mode a digit replaces the amount while the row is still at its default,
			// is appended after a point ("12." then 5 gives "12.5"), turns a lone "0" into the
			// digit, or is appended ("12" then 3 gives "123"); "0" then 0 is ignored.
			if (number > -1) {
				if (swapAdapter.isInit()) {
					inputRefreshRightNow(false, number + "", null, "");
				} else if (money0.indexOf(".") != -1) {
					String getMoney = list.get(swapAdapter.getCurrentIndex()).getMoney();
					inputRefreshRightNow(false, getMoney.substring(0, getMoney.indexOf(".")), getMoney + number, "");
				} else {
					if (money0.equals("0") && number == 0) {
						return;
					} else if (money0.equals("0") && number != 0) {
						inputRefreshRightNow(false, number + "", null, "");
					} else if (!money0.equals("0")) {
						String inputTotalNumber = list.get(swapAdapter.getCurrentIndex()).getMoney() + number;
						inputRefreshRightNow(false, inputTotalNumber, null, "");
					}
				}
			} else if (number == -1) {
				if (swapAdapter.isInit()) {
					inputRefreshRightNow(false, "0", "0.", "");
				} else {
					if (list.get(swapAdapter.getCurrentIndex()).getMoney().indexOf(".") != -1) {
						return;
					} else {
						MyRate myRate = list.get(swapAdapter.getCurrentIndex());
						inputRefreshRightNow(false, myRate.getMoney(), myRate.getMoney() + ".", "");
					}
				}
			}
			swapAdapter.setShowCaculate(false);
			swapAdapter.setInit(false);
			swapAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * @描述：进行计算操作
	 * @param type
	 */
	private void caculateEdit(String type) {
		staticNumber = "";
		swapAdapter.setShowCaculate(true);
		MyRate myRate = list.get(swapAdapter.getCurrentIndex());
		if (swapAdapter.isInit()) {
			swapAdapter.setInit(false);
			String newCaculate = getNewCalulate("0", type, "");
			myRate.setCaculte(newCaculate);
			inputRefreshRightNow(false, "0", null, type);
		} else {
			String caculate = myRate.getCaculte();
			int lastIndex = caculate.length() - 1;
			String lastChar = caculate.substring(lastIndex);
			if (lastChar.equals("+") || lastChar.equals("-") || lastChar.equals("×") || lastChar.equals("÷")) {
				if (type.equals(lastChar)) {
					int indexOf = caculate.lastIndexOf(type);
					if (indexOf == lastIndex) {
						return;
					}
				} else {
					String caculateStr = caculate.substring(0, lastIndex);
					myRate.setCaculte(caculateStr);
				}
			}
			String money = myRate.getMoney();
			int pointIndex = money.indexOf(".");
			if (pointIndex == money.length() - 1) {
				myRate.setMoney(myRate.getInitMoney());
				myRate.setInitMoney(myRate.getInitMoney());
			}
			String newCaculate = getNewCalulate(myRate.getCaculte(), type, "");
			myRate.setCaculte(newCaculate);
		}
		swapAdapter.notifyDataSetChanged();
	}

	/**
	 * @描述：获取计算后的表达式
	 * @param beforeExpression
	 * @param symbol
	 * @param number
	 * @return
	 */
	private String getNewCalulate(String beforeExpression, String symbol, String number) {
		String tvExpression = beforeExpression + symbol + number;
		return tvExpression;
	}

	/**
	 * @描述：进行计算操作
	 * @param type
	 */
	private void caculateLongPressEdit(String type) {
		staticNumber = "";
		swapAdapter.setShowCaculate(true);
		MyRate myRate = list.get(swapAdapter.getCurrentIndex());
		String oldCaculate = myRate.getCaculte();
		if (oldCaculate.endsWith(".") || oldCaculate.endsWith("+") || oldCaculate.endsWith("-")
				|| oldCaculate.endsWith("×") || oldCaculate.endsWith("÷")) {
			myRate.setCaculte("(" + oldCaculate.substring(0, oldCaculate.length() - 1) + ")" + type);
		} else {
			myRate.setCaculte("(" + oldCaculate + ")" + type);
		}
		swapAdapter.notifyDataSetChanged();
	}

	/**
	 * @描述：退格操作，必要时让被选中的货币值变为100
	 */
	private void backToInit() {
		if (!swapAdapter.isInit()) {
			inputRefreshRightNow(true, "0", null, "");
			swapAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * @描述：删除计算表达式的最后一个字符
	 */
	private void backCaculateToInit() {
		MyRate myRate = list.get(swapAdapter.getCurrentIndex());
		String caculate = myRate.getCaculte();
		if (!TextUtils.isEmpty(caculate)) {
			if (caculate.endsWith(")")) {
				myRate.setCaculte(caculate.substring(1, caculate.length() - 1));
				inputRefreshCaculateRightNow("", false, false);
				swapAdapter.notifyDataSetChanged();
			} else {
				int addIndex = caculate.indexOf("+");
				int reductionIndex = caculate.indexOf("-");
				int multiplyIndex = caculate.indexOf("×");
				int divisionsignIndex = caculate.indexOf("÷");
				if (addIndex != -1 || reductionIndex != -1 || multiplyIndex != -1 || divisionsignIndex != -1) {
					int fuhaoIndex = caculate.length() - 1;
					if ((addIndex == fuhaoIndex && reductionIndex == -1 && multiplyIndex == -1 && divisionsignIndex == -1)
							|| (reductionIndex == fuhaoIndex && addIndex == -1 && multiplyIndex == -1 && divisionsignIndex == -1)
							|| (multiplyIndex == fuhaoIndex && addIndex == -1 && reductionIndex == -1 && divisionsignIndex == -1)
							|| (divisionsignIndex == fuhaoIndex && addIndex == -1 && reductionIndex == -1 && multiplyIndex == -1)) {
						myRate.setCaculte(myRate.getMoney());
						isEdit = false;
						swapAdapter.setShowCaculate(false);
					} else {
						myRate.setCaculte(caculate.substring(0, caculate.length() - 1));
						isEdit = true;
						swapAdapter.setShowCaculate(true);
					}
				}
				String newCaculate = myRate.getCaculte();
				String lastChar = newCaculate.substring(newCaculate.length() - 1);
				if (lastChar.equals("+") || lastChar.equals("-") || lastChar.equals("×") || lastChar.equals("÷")) {
					inputRefreshCaculateRightNow("", true, true);
				} else {
					inputRefreshCaculateRightNow("", false, true);
				}
				
				swapAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * @描述：计算后立即刷新所有界面
	 * @param isBack
	 *            （false：输入操作，true删除操作）
	 * @param inputMoney
	 * @param pointMoney
	 *            （小数点）
	 * @param type
	 *            （+--×÷）
	 */
	private void inputRefreshRightNow(boolean isBack, String inputMoney, String pointMoney, String type) {
		if (isBack) {
			if (isLongPress) {
				if (isEdit) {
					isEdit = false;
					swapAdapter.setShowCaculate(false);
					for (int i = 0; i < list.size(); i++) {
						MyRate myRate = list.get(i);
						if (i == swapAdapter.getCurrentIndex()) {
							myRate.setMoney(String.valueOf(myRate.getMoney()));
							myRate.setInitMoney(String.valueOf(myRate.getMoney()));
							myRate.setCaculte(String.valueOf(myRate.getMoney()));
							break;
						}
					}
				} else {
					isEdit = false;
					swapAdapter.setInit(true);
					swapAdapter.setShowCaculate(false);
					for (int i = 0; i < list.size(); i++) {
						MyRate myRate = list.get(i);
						if (i == swapAdapter.getCurrentIndex()) {
							myRate.setMoney("100");
							myRate.setInitMoney("100");
							myRate.setCaculte("");
							break;
						}
					}
				}
			} else {
				for (int i = 0; i < list.size(); i++) {
					MyRate myRate = list.get(i);
					if (i == swapAdapter.getCurrentIndex()) {
						String money = myRate.getMoney();
						if (money.length() == 1) {
							swapAdapter.setInit(true);
							myRate.setMoney("100");
							myRate.setInitMoney("100");
						} else {
							myRate.setMoney(money.substring(0, money.length() - 1));
							myRate.setInitMoney(myRate.getMoney());
						}
						break;
					}
				}
			}

		} else {
			// When the shown amount ends in a point, the stored amount is the integer part so
			// conversion parses a complete number: money "12." keeps "12", while "12.5" is stored
			// as it is.
			if (pointMoney != null) {
				MyRate myRate = list.get(swapAdapter.getCurrentIndex());
				myRate.setMoney(pointMoney);
				int pointIndex = pointMoney.indexOf(".");
				if (pointIndex == pointMoney.length()-1) {
					myRate.setInitMoney(String.valueOf(inputMoney));
					myRate.setCaculte(myRate.getInitMoney());
				}else{
					myRate.setInitMoney(pointMoney);
					myRate.setCaculte(myRate.getMoney());
				}
				
			} else {
				MyRate myRate = list.get(swapAdapter.getCurrentIndex());
				myRate.setMoney(String.valueOf(inputMoney));
				myRate.setInitMoney(String.valueOf(inputMoney));
				// An amount of "0" starts the expression with the operator, for example "0+";
				// digit entries pass an empty operator.
				myRate.setCaculte(inputMoney.equals("0") ? ("0" + type) : myRate.getMoney());
			}

		}
		// Every other row is converted from the current row's stored amount and rate, and receives
		// that same stored amount.
		for (int i = 0; i < list.size(); i++) {
			MyRate myRate = list.get(swapAdapter.getCurrentIndex());
			if (i != swapAdapter.getCurrentIndex()) {
				double targetRate = Double.parseDouble(list.get(i).getRates().replace(",", ""));
				double baseMoney = Double.parseDouble(myRate.getInitMoney().replace(",", ""));
				String targetValue = RateCaculate.getVlaueByCaculate(baseMoney,
						Double.parseDouble(myRate.getRates().replace(",", "")), targetRate);

				list.get(i).setMoney(targetValue);
				list.get(i).setInitMoney(myRate.getInitMoney());
			}
		}
	}

	/**
	 * @描述：计算后立即刷新所有界面
	 * @param inputMoney
	 * @param needUpdate
	 */
	private void inputRefreshCaculateRightNow(String inputMoney, boolean needUpdate, boolean isDel) {

		MyRate myRate = list.get(swapAdapter.getCurrentIndex());

		String expression = "";
		String oldCaulate = myRate.getCaculte();
		
		if(isDel){
			if (needUpdate) {
				expression = oldCaulate.substring(0, oldCaulate.length() - 1);
			} else {
				expression = oldCaulate;
			}
		}else {
			if (needUpdate) {
				myRate.setCaculte(oldCaulate.substring(0, oldCaulate.length() - 1) + inputMoney);
			} else {
				myRate.setCaculte(oldCaulate + inputMoney);
			}
			expression = myRate.getCaculte();
			if (expression.endsWith("÷0.")) {
				swapAdapter.notifyDataSetChanged();
				return;
			}
		}
		
		// On delete, an unfinished "÷0." tail is cut back to "÷" in the stored expression, and the
		// expression is evaluated without that last "÷".
		if (expression.endsWith("÷0.")) {
			expression = expression.substring(0, expression.length() - 2);
			myRate.setCaculte(expression);
			expression = expression.substring(0, expression.length() - 1);
		}

		// The result has commas removed before it is stored, since the conversion below parses it
		// as a double.
		String result = Caculate.jiSuan(expression);
		myRate.setMoney(result.replace(",", ""));
		myRate.setInitMoney(result.replace(",", ""));

		for (int i = 0; i < list.size(); i++) {
			if (i != swapAdapter.getCurrentIndex()) {
				double targetRate = Double.parseDouble(list.get(i).getRates().replace(",", ""));
				double baseMoney = Double.parseDouble(myRate.getInitMoney().replace(",", ""));
				String targetValue = RateCaculate.getVlaueByCaculate(baseMoney,
						Double.parseDouble(myRate.getRates().replace(",", "")), targetRate);

				list.get(i).setMoney(targetValue);
				list.get(i).setInitMoney(myRate.getInitMoney());
			}
		}
		swapAdapter.notifyDataSetChanged();
	}

	// While a refresh runs every click is dropped, the tab headers included.
	@Override
	public void onClick(View v) {
		if (!isRefresh) {
			touchUpViewById(v);
		}
	}

	

	// Message 2 ends a refresh with the success state of the icon animation and -1 with the fail
	// state; only those two are sent in this class. Message 0 turns off digit input unless an
	// expression is being edited, and 1 leaves edit mode; the handler is given to SwapAdapter.
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && !isEdit) {
				input = false;
			} else if (msg.what == 1) {
				isEdit = false;
			} else if (msg.what == 2) {
				if (isRefresh) {
					right_imgbtn.clearAnimation();
					WaveAnimation.setAlphaAnimationSet(MainActivity.this, right_imgbtn, right_rafresh_tv, 0);
					isRefresh = false;
				}
			} else if (msg.what == -1) {
				if (isRefresh) {
					right_imgbtn.clearAnimation();
					WaveAnimation.setAlphaAnimationSet(MainActivity.this, right_imgbtn, right_rafresh_tv, 1);
					isRefresh = false;
				}
			}
		}
	};

	/**
	 * @描述：更新按钮的图片和文字
	 */
	private void updateImgBtn() {
		switch (pageType) {
		case 0:
			tab_tv0.setTextColor(Color.rgb(24, 40, 53));
			tab_tv1.setTextColor(Color.rgb(155, 155, 155));
			right_imgbtn.setImageResource(R.drawable.refresh);
			break;
		case 1:
			tab_tv0.setTextColor(Color.rgb(155, 155, 155));
			tab_tv1.setTextColor(Color.rgb(24, 40, 53));
			right_imgbtn.setImageResource(R.drawable.mainpage_switch);
			break;
		}
	}

	/**
	 * @描述：头部tab滑块移动
	 * @param position
	 * @param positionOffsetPixels
	 */
	private void tabMove(int position, int positionOffsetPixels) {
		int moveWidth = tab_move_layout.getWidth();
		moveI = (int) (moveWidth * position + ((double) positionOffsetPixels / viewPagerW) * moveWidth);
		layoutParams.leftMargin = moveI + tab_init_layout.getLeft();
		tab_move_layout.setLayoutParams(layoutParams);
	}

	/**
	 * @描述：头部tab的点击事件
	 */
	private void tabMoveClick() {
		if (pageType == 0) {
			pageType = 1;
			viewPager.setCurrentItem(1);
		} else if (pageType == 1) {
			pageType = 0;
			viewPager.setCurrentItem(0);
		}
	}

	/**
	 * @描述：判断用户是否可以继续输入数字
	 */
	private boolean canInput() {
		boolean allowed = true;
		if (list.isEmpty()) {
			allowed = false;
		} else {
			
			String currentBaseMoney = list.get(swapAdapter.getCurrentIndex()).getMoney();
			
			int index = currentBaseMoney.indexOf(".");
			if (index != -1) {
				String s = currentBaseMoney.substring(index);
				if (s.length() == 5 && !isEdit) {
					allowed = false;
				}
			} else {
				if (currentBaseMoney.length() == 9 && !isEdit) {
					allowed = false;
				}
			}
			
		}
		return allowed;
	}

	/**
	 * @描述：按钮的监听事件
	 * @param v
	 */
	private void touchUpViewById(View v) {
		switch (v.getId()) {
		case R.id.tab_base_layout:
			if (pageType != 0) {
				tabMoveClick();
			}
			break;
		case R.id.tab_base_layout2:
			if (pageType != 1) {
				tabMoveClick();
			}
			break;
		// 数字键
		case R.id.one_iv:
			if (input && canInput()){
				caculate(1);
			}else if (isEdit) {
				
			}
			break;
		case R.id.two_iv:
			if (input && canInput()) caculate(2);
			else if (isEdit) {
			}
			break;
		case R.id.three_iv:
			if (input && canInput()) caculate(3);
			else if (isEdit) {
			}
			break;
		case R.id.four_iv:
			if (input && canInput())caculate(4);
			else if (isEdit) {
			}
			break;
		case R.id.five_iv:
			if (input && canInput())caculate(5);
			else if (isEdit) {
			}
			break;
		case R.id.six_iv:
			if (input && canInput())caculate(6);
			else if (isEdit) {
			}
			break;
		case R.id.seven_iv:
			if (input && canInput())caculate(7);
			else if (isEdit) {
			}
			break;
		case R.id.eight_iv:
			if (input && canInput())caculate(8);
			else if (isEdit) {
			}
			break;
		case R.id.nine_iv:
			if (input && canInput())caculate(9);
			else if (isEdit) {
			}
			break;
		case R.id.zero_iv:
			if (input && canInput())caculate(0);
			else if (isEdit) {
			}
			break;
		case R.id.point_iv:
			input = true;
			caculate(-1);
			break;
		// 算符
		case R.id.add_iv:
			isEdit = true;
			caculateEdit("+");
			break;
		case R.id.reduction_iv:
			isEdit = true;
			caculateEdit("-");
			break;
		case R.id.multiply_iv:
			if(isLongPress){
				isLongPress = false;
				if(isEdit){
					caculateLongPressEdit("×");
				}
			}else{
				isEdit = true;
				caculateEdit("×");
			}
			break;
		case R.id.divisionsign_iv:
			if(isLongPress){
				isLongPress = false;
				if(isEdit){
					caculateLongPressEdit("÷");
				}
			}else{
				isEdit = true;
				caculateEdit("÷");
			}
			break;
		// 退格键
		case R.id.back_iv:
			if(isLongPress){
				backToInit();
				isLongPress = false;
				input = true;
			}else if (isEdit) {
				backCaculateToInit();
			} else{
				backToInit();
				input = true;
			}
			break;
		default:
			break;
		}
	}
	
	// Long-click handler for the base-currency header: it shows the given image at its current x
	// and plays the wave animation for the stored id, using the height pinned in
	// onWindowFocusChanged.
	class LongClickListener implements OnLongClickListener {
		private ImageView iv;
		private String oldCid;

		public LongClickListener(ImageView iv, String oldCid) {
			this.iv = iv;
			this.oldCid = oldCid;
		}

		@Override
		public boolean onLongClick(View v) {
			float x = iv.getX();
			iv.setVisibility(View.VISIBLE);
			Animation animation = WaveAnimation.getItemAnimationSetTwo(MainActivity.this, oldCid, iv, x, linearParams.height);
			WaveAnimation.showWaveAnimation(animation, iv);
			return true;
		}
	}
	
	// Marks the press as long, vibrates with a value of 100 and runs the normal dispatch;
	// returning true consumes the long-click, so Android does not also deliver the ordinary click.
	class CaculateLongClickListener implements OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			isLongPress = true;
			VibratorUtil.Vibrate(MainActivity.this, 100);
			touchUpViewById(v);
			return true;
		}
		
	}

	/**
	 * 点击跳转到设置界面
	 * 
	 * @param v
	 */
	public void setting(View v) {
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
	}

	// On page 0 it spins the icon and forces a network reload, unless one is already running; on
	// page 1 it switches the list between adapter types 0 and 1.
	public void refresh(View v) {
		switch (pageType) {
		case 0:
			if (!isRefresh) {
				right_imgbtn.startAnimation(WaveAnimation.getRotateAnimationSet());
				getDataFromDB(1);
			}
			break;
		case 1:
			if (ret) {
				ret = false;
				rateAdapter.setType(1);
				right_imgbtn.startAnimation(WaveAnimation.getRotateOnceAnimationSet(90.0f));
			} else {
				ret = true;
				rateAdapter.setType(0);
				right_imgbtn.startAnimation(WaveAnimation.getRotateOnceAnimationSet(-90.0f));
			}
			rateAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	// Serves the two prebuilt page views; since instantiateItem returns the view itself,
	// isViewFromObject can compare by identity.
	class NavigationPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

	}

	// Scrolling moves the tab slider continuously, and a settled page updates pageType and the
	// header look.
	class NavigationPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			tabMove(position, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			pageType = position;
			updateImgBtn();
		}

	}

}
