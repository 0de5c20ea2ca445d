/*
 * Groups ModelData entries under one letter, as one section of a lettered list.
 */
package com.wellevex.yunyi.yizhibang.brand.bean;

import java.util.List;

public class BrandModelBean {
        public String letter;
        public List<ModelData> datas;
}
