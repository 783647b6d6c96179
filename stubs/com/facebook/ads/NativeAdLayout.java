// Stand-in for com.facebook.ads.NativeAdLayout of Facebook Audience Network (not the real SDK).
// A plain FrameLayout that layout files can use as the root of a native ad view.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
