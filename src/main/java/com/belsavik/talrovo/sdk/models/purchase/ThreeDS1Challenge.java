/*
 * Groups five strings for a challenge step into one immutable value, with one getter per field.
 * Nothing is checked or transformed on the way in or out, and equals and hashCode both cover all
 * five strings.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

public class ThreeDS1Challenge {

    @Nonnull
    private final String issuerURL;
    @Nonnull
    private final String paReq;
    @Nonnull
    private final String md;
    @Nonnull
    private final String termURL;
    @Nonnull
    private final String challengeHTML;

    public ThreeDS1Challenge(
            @Nonnull final String issuerURL,
            @Nonnull final String paReq,
            @Nonnull final String md,
            @Nonnull final String termURL,
            @Nonnull final String challengeHTML) {
        // The @Nonnull marks are not enforced; each argument is stored exactly as given.
        this.issuerURL = issuerURL;
        this.paReq = paReq;
        this.md = md;
        this.termURL = termURL;
        this.challengeHTML = challengeHTML;
    }

    @Nonnull
    public String getIssuerURL() {
        return issuerURL;
    }

    @Nonnull
    public String getPaReq() {
        return paReq;
    }

    @Nonnull
    public String getMd() {
        return md;
    }

    @Nonnull
    public String getTermURL() {
        return termURL;
    }

    @Nonnull
    public String getChallengeHTML() {
        return challengeHTML;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ThreeDS1Challenge that = (ThreeDS1Challenge) o;
        // Objects.equals is used for every field even though all are marked @Nonnull, so nulls
        // that slipped past the annotations compare without throwing. Objects.hash in hashCode
        // also accepts nulls, keeping the two methods consistent.
        return Objects.equals(issuerURL, that.issuerURL)
                && Objects.equals(paReq, that.paReq)
                && Objects.equals(md, that.md)
                && Objects.equals(termURL, that.termURL)
                && Objects.equals(challengeHTML, that.challengeHTML);
    }

    @Override
    public int hashCode() {
        return Objects.hash(issuerURL, paReq, md, termURL, challengeHTML);
    }
}
