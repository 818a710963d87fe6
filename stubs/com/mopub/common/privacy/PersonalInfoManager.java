/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the user's consent: granted or revoked by the app, stored,
 * and told to the listeners.
 */
package com.mopub.common.privacy;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PersonalInfoManager {
    private final PersonalInfoData data;
    private final List<ConsentStatusChangeListener> listeners = new CopyOnWriteArrayList<>();

    public PersonalInfoManager(Context context) {
        data = new PersonalInfoData(context);
    }

    public PersonalInfoData getPersonalInfoData() { return data; }

    public ConsentStatus getPersonalInfoConsentStatus() { return data.getConsentStatus(); }

    public Boolean gdprApplies() { return data.isForceGdprApplies() ? Boolean.TRUE : data.getGdprApplies(); }

    public void forceGdprApplies() {
        data.setForceGdprApplies(true);
        data.writeToDisk();
    }

    public boolean canCollectPersonalInformation() {
        return !Boolean.TRUE.equals(gdprApplies()) || data.getConsentStatus() == ConsentStatus.EXPLICIT_YES;
    }

    public void grantConsent() { setStatus(ConsentStatus.EXPLICIT_YES); }

    public void revokeConsent() { setStatus(ConsentStatus.EXPLICIT_NO); }

    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) { listeners.add(listener); }

    public void unsubscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) { listeners.remove(listener); }

    private void setStatus(ConsentStatus status) {
        ConsentStatus old = data.getConsentStatus();
        data.setConsentStatus(status);
        data.writeToDisk();
        if (old != status) {
            for (ConsentStatusChangeListener l : listeners) l.onConsentStateChange(old, status, canCollectPersonalInformation());
        }
    }
}
