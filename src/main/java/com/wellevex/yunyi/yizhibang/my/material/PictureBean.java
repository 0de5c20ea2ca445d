/*
 * Holds one grid cell's drawable resource id and its delete-mode selection flag.
 */
package com.wellevex.yunyi.yizhibang.my.material;

public class PictureBean {
    public int picture;
    public boolean isSelect;
}
