/*
 * Declares one callback that receives an OpenLicenseActivity instance.
 */
package unnamed;

import com.dorvira.alsong.setting.OpenLicenseActivity;

public interface OpenLicenseCallback {
    void onOpenLicense(OpenLicenseActivity activity);
}
