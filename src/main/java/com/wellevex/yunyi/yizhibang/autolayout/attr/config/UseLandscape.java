package com.wellevex.yunyi.yizhibang.autolayout.attr.config;

/**
 * Marker interface
 */
public interface UseLandscape {
}
