// Stand-in for the zoom image view library of the same name (no registry serves it): the editor
// calls only ImageView members, so it is a plain ImageView.
package com.impulsive.zoomimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
