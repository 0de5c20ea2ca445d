/*
 * One top-level trade: its name, id and sub-trade names, as built by SelectTradeActivity.
 */
package com.wellevex.yunyi.yizhibang.filter;

import java.util.List;

public class TradeBean {
    public int type;
    public String trade;
    public int id;
    public List<String> secTrade;
}
