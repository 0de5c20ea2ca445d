/*
 * Groups plain name strings under one letter, as one section of a lettered list.
 */
package com.wellevex.yunyi.yizhibang.brand.bean;

import java.util.List;

public class ClassifyListBean {
    public String letter;
    public List<String> names;
}
