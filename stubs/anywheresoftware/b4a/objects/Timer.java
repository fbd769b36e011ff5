// Stand-in for the B4A runtime's Timer: raises event_tick every interval while it is enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer implements Runnable {
    private BA ba;
    private String sub;
    private long interval;

    public void Initialize(BA ba, String event, long interval) {
        this.ba = ba;
        this.sub = event.toLowerCase(BA.cul) + "_tick";
        this.interval = interval;
    }

    public void setEnabled(boolean enabled) {
        BA.handler.removeCallbacks(this);
        if (enabled) {
            BA.handler.postDelayed(this, interval);
        }
    }

    @Override
    public void run() {
        BA.handler.postDelayed(this, interval);
        ba.raiseEvent(this, sub);
    }
}
