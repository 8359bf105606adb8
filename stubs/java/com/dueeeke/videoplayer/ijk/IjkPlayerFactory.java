/* Stand-in for the DKVideoPlayer library's IjkPlayer factory (IjkPlayer is native and not served):
 * the stand-in VideoView always plays through android.media.MediaPlayer. */
package com.dueeeke.videoplayer.ijk;

import android.content.Context;

public class IjkPlayerFactory {

    public static IjkPlayerFactory create(Context context) {
        return new IjkPlayerFactory();
    }
}
