/*
 * Declares two setters for a view's empty view, a public one and an internal one.
 */
package com.calnelor.android.pulltorefresh.internal;

import android.view.View;

/**
 * 定义一个访问表格空视图的方法接口
 */
public interface EmptyViewMethodAccessor {
    public abstract void setEmptyView(View emptyView);

    public abstract void setEmptyViewInternal(View emptyView);
}
