/*
 * Decodes an IAB consent string, given as URL-safe Base64, into a string of '0'/'1' characters and
 * reads fixed bit positions from it. The results are per-purpose and per-vendor consent strings,
 * which it saves through IABConsentStorage. updateIABConsent is the entry point: it saves the GDPR
 * subject value, then processConsentString stores the raw string, decodes it, calls parse and
 * stores the results. parse fills the purposes and vendors fields, either straight from a vendor
 * bit field or, for range encoding, by building a RangeSection and expanding it in
 * extractRangeVendorConsentsById. These fields persist on the instance between calls, so a string
 * too short to parse leaves the previous values to be stored again.
 */
package com.lorrafen.consent.iab;

import android.content.Context;
import android.util.Base64;

import androidx.core.util.Pair;

import com.lorrafen.consent.log.ConsentLog;

import java.util.ArrayList;
import java.util.List;

public class IABConsentManager {
    private static final int VENDOR_ENCODING_RANGE = 1;
    /* Header Section offsets */
    private static final int VERSION_BIT_OFFSET = 0;
    /**
     * Each OFFSET is a bit index into the binary string and each SIZE is a width in bits. Every
     * field starts where the previous one ends, for example 6 + 36 = 42 for the updated field.
     */
    private static final int VERSION_BIT_SIZE = 6;
    private static final int CREATED_BIT_OFFSET = 6;
    private static final int CREATED_BIT_SIZE = 36;
    private static final int UPDATED_BIT_OFFSET = 42;
    private static final int UPDATED_BIT_SIZE = 36;
    private static final int CMP_ID_OFFSET = 78;
    private static final int CMP_ID_SIZE = 12;
    private static final int CMP_VERSION_OFFSET = 90;
    private static final int CMP_VERSION_SIZE = 12;
    private static final int CONSENT_SCREEN_SIZE_OFFSET = 102;
    private static final int CONSENT_SCREEN_SIZE = 6;
    private static final int CONSENT_LANGUAGE_OFFSET = 108;
    private static final int CONSENT_LANGUAGE_SIZE = 12;
    private static final int VENDOR_LIST_VERSION_OFFSET = 120;
    private static final int VENDOR_LIST_VERSION_SIZE = 12;
    private static final int PURPOSES_OFFSET = 132;
    private static final int PURPOSES_SIZE = 24;
    /**
     * The max vendor id occupies bits 156 to 171, and its value sets how many vendor characters
     * are produced.
     */
    private static final int MAX_VENDOR_ID_OFFSET = 156;
    private static final int VENDOR_ID_SIZE = 16;
    private static final int MAX_VENDOR_ID_SIZE = 16;
    /**
     * A single bit at index 172: '0' selects bit field encoding, any other character selects range
     * encoding.
     */
    private static final int ENCODING_TYPE_OFFSET = 172;
    private static final int ENCODING_TYPE_SIZE = 1;
    /* Bit Field Section offsets */
    private static final int VENDOR_BITFIELD_OFFSET = 173;
    /* Range Encoding Section offsets */
    private static final int DEFAULT_CONSENT_OFFSET = 173;
    /**
     * The entry count is a 12-bit number at bits 174 to 185, and the entries begin at 186.
     */
    private static final int NUM_ENTRIES_OFFSET = 174;
    private static final int NUM_ENTRIES_SIZE = 12;
    private static final int RANGE_ENTRY_OFFSET = 186;

    private final Context context;

    /**
     * Both start empty, so storing before any successful parse writes empty strings.
     */
    private String purposes = "";
    private String vendors = "";

    private int maxVendorIdDecimal;
    private RangeSection rangeSection;

    public IABConsentManager(final Context context) {
        this.context = context;

        // Constructing a manager marks a CMP as present in shared preferences.
        IABConsentStorage.setCmpPresentValue(context, true);
    }

    public void updateIABConsent(Pair<String, IABSubjectToGdpr> content) {
        // The GDPR subject value is stored even when the consent string later fails to decode.
        IABConsentStorage.setSubjectToGdpr(context, content.second);
        processConsentString(content.first);
    }

    public void updateUSPrivacyString(String usPrivacyString) {
        IABConsentStorage.setUSPrivacyString(context, usPrivacyString);
    }

    private void processConsentString(final String encodedConsentString) {
        String consentString;
        byte[] decodedBytes;
        try {
            // Converts the URL-safe Base64 alphabet to the standard one that Base64.DEFAULT
            // expects.
            consentString = encodedConsentString.replaceAll("_", "/");
            consentString = consentString.replaceAll("-", "+");

            // The original encoded form is stored before decoding, so it is kept even when
            // decoding throws.
            IABConsentStorage.setConsentString(context, encodedConsentString);

            decodedBytes = Base64.decode(consentString, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            ConsentLog.e("Error parsing IABConsentString. " + e.getLocalizedMessage());
            return;
        }

        ConsentLog.i("IABConsentString is " + consentString);

        parse(convertBase64ToBinary(decodedBytes));

        // Stores whatever purposes and vendors hold after parse, including values left from a
        // prior call if parse returned early.
        storePurposesAndVendors();
    }

    public String getConsentString() {
        return IABConsentStorage.getConsentString(context);
    }

    private void storePurposesAndVendors() {
        IABConsentStorage.setPurposesString(context, purposes);
        IABConsentStorage.setVendorsString(context, vendors);
    }

    private void parse(StringBuilder purposeString) {
        // At least 173 bits are needed for the encoding type bit to exist; shorter input changes
        // nothing.
        if (purposeString.length() <= ENCODING_TYPE_OFFSET)  // No encoded data to process!
            return;
        // Example: the bits 0000000000001010 give 10, so ten vendor characters are produced.
        maxVendorIdDecimal = convertBinaryToInt(purposeString.substring(MAX_VENDOR_ID_OFFSET, MAX_VENDOR_ID_OFFSET + MAX_VENDOR_ID_SIZE));
        final char encodingType = purposeString.charAt(ENCODING_TYPE_OFFSET);
        // Takes 24 characters, where character i-1 holds purpose i.
        purposes = purposeString.substring(PURPOSES_OFFSET, PURPOSES_OFFSET + PURPOSES_SIZE);

        if (encodingType != '0') {  // purposeString is in Range Encoding Format
            // Without 186 bits there is no room for the full entry count, so the range section is
            // skipped.
            if (purposeString.length() < RANGE_ENTRY_OFFSET)
                return;

            String binaryString;
            // A new section for each parse keeps entries from earlier strings out.
            rangeSection = new RangeSection();

            rangeSection.setDefaultConsent(purposeString.charAt(DEFAULT_CONSENT_OFFSET));
            rangeSection.setNumEntries(convertBinaryToInt(purposeString.substring(NUM_ENTRIES_OFFSET,
                    NUM_ENTRIES_OFFSET + NUM_ENTRIES_SIZE)));
            // currentIndex walks forward through the entries. Each entry uses 1 flag bit plus 16
            // bits for a single id or 32 bits for a range, so a range entry starting at 186 moves
            // it to 219.
            for (int offset = 0, currentIndex = RANGE_ENTRY_OFFSET; offset < rangeSection.getNumEntries(); offset++) {  // read entries
                RangeEntry rangeEntry = new RangeEntry();
                // The entry is added before the length check, so a truncated entry stays in the
                // list when parse returns, and the expansion step below is skipped.
                rangeSection.getEntries().add(rangeEntry);
                if (currentIndex + 1 + VENDOR_ID_SIZE > purposeString.length())
                    return;
                rangeEntry.setSingleOrRange(purposeString.charAt(currentIndex++));
                // '0' marks a single vendor id; any other flag is read as a start/end pair.
                if (rangeEntry.getSingleOrRange() == '0') {  // single
                    binaryString = purposeString.substring(currentIndex, currentIndex + VENDOR_ID_SIZE);
                    currentIndex += VENDOR_ID_SIZE;
                    rangeEntry.setSingleVendorId(binaryString);
                } else {  // start, end range
                    // A range needs 32 bits after the flag, while the check above only covered 16.
                    if (currentIndex + 2 * VENDOR_ID_SIZE > purposeString.length())
                        return;
                    binaryString = purposeString.substring(currentIndex, currentIndex + VENDOR_ID_SIZE);
                    currentIndex += VENDOR_ID_SIZE;
                    rangeEntry.setStartVendorId(binaryString);
                    binaryString = purposeString.substring(currentIndex, currentIndex + VENDOR_ID_SIZE);
                    currentIndex += VENDOR_ID_SIZE;
                    rangeEntry.setEndVendorId(binaryString);
                }
            }
            extractRangeVendorConsentsById();
        } else {  // bit field encoding
            // The bit field must hold one bit per vendor id up to the maximum.
            if (purposeString.length() < VENDOR_BITFIELD_OFFSET + maxVendorIdDecimal)
                return;
            // Character i-1 holds vendor i, the same layout that the range expansion builds.
            vendors = purposeString.substring(VENDOR_BITFIELD_OFFSET, VENDOR_BITFIELD_OFFSET + maxVendorIdDecimal);
        }
    }

    private void extractRangeVendorConsentsById() {
        // Collects every vendor id named by the entries: each single id and each id inside every
        // range.
        List<Integer> vendorIdsInRanges = new ArrayList<>();
        for (RangeEntry rangeEntry : rangeSection.getEntries()) {
            if (rangeEntry.getSingleOrRange() == '0') {
                vendorIdsInRanges.add(convertBinaryToInt(rangeEntry.getSingleVendorId()));
            } else {
                int start = convertBinaryToInt(rangeEntry.getStartVendorId());
                int end = convertBinaryToInt(rangeEntry.getEndVendorId());
                // A range whose start is greater than its end contributes no ids.
                if (start > end) {
                    continue;
                }
                // Example: start 3 and end 5 add 3, 4 and 5.
                while (start <= end) {
                    vendorIdsInRanges.add(start++);
                }
            }
        }

        // Builds one character per id from 1 to the maximum, and listed ids get the opposite of
        // the default. Example: with max 4 and listed {2}, default '0' gives "0100" and default
        // '1' gives "1011".
        vendors = "";
        for (int i = 1; i <= maxVendorIdDecimal; ++i) {
            if (vendorIdsInRanges.contains(i)) {
                vendors += (char) (rangeSection.getDefaultConsent() == '0' ? '1' : '0');
            } else {
                vendors += (char) (rangeSection.getDefaultConsent() == '0' ? '0' : '1');
            }
        }
    }

    /**
     * @param decodedBytes bytes decoded from the base64 string
     * @return binary string based on the decoded bytes
     */
    private StringBuilder convertBase64ToBinary(byte[] decodedBytes) {
        char[] bits = new char[8];
        StringBuilder binaryString = new StringBuilder();
        for (byte bite : decodedBytes) {
            // The byte is sign-extended, but each step tests only bit 7, so the result is
            // unaffected. For example, 0x05 yields 00000101 and 0xFF yields 11111111.
            int decimal = bite;
            for (int i = 0; i < 8; i++) {
                bits[i] = ((decimal & 0x80) == 0) ? '0' : '1';
                decimal <<= 1;  // move over a bit
            }

            // bits is reused for every byte; append copies its current contents.
            binaryString.append(bits);
        }
        return binaryString;
    }

    /**
     * @param binaryString binary string as input
     * @return decimal result
     */
    private int convertBinaryToInt(String binaryString) {
        // Inputs are fixed-width substrings of '0'/'1', so a 16-bit field gives a value from 0 to
        // 65535.
        return Integer.parseInt(binaryString, 2);
    }


    /**
     * One range-encoded entry; its ids are held as 16-character binary strings until expansion.
     */
    class RangeEntry {
        private char singleOrRange;
        private String singleVendorId;
        private String startVendorId;
        private String endVendorId;

        char getSingleOrRange() {
            return singleOrRange;
        }

        void setSingleOrRange(char singleOrRange) {
            this.singleOrRange = singleOrRange;
        }

        String getSingleVendorId() {
            return singleVendorId;
        }

        void setSingleVendorId(String singleVendorId) {
            this.singleVendorId = singleVendorId;
        }

        String getStartVendorId() {
            return startVendorId;
        }

        void setStartVendorId(String startVendorId) {
            this.startVendorId = startVendorId;
        }

        String getEndVendorId() {
            return endVendorId;
        }

        void setEndVendorId(String endVendorId) {
            this.endVendorId = endVendorId;
        }

        @Override
        public String toString() {
            return "\nsingleOrRange=" + singleOrRange +
                    "\nsingleVendorId=" + singleVendorId +
                    "\nstartVendorId=" + startVendorId +
                    "\nendVendorId=" + endVendorId;
        }
    }

    /**
     * Holds the default consent bit and the decoded entries of one range-encoded string.
     */
    class RangeSection {
        private char defaultConsent;
        private int numEntries;
        private List<RangeEntry> entries;

        char getDefaultConsent() {
            return defaultConsent;
        }

        void setDefaultConsent(char defaultConsent) {
            this.defaultConsent = defaultConsent;
        }

        int getNumEntries() {
            return numEntries;
        }

        void setNumEntries(int numEntries) {
            this.numEntries = numEntries;
        }

        List<RangeEntry> getEntries() {
            // Created lazily, so callers can add to getEntries() without calling setEntries first.
            if (entries == null)
                entries = new ArrayList<>();
            return entries;
        }

        void setEntries(List<RangeEntry> entries) {
            this.entries = entries;
        }

        @Override
        public String toString() {
            return "\ndefaultConsent=" + defaultConsent +
                    "\nnumEntries=" + numEntries +
                    "\nentries=" + entries;
        }
    }
}
