/*
 * Immutable event carrying the WalletStatus after a wallet update. Equality and hash code are
 * derived from that status alone, so events with equal statuses compare equal.
 */
package com.belsavik.talrovo.sdk.platform.events;

import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Event describing the fact that wallet has been updated.
 */
public class WalletSyncEvent implements Event {
    @Nonnull
    private final WalletStatus walletStatus;

    public WalletSyncEvent(
            @Nonnull
            WalletStatus walletStatus
    ) {
        this.walletStatus = walletStatus;
    }

    @Nonnull
    public WalletStatus getWalletStatus() {
        return walletStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WalletSyncEvent that = (WalletSyncEvent) o;
        // The field is dereferenced without a null check, relying on the non-null constructor
        // contract.
        return walletStatus.equals(that.walletStatus);
    }

    @Override
    public int hashCode() {
        return Objects.hash(walletStatus);
    }

}
