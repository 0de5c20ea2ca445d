/*
 * Drives the my-info screen from start to end. An avatar is picked from the album, cropped and
 * uploaded, then the name and sex are changed through dialogs, and finally the QR code card is
 * read and shared. Results are checked on the server's user object rather than on screen. The
 * card's bitmap is decoded with ZXing and compared with the user's qrcode value.
 */
package com.wellevex.yunyi.yizhibang.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.camera.CropActivity;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.my.MyInfoActivity;
import com.wellevex.yunyi.yizhibang.register.QRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

import static com.wellevex.yunyi.yizhibang.Screens.click;
import static com.wellevex.yunyi.yizhibang.Screens.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My info: the avatar picked, cropped and uploaded, fields saved, and my QR code card. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    @Test
    public void avatarIsCroppedAndUploadedAndFieldsAreSaved() throws Exception {
        Server.User[] user = new Server.User[1];
        MainActivity main = MineScreens.mineTab(user, "13660000001", "王明");
        click(main, R.id.rl_mine_info);
        MyInfoActivity info = Screens.next(main, MyInfoActivity.class);

        // the avatar: album, crop, upload
        click(info, R.id.rl_mine);
        clickInDialog(R.id.dialog_edit_photo_album);
        Intent pick = Screens.nextIntent(info);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker never runs here, so the test feeds the pick result back by hand, with the
        // address of a test picture as its data.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Screens.picture("album.jpg"))));
        CropActivity crop = Screens.next(info, CropActivity.class);
        click(crop, R.id.tv_ok);
        Screens.waitFor(crop::isFinishing);
        // The test delivers the crop's result to the info screen itself, reusing the result code
        // the crop screen set when it finished.
        shadowOf(info).receiveResult(new Intent(info, CropActivity.class), shadowOf(crop).getResultCode(), null);
        Screens.waitFor(() -> user[0].avatar != null);
        // The upload is checked by fetching the bytes at the avatar address and decoding them; the
        // picture must come out as a 720 by 720 bitmap.
        Bitmap uploaded = BitmapFactory.decodeByteArray(Screens.fetch(user[0].avatar), 0,
                Screens.fetch(user[0].avatar).length);
        assertEquals(720, uploaded.getWidth());
        assertEquals(720, uploaded.getHeight());

        // the name and the sex
        click(info, R.id.my_info_name);
        Screens.typeInDialog("王小明");
        // The wait is on the server's user rather than on the screen, so it only passes once the
        // save request has been answered.
        Screens.waitFor(() -> "王小明".equals(user[0].name));
        click(info, R.id.my_info_sex);
        clickInDialog(R.id.tv_dialog_edit_sex_woman);
        Screens.waitFor(() -> "女".equals(user[0].sex));

        // my QR code card holds my register address; sharing it names the channel
        click(info, R.id.rl_my_info_my_qr_code);
        QRCodeActivity card = Screens.next(info, QRCodeActivity.class);
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(user[0].qrcode, text);
        click(card, R.id.iv_share);
        clickInDialog(R.id.share_wechat_btn);
        // The toast text doubles as the failure message, so a wrong toast shows what appeared
        // instead.
        assertTrue(MineScreens.toast(), "微信分享".equals(MineScreens.toast()));
    }
}
