/*
 * Base page transformer that cancels the pager's own sliding by default, so every page stays in
 * place and only the subclass's effect shows.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播页切换效果的基类：子类在 onTransform 中给出每一页的变换
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * position: 0 为当前页，-1 为左边一页，1 为右边一页
     */
    protected abstract void onTransform(View view, float position);

    /**
     * 为 false 时各页停在原位，只显示变换效果
     */
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        // Shifting by -width × position undoes the pager's offset: at position 0.5 on a 1080 px
        // page, translationX is -540.
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        // pages fully off screen are hidden, so a turned page does not show through
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }
}
