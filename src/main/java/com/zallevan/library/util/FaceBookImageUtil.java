/*
 * Shows an image from a URL string in a Fresco SimpleDraweeView, with a resource placeholder until
 * the image loads.
 */
package com.zallevan.library.util;

import android.net.Uri;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 通过 Fresco 显示网络图片
 */
public class FaceBookImageUtil {

    public static void display(String url, SimpleDraweeView view, int placeholderResId) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // The placeholder is set on the view's hierarchy before the URI, so it is already in place
        // when loading starts.
        hierarchy.setPlaceholderImage(placeholderResId);
        view.setImageURI(Uri.parse(url));
    }
}
