/*
 * Declares one factory method that returns a holder of the generic type.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling;

/**
 * <p>Description：ViewHolder的构造器接口 </p>
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
