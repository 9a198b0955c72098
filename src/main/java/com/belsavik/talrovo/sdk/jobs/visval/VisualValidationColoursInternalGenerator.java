/*
 * Turns a ticket's dated seed list and the current clock into three colours, one for each time
 * block: a day, an hour and fifteen minutes. For each block it crops the time to the block start
 * and picks the seed that applies on that date. It XORs that seed with a key built from the seed's
 * ticket number, feeds seed, packed time and block index into the PRNG, and maps the result to a
 * fixed palette. The current block's colour is blended toward the next block's colour by the share
 * of the block already elapsed, then optionally pulsed toward white once per second. Colours are
 * cached per block by cropped timestamp, and one Calendar field is reused for every cropping step,
 * so an instance carries state from call to call.
 */
package com.belsavik.talrovo.sdk.jobs.visval;

import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.belsavik.talrovo.sdk.helpers.CurrentCalendarProvider;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.packeddatetime.DateUtils;
import com.belsavik.pseudorng.PseudoRNG;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

import static java.util.Calendar.DATE;
import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MILLISECOND;
import static java.util.Calendar.MINUTE;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.SECOND;
import static java.util.Calendar.YEAR;

/**
 * Internal stateful class responsible for repeatedly calculating the ticket colours
 */
public class VisualValidationColoursInternalGenerator {

    public static class Factory {

        private final CurrentCalendarProvider currentCalendarProvider;
        private final VisualValidationSeedArrayFactory visualValidationSeedArrayFactory;

        public Factory(final CurrentCalendarProvider currentCalendarProvider,
                       final VisualValidationSeedArrayFactory visualValidationSeedArrayFactory) {
            this.currentCalendarProvider = currentCalendarProvider;
            this.visualValidationSeedArrayFactory = visualValidationSeedArrayFactory;
        }

        /**
         * Each generator gets the seed array built for its own ticket, together with whatever PRNG
         * EncryptMEFactory returns.
         */
        public VisualValidationColoursInternalGenerator create(final Ticket ticket, final boolean dimmingEnabled) {
            final EncryptME encryptME = EncryptMEFactory.getEncryptME(true);
            final VisualValidationSeed[] visValals = visualValidationSeedArrayFactory.create(ticket);
            return new VisualValidationColoursInternalGenerator(currentCalendarProvider, encryptME, visValals, dimmingEnabled);
        }
    }

    private static final int SECONDS_IN_ONE_HOUR = 3600;
    private static final int SECONDS_IN_ONE_MINUTE = 60;
    /**
     * Fixed-point values use 10 fractional bits, so FP_ONE is 1024 and FP_HALF is 512. A blend
     * coefficient of 0 gives all of the first colour and 1024 gives all of the second.
     */
    private static final int FP_PRECISION = 10;
    private static final int FP_ONE = 1 << FP_PRECISION;
    private static final int FP_HALF = 1 << (FP_PRECISION - 1);
    private static final int TRICOLOUR_PULSING_COLOUR = 0xFFFFFF;
    private static final int TRICOLOUR_PULSING_CYCLE_TIME = 1000;
    /**
     * Block lengths in seconds, largest first. The index into this array is the block index used
     * throughout, and its length fixes the number of colours returned at three.
     */
    private static final int[] TRICOLOUR_BLOCK_TIMESPAN =
            new int[]{SECONDS_IN_ONE_HOUR * 24, SECONDS_IN_ONE_HOUR, SECONDS_IN_ONE_MINUTE * 15};
    private static final int TRICOLOUR_SIZE = TRICOLOUR_BLOCK_TIMESPAN.length;

    /**
     * Palette that the PRNG result indexes into, taken modulo its 15 entries.
     */
    private static final int[] TRICOLOUR_LOOKUP_TABLE =
            new int[]{
                    0xFF0000, 0xFFAA00, 0xFFFC00, 0xBDFF00,
                    0x00FF03, 0xAA013F, 0x7F00C0, 0x6465F2,
                    0x25008D, 0x0003FF, 0xFF00FC, 0x008081,
                    0x7F7F7F, 0xC95F00, 0x00CCCC
            };

    private final int[] colours;
    /**
     * Holds one slot per block for the current block start (index blockIndex) and one slot for the
     * next block start (index blockIndex + 3). Each slot is keyed by the cropped timestamp in
     * milliseconds.
     */
    private long[] tricolourCachedInputs = new long[TRICOLOUR_SIZE * 2];
    private int[] tricolourCachedResults = new int[TRICOLOUR_SIZE * 2];
    /**
     * Scratch Calendar reused by every cropping step. Its value holds only until the next
     * getTricolourCroppedTimestamp call.
     */
    private final Calendar tricolourCroppedTimestamp;

    private final CurrentCalendarProvider currentCalendarProvider;
    private final PseudoRNG tricolourPRNG;

    private final VisualValidationSeed[] seeds;
    private final boolean dimmingEnabled;

    VisualValidationColoursInternalGenerator(final CurrentCalendarProvider currentCalendarProvider,
                                             final PseudoRNG tricolourPRNG,
                                             final VisualValidationSeed[] seeds,
                                             final boolean dimmingEnabled) {
        this.currentCalendarProvider = currentCalendarProvider;
        this.tricolourPRNG = tricolourPRNG;
        this.seeds = seeds;
        this.dimmingEnabled = dimmingEnabled;
        this.colours = new int[TRICOLOUR_SIZE];
        this.tricolourCroppedTimestamp = currentCalendarProvider.provide();
    }

    /**
     * Calculates the possible colours that a ticket could have a specific point in time.
     *
     * @return are a list of possible colours
     */
    @Nonnull
    List<Integer> calculateColours() {
        // A single clock reading drives all three blocks, so the colours from one call agree with
        // each other in time.
        final Calendar calendar = currentCalendarProvider.provide();

        if (null == tricolourCachedInputs) {
            tricolourCachedInputs = new long[TRICOLOUR_SIZE * 2];
        }

        if (null == tricolourCachedResults) {
            tricolourCachedResults = new int[TRICOLOUR_SIZE * 2];
        }

        updateColours(calendar);

        final List<Integer> combinedColours = new ArrayList<>();

        for (int colour : colours){
            // Sets a full alpha byte so callers get opaque ARGB values, for example 0x123456
            // becomes 0xFF123456.
            int newColour = colour | 0xFF000000;
            combinedColours.add(newColour);
        }

        return combinedColours;
    }

    private void updateColours(Calendar calendar) {
        // fpt is the position within the current 1000 ms pulse, as a fraction of 1024. For
        // example, 250 ms past a whole second gives (250 << 10) / 1000 = 256.
        int fpt = (int) ((calendar.getTimeInMillis() % TRICOLOUR_PULSING_CYCLE_TIME) << FP_PRECISION) / TRICOLOUR_PULSING_CYCLE_TIME;
        if (true == dimmingEnabled) {
            // Triangle wave
            if (fpt < FP_HALF) {
                // Folding the lower half upward keeps fpt between 512 and 1024. A value of 256
                // becomes 768 and 0 becomes 1024, while 500 ms gives 512 and stays there. The
                // result is the full ticket colour at each whole second and a halfway mix toward
                // white at mid-second.
                fpt = FP_ONE - fpt;
            }
        } else {
            // A coefficient of FP_ONE makes the white blend below return the ticket colour
            // unchanged.
            fpt = FP_ONE;
        }

        for (int i = 0; i < colours.length; i++) {
            // Set colours[i] to be a linear interpolation between 2 uninterpolated colours
            final int colourA = getTricolourUninterpolated(i, calendar, false);
            final int colourB = getTricolourUninterpolated(i, calendar, true);
            // The coefficient grows through the block, so the colour drifts from this block's
            // colour toward the next block's colour and reaches it as the block ends.
            final int mix_a = getTricolourMixNextCoefficent(i, calendar);
            colours[i] = getTricolourInterpolated(colourA, colourB, mix_a);
            // Linear interpolation between pure white (FFFFFF) and the neutral ticket
            // colour set above depending on the value of fpt
            colours[i] = getTricolourInterpolated(TRICOLOUR_PULSING_COLOUR, colours[i], fpt);
        }
    }

    private int getTricolourMixNextCoefficent(int blockIndex, Calendar calendar) {
        // Uses calendar fields rather than epoch milliseconds, so block boundaries follow the
        // calendar's time of day.
        final int timestamp_seconds_of_day = calendar.get(HOUR_OF_DAY) * SECONDS_IN_ONE_HOUR
                + calendar.get(MINUTE) * SECONDS_IN_ONE_MINUTE
                + calendar.get(SECOND);

        // How far along we are through this time block, as a FP_PRECISION FP fraction
        final int tricolour_block_fraction_fpt = ((timestamp_seconds_of_day % TRICOLOUR_BLOCK_TIMESPAN[blockIndex])
                << FP_PRECISION) / TRICOLOUR_BLOCK_TIMESPAN[blockIndex];

        // Example for the hour block at 10:15:00: 36900 % 3600 = 900, and (900 << 10) / 3600 =
        // 256, a quarter of the way to the next colour. The day block's largest product, 86399 <<
        // 10, still fits in an int.
        return tricolour_block_fraction_fpt;
    }

    /**
     * Blends each 8-bit channel on its own as a + ((b - a) * coefficient) / 1024. Adding FP_HALF
     * before the shift rounds to the nearest value. A coefficient of 1024 returns colourB exactly
     * and 0 returns colourA. Any alpha bits in the inputs are dropped.
     */
    private int getTricolourInterpolated(final int colourA, final int colourB, final int coefficient) {
        // Linear interpolation between 2 colours
        final int ar = (colourA >> 16) & 255;
        final int ag = (colourA >> 8) & 255;
        final int ab = colourA & 255;
        final int br = (colourB >> 16) & 255;
        final int bg = (colourB >> 8) & 255;
        final int bb = colourB & 255;
        return ((ar + (((((br - ar) * coefficient) + FP_HALF) >> FP_PRECISION))) & 255) << 16
                | ((ag + (((((bg - ag) * coefficient) + FP_HALF) >> FP_PRECISION))) & 255) << 8
                | ((ab + (((((bb - ab) * coefficient) + FP_HALF) >> FP_PRECISION))) & 255);
    }

    /**
     * Builds a 16-byte key from the ticket number's bytes in the platform default charset. Longer
     * input is cut to 16 bytes and shorter input is repeated from its start, so "ABC123" gives
     * "ABC123ABC123ABC1". A null number returns a fresh 16-byte array with nothing copied in.
     */
    private byte[] getVisualValidationXORValue(final String eTicketNumber) {
        if (eTicketNumber == null) {
            return new byte[16];
        }

        final byte[] bytes = eTicketNumber.getBytes();

        final int length = Math.min(bytes.length, 16);

        final byte[] xorValue = new byte[16];

        System.arraycopy(bytes, 0, xorValue, 0, length);
        if (length < 16) {
            // Repeat the start of the number into the remaining bytes
            for (int i = length; length > 0 && i < 16; i++) {
                xorValue[i] = bytes[i % length];
            }
        }

        return xorValue;
    }

    /**
     * Returns null when the lengths differ, and the caller treats that like a missing seed.
     * Because the key is always 16 bytes, only 16-byte seeds give a result.
     */
    private byte[] getUnobfuscatedSeed(final byte[] obfuscatedSeed, final byte[] xorKey) {
        if (obfuscatedSeed.length != xorKey.length) {
            return null;
        }

        final byte[] result = new byte[obfuscatedSeed.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (obfuscatedSeed[i] ^ xorKey[i]);
        }
        return result;
    }

    /**
     * Combines seed selection with the XOR step. A null result means either no seed covers the
     * date or the stored seed is not 16 bytes long.
     */
    private byte[] getUnobfuscatedSeedForDate(short date) {
        final VisualValidationSeed visualValidationSeed = getObfuscatedSeedForDate(date);
        if (null == visualValidationSeed) {
            return null;
        }

        final byte[] obfuscatedSeed = visualValidationSeed.getSeed();
        final byte[] xorKey = getVisualValidationXORValue(visualValidationSeed.getETicketNumber());

        return getUnobfuscatedSeed(obfuscatedSeed, xorKey);
    }

    /**
     * Scans in array order and stops at the first seed for which DateUtils.compareDates(start,
     * date) is positive, returning the last non-null seed before it. The scan assumes seeds are
     * sorted by ascending start date. For example, starts d1, d5 and d9 with date d6 return the d5
     * seed, and a date before d1 returns null.
     */
    private VisualValidationSeed getObfuscatedSeedForDate(short date) {
        if (seeds == null || seeds.length == 0) {
            return null;
        }

        VisualValidationSeed bestMatch = null;
        for (final VisualValidationSeed visualValidationSeed : seeds) {
            if (visualValidationSeed == null) {
                // Null entries are skipped rather than ending the scan.
                continue;
            }

            if (DateUtils.compareDates(visualValidationSeed.getStartDate(), date) > 0) {
                break;
            }
            bestMatch = visualValidationSeed;
        }

        return bestMatch;
    }

    private int getTricolourUninterpolatedFromRNGResult(final int rng_result) {
        // Needs a non-negative rng_result; the remainder picks one of the 15 palette entries.
        return TRICOLOUR_LOOKUP_TABLE[rng_result % TRICOLOUR_LOOKUP_TABLE.length];
    }

    /**
     * Calls initPseudoRNG before stirring on every call, then stirs the input as two 16-byte
     * halves through one reused buffer. The input must be at least 32 bytes long.
     */
    private int performTricolourRNG(final byte[] input) {
        tricolourPRNG.initPseudoRNG();
        final byte[] randomBytes = new byte[16];
        System.arraycopy(input, 0, randomBytes, 0, 16);
        tricolourPRNG.stirRand(randomBytes);
        System.arraycopy(input, 16, randomBytes, 0, 16);
        tricolourPRNG.stirRand(randomBytes);
        return Math.abs(tricolourPRNG.nextRand());
    }

    /**
     * Returns the shared scratch calendar set to the start of the block that contains the time, or
     * of the following block when offset is true. For example, at 10:37:42 the 900 s block gives
     * 38262 % 900 = 462, cropped to 37800 s, which is 10:30:00. With offset, the time first moves
     * to 10:52:42 and then crops to 10:45:00.
     */
    private Calendar getTricolourCroppedTimestamp(int blockIndex, Calendar calendar, boolean offset) {
        // First chop off everything smaller than the current time block resolution
        if (offset) {
            // Go forward one time block, and as usual chop off anything smaller
            tricolourCroppedTimestamp.setTime(new Date(calendar.getTimeInMillis() + TRICOLOUR_BLOCK_TIMESPAN[blockIndex] * 1000));
        } else {
            tricolourCroppedTimestamp.setTime(new Date(calendar.getTimeInMillis()));
        }

        // The offset is applied before the fields are read, so a day-block offset rolls into the
        // next date, and the seed and packed time then come from that date.
        final int timestamp_seconds_of_day = tricolourCroppedTimestamp.get(HOUR_OF_DAY) * SECONDS_IN_ONE_HOUR +
                tricolourCroppedTimestamp.get(MINUTE) * SECONDS_IN_ONE_MINUTE +
                tricolourCroppedTimestamp.get(SECOND);

        final int timestamp_seconds_of_day_cropped =
                timestamp_seconds_of_day - (timestamp_seconds_of_day % TRICOLOUR_BLOCK_TIMESPAN[blockIndex]);
        tricolourCroppedTimestamp.set(HOUR_OF_DAY, timestamp_seconds_of_day_cropped / SECONDS_IN_ONE_HOUR);
        tricolourCroppedTimestamp.set(MINUTE, (timestamp_seconds_of_day_cropped % SECONDS_IN_ONE_HOUR) / SECONDS_IN_ONE_MINUTE);
        tricolourCroppedTimestamp.set(SECOND, (timestamp_seconds_of_day_cropped % SECONDS_IN_ONE_MINUTE));

        // Clearing milliseconds makes every call within one block give the same getTimeInMillis
        // value, which the cache depends on.
        tricolourCroppedTimestamp.set(MILLISECOND, 0);

        return tricolourCroppedTimestamp;
    }

    /**
     * Packs seven bytes: the year's high byte then low byte, followed by month, day, hour, minute
     * and second, each cast to a single byte.
     */
    private byte[] packTricolourTimestamp(final int year, final int month, final int day, final int hour, final int minute, final int second) {
        final byte[] timeBytes = new byte[]{
                (byte) ((year >> 8) & 255),
                (byte) (year & 255),
                (byte) month,
                (byte) day,
                (byte) hour,
                (byte) minute,
                (byte) second
        };
        return timeBytes;
    }

    private byte[] packTricolourTimestamp(final Calendar calendar) {
        // MONTH is Calendar's zero-based month, so January packs as 0.
        return packTricolourTimestamp(calendar.get(YEAR), calendar.get(MONTH), calendar.get(DATE), calendar.get(HOUR_OF_DAY), calendar.get(MINUTE), calendar.get(SECOND));
    }

    /**
     * With a 16-byte seed and a 7-byte time, the 32-byte buffer holds the seed at 0 to 15, the
     * time at 16 to 22, the block index at 23 and zeros from 24 to 31. Seed length plus time
     * length plus one must not exceed 32.
     */
    private byte[] getConcatenatedSeedAndTime(final byte[] unobfuscatedSeedForDate, final byte[] packedTimestamp, final int blockIndex) {
        final byte[] seedAndTimestamp = new byte[32];
        System.arraycopy(unobfuscatedSeedForDate, 0, seedAndTimestamp, 0, unobfuscatedSeedForDate.length);
        System.arraycopy(packedTimestamp, 0, seedAndTimestamp, unobfuscatedSeedForDate.length, packedTimestamp.length);
        seedAndTimestamp[unobfuscatedSeedForDate.length + packedTimestamp.length] = (byte) blockIndex;
        return seedAndTimestamp;
    }

    /**
     * Returns the palette colour for a block start and runs the PRNG only when the cropped
     * timestamp for that slot changes. Repeated calls within one block return the cached colour.
     */
    private int getTricolourUninterpolated(int blockIndex, Calendar calendar, boolean offset) {
        // Block index goes from large to small (low to high)
        final Calendar timestamp = getTricolourCroppedTimestamp(blockIndex, calendar, offset);

        // Get from the cache if we can
        final int cache_index = offset ? blockIndex + TRICOLOUR_SIZE : blockIndex;
        // The scratch calendar is read here and packed below before any further cropping call
        // overwrites it.
        final long timestamp_date = timestamp.getTimeInMillis();
        if (null != tricolourCachedInputs && timestamp_date == tricolourCachedInputs[cache_index]) {
            return tricolourCachedResults[cache_index];
        }

        // Get the seed for the date we're after
        final byte[] result = getUnobfuscatedSeedForDate(DateUtils.packDate(timestamp));
        // When no seed covers this date, black is returned and nothing is cached, so the lookup is
        // tried again on the next call.
        if (null == result) {
            // Return black
            return 0;
        }

        // Perform the RNG
        final byte[] packed_timestamp = packTricolourTimestamp(timestamp);
        final byte[] rng_input = getConcatenatedSeedAndTime(result, packed_timestamp , blockIndex);
        final int rng_result = performTricolourRNG(rng_input);

        // Get the colour from the RNG result
        final int result_colour = getTricolourUninterpolatedFromRNGResult(rng_result);

        // Cache the result to reduce the number of RNG calls
        if (null != tricolourCachedInputs && null != tricolourCachedResults) {
            tricolourCachedInputs[cache_index] = timestamp_date;
            tricolourCachedResults[cache_index] = result_colour;
        }

        return result_colour;
    }
}
