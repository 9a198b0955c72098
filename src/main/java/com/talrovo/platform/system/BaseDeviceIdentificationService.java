/*
 * Decides whether an environment string stored with a file still matches the running device. The
 * string is unpacked into 26 letter-indexed slots plus one slot for unrecognised pieces, and live
 * values fill the same slots from ISystemServices and the subclass. Each slot is compared, and the
 * subclass may rule on fields other than indexes 0 to 4. Differences are kept as one bit per slot
 * and filtered by a leniency bitmask.
 */
package com.talrovo.platform.system;

import com.talrovo.utils.Utilities;

public abstract class BaseDeviceIdentificationService {
    
    static final String SEPARATOR_FIELDS = "|";
    
    /**
     * One slot per letter A to Z, since unpackEnvironment maps a piece's first character minus 'A'
     * to its index.
     */
    static final int FIELD_LIST_LENGTH = 26;
    
    protected static final int INDEX_A__APP_ID = 0;
    
    protected static final int INDEX_B__PLATFORM = 1;
    
    protected static final int INDEX_C__MODEL = 2;
    
    protected static final int INDEX_D__UNIQUE_ID = 3;
    
    protected static final int INDEX_S__SERIALNO = 4;
    
    protected static final int CHECK_NOTCHECKED = -1;
    
    protected static final int CHECK_SAME = 0;
    
    protected static final int CHECK_DIFFERENT = 1;
    
    /**
     * Slot 26, one past the letters, holds pieces unpackEnvironment could not place. The unpacked
     * array is sized to include it, while the live array is not.
     */
    protected static final int INDEX_INVALID_PACKED_FIELDS = FIELD_LIST_LENGTH;
    
    protected ISystemServices systemServices;
    
    /**
     * A set bit i makes a difference in slot i fail the check, and differences in slots whose bit
     * is clear are tolerated.
     */
    private int leniencyPolicyBitmask = 0;
    
    public BaseDeviceIdentificationService(ISystemServices s) {
        this.systemServices = s;
    }
    
    /**
     * A null string counts as matching. Example: if slots 2 and 4 differ, differences is 20
     * (binary 10100). A mask of 4 then gives false, and a mask of 2 gives true.
     */
    public boolean checkEnvironmentIsSame(final String env) {
        final String[] envInfo = this.unpackEnvironment(env);
        if (envInfo == null) {
            // No stored environment to compare against
            return true;
        }
        
        final String[] internal = this.getInternalEnvironment();
        int differences = 0;
        // The loop covers only the 26 live slots, so slot 26 is judged separately below. Its bit,
        // 1 << 26, still fits in an int.
        for (int i = 0; i < internal.length; i++) {
            if ((internal[i] == null) && (envInfo[i] == null)) {
                // Both null is good
            } else {
                final boolean fieldIsSame = this.checkFieldIsOk(i, internal[i], envInfo[i]);
                if (!fieldIsSame) {
                    differences |= (1 << i);
                }
            }
        }
        
        // If there was anything we didn't recognize, mark as different
        if (envInfo[BaseDeviceIdentificationService.INDEX_INVALID_PACKED_FIELDS] != null) {
            differences |= (1 << BaseDeviceIdentificationService.INDEX_INVALID_PACKED_FIELDS);
        }
        
        // Now check against leniency policy
        return (this.leniencyPolicyBitmask & differences) == 0;
    }
    
    String[] getInternalEnvironment() {
        // Common fields first, then the platform specific ones
        final String[] info = new String[BaseDeviceIdentificationService.FIELD_LIST_LENGTH];
        this.populateCommonFields(info);
        // Platform fields are filled second, so a subclass writing indexes 2 to 4 replaces the
        // common values. Slots 0 and 1 are left to the subclass.
        this.populatePlatformSpecificEnvironmentFields(info);
        return info;
    }
    
    void populateCommonFields(final String[] fields) {
        fields[BaseDeviceIdentificationService.INDEX_C__MODEL] = this.systemServices.getDeviceModel();
        fields[BaseDeviceIdentificationService.INDEX_D__UNIQUE_ID] = this.systemServices.getUniqueId();
        fields[BaseDeviceIdentificationService.INDEX_S__SERIALNO] = this.systemServices.getDeviceId();
    }
    
    protected abstract void populatePlatformSpecificEnvironmentFields(String[] fields);
    
    // Platform specific check for fields other than the common ones.
    // Return CHECK_NOTCHECKED (-1), CHECK_SAME (0), or CHECK_DIFFERENT (1).
    // If neither CHECK_SAME nor CHECK_DIFFERENT is returned, the standard check is performed.
    protected abstract int checkPlatformFieldIsOk(final int index, final String internal,
            final String remote);
    
    /**
     * Under the standard rule, a null live value matches anything; otherwise the stored value must
     * be present and equal. Indexes 0 to 4 always use it, and other indexes use it only when the
     * hook returns something other than CHECK_SAME or CHECK_DIFFERENT.
     */
    boolean checkFieldIsOk(final int index, final String internal, final String remote) {
        if ((index != BaseDeviceIdentificationService.INDEX_A__APP_ID)
                && (index != BaseDeviceIdentificationService.INDEX_B__PLATFORM)
                && (index != BaseDeviceIdentificationService.INDEX_C__MODEL)
                && (index != BaseDeviceIdentificationService.INDEX_D__UNIQUE_ID)
                && (index != BaseDeviceIdentificationService.INDEX_S__SERIALNO)) {
            final int fieldStatus = this.checkPlatformFieldIsOk(index, internal, remote);
            if (fieldStatus == BaseDeviceIdentificationService.CHECK_SAME) {
                return true;
            }
            if (fieldStatus == BaseDeviceIdentificationService.CHECK_DIFFERENT) {
                return false;
            }
        }
        
        return (internal == null) || ((remote != null) && remote.equals(internal));
    }
    
    /**
     * Example: if the split yields "Cabc", "D" and "7x", slot 2 gets "abc". "D" has no value after
     * its letter and "7x" falls below 'A', so both are kept in slot 26 as "D|7x". Empty pieces are
     * dropped.
     */
    String[] unpackEnvironment(final String packed) {
        if (packed == null) {
            return null;
        }
        final String[] result = new String[BaseDeviceIdentificationService.FIELD_LIST_LENGTH + 1];
        final String[] split = Utilities.split(packed, BaseDeviceIdentificationService.SEPARATOR_FIELDS);
        for (int i = 0; i < split.length; i++) {
            if ((split[i] != null) && (split[i].length() > 0)) {
                final int index = split[i].charAt(0) - 'A';
                if ((index >= 0) && (index < BaseDeviceIdentificationService.FIELD_LIST_LENGTH)
                        && (split[i].length() > 1)) {
                    result[index] = split[i].substring(1);
                } else {
                    // We just keep any unexpected fields.
                    if (result[BaseDeviceIdentificationService.INDEX_INVALID_PACKED_FIELDS] == null) {
                        result[BaseDeviceIdentificationService.INDEX_INVALID_PACKED_FIELDS] = split[i];
                    } else {
                        result[BaseDeviceIdentificationService.INDEX_INVALID_PACKED_FIELDS] = result[BaseDeviceIdentificationService.INDEX_INVALID_PACKED_FIELDS]
                                + BaseDeviceIdentificationService.SEPARATOR_FIELDS + split[i];
                    }
                }
            }
        }
        
        return result;
    }
}
