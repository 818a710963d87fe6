/*
 * Writes a GDPR-applies flag straight into MoPub's personal-info data, saves that data to disk and
 * then logs the new value.
 */
package com.mopub.common.privacy;

import com.lorrafen.ads.log.AdsLog;

public final class MoPubConsentRouter {

    public static void setGdprApplies(PersonalInfoManager personalInfoManager, boolean state) {
        // Подготовка
        PersonalInfoData data = personalInfoManager.getPersonalInfoData();
        data.setGdprApplies(state);
        data.writeToDisk();

        // Логирование
        AdsLog.INSTANCE.i("Writing setGdprApplies to MoPub: applies=" + state);
    }
}
