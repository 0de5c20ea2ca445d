/*
 * Holds a name, an int icon and a selection flag, initially false.
 */
package com.wellevex.yunyi.yizhibang.brand;

public class ModelBean {
    public String modelName;
    public int icon;
    public boolean isSelected = false;
}
