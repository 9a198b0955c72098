/*
 * Holds a 3DS challenge reply: a required challenge type string plus two optional payloads, a
 * ChallengeV1 and an AuthenticationChallenge. The constructor stores all three without checks and
 * does not link the type to which payload is present, so either payload, both or neither may be
 * null.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Pay3DSChallengeResponse {

    @Nonnull
    private final String challengeType;
    @Nullable
    private final ChallengeV1 challengeV1;
    @Nullable
    private final AuthenticationChallenge authenticationChallenge;

    public Pay3DSChallengeResponse(
            @Nonnull String challengeType,
            @Nullable ChallengeV1 challengeV1,
            @Nullable AuthenticationChallenge authenticationChallenge) {
        this.challengeType = challengeType;
        this.challengeV1 = challengeV1;
        this.authenticationChallenge = authenticationChallenge;
    }

    @Nonnull
    public String getChallengeType() {
        return challengeType;
    }

    @Nullable
    public ChallengeV1 getChallengeV1() {
        return challengeV1;
    }

    @Nullable
    public AuthenticationChallenge getAuthenticationChallenge() {
        return authenticationChallenge;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Pay3DSChallengeResponse that = (Pay3DSChallengeResponse) o;

        // challengeType is compared with a direct equals call, so a null type given to the
        // constructor throws NullPointerException here. The payloads use null-safe Objects.equals.
        return challengeType.equals(that.challengeType)
                && Objects.equals(challengeV1, that.challengeV1)
                && Objects.equals(authenticationChallenge, that.authenticationChallenge);
    }

    @Override
    public int hashCode() {
        return Objects.hash(challengeType, challengeV1, authenticationChallenge);
    }
}
