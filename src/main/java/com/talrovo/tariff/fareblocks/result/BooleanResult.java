package com.talrovo.tariff.fareblocks.result;

/**
 * This is effectively a "typedef" for Success(true) and Success(false), to make the code more readable.
 */
public class BooleanResult {
    private BooleanResult() {
        // Do not instantiate
    }

    public static FareBlockResult<Boolean> failure(Throwable exception) {
        try {
            return new FareBlockResult<>(null, exception);
        } catch (IllegalStateException e) {
            return BooleanResult.failure(e);
        }
    }

    /**
     * The boxed boolean is never null, so exactly one field is set and the catch is not reached.
     */
    public static FareBlockResult<Boolean> success(boolean value) {
        try {
            return new FareBlockResult<>(value, null);
        } catch (IllegalStateException e) {
            return BooleanResult.failure(e);
        }
    }
}
