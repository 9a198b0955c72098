/*
 * Fills the Android-specific slots of the device environment field array, and answers the platform
 * field check with a constant. Slot 1 always gets "A"; slot 4 gets the build serial only when it
 * can be read.
 */
package com.talrovo.android.platform.system;

import com.talrovo.platform.system.BaseDeviceIdentificationService;
import com.talrovo.platform.system.ISystemServices;

public class AndroidDeviceIdentificationService extends BaseDeviceIdentificationService {

    public AndroidDeviceIdentificationService(ISystemServices systemServices) {
        super(systemServices);
    }

    @Override
    protected void populatePlatformSpecificEnvironmentFields(String[] fields) {
        fields[1] = "A";

        try {
            String serial = null;
            try {
                // Build.SERIAL is read by reflection, so a missing class or field, a denied access
                // or a failed cast lands in the catch and leaves serial null instead of failing.
                serial = (String) Class.forName("android.os.Build")
                        .getField("SERIAL")
                        .get(null);
            } catch (Throwable e) {
                // Ignore the serial if we can't retrieve it
            }

            // When no serial was read, fields[4] keeps whatever the caller had put there.
            if (serial != null) {
                fields[4] = serial;
            }
        } catch (Throwable e) {
            // ignore any errors fetching the serial number
        }

    }

    @Override
    protected int checkPlatformFieldIsOk(int field, String datum, String previousId) {
        // Returns -1 for every field, datum and previous id; none of the arguments is examined.
        return -1;
    }

}
