// Stand-in for the B4A runtime's CompoundButtonWrapper and its RadioButtonWrapper.
package anywheresoftware.b4a.objects;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
    public void setChecked(boolean checked) {
        getObject().setChecked(checked);
    }

    public static class RadioButtonWrapper extends CompoundButtonWrapper<RadioButton> {
        /** A change of the check raises event_checkedchange(checked) at once, with the button as sender. */
        public void Initialize(BA ba, String event) {
            innerInitialize(ba, event, new RadioButton(ba.context));
            String sub = event.toLowerCase(BA.cul) + "_checkedchange";
            getObject().setOnCheckedChangeListener((button, checked) -> ba.raiseEvent(button, sub, checked));
        }
    }
}
