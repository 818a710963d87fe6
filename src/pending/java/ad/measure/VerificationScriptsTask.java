/*
 * Converts VAST ad verification entries into OMID verification script resources and appends them
 * to the owning video session. Null AdVerifications entries are skipped. Within the others, each
 * verification with a non-empty resource URL becomes one resource. That resource carries vendor
 * and parameters when both are present, and only the URL otherwise. An inner catch limits a bad
 * URL to its own verification, while an outer catch ends the whole loop on any other error, such
 * as a null list.
 */
package ad.measure;

import android.text.TextUtils;

import com.iab.omid.library.appodeal.adsession.VerificationScriptResource;

import java.net.URL;
import java.util.List;

import common.Logger;
import vast.AdVerifications;
import vast.JavaScriptResource;
import vast.Verification;

public final class VerificationScriptsTask implements Runnable {

    public final VideoAdSession owner;
    public final List<AdVerifications> scripts;

    public VerificationScriptsTask(VideoAdSession owner, List<AdVerifications> scripts) {
        this.owner = owner;
        this.scripts = scripts;
    }

    @Override
    public void run() {
        try {
            for (AdVerifications jscriptNode : scripts) {
                // A null entry in the list is skipped instead of aborting the remaining entries.
                if (jscriptNode == null) {
                    continue;
                }
                for (Verification javaScriptResource : jscriptNode.verifications) {
                    JavaScriptResource resource = javaScriptResource.resource;
                    // A verification without a resource yields a null URL and is skipped by the
                    // check below.
                    String url = resource != null ? resource.url : null;
                    String vendor = javaScriptResource.getAttribute("vendor");
                    String parameters = javaScriptResource.parameters;
                    if (!TextUtils.isEmpty(url)) {
                        VideoAdSession session = owner;
                        try {
                            URL scriptUrl = new URL(url);
                            // The parameterized form needs both vendor and parameters to be
                            // non-empty; if either is missing, the resource is built from the URL
                            // alone and the other value is dropped.
                            VerificationScriptResource scriptResource =
                                    !TextUtils.isEmpty(vendor) && !TextUtils.isEmpty(parameters)
                                            ? VerificationScriptResource.createVerificationScriptResourceWithParameters(
                                            vendor, scriptUrl, parameters)
                                            : VerificationScriptResource.createVerificationScriptResourceWithoutParameters(
                                            scriptUrl);
                            // Resources are appended in list order, so the session sees them in
                            // the order they appear in the VAST data.
                            session.verificationScriptResources.add(scriptResource);
                        } catch (Throwable error) {
                            Logger.error(error);
                        }
                    }
                }
            }
        } catch (Throwable error) {
            Logger.error(error);
        }
    }
}
