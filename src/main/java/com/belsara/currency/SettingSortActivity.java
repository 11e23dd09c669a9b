/*
 * Shows the saved common currencies as a drag-sortable list and keeps each row's 1-based sequence
 * column in step with its 0-based list position. onCreate wires the drop, remove and scroll-speed
 * handlers, binds SortAdapter to list, builds the load task with getData() and runs it; onRestart
 * runs the same task again so rows added through add() appear. The task's get() reads the rows
 * ordered by sequence into loadedList, and update() copies them into list. Drags and removals
 * first change list through the adapter, then updateSequence or updateSequenceDel rewrite the
 * sequences in the database and in memory.
 */
package com.belsara.currency;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskPool;
import com.belsara.currency.adapter.SortAdapter;
import com.belsara.currency.entity.MyRate;
import com.belsara.currency.sort.DragSortListView;
import com.belsara.currency.sqlite.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序
 */
public class SettingSortActivity extends ListActivity {

	private AbTaskPool mAbTaskPool; 
	private AbTaskItem item;
	/**
	 * Outcome of the last get(): 0 on success and -1 on failure; update() reads it to decide
	 * whether to show errorMsg.
	 */
	private int getResult = 0;
	private String errorMsg;
	
	private DBManager db;
	private List<MyRate> list;
	/** The rows read by the latest load; update() moves them into list on the UI thread. */
	private List<MyRate> loadedList = new ArrayList<MyRate>();
	private SortAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sort);
		initView();
		DragSortListView lv = (DragSortListView) getListView();
		lv.setDropListener(onDrop);  
		lv.setRemoveListener(onRemove);
		lv.setDragScrollProfile(ssProfile);
		mAbTaskPool = AbTaskPool.getInstance();
		
		db = new DBManager(this);
		list = new ArrayList<MyRate>();
		adapter = new SortAdapter(SettingSortActivity.this, R.layout.item_sort, list);
		setListAdapter(adapter);
		// getData() must run before execute, because it is what creates item; executing first
		// would hand the pool null.
		getData();
		mAbTaskPool.execute(item);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// 再次添加后刷新
		mAbTaskPool.execute(item);
	}
	
	/**
	 * 初始化控件
	 */
	public void initView() {
	}
	
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// 前一个对象
			MyRate fromItem = adapter.getItem(from);
			// Both items are read before the move, so toItem is the row that held the target
			// position and its sequence gives the destination. SortAdapter hands list to
			// ArrayAdapter, so remove and insert reorder list itself.
			MyRate toItem = adapter.getItem(to);
			// 移动
			adapter.remove(fromItem);
			adapter.insert(fromItem, to);
			// 更新数据库排序
			// from顺序小，拖动到后边，受影响的元素位置迁移;
			// to顺序小，拖动到前面，受影响的元素位置迁移后移动
			updateSequence(fromItem, toItem);
		}
	};
	
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// 移除
			MyRate item = adapter.getItem(which);
			adapter.remove(item);
			// 更新数据库
			updateSequenceDel(which, item);
		}
	};
	
	private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
		@Override
		public float getSpeed(float w, long t) {
			// Near the edge (w above 0.8) the speed is the row count times 1000; below that it
			// grows linearly with w, e.g. w = 0.5 gives 5.
			if (w > 0.8f) {
				// Traverse all views in a millisecond
				return adapter.getCount() / 0.001f;
			} else {
				return 10.0f * w;
			}
		}
	};
	
	/**
	 * 获取数据
	 */
	private void getData() {
		item = new AbTaskItem();
		item.listener = new AbTaskListener() {
			@Override
			public void update() {
				list.clear();
				list.addAll(loadedList);
				adapter.notifyDataSetChanged();
				if(getResult != 0) {
					Toast.makeText(SettingSortActivity.this, "获取数据出错："+errorMsg, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void get() {
				try {
					// 获取数据
					getDataFromDB();
					getResult = 0;
				} catch (Exception ex) {
					errorMsg = ex.getMessage();
					// On failure the list is emptied and the flag set, so update() also shows the
					// message.
					loadedList = new ArrayList<MyRate>();
					// Closing here covers a failure after openDatabase in getDataFromDB, which
					// then never reached its own closeDB.
					db.closeDB();
					getResult = -1;
				}
			}
		};
	}
	
	/**
	 * 从数据库查询
	 */
	private void getDataFromDB() {
		// Errors reach get(), which closes the database and reports them; a failed query gives
		// null, which throws here.
		db.openDatabase();
		ArrayList<MyRate> newList = db.checkAllCommonBySequence();
		db.closeDB();
		loadedList = new ArrayList<MyRate>(newList);
	}
	
	/**
	 * 拖动排序后，更新数据库排序
	 * from顺序小，拖动到后边，受影响的元素位置迁移;
	 * to顺序小，拖动到前面，受影响的元素位置迁移后移动
	 * @param fromItem 拖动item
	 * @param toItem 目标item
	 * 
	 * ArrayList是从0到n-1，而sequence是从1到n
	 */
	private void updateSequence(MyRate fromItem, MyRate toItem) {
		ArrayList<MyRate> filterList;
		db.openDatabase();
		int fromSequence = fromItem.getSequence();
		int toSequence = toItem.getSequence();
		// Dragging down: the rows after the moved one, up to the target, each move up one place.
		// Example: sequence 2 dragged to 5 (positions 1 to 4); old rows 3, 4, 5 now sit at
		// positions 1, 2, 3 and get sequences 2, 3, 4.
		if(fromSequence < toSequence) {
			// 受影响的元素查询
			filterList = db.checkCommonFilterSequence(fromSequence, toSequence + 1);
			// sequence - 1 并更新
			if(!filterList.isEmpty()) { 
				// The i-th returned row is paired with list position fromSequence + i - 1, so the
				// pairing holds only if the query yields sequences fromSequence + 1 to toSequence
				// in ascending order.
				for(int i=0; i<filterList.size(); i++) {
					// ArrayList中位置
					int index = fromSequence + i -1;
					MyRate myRate = filterList.get(i);
					int seq = myRate.getSequence() - 1;
					db.updateCommon(myRate.getId(), seq);
					list.get(index).setSequence(seq);
				}
			}
			db.updateCommon(fromItem.getId(), toSequence);
			// After insert, the moved item sits at position to, which equals toSequence - 1
			// because list positions mirror sequences.
			list.get(toSequence - 1).setSequence(toSequence);
		} else {
			// 受影响的元素查询
			filterList = db.checkCommonFilterSequence(toSequence - 1, fromSequence);
			// sequence + 1 并更新
			if(!filterList.isEmpty()) {
				// Dragging up: rows from the target to the one before the moved row each move down
				// one place. Example: sequence 5 dragged to 2; old rows 2, 3, 4 sit at positions
				// 2, 3, 4 (index = 2 + i) and become 3, 4, 5. A drop onto its own position also
				// takes this branch.
				for(int i=0; i<filterList.size(); i++) {
					// ArrayList中位置
					int index = toSequence + i;
					MyRate myRate = filterList.get(i);
					int seq = myRate.getSequence() + 1;
					db.updateCommon(myRate.getId(), seq);
					list.get(index).setSequence(seq);
				}
			}
			db.updateCommon(fromItem.getId(), toSequence);	
			list.get(toSequence - 1).setSequence(toSequence);
		}
		db.closeDB();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 移除后，更新数据库
	 * @param which item在ArrayList中的位置
	 * @param delItem 移除的item
	 */
	private void updateSequenceDel(int which, MyRate delItem) {
		db.openDatabase();
		// 移除item后，大于它的每一项sequence都-1
		int delIndex = delItem.getSequence();
		// Every row the query returns for delIndex is shifted down one in the database before the
		// deleted row itself is removed.
		List<MyRate> listOther = db.checkCommonFilterDelSequence(delIndex);
		if(!listOther.isEmpty()) {
			for(int i=0; i<listOther.size(); i++) {
				MyRate myRate = listOther.get(i);
				db.updateCommon(myRate.getId(), myRate.getSequence()-1);
			}
		}
		// 从数据库移除
		db.deleteCommonByCid(delItem.getId());
		db.closeDB();
		// 更新所以大于被移除的item的sequence
		for(int i=0; i<list.size(); i++) {
			// The item is already out of list, so positions from delIndex - 1 onward hold the rows
			// that followed it. Example: removing sequence 3 of 5 leaves old 4 and 5 at positions
			// 2 and 3; i > 1 picks them and they become 3 and 4.
			if(i > (delIndex - 2)) {
				list.get(i).setSequence(list.get(i).getSequence() - 1);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 添加（返回后在onRestart中刷新）
	 * @param v
	 */
	public void add(View v) {
		Intent intent = new Intent(this, SettingSearchActivity.class);
		// 来源标识（共用SearchCommonAdapter）
		intent.putExtra("fromType", "SettingSearchActivity");
		this.startActivity(intent);
	}
	
	/**
	 * 返回
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}

}
