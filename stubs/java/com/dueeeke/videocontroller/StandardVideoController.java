/* Stand-in for the DKVideoPlayer library's controller (not served by a registry): an empty overlay
 * over the video, with no controls of its own. */
package com.dueeeke.videocontroller;

import android.content.Context;
import android.widget.FrameLayout;

public class StandardVideoController extends FrameLayout {

    public StandardVideoController(Context context) {
        super(context);
    }
}
