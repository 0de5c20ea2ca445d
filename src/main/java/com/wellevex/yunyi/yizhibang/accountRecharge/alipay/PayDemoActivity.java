/*
 * Alipay payment screen. Raw result strings that reach the main-thread handler are parsed with
 * PayResult, and the status code picks one of three toasts. The other helpers show the SDK version
 * from a PayTask, build a 15-character trade number from the current time plus a random int, and
 * return a fixed sign-type fragment. onCreate only inflates pay_main and calls initData.
 */
package com.wellevex.yunyi.yizhibang.accountRecharge.alipay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.wellevex.yunyi.yizhibang.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 功能：支付宝支付入口
 */
public class PayDemoActivity extends FragmentActivity {
	private final String TAG = PayDemoActivity.class.getSimpleName();
    /**
     * Value of Message.what that the handler treats as an SDK pay result; any other what value
     * falls to default and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The anonymous Handler is an inner class, so it holds a reference to this activity; the lint
     * warning for that is suppressed here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // A SDK_PAY_FLAG message must carry the SDK's raw result string in msg.obj, because it
            // is cast to String and handed to PayResult.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                	Log.v("TAG", "Handler:1");
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    Log.v("TAG", "Handler:2");
                    // The status string alone decides the toast: "9000" means success, "8000"
                    // means still being confirmed, and anything else, including null, means
                    // failure.
                    String resultStatus = payResult.getResultStatus();
                    Log.v("TAG", "resultStatus："+resultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // getApplicationContext is used so the toast does not depend on the
                        // activity still being shown when the message arrives.
                        Toast.makeText(getApplicationContext(), "支付成功",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    	if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getApplicationContext(), "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(getApplicationContext(), "支付失败",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main);
        initData();
    }
    
    private void initData(){
    	
    }
    
    /**
     * 支付宝支付业务
     *
     * @param v 被点击的控件
     */
    public void pay(View v) {
    	
    }

    /**
     * get the sdk version. 获取SDK版本号
     *
     */
    public void getSDKVersion() {
        // PayTask is built with this activity; here it is only used to read the SDK version
        // string, which is toasted as is.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * create the order info. 创建订单信息
     */
    private  String getOutTradeNo() {
        // Month, day, hour, minute and second give a 10-character prefix in the default locale,
        // e.g. "0315142530" for 15 March 14:25:30.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        // nextInt may be negative, so a minus sign can follow the prefix: "0315142530" +
        // "1234567890" gives "03151425301234567890".
        key = key + r.nextInt();
        // Only the first 15 characters are kept, so the example above yields "031514253012345":
        // the full timestamp and the first five characters of the random part.
        key = key.substring(0, 15);
        return key;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Returns a ready-made key="value" fragment with the quotes already escaped, not just the
        // algorithm name.
        return "sign_type=\"RSA\"";
    }
}
