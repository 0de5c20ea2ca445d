/*
 * Drives the ad side of the extend tab, hosted in a bare FragmentActivity, through making,
 * listing, changing and deleting text ads, image ads and business cards. Each ad is made from the
 * add popup, and its editor finishes once the ad is saved; the tab's radio buttons pick which kind
 * the list shows, and pausing and resuming the host makes the tab load again. Rows are read
 * through firstRow, which waits for a count that includes the leading row. The image ad test then
 * moves to the article side and checks that the ad reaches an article's editor page through a
 * javascript call.
 */
package com.wellevex.yunyi.yizhibang.extend;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.extend.activity.ImageAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.NewAricleAddRichActivity;
import com.wellevex.yunyi.yizhibang.extend.ad.ImageADBean;
import com.wellevex.yunyi.yizhibang.extend.ad.ImageADEdioteActivity;
import com.wellevex.yunyi.yizhibang.extend.ad.MicroBusinessCardActivity;
import com.wellevex.yunyi.yizhibang.extend.ad.ModifyCardActivity;
import com.wellevex.yunyi.yizhibang.extend.ad.NetWorkCardBean;
import com.wellevex.yunyi.yizhibang.extend.ad.TextADBean;
import com.wellevex.yunyi.yizhibang.extend.ad.TextADEditorActivity;
import com.wellevex.yunyi.yizhibang.extend.ad.TextADModifyActivity;
import com.wellevex.yunyi.yizhibang.extend.article.ExtentNewArticleActivity;
import com.wellevex.yunyi.yizhibang.main.ExtendFragment;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

import static android.os.Looper.getMainLooper;
import static com.wellevex.yunyi.yizhibang.extend.ExtendLibraryTest.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ads of the extend tab: made from the tab's menu, listed by kind, changed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ExtendAdTest {

    /** The ad side of the extend tab, its host kept so that it can come back to the front. */
    static ActivityController<FragmentActivity> adTab() {
        // The fragment is committed with commitNow so that its views exist before the segment
        // button is looked up; the click switches to the ad side, and idling the looper runs the
        // work it posts.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ExtendFragment()).commitNow();
        host.get().findViewById(R.id.segment_tv_right).performClick();
        shadowOf(getMainLooper()).idle();
        // The controller is returned rather than the activity so that tests can pause and resume
        // it.
        return host;
    }

    static ListView ads(FragmentActivity tab) {
        return ((PullToRefreshListView) tab.findViewById(R.id.extend_lists)).getRefreshableView();
    }

    /** The first ad of the list, once the list holds count ads. */
    static View firstRow(ListView list, int count) throws InterruptedException {
        // The adapter holds one row ahead of the ads, so for one ad the wait is for a count of 2,
        // and the ad is built at position 1.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count + 1);
        return list.getAdapter().getView(1, null, list);
    }

    @Test
    public void textAdMadeChangedAndDeleted() throws Exception {
        Screens.signIn("13630000021", "拓客戊");
        ActivityController<FragmentActivity> host = adTab();
        FragmentActivity tab = host.get();
        TextView noData = tab.findViewById(R.id.no_data);
        Screens.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // With no ads yet, the tab shows an empty notice instead of the list.
        assertEquals("暂无广告", noData.getText().toString());

        tab.findViewById(R.id.extend_add_btn).performClick();
        Screens.clickInPopup(R.id.pop_add_text_btn);
        TextADEditorActivity editor = Screens.next(tab, TextADEditorActivity.class);
        ((EditText) editor.findViewById(R.id.text_ad_contect)).setText("春季特惠，全场八折");
        ((EditText) editor.findViewById(R.id.text_ad_url)).setText("http://shop.example/spring");
        editor.findViewById(R.id.brand_mode_ensure_btn).performClick();
        Screens.waitFor(editor::isFinishing);

        // This button shows the text ads; the image ad test uses the next one for image ads.
        tab.findViewById(R.id.extend_rb2).performClick();
        ListView list = ads(tab);
        View row = firstRow(list, 1);
        assertEquals("春季特惠，全场八折", ((TextView) row.findViewById(R.id.tv_item_extend_text_ad_content)).getText().toString());

        // A short click on this area opens the change screen with the ad's content filled in; a
        // long click on it, further down, asks to delete.
        row.findViewById(R.id.ll_text_ad_delete).performClick();
        TextADModifyActivity modify = Screens.next(tab, TextADModifyActivity.class);
        EditText content = modify.findViewById(R.id.text_ad_contect);
        assertEquals("春季特惠，全场八折", content.getText().toString());
        content.setText("夏季特惠，全场七折");
        modify.findViewById(R.id.brand_mode_ensure_btn).performClick();
        Screens.waitFor(modify::isFinishing);
        // back on the tab, the list of the kind last made is loaded again
        host.pause().resume();
        Screens.waitFor(() -> list.getAdapter().getCount() == 2
                && ((TextADBean) list.getAdapter().getItem(1)).content.equals("夏季特惠，全场七折"));

        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_text_ad_delete).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_queren).performClick();
        // Switching to another kind and back reloads the text list, which after the deletion holds
        // only the leading row and shows the empty notice.
        tab.findViewById(R.id.extend_rb3).performClick();
        tab.findViewById(R.id.extend_rb2).performClick();
        Screens.waitFor(() -> noData.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
    }

    @Test
    public void imageAdWithItsPictureIsInsertedIntoAnArticle() throws Exception {
        Screens.signIn("13630000022", "拓客己");
        ActivityController<FragmentActivity> host = adTab();
        FragmentActivity tab = host.get();
        tab.findViewById(R.id.extend_add_btn).performClick();
        Screens.clickInPopup(R.id.pop_add_image_btn);
        ImageADEdioteActivity editor = Screens.next(tab, ImageADEdioteActivity.class);
        ((EditText) editor.findViewById(R.id.image_ad_title)).setText("It's 新店开业");
        ((EditText) editor.findViewById(R.id.image_ad_url)).setText("http://shop.example/new");
        Screens.pickPicture(editor, R.id.image_ad_image);
        editor.findViewById(R.id.brand_mode_ensure_btn).performClick();
        Screens.waitFor(editor::isFinishing);
        tab.findViewById(R.id.extend_rb3).performClick();
        ListView list = ads(tab);
        firstRow(list, 1);
        String image = ((ImageADBean) list.getAdapter().getItem(1)).image;
        // The picked picture is uploaded, so the saved ad holds an address under the upload path
        // rather than a local file.
        assertTrue(image, image.startsWith("http://oss1.app.example/upload/"));

        // an article's editor inserts it as HTML
        tab.findViewById(R.id.segment_tv_left).performClick();
        shadowOf(getMainLooper()).idle();
        // The publish popup starts the link screen, and confirming the typed address there opens
        // the rich article editor.
        tab.findViewById(R.id.extend_article_publish_btn).performClick();
        Screens.clickInPopup(R.id.pop_add_ari_btn);
        ExtentNewArticleActivity link = Screens.next(tab, ExtentNewArticleActivity.class);
        ((EditText) link.findViewById(R.id.new_aricle_editor)).setText("http://h5.app.example/h5/article?id=4");
        link.findViewById(R.id.btn_extend_new_article_ok).performClick();
        NewAricleAddRichActivity article = Screens.next(link, NewAricleAddRichActivity.class);
        article.findViewById(R.id.img_insert_ad).performClick();
        Screens.clickInPopup(R.id.insert_image_ad);
        ImageAdHtmlActivity pick = Screens.next(article, ImageAdHtmlActivity.class);
        // Picks the first image ad and hands the picking screen's result back to the article
        // editor.
        clickItem(pick.findViewById(R.id.ad_html_list), 0);
        Screens.returnResult(article, pick);
        String call = shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The ad reaches the editor page as a javascript call of androidSetContent, carrying the
        // image address, with the title's apostrophe sent as й.
        assertTrue(call, call.startsWith("javascript:androidSetContent(") && call.contains(image) && call.contains("Itйs"));
        // the page gives й back as '
        String page = new String(article.getAssets().open("utf8-php/index.html").readAllBytes(), "UTF-8");
        // The page text is cut at the androidSetContent function and at the next function after
        // it, and that body must turn every й back into an apostrophe.
        assertTrue(page.split("function androidSetContent")[1].split("function ")[0].contains("html.replace(/й/g, \"'\")"));
    }

    @Test
    public void businessCardListedWithItsQrCodeAndChanged() throws Exception {
        Server.User user = Screens.signIn("13630000023", "拓客庚");
        ActivityController<FragmentActivity> host = adTab();
        FragmentActivity tab = host.get();
        tab.findViewById(R.id.extend_add_btn).performClick();
        Screens.clickInPopup(R.id.pop_add_mic_btn);
        MicroBusinessCardActivity card = Screens.next(tab, MicroBusinessCardActivity.class);
        ((EditText) card.findViewById(R.id.card_title)).setText("销售总监");
        ((EditText) card.findViewById(R.id.card_name)).setText("王经理");
        ((EditText) card.findViewById(R.id.card_phone)).setText("1363000");
        card.findViewById(R.id.brand_mode_ensure_btn).performClick();
        // A save with this short phone and no company leaves the card screen open; the next save,
        // with the signed-in user's phone and a company, finishes it.
        assertTrue(!card.isFinishing());
        ((EditText) card.findViewById(R.id.card_phone)).setText(user.phone);
        ((EditText) card.findViewById(R.id.card_company)).setText("易智帮科技");
        card.findViewById(R.id.brand_mode_ensure_btn).performClick();
        Screens.waitFor(card::isFinishing);
        // back on the tab, the cards are loaded again
        host.pause().resume();
        ListView list = ads(tab);
        View row = firstRow(list, 1);
        NetWorkCardBean bean = (NetWorkCardBean) list.getAdapter().getItem(1);
        // The card's QR code is an address of its card page, and the row shows it as an image.
        assertTrue(bean.qrcode, bean.qrcode.startsWith("http://h5.app.example/h5/card?id="));
        assertTrue(((ImageView) row.findViewById(R.id.image_item_extend_micro_card)).getDrawable() != null);
        assertEquals("销售总监", ((TextView) row.findViewById(R.id.iv_item_extend_micro_card_title)).getText().toString());

        // This area opens the change screen with the card's data filled in.
        row.findViewById(R.id.ll_micro_card_delete).performClick();
        ModifyCardActivity modify = Screens.next(tab, ModifyCardActivity.class);
        EditText company = modify.findViewById(R.id.card_company);
        assertEquals("易智帮科技", company.getText().toString());
        company.setText("易智帮网络");
        modify.findViewById(R.id.brand_mode_ensure_btn).performClick();
        Screens.waitFor(modify::isFinishing);
        host.pause().resume();
        Screens.waitFor(() -> list.getAdapter().getCount() == 2
                && ((NetWorkCardBean) list.getAdapter().getItem(1)).company.equals("易智帮网络"));
        // Changing only the company keeps the card title as it was.
        assertEquals("销售总监", ((NetWorkCardBean) list.getAdapter().getItem(1)).card);
    }
}
