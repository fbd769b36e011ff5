// Stand-in for the ad service's banner and interstitial (no ad service here): an empty view of the asked
// height whose LoadAd loads nothing and raises event_failedtoreceivead.
package anywheresoftware.b4a.admobwrapper;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<View> {
    public static final Object SIZE_SMART_BANNER = "SMART_BANNER";
    private BA ba;
    private String event;

    public void Initialize2(BA ba, String event, String adUnitId, Object size) {
        this.ba = ba;
        this.event = event.toLowerCase(BA.cul);
        setObject(new View(ba.context));
    }

    public void LoadAd() {
        ba.raiseEvent2(this, true, event + "_failedtoreceivead", false, "No ad service");
    }

    public static class InterstitialAdWrapper extends AdViewWrapper {
        public void Initialize(BA ba, String event, String adUnitId) {
            Initialize2(ba, event, adUnitId, null);
        }
    }
}
