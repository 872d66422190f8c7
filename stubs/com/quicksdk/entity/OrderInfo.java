// Stand-in for QuickSDK, the channel sign-in and payment SDK, which no registry serves.
// Keeps each value it is given, under its setter's name; toString lists them.
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderInfo {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setCpOrderID(String value) { values.put("CpOrderID", value); }
    public void setGoodsName(String value) { values.put("GoodsName", value); }
    public void setCount(int value) { values.put("Count", value); }
    public void setAmount(double value) { values.put("Amount", value); }
    public void setGoodsID(String value) { values.put("GoodsID", value); }
    public void setGoodsDesc(String value) { values.put("GoodsDesc", value); }
    public void setPrice(double value) { values.put("Price", value); }
    public void setExtrasParams(String value) { values.put("ExtrasParams", value); }

    public String getCpOrderID() {
        return (String) values.get("CpOrderID");
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
