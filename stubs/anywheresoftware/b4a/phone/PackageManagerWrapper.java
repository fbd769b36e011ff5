// Stand-in for the B4A Phone library's PackageManagerWrapper.
package anywheresoftware.b4a.phone;

import anywheresoftware.b4a.BA;

public class PackageManagerWrapper {
    public String GetVersionName(String packageName) throws Exception {
        return BA.applicationContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
    }
}
