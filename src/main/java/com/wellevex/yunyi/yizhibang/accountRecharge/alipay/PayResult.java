/*
 * Parses the raw Alipay string once in the constructor into resultStatus and result and skips
 * memo. A key that never appears leaves its getter returning null.
 */
package com.wellevex.yunyi.yizhibang.accountRecharge.alipay;

import android.text.TextUtils;

/**
 * Alipay's answer to a payment, read from its form resultStatus={...};memo={...};result={...}.
 * resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Null or empty input leaves both fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // split only before a key, as the values may hold ';' themselves
        for (String part : rawResult.split(";(?=(resultStatus|memo|result)=\\{)")) {
            if (part.startsWith("resultStatus=")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result=")) {
                result = getValue(part, "result");
            }
        }
    }

    /**
     * The text between "key={" and the closing '}'.
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Only a trailing '}' is cut off, so result={abc gives abc.
        int end = content.endsWith("}") ? content.length() - 1 : content.length();
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
