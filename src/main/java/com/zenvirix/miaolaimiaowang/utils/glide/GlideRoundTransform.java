/*
 * Rounded-corner Glide transform that only passes the context on to the baseutils transform and
 * adds no behaviour of its own.
 */
package com.zenvirix.miaolaimiaowang.utils.glide;

import android.content.Context;

/**
 * 圆角变换，与baseutils的GlideRoundTransform相同
 */
public class GlideRoundTransform extends com.zenvirix.baseutils.glide.GlideRoundTransform {

    public GlideRoundTransform(Context context) {
        super(context);
    }
}
