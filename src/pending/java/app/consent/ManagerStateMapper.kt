package app.consent

import partners.AdsPartner

/**
 * Mapper that returns the current ads partner list of the consent source.
 *
 * @property manager The consent manager to read the list from
 */
internal class ManagerStateMapper(
    val manager: ConsentManager2
) : (Unit) -> List<AdsPartner> {
    /**
     * The Unit input is ignored; the list is read when each event arrives.
     */
    override fun invoke(ignored: Unit): List<AdsPartner> {
        return manager.consentSource.adsPartnerList.partners
    }
}
