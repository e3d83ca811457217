// Stand-in for the Vitamio player library's MediaController (not on Maven Central): the
// platform's play/pause/seek bar.
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {
    public MediaController(Context context) {
        super(context);
    }
}
