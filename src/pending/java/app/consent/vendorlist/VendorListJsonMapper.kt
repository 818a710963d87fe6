/*
 * Turns a vendor-list JSON string into VendorListDto with the repository's Gson; malformed JSON
 * makes fromJson throw.
 */
package app.consent.vendorlist

import dto.VendorListDto

class VendorListJsonMapper(
    private val repository: VendorListRepository,
) : Function1<String, VendorListDto> {

    override fun invoke(json: String): VendorListDto {
        return repository.gson.fromJson(json, VendorListDto::class.java)
    }
}
