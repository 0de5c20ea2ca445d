package com.wellevex.yunyi.yizhibang.camera;

/**
 * Options of the crop screen; CropActivity sets the crop view itself from its intent, so none are
 * held yet.
 */
public class CropImageViewOptions {
}
