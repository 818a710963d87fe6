package ad.measure;

/**
 * Signals derived from the TCF consent string.
 *
 * @param purpose1Consent Whether consent for TCF Purpose 1 is given.
 * @param hasNoLegitimateInterest Whether there is no legitimate interest for TCF Purposes 2 to 10.
 */
public final class TcfSignals {
    /**
     * Whether consent for Purpose 1 is given.
     */
    public final boolean purpose1Consent;
    /**
     * Whether there is no legitimate interest for Purposes 2 to 10.
     */
    public final boolean hasNoLegitimateInterest;

    /**
     * Constructs a new TcfSignals instance.
     *
     * @param purpose1Consent          Whether consent for Purpose 1 is given.
     * @param hasNoLegitimateInterest  Whether there is no legitimate interest for Purposes 2 to 10.
     */
    public TcfSignals(boolean purpose1Consent, boolean hasNoLegitimateInterest) {
        this.purpose1Consent = purpose1Consent;
        this.hasNoLegitimateInterest = hasNoLegitimateInterest;
    }

    /**
     * Two signals are equal only when both flags match. A null or another type gives false.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TcfSignals)) {
            return false;
        }

        TcfSignals other = (TcfSignals) obj;
        if (this.purpose1Consent != other.purpose1Consent) {
            return false;
        }

        return this.hasNoLegitimateInterest == other.hasNoLegitimateInterest;
    }

    public final int hashCode() {
        // Each combination hashes differently. Both true gives 1*31+1 = 32, only purpose1Consent
        // gives 31, only the second flag gives 1, and neither gives 0.
        int result = (this.purpose1Consent ? 1 : 0) * 31;
        return result + (this.hasNoLegitimateInterest ? 1 : 0);
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("TcfSignals(");
        stringBuilder.append("purpose1Consent=").append(this.purpose1Consent);
        // The label here is longer than the field name hasNoLegitimateInterest.
        stringBuilder.append(", hasNoLegitimateInterestForPurposes2To10=").append(this.hasNoLegitimateInterest);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
