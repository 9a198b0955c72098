package com.talrovo.android.platform.storage.boefs;

import androidx.annotation.NonNull;

/**
 * Device values. The unique id is appended to every name before hashing, so changing it leaves
 * earlier files unreachable by name.
 */
class PlatformInfo {
    @NonNull
    private final String buildBrand;

    @NonNull
    private final String buildStage;

    @NonNull
    private final String uniqueId;

    PlatformInfo(@NonNull String buildBrand, @NonNull String buildStage, @NonNull String uniqueId) {
        this.buildBrand = buildBrand;
        this.buildStage = buildStage;
        this.uniqueId = uniqueId;
    }

    @NonNull
    String getBuildBrand() {
        return buildBrand;
    }

    @NonNull
    String getBuildStage() {
        return buildStage;
    }

    @NonNull
    String getUniqueId() {
        return uniqueId;
    }
}
