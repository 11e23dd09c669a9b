/*
 * Wraps the app's SQLite database for two currency tables: a full currency list with rates,
 * display slot, base flag and search fields, and a shorter list kept in a user-set order. The
 * constructor builds a DatabaseHelper whose schema version is the app's version code. Every method
 * works on the shared db field, so openDatabase must run first and closeDB last. Each write runs
 * inside its own transaction that commits only if every statement succeeds. Each read walks a
 * cursor by fixed column index into MyRate objects, so those indexes must match the CREATE TABLE
 * order in DatabaseHelper.
 */
package com.belsara.currency.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.belsara.currency.entity.MyRate;
import com.belsara.currency.tool.Utils;

import java.util.ArrayList;

public class DBManager {
	
	/**
	 * Passes the app's version code as the schema version, so the helper's onUpgrade runs whenever
	 * that code rises. No database is opened here.
	 */
	public DBManager(Context context){
		int version = Utils.getVersionCode(context);
		helper = new DatabaseHelper(context,version);
	}
	
	/**
	 * Owns the schema and upgrade steps, and opens the database file on demand.
	 */
	private DatabaseHelper helper;
	/**
	 * Stays null until openDatabase runs, so any query or write called before it fails on this
	 * field.
	 */
	private SQLiteDatabase db;
	
	/**
	 * Both calls return a handle from the same helper, and the second assignment is the one kept.
	 */
	public void openDatabase(){
		db = helper.getWritableDatabase();
		db = helper.getReadableDatabase();
	}
	
	// bind values as text, the same way they are written into quoted SQL literals
	private static String[] args(Object... values){
		String[] result = new String[values.length];
		for(int i = 0; i < values.length; i++){
			// Numbers become decimal text, so a selected value of 3 is bound as "3".
			result[i] = String.valueOf(values[i]);
		}
		return result;
	}
	
	//适配表
	public void addHard(String cid, String cName, String eName,String currency_code,String currency_en,String currency_cn,
			String currency_ja, String currency_ko, String creates, String rates, String cts,
			int sequence, String pinyin, String base, int selected, String country_code){
		// Values are bound in table column order, so selected (column 12) comes before sequence
		// (column 13) even though the parameter list has them the other way round. The leading
		// null lets SQLite assign the autoincrement id.
		db.beginTransaction();
		try {
			db.execSQL("insert into " +DatabaseHelper.TABLE_HARD+" values" +" (null," +
						"?," +
						"?," +
						"?," +
						"?," +
						"?," +
						"?," +
						"?," +
						"?," +
						"?," +
						"?," +
						"?," +
						"?," +
						"?," +
						"?," +
						"?," +
						"?)",
						args(cid, cName, eName, currency_code, currency_en, currency_cn, currency_ja, currency_ko,
								creates, rates, cts, selected, sequence, pinyin, base, country_code));
			// Without this mark, endTransaction rolls the insert back. A failed insert only prints
			// a message and reaches the caller as a normal return.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println("数据库添加异常——TABLE_HARD表："+e.getMessage());
		}
		finally{
			db.endTransaction();
		}
	}
	
//update
	public void updateHard(String cid,MyRate myRate){
		db.beginTransaction();
		try {
			// Rewrites the names, codes and rate fields of every row with this cid. selected,
			// sequence, pinyin and base keep their stored values.
			db.execSQL("update " +DatabaseHelper.TABLE_HARD+" set " +
					" cname = ?, ename = ?," +
					"currency_code = ?,currency_en = ?," +
					"currency_cn = ?,currency_ja = ?," +
					"currency_ko = ?," +
					"creates = ?,rates =?,cts =?," +
					"country_code =? where cid=?",
					args(myRate.getcName(), myRate.geteName(),
							myRate.getCurrencyCode(), myRate.getCurrencyEn(),
							myRate.getCurrencyCn(), myRate.getCurrencyJa(),
							myRate.getCurrencyKo(),
							myRate.getCreates(), myRate.getRates(), myRate.getCts(),
							myRate.getCountryCode(), cid));
			db.setTransactionSuccessful(); 
		} catch (Exception e) {
			System.out.println("update异常："+e.getMessage());
		}finally{
			db.endTransaction();
		}
	}
	
	/**
	 * Gives newCid the display slot oldCid had and clears oldCid's slot, both in one transaction.
	 * With A at slot 3, calling it with A, 3 and B leaves A at 0 and B at 3. If either statement
	 * throws, neither change is kept.
	 */
	public void updateHardSelected(String oldCid,int oldSelected,String newCid){
		db.beginTransaction();
		try {
			db.execSQL("update " +DatabaseHelper.TABLE_HARD+" set " +
					"selected='0'"+" where cid=?", args(oldCid));
			db.execSQL("update " +DatabaseHelper.TABLE_HARD+" set " +
					"selected=?"+" where cid=?", args(oldSelected, newCid));
			
			db.setTransactionSuccessful(); 
		} catch (Exception e) {
			System.out.println("update异常："+e.getMessage());
		}finally{
			db.endTransaction();
		}
	}
	
	/**
	 * Moves the base flag from oldCid to newCid in one transaction, which checkHardBase then reads
	 * as the row where base is '1'.
	 */
	public void updateHardBase(String oldCid,String newCid){
		db.beginTransaction();
		try {
			db.execSQL("update " +DatabaseHelper.TABLE_HARD+" set " +
					"base='0'"+" where cid=?", args(oldCid));
			db.execSQL("update " +DatabaseHelper.TABLE_HARD+" set " +
					"base='1'"+" where cid=?", args(newCid));
			
			db.setTransactionSuccessful(); 
		} catch (Exception e) {
			System.out.println("update异常："+e.getMessage());
		}finally{
			db.endTransaction();
		}
	}
	
	/**
	 * When several rows share the cid, the loop keeps the rate of the last one. It returns null
	 * when no row matches or the read fails.
	 */
	public String checkRateByCid(String id){
		String rates = null;
		Cursor c = db.rawQuery("select rates from "+ DatabaseHelper.TABLE_HARD+" where cid =?", args(id)); 
		try {
			while(c.moveToNext()){
				rates = c.getString(0);
			}
		} catch (Exception e) {
			System.out.println("数据库查询异常："+e.getMessage());
			return null;
		}
		finally{
			c.close();
		}
		return rates;
	}
	
	/**
	 * Serves as an existence check: it returns the stored cid, which equals id, when a row
	 * matches, and null when none does or the read fails.
	 */
	public String checkHardByCid(String id){
		String cid = null;
		Cursor c = db.rawQuery("select * from "+ DatabaseHelper.TABLE_HARD+" where cid =?", args(id)); 
		try {
			while(c.moveToNext()){
				cid = c.getString(1);
			}
		} catch (Exception e) {
			System.out.println("数据库查询异常："+e.getMessage());
			return null;
		}
		finally{
			c.close();
		}
		return cid;
	}
	
	/**
	 * Fills a single MyRate from the row with base '1'. If several rows have it, the last one read
	 * overwrites the earlier ones. If none has it, the caller gets an empty MyRate rather than
	 * null; null comes back only when the read fails.
	 */
	public MyRate checkHardBase(){
		MyRate entity = new MyRate();
		Cursor c = db.rawQuery("select * from "+ DatabaseHelper.TABLE_HARD+" where base ='1'", null); 
		try {
			while(c.moveToNext()){
				String cid = c.getString(1);
				String cName = c.getString(2);
				String eName = c.getString(3);
				String currencyCode = c.getString(4);
				String currencyEn = c.getString(5);
				String currencyCn = c.getString(6);
				String currencyJa = c.getString(7);
				String currencyKo = c.getString(8);
				String creates = c.getString(9);
				String rates = c.getString(10);
				String cts = c.getString(11);
				int selected = c.getInt(12);
				// Indexes 13 (sequence) and 15 (base) are skipped. Every index here depends on the
				// column order in DatabaseHelper.
				String pinyin = c.getString(14);
				String countryCode = c.getString(16);
				entity.setId(cid);
				entity.setcName(cName);
				entity.seteName(eName);
				entity.setCurrencyCode(currencyCode);
				entity.setCurrencyEn(currencyEn);
				entity.setCurrencyCn(currencyCn);
				entity.setCurrencyJa(currencyJa);
				entity.setCurrencyKo(currencyKo);
				entity.setCreates(creates);
				entity.setRates(rates);
				entity.setCts(cts);
				// Both amounts start at "100" for the base row, and checkHardInit and
				// checkHardByKeywords use the same starting value.
				entity.setInitMoney("100");
				entity.setMoney("100");
				entity.setSelected(selected);
				entity.setPinyin(pinyin);
				entity.setCountryCode(countryCode);
			}
		} catch (Exception e) {
			System.out.println("数据库查询异常："+e.getMessage());
			return null;
		}
		finally{
			c.close();
		}
		return entity;
	}
	
	
	/**
	 * Returns the rows that have a display slot. The order follows the slot number, so the row
	 * with slot 1 comes before the row with slot 2.
	 */
	@SuppressWarnings("null")
	public ArrayList<MyRate> checkHardInit(){
		ArrayList<MyRate> list = new ArrayList<MyRate>();
		// selected is compared with the text '0'. Because the column has integer affinity, a
		// stored 0 matches that text and is excluded.
		Cursor c = db.rawQuery("select * from "+ DatabaseHelper.TABLE_HARD+" where selected !='0' order by selected asc", null); 
		try {
			while(c.moveToNext()){
				String cid = c.getString(1);
				String cName = c.getString(2);
				String eName = c.getString(3);
				String currencyCode = c.getString(4);
				String currencyEn = c.getString(5);
				String currencyCn = c.getString(6);
				String currencyJa = c.getString(7);
				String currencyKo = c.getString(8);
				String creates = c.getString(9);
				String rates = c.getString(10);
				String cts = c.getString(11);
				int selected = c.getInt(12);
				String pinyin = c.getString(14);
				String countryCode = c.getString(16);
				MyRate entity = new MyRate();
				entity.setId(cid);
				entity.setcName(cName);
				entity.seteName(eName);
				entity.setCurrencyCode(currencyCode);
				entity.setCurrencyEn(currencyEn);
				entity.setCurrencyCn(currencyCn);
				entity.setCurrencyJa(currencyJa);
				entity.setCurrencyKo(currencyKo);
				entity.setCreates(creates);
				entity.setRates(rates);
				entity.setCts(cts);
				entity.setInitMoney("100");
				entity.setMoney("100");
				entity.setSelected(selected);
				entity.setPinyin(pinyin);
				entity.setCountryCode(countryCode);
				list.add(entity);
			}
		} catch (Exception e) {
			System.out.println("数据库查询异常："+e.getMessage());
			return null;
		}
		finally{
			c.close();
		}
		return list;
	}
	
	
	/**
	 * Loads every currency row without filter or order. Unlike the other list reads, it leaves the
	 * amount fields unset.
	 */
	@SuppressWarnings("null")
	public ArrayList<MyRate> checkAllHard(){
		ArrayList<MyRate> list = new ArrayList<MyRate>();
		Cursor c = db.rawQuery("select * from "+ DatabaseHelper.TABLE_HARD, null); 
		try {
			while(c.moveToNext()){
				String cid = c.getString(1);
				String cName = c.getString(2);
				String eName = c.getString(3);
				String currencyCode = c.getString(4);
				String currencyEn = c.getString(5);
				String currencyCn = c.getString(6);
				String currencyJa = c.getString(7);
				String currencyKo = c.getString(8);
				String creates = c.getString(9);
				String rates = c.getString(10);
				String cts = c.getString(11);
				int selected = c.getInt(12);
				String pinyin = c.getString(14);
				String countryCode = c.getString(16);
				MyRate entity = new MyRate();
				entity.setId(cid);
				entity.setcName(cName);
				entity.seteName(eName);
				entity.setCurrencyCode(currencyCode);
				entity.setCurrencyEn(currencyEn);
				entity.setCurrencyCn(currencyCn);
				entity.setCurrencyJa(currencyJa);
				entity.setCurrencyKo(currencyKo);
				entity.setCreates(creates);
				entity.setRates(rates);
				entity.setCts(cts);
				entity.setSelected(selected);
				entity.setPinyin(pinyin);
				entity.setCountryCode(countryCode);
				list.add(entity);
			}
		} catch (Exception e) {
			System.out.println("数据库查询异常："+e.getMessage());
			return null;
		} 
		finally{
			c.close();
		}
		return list;
	}
	
	/**
	 * Returns an empty list for null or empty keywords and null if the read fails. Otherwise it
	 * holds the rows where any of nine text columns matches.
	 */
	@SuppressWarnings({ "null" })
	public ArrayList<MyRate> checkHardByKeywords(String keywords){
		ArrayList<MyRate> list = new ArrayList<MyRate>();
		if(!TextUtils.isEmpty(keywords)){
			// keywords is bound as the whole LIKE pattern with no wildcards added. So "usd"
			// matches only a value equal to it, ignoring ASCII case, unless the caller includes %
			// or _ itself.
			Cursor c = db.rawQuery("select * from "+ DatabaseHelper.TABLE_HARD+" where cname like ? " +
					"or ename like ? or currency_code like ? " +
					"or currency_en like ? or currency_cn like ? " +
					"or currency_ja like ? or currency_ko like ? " +
					"or pinyin like ? or country_code like ?",
					args(keywords, keywords, keywords, keywords, keywords, keywords, keywords, keywords, keywords)); 
			try {
				while(c.moveToNext()){
					String cid = c.getString(1);
					String cName = c.getString(2);
					String eName = c.getString(3);
					String currencyCode = c.getString(4);
					String currencyEn = c.getString(5);
					String currencyCn = c.getString(6);
					String currencyJa = c.getString(7);
					String currencyKo = c.getString(8);
					String creates = c.getString(9);
					String rates = c.getString(10);
					String cts = c.getString(11);
					int selected = c.getInt(12);
					String pinyin = c.getString(14);
					String countryCode = c.getString(16);
					MyRate entity = new MyRate();
					entity.setId(cid);
					entity.setcName(cName);
					entity.seteName(eName);
					entity.setCurrencyCode(currencyCode);
					entity.setCurrencyEn(currencyEn);
					entity.setCurrencyCn(currencyCn);
					entity.setCurrencyJa(currencyJa);
					entity.setCurrencyKo(currencyKo);
					entity.setCreates(creates);
					entity.setRates(rates);
					entity.setCts(cts);
					entity.setInitMoney("100");
					entity.setMoney("100");
					entity.setSelected(selected);
					entity.setPinyin(pinyin);
					entity.setCountryCode(countryCode);
					list.add(entity);
				}
			} catch (Exception e) {
				// Setting the list to null makes a failed read return null, the same as the other
				// list methods.
				list = null;
				System.out.println("数据库查询异常："+e.getMessage());
			}
			finally{
				c.close();
			}
			return list;
		}
		return list;
		
	}
	
//TABLE_COMMON表	
	public void addCommon(String cid, String cName, String eName,String currency_code,String currency_en,String currency_cn,
			String currency_ja, String currency_ko,int sequence, String rate){
		db.beginTransaction();
		try {
			// Values follow the column order of the common table, where sequence sits at index 9
			// and rate at index 10, not the hard table's layout.
			db.execSQL("insert into " +DatabaseHelper.TABLE_COMMON+" values" +" (null," +
					"?," +
					"?,?,?," +
					"?,?,?,?," +
					"?," +
					"?)",
					args(cid,
							cName, eName, currency_code,
							currency_en, currency_cn, currency_ja, currency_ko,
							sequence,
							rate));
			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println("数据库添加异常——TABLE_COMMON表："+e.getMessage());
		}
		finally{
			db.endTransaction();
		}
	}
	
	/**
	 * Clears every row. The autoincrement ids keep counting up from the highest one used.
	 */
	public void deleteCommon() {
		db.beginTransaction();
		try {
			db.execSQL("delete from "+ DatabaseHelper.TABLE_COMMON);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println("数据库删除表格异常："+e.getMessage());
		}
		finally{
			db.endTransaction();
		}
	}
	
	/**
	 * Deletes every common row with this cid.
	 */
	public void deleteCommonByCid(String cid) {
		db.beginTransaction();
		try {
			db.execSQL("delete from "+ DatabaseHelper.TABLE_COMMON+" where cid=?", args(cid));
			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println("数据库删除表格异常："+e.getMessage());
		}
		finally{
			db.endTransaction();
		}
	}
	
	/**
	 * Changes only the stored rate of the rows with this cid.
	 */
	public void updateCommonData(String cid,String rate) {
		db.beginTransaction();
		try {
			db.execSQL("update " +DatabaseHelper.TABLE_COMMON+" set " +
					"rate=?"+" where cid=?", args(rate, cid));
			
			db.setTransactionSuccessful(); 
		} catch (Exception e) {
			System.out.println("update异常："+e.getMessage());
		}finally{
			db.endTransaction();
			
		}
	}
	
	/**
	 * Moves the rows with this cid to a new position in the order that checkAllCommonBySequence
	 * reads.
	 */
	public void updateCommon(String cid,int sequence) {
		db.beginTransaction();
		try {
			db.execSQL("update " +DatabaseHelper.TABLE_COMMON+" set " +
					"sequence=?"+" where cid=?", args(sequence, cid));
			
			db.setTransactionSuccessful(); 
		} catch (Exception e) {
			System.out.println("update异常："+e.getMessage());
		}finally{
			db.endTransaction();
			
		}
	}
	
	/**
	 * If the query fails, the count stays at 0 and 0 is returned.
	 */
	public int checkCommonCount(){
		Long count = 0L;
		Cursor c = db.rawQuery("select count(*) from "+ DatabaseHelper.TABLE_COMMON, null);
		try {
			c.moveToFirst();
			//设置返回数
			count = c.getLong(0);
		} catch (Exception e) {
			System.out.println("数据库查询异常："+e.getMessage());
		}
		finally{
			c.close();
		}
		// Goes through the count's text, so a count of 7 becomes "7" and then 7.
		return Integer.parseInt(count+"");
		
	}
	
	
	/**
	 * The loop keeps the result for the last matching row: true when its cid is non-empty. With no
	 * match it stays false, which is also what a failed read gives.
	 */
	public boolean checkCommonByCid(String cid){
		boolean result = false;
		Cursor c = db.rawQuery("select * from "+ DatabaseHelper.TABLE_COMMON+" where cid = ?", args(cid)); 
		try {
			while(c.moveToNext()){
				String id = c.getString(1);
				if(!TextUtils.isEmpty(id)){
					result = true;
				}else{
					result = false;
				}
			}
		} catch (Exception e) {
			System.out.println("数据库查询异常："+e.getMessage());
		}
		finally{
			c.close();
		}
		return result;
	}

	
	/**
	 * Reads the common rows ordered by sequence, smallest first, which is the order updateCommon
	 * sets.
	 */
	@SuppressWarnings("null")
	public ArrayList<MyRate> checkAllCommonBySequence(){
		ArrayList<MyRate> list = new ArrayList<MyRate>();
		Cursor c = db.rawQuery("select * from " +DatabaseHelper.TABLE_COMMON+" order by sequence asc", null);
		try {
			while(c.moveToNext()){
				String cid = c.getString(1);
				String cName = c.getString(2);
				String eName = c.getString(3);
				String currencyCode = c.getString(4);
				String currencyEn = c.getString(5);
				String currencyCn = c.getString(6);
				String currencyJa = c.getString(7);
				String currencyKo = c.getString(8);
				int sequence = c.getInt(9);
				String rate = c.getString(10);
				MyRate entity = new MyRate();
				entity.setId(cid);
				entity.setcName(cName);
				entity.seteName(eName);
				entity.setCurrencyCode(currencyCode);
				entity.setCurrencyEn(currencyEn);
				entity.setCurrencyCn(currencyCn);
				entity.setCurrencyJa(currencyJa);
				entity.setCurrencyKo(currencyKo);
				entity.setSequence(sequence);
				entity.setRates(rate);
				list.add(entity);
			}
		} catch (Exception e) {
			System.out.println("数据库查询异常："+e.getMessage());
			return null;
		}
		finally{
			c.close();
		}
		return list;
	}
	
	/**
	 * This query has no ORDER BY, so rows come in whatever order SQLite returns them.
	 */
	@SuppressWarnings("null")
	public ArrayList<MyRate> checkAllCommonByLetters(){
		ArrayList<MyRate> list = new ArrayList<MyRate>();
		Cursor c = db.rawQuery("select * from " +DatabaseHelper.TABLE_COMMON, null);
		try {
			while(c.moveToNext()){
				String cid = c.getString(1);
				String cName = c.getString(2);
				String eName = c.getString(3);
				String currencyCode = c.getString(4);
				String currencyEn = c.getString(5);
				String currencyCn = c.getString(6);
				String currencyJa = c.getString(7);
				String currencyKo = c.getString(8);
				int sequence = c.getInt(9);
				String rate = c.getString(10);
				MyRate entity = new MyRate();
				entity.setId(cid);
				entity.setcName(cName);
				entity.seteName(eName);
				entity.setCurrencyCode(currencyCode);
				entity.setCurrencyEn(currencyEn);
				entity.setCurrencyCn(currencyCn);
				entity.setCurrencyJa(currencyJa);
				entity.setCurrencyKo(currencyKo);
				entity.setSequence(sequence);
				entity.setRates(rate);
				list.add(entity);
			}
		} catch (Exception e) {
			System.out.println("数据库查询异常："+e.getMessage());
			return null;
		}
		finally{
			c.close();
		}
		return list;
	}
	
	/**
	 * Both bounds are exclusive and put straight into the SQL as numbers. With 2 and 5, only rows
	 * with sequence 3 and 4 come back, in ascending order.
	 */
	public ArrayList<MyRate> checkCommonFilterSequence(int fromIndex,int toIndex){
		ArrayList<MyRate> list = new ArrayList<MyRate>();
		Cursor c = db.rawQuery("select * from " +DatabaseHelper.TABLE_COMMON+" where sequence > "+fromIndex+" and sequence < "+toIndex+" order by sequence asc", null);
		try {
			while(c.moveToNext()){
				String cid = c.getString(1);
				String cName = c.getString(2);
				String eName = c.getString(3);
				String currencyCode = c.getString(4);
				String currencyEn = c.getString(5);
				String currencyCn = c.getString(6);
				String currencyJa = c.getString(7);
				String currencyKo = c.getString(8);
				int sequence = c.getInt(9);
				String rate = c.getString(10);
				MyRate entity = new MyRate();
				entity.setId(cid);
				entity.setcName(cName);
				entity.seteName(eName);
				entity.setCurrencyCode(currencyCode);
				entity.setCurrencyEn(currencyEn);
				entity.setCurrencyCn(currencyCn);
				entity.setCurrencyJa(currencyJa);
				entity.setCurrencyKo(currencyKo);
				entity.setSequence(sequence);
				entity.setRates(rate);
				list.add(entity);
			}
		} catch (Exception e) {
			System.out.println("数据库查询异常："+e.getMessage());
			return null;
		}
		finally{
			c.close();
		}
		return list;
	}
	
	/**
	 * Returns the rows whose sequence is above delIndex. With 4, sequences 5, 6 and so on come
	 * back. The query has no ORDER BY.
	 */
	public ArrayList<MyRate> checkCommonFilterDelSequence(int delIndex){
		ArrayList<MyRate> list = new ArrayList<MyRate>();
		Cursor c = db.rawQuery("select * from " +DatabaseHelper.TABLE_COMMON+" where sequence > "+delIndex, null);
		try {
			while(c.moveToNext()){
				String cid = c.getString(1);
				String cName = c.getString(2);
				String eName = c.getString(3);
				String currencyCode = c.getString(4);
				String currencyEn = c.getString(5);
				String currencyCn = c.getString(6);
				String currencyJa = c.getString(7);
				String currencyKo = c.getString(8);
				int sequence = c.getInt(9);
				String rate = c.getString(10);
				MyRate entity = new MyRate();
				entity.setId(cid);
				entity.setcName(cName);
				entity.seteName(eName);
				entity.setCurrencyCode(currencyCode);
				entity.setCurrencyEn(currencyEn);
				entity.setCurrencyCn(currencyCn);
				entity.setCurrencyJa(currencyJa);
				entity.setCurrencyKo(currencyKo);
				entity.setSequence(sequence);
				entity.setRates(rate);
				list.add(entity);
			}
		} catch (Exception e) {
			System.out.println("数据库查询异常："+e.getMessage());
			return null;
		}
		finally{
			c.close();
		}
		return list;
	}
	
	//关闭数据库
	public void closeDB(){
		// The db stays null if openDatabase never ran, and the check keeps closeDB from failing in
		// that case.
		if(db != null)
			db.close();
	}

}
