/*
 * Serves WheelView the count and text of an array's items; the array is kept as given, so later
 * changes to it show at the wheel's next draw.
 */
package com.wellevex.yunyi.yizhibang.widget.adapters;

import android.content.Context;

/**
 * The items of a WheelView, taken from an array; each row shows the item's toString().
 */
public class ArrayWheelAdapter<T> {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        return items[index].toString();
    }
}
