/*
 * Callback an index bar uses to filter a list by touch height and letter.
 */
package com.belsara.currency.listviewfilter;

public interface IIndexBarFilter {

	/** 根据触摸位置和索引字母过滤列表 */  
    public void filterList(float curY, int barHeight, String letter);  
}
