/*
 * Checks recharging. First the balance and the amount grid load. Then an Alipay order and a WeChat
 * order are started for two picked amounts, and both end in the same payment-failed toast. The
 * result is judged at the server: MineApi.ORDERS must hold exactly this user's two unpaid orders
 * in the order they were made, and the balance of 5 must not move. WeChat is refused at first, and
 * is only accepted once a package named com.tencent.mm is installed in Robolectric's package
 * manager.
 */
package com.wellevex.yunyi.yizhibang.mine;

import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.accountRecharge.AccountRechargeActivity;
import com.wellevex.yunyi.yizhibang.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.MineApi;
import server.Server;

import static com.wellevex.yunyi.yizhibang.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Recharge: an order made at the server for the amount picked, which Alipay and WeChat leave unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void unpaidOrdersLeaveTheBalanceAsItWas() throws Exception {
        Server.User[] user = new Server.User[1];
        MainActivity main = MineScreens.mineTab(user, "13660000071", "钱进");
        // The balance is set before the recharge screen opens, so the screen must show 5.
        user[0].ecurrency = 5;
        click(main, R.id.miv_mine_recharge);
        AccountRechargeActivity recharge = Screens.next(main, AccountRechargeActivity.class);
        TextView balance = recharge.findViewById(R.id.tv_recharge_money);
        GridView amounts = recharge.findViewById(R.id.gv_recharge_money);
        // The balance and the grid come from separate answers, so the wait covers both the text
        // and all six amounts.
        Screens.waitFor(() -> "5".equals(balance.getText().toString())
                && amounts.getAdapter() != null && amounts.getAdapter().getCount() == 6);
        // The account field starts out filled with the signed-in user's phone.
        assertEquals("13660000071", ((TextView) recharge.findViewById(R.id.et_recharge_num)).getText().toString());

        // Grid position 2 gives the 50 order and position 3 the 100 order, as the asserted list
        // below shows.
        amounts.performItemClick(null, 2, 2);
        Screens.clickInDialog(R.id.dialog_recharge_alipay);
        MineScreens.waitForToast("支付失败");

        // WeChat asks for an order only where it is installed
        amounts.performItemClick(null, 3, 3);
        Screens.clickInDialog(R.id.dialog_recharge_wechatpay);
        // The toast is read without waiting, so the missing-app toast shows during the click
        // itself, before any order is asked for.
        assertEquals("还没有安装微信，请先安装微信！", MineScreens.toast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        amounts.performItemClick(null, 3, 3);
        Screens.clickInDialog(R.id.dialog_recharge_wechatpay);
        MineScreens.waitForToast("支付失败");

        List<String> orders = new ArrayList<>();
        // ORDERS is a shared static list, so only the orders whose uid is this user's id are kept.
        for (MineApi.Order order : MineApi.ORDERS) {
            if (order.uid() == user[0].id) {
                orders.add(order.channel() + " " + order.money() + " " + order.paid());
            }
        }
        // The refused WeChat attempt adds no order, and neither payment changes the balance.
        assertEquals(List.of("alipay 50 false", "wechat 100 false"), orders);
        assertEquals(5, user[0].ecurrency);
    }
}
