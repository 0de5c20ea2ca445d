/*
 * Adapter base that allows swiping on every row unless a subclass overrides it.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
	public boolean getSwipEnableByPosition(int position){  
		return true;  
		}  
}
