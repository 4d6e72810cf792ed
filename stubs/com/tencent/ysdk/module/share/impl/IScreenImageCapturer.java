/* Stand-in for the sign-in, billing and anti-addiction service: the screenshot source for sharing. */
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

public interface IScreenImageCapturer {
    Bitmap caputureImage();
}
