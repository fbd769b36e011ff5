// Stand-in for the B4A runtime's ScrollViewWrapper: a vertical ScrollView around one inner panel.
package anywheresoftware.b4a.objects;

import android.widget.ScrollView;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    public PanelWrapper getPanel() {
        return ConvertToWrapper(new PanelWrapper(), getObject().getChildAt(0));
    }
}
