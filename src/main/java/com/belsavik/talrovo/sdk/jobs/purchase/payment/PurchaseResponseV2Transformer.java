/*
 * Turns a PurchaseResponseV2 into the 3-D Secure challenge objects: one method builds a
 * ThreeDS1Challenge from the first transaction's ChallengeV1, and the other builds a
 * ThreeDSBrowserChallenge from its AuthenticationChallenge. Both methods read only the first
 * transaction. Each returns null when the transaction list is empty or the nested challenge object
 * is absent. Each challenge also carries an HTML page from an overloaded getChallengeHTML. That
 * page puts the challenge values in hidden inputs of a form, and the body's onload handler POSTs
 * the form to the challenge URL. The class keeps no fields, so its methods can be called in any
 * order.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.internal.models.purchase.AuthenticationChallenge;
import com.belsavik.talrovo.sdk.internal.models.purchase.ChallengeV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.Pay3DSChallengeResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentTransaction;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV2;
import com.belsavik.talrovo.sdk.models.purchase.ThreeDS1Challenge;
import com.belsavik.talrovo.sdk.models.purchase.ThreeDSBrowserChallenge;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Both transform methods are package-private, so only code in this package can call them.
 */
public class PurchaseResponseV2Transformer {

    /**
     * Pulls the challengeV1 of the first transaction if available, extracts the required attributes and returns a
     * populated ThreeDS1Challenge, else null.
     *
     * @param purchaseResponse the PurchaseResponse object which should contain a 3DS1 challenge
     * @return a populated ThreeDS1Challenge if present else null
     */
    @Nullable
    ThreeDS1Challenge transformToThreeDS1Challenge(@Nonnull PurchaseResponseV2 purchaseResponse) {

        final List<PaymentTransaction> transactions = purchaseResponse.getTransactions();
        // This guard keeps get(0) below from throwing IndexOutOfBoundsException on an empty list.
        // The list is dereferenced without a null check.
        if (transactions.isEmpty()) {
            return null;
        }

        // Only index 0 is examined, so challenges on any later transactions are ignored.
        final Pay3DSChallengeResponse pay3DSChallengeResponse = transactions.get(0).getPay3DSChallengeResponse();
        if (pay3DSChallengeResponse != null) {
            final ChallengeV1 challengeV1 = pay3DSChallengeResponse.getChallengeV1();
            if (challengeV1 != null) {
                // The first four arguments are the raw ChallengeV1 values, and the fifth is a page
                // built from those same values. For example, url U, paReq P, md M and termUrl T
                // give a form posting to U with hidden PaReq=P, MD=M and TermUrl=T.
                return new ThreeDS1Challenge(
                        challengeV1.getUrl(),
                        challengeV1.getPaReq(),
                        challengeV1.getMd(),
                        challengeV1.getTermUrl(),
                        getChallengeHTML(challengeV1));
            }
        }

        // Reached when there is no Pay3DSChallengeResponse or it has no ChallengeV1. A response
        // that carries only an AuthenticationChallenge therefore yields null here.
        return null;
    }

    /**
     * Pulls the authenticationChallenge of the first transaction if available, extracts the required attributes and
     * returns a populated ThreeDSBrowserChallenge, else null.
     *
     * @param purchaseResponse the PurchaseResponse object which should contain a 3DS2 challenge
     * @return a populated ThreeDSBrowserChallenge if present else null
     */
    @Nullable
    ThreeDSBrowserChallenge transformToThreeDSBrowserChallenge(@Nonnull PurchaseResponseV2 purchaseResponse) {

        final List<PaymentTransaction> transactions = purchaseResponse.getTransactions();
        if (transactions.isEmpty()) {
            return null;
        }

        final Pay3DSChallengeResponse pay3DSChallengeResponse = transactions.get(0).getPay3DSChallengeResponse();
        // These early returns mirror the 3DS1 method, so a response carrying only a ChallengeV1
        // yields null here.
        if (pay3DSChallengeResponse == null) {
            return null;
        }

        final AuthenticationChallenge authenticationChallenge = pay3DSChallengeResponse.getAuthenticationChallenge();
        if (authenticationChallenge == null) {
            return null;
        }

        // The HTML argument is built from the same return URL, script and signature that are
        // passed beside it, so the page and the fields hold the same values.
        return new ThreeDSBrowserChallenge(
                authenticationChallenge.getReturnURL(),
                getChallengeHTML(authenticationChallenge),
                authenticationChallenge.getAuthenticationScript(),
                authenticationChallenge.getSignature());
    }

    /**
     * Builds a form that POSTs authenticationScript and signature to the return URL, one tag per
     * line. Values are concatenated as they are, so a null getter result appears as the text
     * "null" in the markup.
     */
    @Nonnull
    private String getChallengeHTML(@Nonnull final AuthenticationChallenge challenge) {
        return "<!DOCTYPE html>\n"
                + "<html>\n"
                + "<head>\n"
                + "    <meta charset=\"utf-8\">\n"
                + "    <title>3D Secure Payment</title>\n"
                + "</head>\n"
                + "<body onload=\"document.getElementById('3dsForm').submit()\">\n"
                + "<form id=\"3dsForm\" method=\"POST\" action=\"" + challenge.getReturnURL() + "\">\n"
                + "    <input type=\"hidden\" name=\"authenticationScript\" value=\"" + challenge.getAuthenticationScript() + "\"/>\n"
                + "    <input type=\"hidden\" name=\"signature\" value=\"" + challenge.getSignature() + "\"/>\n"
                + "</form>\n"
                + "</body>\n"
                + "</html>";
    }

    /**
     * Builds a single-line page whose form POSTs PaReq, MD and TermUrl to the challenge URL. The
     * noscript block adds a visible continue button, so the form can still be submitted when
     * scripts do not run.
     */
    @Nonnull
    private String getChallengeHTML(@Nonnull final ChallengeV1 challenge) {
        return "<!DOCTYPE html>"
                + "<html>"
                + "<head>"
                + "<meta charset=\"utf-8\">"
                + "<title>3D Secure Payment</title>"
                + "</head>"
                + "<body onload=\"document.getElementById('3dsForm').submit();\">"
                + "<form id=\"3dsForm\" method= \"POST\" action=\"" + challenge.getUrl() + "\">"
                + "<input type=\"hidden\" name=\"PaReq\" value=\"" + challenge.getPaReq() + "\"/>"
                + "<input type=\"hidden\" name=\"MD\" value=\"" + challenge.getMd() + "\"/>"
                + "<input type=\"hidden\" name=\"TermUrl\" value=\"" + challenge.getTermUrl() + "\"/>"
                + "<noscript>"
                + "<div style=\"text-align: center\">"
                + "<h1>"
                + "Processing your 3D Secure Transaction"
                + "</h1>"
                + "<p>"
                + "Please click continue to continue the processing of your 3D Secure transaction."
                + "</p>"
                + "<input type= \"submit\" class=\"button\" value=\"continue\"/>"
                + "</div>"
                + "</noscript>"
                + "</form>"
                + "</body>"
                + "</html>";
    }
}
