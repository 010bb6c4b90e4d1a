/*
 * Places ad views in a new RelativeLayout layered over the activity's content FrameLayout, turning
 * a bitmask of alignment flags into RelativeLayout rules, and takes them down again. Both set
 * methods call getRel, which creates and attaches a fresh layer on every call, so each placement
 * gets its own layer. removeYodo1BannerLayout reverses this by emptying the view's parent and
 * detaching that parent from the content view.
 */
package com.drateno.advert.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class Yodo1BannerAlign {
    /**
     * Each flag is a distinct bit so callers OR them together; bits 0 to 2 pick the horizontal
     * position and bits 3 to 5 the vertical, e.g. BannerAlignHorizontalCenter | BannerAlignBottom
     * is 2 | 32 = 34.
     */
    public static final int BannerAlignLeft = 1;
    public static final int BannerAlignHorizontalCenter = 1 << 1;
    public static final int BannerAlignRight = 1 << 2;
    public static final int BannerAlignTop = 1 << 3;
    public static final int BannerAlignVerticalCenter = 1 << 4;
    public static final int BannerAlignBottom = 1 << 5;

    public static RelativeLayout getRel(Activity activity) {
        RelativeLayout mLayout = null;
        // mLayout is a local set to null just above, so this branch always runs and no layer is
        // reused between calls.
        if (null == mLayout) {
            // Assumes the content view is a FrameLayout; any other parent type makes this throw.
            FrameLayout contentView = activity.findViewById(
                    android.R.id.content);

            mLayout = new RelativeLayout(activity);

            contentView.addView(mLayout);
        }

        return mLayout;
    }

    /**
     * Clears every child of the view's current parent, not just withView, and detaches that parent
     * when it is a layer getRel added to the content view; does nothing when the view has no parent.
     */
    public static void removeYodo1BannerLayout(Activity activity, View withView) {
        ViewGroup layer = (ViewGroup) withView.getParent();
        if (layer != null) {
            if (layer.getChildCount() > 0) {
                layer.removeAllViews();
            }
            // Only a layer hung directly on the content view is detached; a view sitting in any
            // other container just has its siblings cleared.
            if (layer.getParent() == activity.findViewById(android.R.id.content)) {
                ((ViewGroup) layer.getParent()).removeView(layer);
            }
        }
    }

    public static void setYodo1BannerLayout(Activity activity, View withView, int gravity) {
        RelativeLayout mLayout = getRel(activity);

        RelativeLayout.LayoutParams withLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Horizontal rules are exclusive and checked left, center, right, so the first set bit
        // wins, e.g. gravity 1 | 4 = 5 yields only ALIGN_PARENT_LEFT; with none of these bits set
        // no horizontal rule is added and RelativeLayout keeps the view at the left.
        if ((gravity & BannerAlignLeft) == BannerAlignLeft) {
            withLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else if ((gravity & BannerAlignHorizontalCenter) == BannerAlignHorizontalCenter) {
            withLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else if ((gravity & BannerAlignRight) == BannerAlignRight) {
            withLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }

        // Vertical bits follow the same precedence of top, center, bottom; gravity 2 alone centers
        // horizontally and leaves the view at the top.
        if ((gravity & BannerAlignTop) == BannerAlignTop) {
            withLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else if ((gravity & BannerAlignVerticalCenter) == BannerAlignVerticalCenter) {
            withLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        } else if ((gravity & BannerAlignBottom) == BannerAlignBottom) {
            withLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }

        withView.setLayoutParams(withLayoutParams);
        // withView must have no parent yet, since ViewGroup.addView throws if it is still attached
        // elsewhere; removeYodo1BannerLayout detaches it by clearing its parent.
        mLayout.addView(withView);
    }

    public static void setYodo1BannerLayoutForSize(Activity activity, ViewGroup layout, int gravity) {
        RelativeLayout mLayout = getRel(activity);

        // Fixed size in pixels, 960 by 150, instead of wrapping content; the alignment rules below
        // match setYodo1BannerLayout.
        RelativeLayout.LayoutParams withLayoutParams = new RelativeLayout.LayoutParams(960, 150);

        if ((gravity & BannerAlignLeft) == BannerAlignLeft) {
            withLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else if ((gravity & BannerAlignHorizontalCenter) == BannerAlignHorizontalCenter) {
            withLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else if ((gravity & BannerAlignRight) == BannerAlignRight) {
            withLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }

        if ((gravity & BannerAlignTop) == BannerAlignTop) {
            withLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else if ((gravity & BannerAlignVerticalCenter) == BannerAlignVerticalCenter) {
            withLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        } else if ((gravity & BannerAlignBottom) == BannerAlignBottom) {
            withLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }

        layout.setLayoutParams(withLayoutParams);
        mLayout.addView(layout);
    }
}
