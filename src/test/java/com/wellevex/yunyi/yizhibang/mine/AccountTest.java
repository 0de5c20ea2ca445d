/*
 * Changes a signed-in user's mail, password and phone from the My Info screen, then logs in with
 * the new phone and password; a second test checks that a wrong SMS code is refused. myInfo opens
 * the screen from the mine tab and fills the passed one-element array with the server-side user,
 * so checks can read what the server stored. confirmCode asks for a code, reads it from the server
 * once it is sent, types it or a different one, and confirms.
 */
package com.wellevex.yunyi.yizhibang.mine;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.login.LoginActivity;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.my.BindMailActivity;
import com.wellevex.yunyi.yizhibang.my.BindingNewPhone;
import com.wellevex.yunyi.yizhibang.my.ChangePhoneBinding;
import com.wellevex.yunyi.yizhibang.my.MyInfoActivity;
import com.wellevex.yunyi.yizhibang.my.ResetPasswordActivity;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AccountApi;
import server.Server;

import static com.wellevex.yunyi.yizhibang.Screens.click;
import static com.wellevex.yunyi.yizhibang.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The account: a bound mail, a new phone with SMS codes, a new password, then log-in with them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The array lets mineTab hand back the user it creates; each later check reads user[0] after
     * the change has reached the server.
     */
    private MyInfoActivity myInfo(Server.User[] user, String phone) throws Exception {
        MainActivity main = MineScreens.mineTab(user, phone, "李华");
        click(main, R.id.rl_mine_info);
        return Screens.next(main, MyInfoActivity.class);
    }

    /** The phone screen with the code sent to its number typed in (or another one), confirmed. */
    private void confirmCode(android.app.Activity screen, String phone, boolean right) throws Exception {
        click(screen, R.id.get_code);
        // The code is read only after the server holds one for this number under the update_info
        // purpose, since sending happens asynchronously.
        Screens.waitFor(() -> Server.smsCode(phone, "update_info") != null);
        String code = Server.smsCode(phone, "update_info");
        // A wrong code must differ from the real one: if the real code is 000000 the test types
        // 111111, otherwise it types 000000, so the refusal never rests on a lucky match.
        type(screen, R.id.edit_code, right ? code : code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.binding_btn);
    }

    @Test
    public void mailPhoneAndPasswordChangedThenLoginUsesThem() throws Exception {
        Server.User[] user = new Server.User[1];
        MyInfoActivity info = myInfo(user, "13660000011");

        click(info, R.id.ctv_my_info_edit_bind_mail);
        BindMailActivity mail = Screens.next(info, BindMailActivity.class);
        type(mail, R.id.et_bind_mail_verify, "lihua@mail.example");
        click(mail, R.id.btn_verify);
        Screens.waitFor(() -> AccountApi.mailLink("lihua@mail.example") != null);
        // Fetching the link the server mailed completes the binding, as opening it from the mail
        // would.
        Screens.fetch(AccountApi.mailLink("lihua@mail.example"));
        assertEquals("lihua@mail.example", user[0].email);

        click(info, R.id.my_info_reset_password);
        ResetPasswordActivity password = Screens.next(info, ResetPasswordActivity.class);
        type(password, R.id.et_reset_password_old_password, "123456");
        type(password, R.id.et_reset_password_new_password, "abc12345");
        type(password, R.id.et_reset_password_new_password_again, "abc12345");
        click(password, R.id.tv_ok);
        Screens.waitFor(() -> "abc12345".equals(user[0].password));

        click(info, R.id.my_info_mobile_phone);
        ChangePhoneBinding oldPhone = Screens.next(info, ChangePhoneBinding.class);
        // The old number is confirmed first, and only then does the new-number screen open, where
        // the second code is sent to the new number.
        confirmCode(oldPhone, "13660000011", true);
        BindingNewPhone newPhone = Screens.next(oldPhone, BindingNewPhone.class);
        type(newPhone, R.id.phone_num, "13660000012");
        confirmCode(newPhone, "13660000012", true);
        Screens.waitFor(() -> "13660000012".equals(user[0].phone));
        // the phone screen sends the user to log in again
        MineScreens.clickInDialogs(R.id.btn_queren);
        LoginActivity login = Screens.next(newPhone, LoginActivity.class);
        type(login, R.id.user_phone_num, "13660000012");
        type(login, R.id.user_pws_num, "abc12345");
        click(login, R.id.btn_login);
        // The log-in has worked when the key the server issued matches the one the app saved in
        // its preferences.
        Screens.waitFor(() -> user[0].apikey != null
                && user[0].apikey.equals(SPUtils.get(RuntimeEnvironment.getApplication(), "apikey", "")));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        Server.User[] user = new Server.User[1];
        MyInfoActivity info = myInfo(user, "13660000013");
        click(info, R.id.my_info_mobile_phone);
        ChangePhoneBinding oldPhone = Screens.next(info, ChangePhoneBinding.class);
        confirmCode(oldPhone, "13660000013", false);
        Screens.waitFor(() -> oldPhone.getString(R.string.SMS_ERROR).equals(MineScreens.dialogText(R.id.content_dialog)));
        // No activity was started, so the wrong code kept the user on the old-phone screen.
        assertNull(shadowOf(oldPhone).getNextStartedActivity());
    }
}
