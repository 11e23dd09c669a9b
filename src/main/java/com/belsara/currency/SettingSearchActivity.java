/*
 * Lets the user pick a currency from a list of saved common currencies or from a full list grouped
 * by first letter and narrowed by typed keywords, then writes the pick to the database in a way
 * chosen by the calling screen. Loads run through two AbTaskPool items. Each item's get() reads
 * the database into commonLoaded or loadedItems, and its update() copies those rows into the shown
 * lists. For the grouped list, update() hands a copy of the rows to Poplulate, which sorts them
 * and inserts letter header rows; onPostExecute then swaps in dataList and mListSectionPos and
 * rebuilds the pinned adapter. The field type (0 common, 1 letters, 2 search) selects which query
 * item1 runs, and it is saved with the lists when the activity is recreated.
 */
package com.belsara.currency;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskPool;
import com.belsara.currency.adapter.SearchCommonAdapter;
import com.belsara.currency.entity.MyRate;
import com.belsara.currency.listviewfilter.PinnedHeaderAdapter;
import com.belsara.currency.myview.IndexBarView;
import com.belsara.currency.myview.PinnedHeaderListView;
import com.belsara.currency.sqlite.DBManager;
import com.belsara.currency.tool.MyFlip;
import com.belsara.currency.tool.SqlEncode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/** 
 * 主类描述:搜索货币
 */
@SuppressLint("DefaultLocale")
public class SettingSearchActivity extends Activity implements View.OnClickListener{
	/**
	 * Shows commonDataList. It is built once in onCreate and refreshed with notifyDataSetChanged
	 * after the list is changed in place, so commonDataList keeps the same list object throughout.
	 */
	private SearchCommonAdapter adapter;
	private EditText search_view;
	private ImageButton ivbtn_back,ivbtn_search;
	private Button btn_searchcancel;
	
	private LinearLayout layout0,layout1;
	private LinearLayout.LayoutParams layoutParams;
	
	/**
	 * Rows the pinned list shows, with a header row before each first-letter group. Poplulate
	 * replaces this list, and clearPinnedList clears it in place, which the adapter built in
	 * setListAdaptor sees because it was handed this same list.
	 */
	ArrayList<MyRate> dataList;
	
	
	/**
	 * Message of the last failed load, shown in the toast of the next update() that finds
	 * getResult non-zero.
	 */
	private String errorMsg;
	/**
	 * Loads the common list. It runs from onCreate when there is no saved state, and from the left
	 * tab when that list is empty.
	 */
	private AbTaskItem item;
	/**
	 * Loads the letter or search list depending on type. It runs from the right tab, from search()
	 * and from every edit of the search box.
	 */
	private AbTaskItem item1;
	private ArrayList<MyRate> commonDataList;
	/**
	 * Rows read by the latest common, letter or search load; update() moves them into
	 * commonDataList or mTrueListItems on the UI thread.
	 */
	private ArrayList<MyRate> commonLoaded = new ArrayList<MyRate>();
	/**
	 * Rows read by the latest letter or search load; a failed load replaces them with an empty
	 * list.
	 */
	private ArrayList<MyRate> loadedItems = new ArrayList<MyRate>();
	/**
	 * Outcome of the latest load by either task item: 0 for success, -1 for failure. Both update()
	 * methods read it to choose between showing rows and a toast.
	 */
	private int getResult = 0;
	
	private DBManager db;
	
	
	private LinearLayout layout_left,layout_right;
	private ImageView iv_left,iv_right;
	private TextView tv_left,tv_right;
	private LinearLayout common_lv_layout,pinned_lv_layout;
	private ListView common_lv;
	/**
	 * 1：getLetterDataFromDB  0:getCommonDataFromDB    2 getSearchDataFromDB
	 */
	private int type = 0;
	
	/**
	 * Currency codes of mTrueListItems, rebuilt in item1's update(); Poplulate and ListFilter read
	 * it.
	 */
	ArrayList<String> mItems;
	/**
	 * 分组标题所在位置
	 */
	ArrayList<Integer> mListSectionPos;
	/**
	 * Rows of the latest letter or search load, without header rows.
	 */
	ArrayList<MyRate> mTrueListItems;

	PinnedHeaderListView mListView;
	ProgressBar mLoadingView;
	PinnedHeaderAdapter mAdaptor;

	TextView mEmptyView;
	private String keywords;  //查询条件
	private AbTaskPool mAbTaskPool;
	
	private String fromType = "";      //来源页面
	private String oldCid = "";        //老的货币ID
	private int oldSelected = 0;       //老的收藏ID
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
		// fromType decides what a tap on the grouped list does in ItemClickListener; with no such
		// extra it is null and taps do nothing.
		fromType = getIntent().getStringExtra("fromType");
		oldCid = getIntent().getStringExtra("oldCid");
		oldSelected = getIntent().getIntExtra("selected", 0);
		
		mAbTaskPool = AbTaskPool.getInstance();
		db = new DBManager(this);
		dataList = new ArrayList<MyRate>();
		commonDataList = new ArrayList<MyRate>();
		mItems=new ArrayList<String>();
		mListSectionPos=new ArrayList<Integer>();
		mTrueListItems=new ArrayList<MyRate>();
		
		adapter=new SearchCommonAdapter(SettingSearchActivity.this, R.layout.item_sort, commonDataList);
		adapter.setActivity(SettingSearchActivity.this);
		adapter.setFromType(fromType);
		adapter.setOldCid(oldCid);
		adapter.setOldSelected(oldSelected);
		common_lv.setAdapter(adapter);
		
		
		// Kept so onWindowFocusChanged can resize the search box in place.
		layoutParams = (LinearLayout.LayoutParams) layout1.getLayoutParams();
		
		// The task items must exist before the restore branch or the else branch below runs them,
		// since both call mAbTaskPool.execute.
		getData();
		// Only non-empty values and the type are written in onSaveInstanceState, so each missing
		// key simply leaves the freshly created value. oldSelected is not saved and always comes
		// from the intent.
		if(savedInstanceState!=null) {
			fromType = savedInstanceState.getString("fromType");
			oldCid = savedInstanceState.getString("oldCid");
			adapter.setActivity(SettingSearchActivity.this);
			adapter.setFromType(fromType);
			adapter.setOldCid(oldCid);
			adapter.setOldSelected(oldSelected);
			
			// Replaces the list object, so any adapter built afterwards uses the restored
			// positions.
			ArrayList<Integer> sectionPos=savedInstanceState.getIntegerArrayList("mListSectionPos");
			if(sectionPos!=null) {
				mListSectionPos=sectionPos;
			}
			
			// 列表为空时不会保存对应的Bundle
			Bundle bundle0 = savedInstanceState.getBundle("commonTrueList");
			if(bundle0!=null) {
				// addAll keeps the list object the common adapter already holds.
				commonDataList.addAll(bundle0.<MyRate>getParcelableArrayList("commonDataList"));
			}
			
			Bundle bundle = savedInstanceState.getBundle("trueList");
			if(bundle!=null) {
				// Takes the saved rows, header rows included, so setListAdaptor can show them
				// without a query.
				dataList = bundle.getParcelableArrayList("dataList");
			}
			
			String constraint=savedInstanceState.getString("constraint");
			type = savedInstanceState.getInt("type");
			
			if(type ==0) {
				// An empty restored common list is not reloaded here; it stays empty until the
				// left tab is tapped.
				if(!commonDataList.isEmpty()) {
					adapter.notifyDataSetChanged();
				}
			} else if(type ==1) {
				// Saved rows are shown first, then onClick below clears them and starts a fresh
				// load.
				if(dataList!=null&&dataList.size()>0&&mListSectionPos!=null&&mListSectionPos.size()>0) {
					setListAdaptor();
				}
				// The right tab is chosen again, as a tap on it leaves it; its list loads anew.
				onClick(layout_right);
			} else if(type ==2) {
				// The search box stays open, as search() leaves it.
				layout0.setVisibility(View.GONE);
				layout1.setVisibility(View.VISIBLE);
				ivbtn_search.setVisibility(View.GONE);
				btn_searchcancel.setVisibility(View.VISIBLE);
				common_lv_layout.setVisibility(View.GONE);
				pinned_lv_layout.setVisibility(View.VISIBLE);
				if(constraint!=null&&constraint.length()>0) {
					search_view.setText(constraint);
					keywords = constraint;
					
					// Shows the saved rows without a new query; the text watcher is not attached
					// yet, so setText above starts no load.
					setListAdaptor();
				}
			}
		} else {
			// Fresh start: only the common list is loaded, and type stays 0.
			mAbTaskPool.execute(item);
		}
	}
	
	/**
	 * 初始化控件
	 */
	public void initView() {
		ivbtn_back = (ImageButton) findViewById(R.id.ivbtn_back);
		ivbtn_search = (ImageButton) findViewById(R.id.ivbtn_search);
		btn_searchcancel = (Button) findViewById(R.id.btn_searchcancel);
		layout0 = (LinearLayout) findViewById(R.id.layout0);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		search_view = (EditText) findViewById(R.id.search_view);
		
		mLoadingView = (ProgressBar) findViewById(R.id.loading_view);
		mListView = (PinnedHeaderListView) findViewById(R.id.list_view);
		mEmptyView = (TextView) findViewById(R.id.empty_view);
		
		layout_left = (LinearLayout) findViewById(R.id.layout_left);
		layout_right = (LinearLayout) findViewById(R.id.layout_right);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		common_lv_layout = (LinearLayout) findViewById(R.id.common_lv_layout);
		pinned_lv_layout = (LinearLayout) findViewById(R.id.pinned_lv_layout);
		common_lv = (ListView) findViewById(R.id.common_lv);
		
		// Both tabs go to onClick, which tells them apart by view id.
		layout_left.setOnClickListener(this);
		layout_right.setOnClickListener(this);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int height = layout0.getHeight();
		// Width is the screen width minus twice the back and search button widths minus 50 pixels,
		// e.g. 1080 - 2*120 - 2*120 - 50 = 550. The widths are read here because getWidth returns
		// 0 before layout.
		layoutParams.width = getWindowManager().getDefaultDisplay().getWidth() - ivbtn_back.getWidth() * 2 - ivbtn_search.getWidth() * 2 - 50;
		// Height matches layout0's, the row the search box is flipped with.
		layoutParams.height = height;
		layout1.setLayoutParams(layoutParams);
	}
	
	@Override
	public void onClick(View v) {
		// Both tab images are cleared first, then the chosen case sets both again.
		iv_left.setImageResource(0);
		iv_right.setImageResource(0);
		switch (v.getId()) {
		case R.id.layout_left:
			type = 0;
			iv_left.setImageResource(R.drawable.common_left);
			iv_right.setImageResource(R.drawable.common_righttwo);
			tv_left.setTextColor(Color.WHITE);
			tv_right.setTextColor(Color.rgb(86, 86, 86));
			layout_left.setBackgroundResource(R.drawable.navbar_segmentedcontrol_table);
			layout_right.setBackgroundResource(R.drawable.navbar_segmentedcontrol_table_two);
			// The common list is kept between tab switches and reloaded only when it is empty,
			// e.g. after a failed load.
			if(commonDataList.isEmpty()) {
				clearCommonList();
				mAbTaskPool.execute(item);
			}
			common_lv_layout.setVisibility(View.VISIBLE);
			pinned_lv_layout.setVisibility(View.GONE);
			break;
		case R.id.layout_right:
			type = 1;
			iv_left.setImageResource(R.drawable.common_lefttwo);
			iv_right.setImageResource(R.drawable.common_right);
			tv_left.setTextColor(Color.rgb(86, 86, 86));
			tv_right.setTextColor(Color.WHITE);
			layout_left.setBackgroundResource(R.drawable.navbar_segmentedcontrol_table_two);
			layout_right.setBackgroundResource(R.drawable.navbar_segmentedcontrol_table);
			
			// The grouped list is reloaded on every tap. Clearing it first empties the shown
			// adapter while the load runs.
			clearPinnedList();
			mAbTaskPool.execute(item1);
			
			common_lv_layout.setVisibility(View.GONE);
			pinned_lv_layout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 清除常用货币列表数据
	 */
	private void clearCommonList() {
		commonDataList.clear();
	}
	/**
	 * 清除货币列表数据
	 */
	private void clearPinnedList() {
		// Clears in place so the current PinnedHeaderAdapter, which holds dataList and
		// mListSectionPos, shows nothing until Poplulate replaces them.
		mItems.clear();
		mListSectionPos.clear();
		mTrueListItems.clear();
		dataList.clear();
		if(mAdaptor!=null) {
			mAdaptor.notifyDataSetChanged();
		}
	}
	
	/**
     * 获取数据
     */
    private void getData() {
    	// Only builds the two task items; nothing runs until a caller passes one to
    	// mAbTaskPool.execute.
    	item = new AbTaskItem();
        item.listener = new AbTaskListener() {
            @Override
            public void update() {
            	// Clearing and then calling addAll keeps the list the adapter holds. On failure
            	// commonLoaded is empty, so the list empties and a toast follows.
            	commonDataList.clear();
            	commonDataList.addAll(commonLoaded);
            	adapter.notifyDataSetChanged();
            	if(getResult!=0) {
                	Toast.makeText(SettingSearchActivity.this, "获取数据出错："+errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void get() {
                try {
                    getCommonDataFromDB();
                    getResult = 0;
                } catch (Exception e) {
                	errorMsg = e.getMessage();
                	commonLoaded = new ArrayList<MyRate>();
                	// Closes the database in case the failure came between the open and close
                	// calls in getCommonDataFromDB.
                	db.closeDB();
                	getResult = -1;
                }
            }
        };
        
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {
            @Override
            public void update() {
            	if(getResult==0) {
            		// Rebuilds the code list from the loaded rows before sectioning, because
            		// Poplulate uses mItems to decide whether there is anything to show. Poplulate
            		// sorts a copy, as the next edit clears mTrueListItems.
            		mTrueListItems.clear();
            		mTrueListItems.addAll(loadedItems);
            		mItems.clear();
	            	for(MyRate myRate:mTrueListItems) {
	            		mItems.add(myRate.getCurrencyCode());
	        		}
	            	new Poplulate().execute(new ArrayList<MyRate>(mTrueListItems));
            	}else {
                	Toast.makeText(SettingSearchActivity.this, "获取数据出错："+errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void get() {
                // Loads only for type 1 or 2; with type 0 nothing is loaded and getResult and
                // loadedItems keep their previous values.
                try {
                	if(type ==1) {
                		getLetterDataFromDB();
                		getResult = 0;
                	} else if(type ==2) {
                		getSearchDataFromDB();
                		getResult = 0;
                	}
                } catch (Exception e) {
                	errorMsg = e.getMessage();
                	loadedItems = new ArrayList<MyRate>();
                	db.closeDB();
                	getResult = -1;
                }
            }
        };
        
    }
    
    
    /**
     * 获取常用货币列表
     */
    private void getCommonDataFromDB() {
    	// Failures reach the caller, which closes the database and reports them; a failed query
    	// gives null, which throws here.
        db.openDatabase();
        ArrayList<MyRate> newList = db.checkAllCommonBySequence();
        db.closeDB();
        // Copies into a new list, so update() on the UI thread works on its own list rather than
        // the one the database layer returned.
        commonLoaded = new ArrayList<MyRate>(newList);
    }
    
    /**
     * 获取字母列表
     */
    private void getLetterDataFromDB() {
        // Reads every currency for the grouped list, with the same failure path as
        // getCommonDataFromDB.
        db.openDatabase();
        ArrayList<MyRate> newList = db.checkAllHard();
        db.closeDB();
        loadedItems = new ArrayList<MyRate>(newList);
    }
    
    private void getSearchDataFromDB() {
    	ArrayList<MyRate> newList;
        db.openDatabase();
        // keywords holds the lower-cased search text. Empty text lists every currency, as the
        // letter tab does; any other text goes through SqlEncode.sqlEncode before the keyword
        // query.
        if(keywords.equals("")) {
        	newList = db.checkAllHard();
        } else {
        	newList = db.checkHardByKeywords(SqlEncode.sqlEncode(keywords));
        }
        db.closeDB();
        loadedItems = new ArrayList<MyRate>(newList);
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Attached here, after onCreate, so restoring the search text in onCreate starts no load.
        search_view.addTextChangedListener(filterTextWatcher);
        super.onPostCreate(savedInstanceState);
    }

    private TextWatcher filterTextWatcher = new TextWatcher() {

        @SuppressLint("DefaultLocale")
		@Override
        public void afterTextChanged(Editable s) {
        	String str = s.toString();
            if(adapter!=null&& str!=null) {
            	// Each change lower-cases the text and reloads through item1. item1 queries only
            	// for type 1 or 2, so on the letter tab each edit reloads the full letter list
            	// rather than narrowing it.
            	keywords = str.toLowerCase();
            	clearPinnedList();
                mAbTaskPool.execute(item1);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }
    };
    
    
    private void setListAdaptor() {
    	// Builds a new adapter, pinned header, index bar and preview over the current dataList and
    	// mListSectionPos. It is called again whenever those fields are replaced, because the
    	// adapter and the index bar are handed those list objects.
    	mAdaptor = new PinnedHeaderAdapter(this, dataList, mListSectionPos);
        mListView.setAdapter(mAdaptor);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pinnedHeaderView = inflater.inflate(R.layout.section_row_view, mListView, false);
        mListView.setPinnedHeaderView(pinnedHeaderView);

        IndexBarView indexBarView = (IndexBarView) inflater.inflate(R.layout.index_bar_view, mListView, false);
        indexBarView.setData(mListView, dataList, mListSectionPos);
        mListView.setIndexBarView(indexBarView);

        View previewTextView = inflater.inflate(R.layout.preview_view, mListView, false);
        mListView.setPreviewView(previewTextView);

        mListView.setOnScrollListener(mAdaptor);
        mListView.setOnItemClickListener(new ItemClickListener());
    }
    
    private void setIndexBarViewVisibility(String constraint) {
        if (constraint != null && constraint.length() > 0) {
            mListView.setIndexBarVisibility(false);
        } else {
            mListView.setIndexBarVisibility(true);
        }
    }
    
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// Taps do nothing unless the caller passed a fromType.
        	if (!TextUtils.isEmpty(fromType)) {
        		// position indexes dataList, which also holds the header rows built in doInBackground,
        		// so a position may hit a row that has only a currency code set.
        		MyRate myRate = dataList.get(position);
        		String newCid = myRate.getId();
        		// Passes oldCid, oldSelected and the tapped id to updateHardSelected, unless the
        		// tapped currency is already among those checkHardInit returns. Either way the
        		// screen closes.
        		if (fromType.equals("MainActivity")) {   //至前端配置设置
        			db.openDatabase();
        			ArrayList<MyRate> list = db.checkHardInit();
        			boolean ret = false;
        			for (MyRate myRate2 : list) {
        				if(myRate2.getId().equals(newCid)) {
        					ret = true;
        					break;        					
        				}
					}
        			//所选货币已在初始货币中时不做替换
        			if (!ret) {
        				db.updateHardSelected(oldCid, oldSelected, newCid);
        			}
        			db.closeDB();
        			finish();
        		} else if(fromType.equals("SettingSearchActivity")) {   //至货币设置
        			db.openDatabase();
        			boolean flag = db.checkCommonByCid(newCid);
        			// Already a common currency: nothing is added and the screen stays open.
        			if (flag) {
        				db.closeDB();
        			} else {
        				// New common entries go after the existing ones: with 5 stored, sequence 6
        				// is passed.
        				int count = db.checkCommonCount();
        				db.addCommon(newCid, myRate.getcName(),myRate.geteName(),myRate.getCurrencyCode(), myRate.getCurrencyEn(), myRate.getCurrencyCn(), myRate.getCurrencyJa(), myRate.getCurrencyKo(),count+1,myRate.getRates());
        				db.closeDB();
						finish();
        			}
        		} else if(fromType.equals("ViewPager2")) {   //前端汇率
        			db.openDatabase();
        			// Passes the old and new ids to updateHardBase and closes. Any other fromType
        			// leaves the tap without effect.
        			db.updateHardBase(oldCid, newCid);
        			db.closeDB();
        			finish();
        		}
        	}
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save list state
    	if(mListSectionPos!=null&&mListSectionPos.size()>0) {
    		// Empty lists and strings are left out; onCreate checks each key for null before using
    		// it.
    		outState.putIntegerArrayList("mListSectionPos",mListSectionPos);  
    	}
    	
    	if(commonDataList!=null&&commonDataList.size()>0) {
    		Bundle bundle = new Bundle();
    		bundle.putParcelableArrayList("commonDataList", commonDataList);
    		outState.putBundle("commonTrueList", bundle);
    	}
    	
        if (dataList != null && dataList.size() > 0) {
        	Bundle bundle = new Bundle();
    		bundle.putParcelableArrayList("dataList", dataList);
    		outState.putBundle("trueList", bundle);
        }
        
        // The text is saved lower-cased, so a restored search box shows it in lower case.
        String searchText=search_view.getText().toString().toLowerCase();
        if(searchText!=null&&searchText.length()>0) {
        	outState.putString("constraint", searchText);
        }
        
        if(!TextUtils.isEmpty(fromType)) {
        	outState.putString("fromType", fromType);
        }
        if(!TextUtils.isEmpty(oldCid)) {
        	outState.putString("oldCid", oldCid);
        }
        // type is always saved; onCreate reads it with a default of 0.
        outState.putInt("type", type);
        
        super.onSaveInstanceState(outState);
    }
    
    public void search(View v) {
    	// Switches to search mode: flips the title row to the search box, shows the grouped list
    	// and runs a keyword load with the current text.
    	type = 2;
    	MyFlip.flipit(layout0, layout1);
    	ivbtn_search.setVisibility(View.GONE);
    	btn_searchcancel.setVisibility(View.VISIBLE);
    	common_lv_layout.setVisibility(View.GONE);
		pinned_lv_layout.setVisibility(View.VISIBLE);
    	
    	keywords = search_view.getText().toString().toLowerCase();
    	clearPinnedList();
        mAbTaskPool.execute(item1);
    }
    
    public void searchCancel(View v) {
    	// Returns to the common tab without clearing the search text or reloading the common list;
    	// the tab styling matches onClick's left case.
    	type = 0;
    	MyFlip.flipit(layout0, layout1);
    	ivbtn_search.setVisibility(View.VISIBLE);
    	btn_searchcancel.setVisibility(View.GONE);
    	
    	iv_left.setImageResource(R.drawable.common_left);
		iv_right.setImageResource(R.drawable.common_righttwo);
		tv_left.setTextColor(Color.WHITE);
		tv_right.setTextColor(Color.rgb(86, 86, 86));
		layout_left.setBackgroundResource(R.drawable.navbar_segmentedcontrol_table);
		layout_right.setBackgroundResource(R.drawable.navbar_segmentedcontrol_table_two);
    	common_lv_layout.setVisibility(View.VISIBLE);
		pinned_lv_layout.setVisibility(View.GONE);
    }
    
    public void back(View v) {
    	finish();
    }
    
    public class ListFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Keeps codes in mItems whose lower-cased form, in the default locale, starts with the
            // lower-cased constraint; e.g. "us" keeps "USD" and drops "AUD". An empty constraint
            // passes mItems through.
            String constraintStr = constraint.toString().toLowerCase(Locale.getDefault());
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<String> filterItems = new ArrayList<String>();
                synchronized (this) {
                    for (String item : mItems) {
                        if (item.toLowerCase(Locale.getDefault()).startsWith(constraintStr)) {
                            filterItems.add(item);
                        }
                    }
                    result.count = filterItems.size();
                    result.values = filterItems;
                }
            } else {
                synchronized (this) {
                    result.count = mItems.size();
                    result.values = mItems;
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<MyRate> filtered = (ArrayList<MyRate>) results.values;
            // Hides the index bar for a non-empty constraint, then regroups the result with
            // Poplulate.
            setIndexBarViewVisibility(constraint.toString());
            new Poplulate().execute(filtered);
        }
    }

    /**
     * Sorts and groups rows off the UI thread. An AsyncTask runs only once, so a new instance is
     * started for each load.
     */
    private class Poplulate extends AsyncTask<ArrayList<MyRate>, Void, Void> {
        // Rows and section positions are built here, off the lists the shown adapter holds, and
        // handed over in onPostExecute.
        private ArrayList<MyRate> rows = new ArrayList<MyRate>();
        private ArrayList<Integer> sectionPos = new ArrayList<Integer>();

        /**
         * Hides the list, the spinner and the empty text while grouping runs.
         */
        private void showLoading(View contentView, View loadingView, View emptyView) {
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }

        private void showContent(View contentView, View loadingView, View emptyView) {
            contentView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }

        private void showEmptyText(View contentView, View loadingView, View emptyView) {
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            showLoading(mListView, mLoadingView, mEmptyView);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(ArrayList<MyRate>... params) {
            ArrayList<MyRate> items = params[0];
            // Sections are built only when mItems is non-empty, so update() must refill mItems
            // before starting this task; otherwise rows stays empty and the empty view shows.
            if (mItems.size() > 0) {
                // sort array
                Collections.sort(items, new SortIgnoreCase());
                String prev_section = "";

                for (int i = 0; i < items.size(); i++) {
                    MyRate current_item = items.get(i);
                    // The header is the upper-cased first letter of the code. E.g. sorted AUD,
                    // CAD, CNY give rows A, AUD, C, CAD, CNY, with the headers at positions 0 and
                    // 2.
                    String current_section = current_item.getCurrencyCode().substring(0, 1).toUpperCase(Locale.getDefault());
                    if (!prev_section.equals(current_section)) {
                    	MyRate myRate0 = new MyRate();
                        myRate0.setCurrencyCode(current_section);
                        rows.add(myRate0);

                        rows.add(current_item);
                        // Records the position of the header just added, found with indexOf.
                        sectionPos.add(rows.indexOf(myRate0));

                        prev_section = current_section;
                    } else {
                        rows.add(current_item);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!isCancelled()) {
                // Hands over the built lists only if the task was not cancelled; setListAdaptor
                // below replaces the old adapter.
                dataList = rows;
                mListSectionPos = sectionPos;
                // No rows, e.g. for a keyword with no match, shows the empty text instead of the
                // list.
                if (dataList.size() <= 0) {
                    showEmptyText(mListView, mLoadingView, mEmptyView);
                } else {
                	setListAdaptor();
                    showContent(mListView, mLoadingView, mEmptyView);
                }
            }
            super.onPostExecute(result);
        }

    }

    public class SortIgnoreCase implements Comparator<MyRate> {
        @Override
        public int compare(MyRate s1, MyRate s2) {
            // Orders by currency code ignoring case, so the section letters come out
            // alphabetically and each letter forms a single run of rows.
            return s1.getCurrencyCode().compareToIgnoreCase(s2.getCurrencyCode());
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
	
}
