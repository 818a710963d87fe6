/*
 * Builds a read-only view of one verification XML element. It takes the vendor attribute, the
 * tracking events under TrackingEvents, an optional JavaScriptResource and the text of
 * VerificationParameters. Each child is found by a relative XPath query from the given node, and a
 * missing child leaves its field null or the event set empty. The object registers itself as owner
 * of the tracking events it collects.
 */
package com.renlarix.vast.player.model.vo.verification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlarix.vast.player.model.VastEvent;
import com.renlarix.vast.player.model.VastUtils;

import java.util.HashSet;
import java.util.Set;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Node;

public class VastVerification implements VastEvent.VastEventOwner {
    @Nullable
    private final String vendor;
    @NonNull
    private final Set<VastEvent> events = new HashSet<>();
    @Nullable
    private VastVerificationResourceType resourceType;
    @Nullable
    private VastBaseVerificationResource resource;
    @Nullable
    private final String verificationParameters;

    /**
     * Any failure from an XPath query or a helper propagates out as a Throwable, so no partly
     * built object is returned.
     */
    public VastVerification(@NonNull final XPath xPath, @NonNull final Node node) throws Throwable {
        this.vendor = VastUtils.getStringNodeAttribute("vendor", node);

        final Node trackingEventsNode = (Node) xPath.evaluate("TrackingEvents", node, XPathConstants.NODE);
        if (trackingEventsNode != null) {
            parseTrackingEventsNode(xPath, trackingEventsNode);
        }

        final Node jsResourceNode = (Node) xPath.evaluate("JavaScriptResource", node,
                XPathConstants.NODE);
        // The resource and its type are set together only when a JavaScriptResource child exists,
        // so both stay null otherwise; XPathConstants.NODE yields only the first matching child.
        if (jsResourceNode != null) {
            this.resource = new VastJavaScriptResource(jsResourceNode);
            this.resourceType = VastVerificationResourceType.JAVASCRIPT;
        }

        final Node verificationParametersNode = (Node) xPath.evaluate("VerificationParameters", node, XPathConstants.NODE);
        // The else branch is required because a final field must be assigned on every path through
        // the constructor.
        if (verificationParametersNode != null) {
            this.verificationParameters = VastUtils.getElementValue(verificationParametersNode);
        } else {
            verificationParameters = null;
        }
    }

    private void parseTrackingEventsNode(@NonNull XPath xPath, @NonNull Node trackingEventsNode) throws Throwable {
        // Passing this as the owner links every event added here back to this verification.
        VastUtils.addVastEvents(this, events, VastEvent.EventType.Tracking, xPath, trackingEventsNode);
    }

    @Override
    public Set<VastEvent> getAllEvents() {
        return events;
    }

    @Nullable
    public VastBaseVerificationResource getResource() {
        return this.resource;
    }

    @Nullable
    public VastVerificationResourceType getResourceType() {
        return this.resourceType;
    }

    @Nullable
    public String getVendor() {
        return this.vendor;
    }

    @Nullable
    public String getVerificationParameters() { return this.verificationParameters; }

}
