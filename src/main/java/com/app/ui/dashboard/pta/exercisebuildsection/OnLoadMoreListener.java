package com.app.ui.dashboard.pta.exercisebuildsection;

/**
 * Interface for item  load more
 */
public interface OnLoadMoreListener {
    //callback On Loading of LOAD ITEMS
    public void onLoadMore();
}
