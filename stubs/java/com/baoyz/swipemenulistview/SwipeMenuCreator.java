package com.baoyz.swipemenulistview;

/** Stand-in for baoyz SwipeMenuListView (can't be had here): fills each row's menu. */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
