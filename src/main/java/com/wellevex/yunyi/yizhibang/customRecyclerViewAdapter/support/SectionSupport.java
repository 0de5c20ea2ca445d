/*
 * Gives each item's section title, plus the header layout and its title view id.
 */
package com.wellevex.yunyi.yizhibang.customRecyclerViewAdapter.support;

public interface SectionSupport<T> {
    String getTitle(T bean);

    int sectionHeaderLayoutId();

    int sectionTitleTextViewId();
}
