/*
 * Converts a ticket's VisVal list into the seed array the colour generator searches, with one
 * entry per element in list order. A null ticket or a null VisVal list gives an empty array, which
 * makes the generator return black for every block.
 */
package com.belsavik.talrovo.sdk.jobs.visval;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.VisVal;

import java.util.List;

/**
 * Factory class to return an array of {@link VisualValidationSeed} for a given {@link Ticket}.
 */
public class VisualValidationSeedArrayFactory {

    VisualValidationSeed[] create(final Ticket ticket) {
        if (null == ticket || null == ticket.getVisVal()) {
            return new VisualValidationSeed[0];
        }

        final int visValSize = ticket.getVisVal().size();
        final VisualValidationSeed[] visValSeeds = new VisualValidationSeed[visValSize];
        for (int i = 0; i < visValSize; i++) {
            final VisVal visValal = ticket.getVisVal().get(i);
            byte[] seeds = convertIntegerListToByteArray(visValal.getSeed());
            // shortValue cuts off values outside the short range.
            short starts = visValal.getStarts().shortValue();

            // Every entry uses the ticket id as its ticket number, so the XOR key comes from the
            // id.
            visValSeeds[i] = new VisualValidationSeed(seeds, starts, ticket.getId());
        }

        return visValSeeds;
    }

    private byte[] convertIntegerListToByteArray(final List<Integer> integerList) {
        final int length = integerList.size();
        final byte[] byteArray = new byte[length];
        for (int i = 0; i < length; i++) {
            // byteValue keeps only the low 8 bits, so 300 becomes 44 and 255 becomes -1.
            byteArray[i] = integerList.get(i).byteValue();
        }
        return byteArray;
    }
}
