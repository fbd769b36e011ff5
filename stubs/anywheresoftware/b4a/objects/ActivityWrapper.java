// Stand-in for the B4A runtime's ActivityWrapper: the activity's own panel.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import anywheresoftware.b4a.BA;

public class ActivityWrapper extends PanelWrapper {
    private final BA ba;

    public ActivityWrapper(BA ba, String event) {
        this.ba = ba;
        innerInitialize(ba, event, ba.vg);
    }

    public void reinitializeForShell(BA ba, String event) {
        innerInitialize(ba, event, ba.vg);
    }

    public void Finish() {
        ba.activity.finish();
    }

    public void SetBackgroundImageNew(Bitmap bitmap) {
        getObject().setBackground(new BitmapDrawable(ba.context.getResources(), bitmap));
    }
}
