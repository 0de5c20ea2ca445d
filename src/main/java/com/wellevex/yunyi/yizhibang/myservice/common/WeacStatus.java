package com.wellevex.yunyi.yizhibang.myservice.common;

/**
 * State shared by the alarm receivers while the process lives.
 */
public class WeacStatus {

    /**
     * elapsedRealtime of the last ring, 0 before the first one.
     */
    public static long sLastStartTime = 0;

    /**
     * Level of the ring that is going on, 0 when none.
     */
    public static int sStrikerLevel = 0;
}
