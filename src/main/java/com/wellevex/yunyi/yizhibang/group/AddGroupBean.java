/*
 * Holds one search result row: a group name, a group number and an icon drawable id that
 * GroupSearchAdapter reads to fill its item.
 */
package com.wellevex.yunyi.yizhibang.group;

public class AddGroupBean {
    private String nama;

    public void setNamae(String namae) {
        this.nama = namae;
    }

    private int number,icon;//number群号,icon群图标

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getNamae() {
        return nama;
    }

    /**
     * Writes the same field as setNamae.
     */
    public void setName(String namae) {
        this.nama = namae;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
