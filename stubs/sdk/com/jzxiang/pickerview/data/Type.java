// Stand-in for the jzxiang pickerview Type (com.jzxiang.pickerview.data): what the dialog picks.
package com.jzxiang.pickerview.data;

public enum Type {
    // Date and time of day
    ALL
}
