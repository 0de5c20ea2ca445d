/*
 * Tests a contact's micro brand page from start to end. The brand activity loads the address it is
 * given into its WebView and shows a six-cell grid of columns. Tapping a cell opens that column's
 * article list, and tapping an article opens its detail screen. A delete from the list is
 * confirmed in a dialog before the article leaves the column.
 */
package com.wellevex.yunyi.yizhibang.people;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.brand.article.BrandEditorBean;
import com.wellevex.yunyi.yizhibang.people.contact.ContactArticleDetailActivity;
import com.wellevex.yunyi.yizhibang.people.contact.ContactMicroBrandActivity;
import com.wellevex.yunyi.yizhibang.people.contact.ContactMicroBrandColumnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A contact's micro brand page, a column's articles and an article. */
@RunWith(RobolectricTestRunner.class)
public class ContactBrandTest {

    @Test
    public void theBrandPageLoadsItsAddressAndAColumnOpensAnArticle() throws Exception {
        PeopleTab.signIn("13600000801", "张三");
        ContactMicroBrandActivity brand = Robolectric.buildActivity(ContactMicroBrandActivity.class,
                new Intent().putExtra("contact_brand_url", "http://h5.app.example/ebrand?uid=2")).setup().get();
        // The page address comes only from the intent extra, so the WebView's last loaded URL must
        // equal it exactly.
        assertEquals("http://h5.app.example/ebrand?uid=2", shadowOf((WebView) brand.findViewById(R.id.web_view)).getLastLoadedUrl());

        // the grid holds the six columns, and the first opens its articles
        GridView grid = brand.findViewById(R.id.gv_micro_brand);
        assertEquals(6, grid.getAdapter().getCount());
        // Cell 0 is the column whose title, "公司介绍", the next screen shows.
        grid.performItemClick(null, 0, 0);
        ContactMicroBrandColumnActivity column = Screens.next(brand, ContactMicroBrandColumnActivity.class);
        assertEquals("公司介绍", ((TextView) column.findViewById(R.id.tv_title)).getText().toString());
        ListView articles = column.findViewById(R.id.brand_editor_list);
        assertEquals(2, articles.getAdapter().getCount());
        // Position 1 is the second of the two articles; its detail screen shows its title plus its
        // column prefixed with "分组：".
        articles.performItemClick(null, 1, 1);
        ContactArticleDetailActivity article = Screens.next(column, ContactArticleDetailActivity.class);
        assertEquals("成长历程", ((TextView) article.findViewById(R.id.tv_article_detail_title)).getText().toString());
        assertEquals("分组：公司介绍", ((TextView) article.findViewById(R.id.tv_article_detail_group)).getText().toString());

        // an article's delete button asks first, then takes it off the column
        Screens.click(articles.getAdapter().getView(0, null, articles), R.id.article_delete_btn);
        // The dialog's pickPhotoBtn button confirms the delete.
        Screens.clickInDialog(R.id.pickPhotoBtn);
        assertEquals(1, articles.getAdapter().getCount());
        // The article left is the one at position 1 before the delete, so row 0 was the one
        // removed.
        assertEquals("成长历程", ((BrandEditorBean) articles.getAdapter().getItem(0)).getTitle());
    }
}
