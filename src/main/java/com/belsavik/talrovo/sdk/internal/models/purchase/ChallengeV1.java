/*
 * Holds the five required strings of a version-one challenge: md, paReq, termUrl, url and version,
 * in that order in both the fields and the constructor. Instances are compared field by field and
 * hashed with Objects.hash.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

public class ChallengeV1 {

    @Nonnull
    private final String md;
    @Nonnull
    private final String paReq;
    @Nonnull
    private final String termUrl;
    @Nonnull
    private final String url;
    @Nonnull
    private final String version;

    /**
     * Arguments are assigned without checks. Because all five are strings of the same type, two
     * can be swapped by mistake and the compiler will not catch it.
     */
    public ChallengeV1(
        @Nonnull final String md,
        @Nonnull final String paReq,
        @Nonnull final String termUrl,
        @Nonnull final String url,
        @Nonnull final String version) {

        this.md = md;
        this.paReq = paReq;
        this.termUrl = termUrl;
        this.url = url;
        this.version = version;
    }

    @Nonnull
    public String getMd() {
        return md;
    }

    @Nonnull
    public String getPaReq() {
        return paReq;
    }

    @Nonnull
    public String getTermUrl() {
        return termUrl;
    }

    @Nonnull
    public String getUrl() {
        return url;
    }

    @Nonnull
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final ChallengeV1 that = (ChallengeV1) other;

        // Each field is dereferenced directly, so a null passed at construction makes equals throw
        // NullPointerException.
        return md.equals(that.md)
            && paReq.equals(that.paReq)
            && termUrl.equals(that.termUrl)
            && url.equals(that.url)
            && version.equals(that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(md, paReq, termUrl, url, version);
    }
}
