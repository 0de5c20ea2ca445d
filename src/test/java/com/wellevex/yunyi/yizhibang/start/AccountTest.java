/*
 * Runs the account flows against server objects the tests can read and change directly: register,
 * log in, reset the password and complete the profile. Codes sent by text are read back with
 * Server.smsCode by phone and purpose. User fields are set or checked on the Server.User object,
 * which is how the login test changes where a login routes. Each flow ends by asserting which
 * screen opens next.
 */
package com.wellevex.yunyi.yizhibang.start;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.customView.ContactItemView;
import com.wellevex.yunyi.yizhibang.filter.SelectCityActivity;
import com.wellevex.yunyi.yizhibang.filter.SelectProvinceActivity;
import com.wellevex.yunyi.yizhibang.login.LoginActivity;
import com.wellevex.yunyi.yizhibang.main.ImportantInfoActivity;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.register.ForgetPasswordActivity;
import com.wellevex.yunyi.yizhibang.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.Server;

import static com.wellevex.yunyi.yizhibang.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, forget the password, fill in the important info. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Idles the main looper first so a toast that was posted but has not yet run is counted.
     */
    private static String toast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Builds a new login screen on each call and returns it without waiting, so callers check the
     * toast or the next started activity themselves.
     */
    private static LoginActivity logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_phone_num, phone);
        type(login, R.id.user_pws_num, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void registerSendsACodeCountsDownAndCreatesTheAccount() throws Exception {
        String phone = "13580000101";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phone_num, phone);
        Button getCode = register.findViewById(R.id.get_code);
        getCode.performClick();
        Screens.waitFor(() -> Server.smsCode(phone, "register") != null);
        // The button no longer shows its idle label, which means the countdown has begun.
        assertNotEquals("获取验证码", getCode.getText().toString());
        type(register, R.id.et_register_password, "secret1");
        type(register, R.id.et_register_confirm_password, "secret1");
        type(register, R.id.et_register_referees, "13580000100");
        ((android.widget.CheckBox) register.findViewById(R.id.checkbox_is)).setChecked(true);

        // Types a code sure to be wrong: if the sent code is 000000 it types 111111, otherwise
        // 000000.
        type(register, R.id.edit_code, "000000".equals(Server.smsCode(phone, "register")) ? "111111" : "000000");
        register.findViewById(R.id.register_btn).performClick();
        Screens.waitFor(() -> "验证码错误".equals(toast()));

        // After the rejected attempt the same screen takes the real code, so the error path does
        // not end the flow.
        String code = Server.smsCode(phone, "register");
        type(register, R.id.edit_code, code);
        register.findViewById(R.id.register_btn).performClick();
        Screens.next(register, ImportantInfoActivity.class);
        assertEquals("secret1", Server.userByPhone(phone).password);
    }

    @Test
    public void logInWithTheRightPasswordRoutesOnAndWithAWrongOneShowsTheServersMessage() throws Exception {
        Server.User user = AccountApi.newUser("13580000201", "secret2");
        Screens.waitFor(() -> true);
        LoginActivity wrong = logIn(user.phone, "secret3");
        Screens.waitFor(() -> "密码错误".equals(toast()));
        // A wrong password starts no screen: nothing is left in the started-activity queue.
        assertEquals(null, shadowOf(wrong).getNextStartedActivity());

        // A new user has no name or region, so the right password still routes to the profile form
        // first.
        Screens.next(logIn(user.phone, "secret2"), ImportantInfoActivity.class);
        // Filling in name, province and city on the server object is enough for the same login to
        // route to the main screen.
        user.name = "李四";
        user.province = "广东省";
        user.city = "深圳市";
        Screens.next(logIn(user.phone, "secret2"), MainActivity.class);
    }

    @Test
    public void forgetPasswordSetsANewOneThatLogsIn() throws Exception {
        Server.User user = AccountApi.newUser("13580000301", "oldpass");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.phone_num, user.phone);
        forget.findViewById(R.id.get_code).performClick();
        Screens.waitFor(() -> Server.smsCode(user.phone, "update_password") != null);
        type(forget, R.id.code_num, Server.smsCode(user.phone, "update_password"));
        type(forget, R.id.new_password, "newpass");
        type(forget, R.id.renew_password, "newpass");
        forget.findViewById(R.id.btn_forget_pwd_next).performClick();
        // The reset is done when the server-side password changes; only then is the new one tried.
        Screens.waitFor(() -> "newpass".equals(user.password));
        // The reset leaves the profile unfilled, so the login routes to the profile form.
        Screens.next(logIn(user.phone, "newpass"), ImportantInfoActivity.class);
    }

    @Test
    public void importantInfoNeedsANameAndARegionThenOpensTheMainScreen() throws Exception {
        Server.User user = Screens.signIn("13580000401", null);
        // With the name already null, clearing the region lets both form checks fire in turn: the
        // name first, then the region.
        user.province = null;
        user.city = null;
        Screens.unzipRegions();
        ImportantInfoActivity info = Robolectric.buildActivity(ImportantInfoActivity.class).setup().get();
        Screens.waitFor(() -> true);
        info.findViewById(R.id.btn_ok).performClick();
        assertEquals("请填写姓名", toast());

        ContactItemView name = info.findViewById(R.id.my_info_name);
        name.performClick();
        Screens.typeInDialog("王五");
        assertEquals("王五", name.getContent());
        info.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择地区", toast());

        info.findViewById(R.id.my_info_area).performClick();
        // This popped start intent is used twice: to build the province screen, and as the request
        // that the province result answers at the end.
        Intent pick = shadowOf(info).getNextStartedActivity();
        SelectProvinceActivity provinces = Robolectric.buildActivity(SelectProvinceActivity.class, pick).setup().get();
        ListView list = provinces.findViewById(R.id.lv_select_city);
        int guangdong = 0;
        // The province is found by each row's text, not by a fixed position, by rendering the rows
        // in turn.
        while (!"广东省".equals(((TextView) list.getAdapter().getView(guangdong, null, list).findViewById(R.id.tv_select_city)).getText().toString())) {
            guangdong++;
        }
        list.performItemClick(null, guangdong, 0);
        Intent cityPick = shadowOf(provinces).getNextStartedActivity();
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, cityPick).setup().get();
        ListView cityList = cities.findViewById(R.id.lv_select_city);
        // Picks the third city, whatever it is; its name is read from the result intent below
        // instead of being fixed.
        cityList.performItemClick(null, 2, 0);
        Intent city = shadowOf(cities).getResultIntent();
        shadowOf(provinces).receiveResult(cityPick, shadowOf(cities).getResultCode(), city);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
        shadowOf(info).receiveResult(pick, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        assertEquals("广东省/" + city.getStringExtra("city"), ((ContactItemView) info.findViewById(R.id.my_info_area)).getContent());

        info.findViewById(R.id.btn_ok).performClick();
        // With both filled in, the form saves them to the server user and opens the main screen.
        Screens.next(info, MainActivity.class);
        assertEquals("王五", user.name);
        assertEquals(city.getStringExtra("city"), user.city);
    }
}
