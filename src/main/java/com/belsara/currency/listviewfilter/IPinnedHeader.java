package com.belsara.currency.listviewfilter;

import android.view.View;

/**
 * @Description PinnedHeader 接口
 */
public interface IPinnedHeader {
    /** 隐藏 */
    static final int PINNED_HEADER_GONE = 0;
    /** 推上去 */
    static final int PINNED_HEADER_PUSHED_UP = 2;
    /** 显示 */
    static final int PINNED_HEADER_VISIBLE = 1;

    /** 配置PinnedHeader */
    void configurePinnedHeader(View headerView, int section);
    
    /** 获取PinnedHeader类型 */
    int getPinnedHeaderState(int position);
    
}
