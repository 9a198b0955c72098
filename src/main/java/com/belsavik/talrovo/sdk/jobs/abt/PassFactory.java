/*
 * Converts internal pass records into public Pass models one to one, keeping the input order. The
 * private overload maps a single record, and the public one loops over the list.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.internal.models.abt.PassInternal;
import com.belsavik.talrovo.sdk.models.abt.Pass;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

public class PassFactory {
    @Nonnull
    private Pass create(@Nonnull final PassInternal passInternal) {
        return new Pass(
                passInternal.getName(),
                passInternal.getCreationReason(),
                passInternal.getPartnerName(),
                passInternal.getEndDate(),
                passInternal.getStartDate()
        );
    }

    @Nonnull
    public List<Pass> create(@Nonnull final List<PassInternal> passInternals) {
        // An empty input gives an empty list, not null.
        final List<Pass> passes = new LinkedList<>();

        for (final PassInternal passInternal : passInternals) {
            final Pass pass = create(passInternal);
            passes.add(pass);
        }

        return passes;
    }
}
