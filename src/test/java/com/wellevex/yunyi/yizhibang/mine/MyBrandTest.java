/*
 * Checks that each row of the my-brand screen starts its own screen. The test signs in, opens my
 * brand from the mine tab and clicks the rows one after another. Each click is judged only by the
 * class that the next started intent targets, so none of the target screens is built.
 */
package com.wellevex.yunyi.yizhibang.mine;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.brand.BrandBaseInfoActivity;
import com.wellevex.yunyi.yizhibang.brand.BrandEditorActivity;
import com.wellevex.yunyi.yizhibang.brand.BrandModeActivity;
import com.wellevex.yunyi.yizhibang.brand.H5MyBrandActivity;
import com.wellevex.yunyi.yizhibang.brand.InstructionBookActivity;
import com.wellevex.yunyi.yizhibang.brand.SelectModelActivity;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.my.MyBrandActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

import static com.wellevex.yunyi.yizhibang.Screens.click;
import static org.junit.Assert.assertEquals;

/** My brand: each row opens its brand screen. */
@RunWith(RobolectricTestRunner.class)
public class MyBrandTest {

    @Test
    public void rowsOpenTheBrandScreens() throws Exception {
        MainActivity main = MineScreens.mineTab(new Server.User[1], "13660000081", "冯磊");
        click(main, R.id.miv_mine_brand);
        MyBrandActivity brand = Screens.next(main, MyBrandActivity.class);
        // rows and screens are parallel arrays: the row at index i must start the screen at index
        // i, so both arrays change together and keep the same length.
        int[] rows = {R.id.brand_choose_mode_btn, R.id.brand_mode_classify_btn, R.id.brand_base_info_btn,
                R.id.brand_editor_btn, R.id.brand_micro_preview_btn, R.id.brand_microgrid_instruction_book_btn};
        Class<?>[] screens = {SelectModelActivity.class, BrandModeActivity.class, BrandBaseInfoActivity.class,
                BrandEditorActivity.class, H5MyBrandActivity.class, InstructionBookActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(brand, rows[i]);
            // Only the target class name is compared, so extras that a row puts on its intent are
            // not checked.
            assertEquals(screens[i].getName(), Screens.nextIntent(brand).getComponent().getClassName());
        }
    }
}
