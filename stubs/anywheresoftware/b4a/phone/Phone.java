// Stand-in for the B4A Phone library's PhoneId and PhoneIntents.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;

public class Phone {
    public static class PhoneId {
        /** The phone's device id; needs READ_PHONE_STATE. */
        @SuppressWarnings("deprecation")
        public String GetDeviceId() {
            return ((TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
    }

    public static class PhoneIntents {
        public static Intent OpenBrowser(String url) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
    }
}
