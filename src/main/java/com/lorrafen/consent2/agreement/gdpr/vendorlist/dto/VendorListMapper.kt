/*
 * Converts a parsed vendor list DTO into the domain vendor list. Purposes, special purposes and
 * features are mapped first into maps keyed by their numeric id, and vendors and stacks then
 * resolve their id references against those maps, so the maps must be built before vendors and
 * stacks. A bad purpose, a null version or an empty language throws IllegalArgumentException and
 * aborts the whole result. A bad vendor or stack is only dropped, with a warning logged when
 * isDebug is set.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist.dto

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.StackData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.dto.VendorListDto.PurposeDto
import com.lorrafen.consent2.agreement.gdpr.vendorlist.dto.VendorListDto.StackDto
import com.lorrafen.consent2.agreement.gdpr.vendorlist.dto.VendorListDto.VendorDto
import com.lorrafen.consent2.log.ConsentLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Prefix for the warnings logged when a vendor or stack is skipped.
 */
private const val TAG = "[VendorList]"

/**
 * Maps [VendorListDto] to [VendorListData].
 *
 * @throws IllegalArgumentException in case of mapping errors.
 *
 */
internal class VendorListMapper(
    private val isDebug: Boolean = false,
) {

    /**
     * Purpose errors escape from here because mapPurposes does not catch them. Vendor and stack
     * errors are absorbed, so the result can hold fewer vendors and stacks than the DTO.
     */
    fun map(language: String, dto: VendorListDto): VendorListData {
        // All purposes
        val purposesMap: Map<Int, PurposeData> = mapPurposes(dto.purposes)
        val specialPurposesMap: Map<Int, PurposeData> = mapPurposes(dto.specialPurposes)
        val featuresMap: Map<Int, PurposeData> = mapPurposes(dto.features)

        // Unlike a vendor failure, a null version fails the whole mapping.
        val version: Int = dto.vendorListVersion?.toInt()
            ?: throw IllegalArgumentException("Vendor list version must not be null")

        // The parameter is non-nullable, so only an empty string is rejected here.
        val localeLanguage = language.takeIf { it.isNotEmpty() }
            ?: throw IllegalArgumentException("Vendor list language must not be null")

        // A null vendors map gives an empty list, and vendors whose mapping failed are removed by
        // mapNotNull.
        val vendors = dto.vendors?.values
            ?.mapNotNull { mapVendor(it, purposesMap, specialPurposesMap, featuresMap) }
            ?: emptyList()

        return VendorListData(
            version = version,
            language = localeLanguage,
            purposes = purposesMap.values.toList(),
            specialPurposes = specialPurposesMap.values.toList(),
            features = featuresMap.values.toList(),
            stacks = dto.stacks?.values
                ?.mapNotNull { mapStack(it, purposesMap) }
                ?: emptyList(),
            vendors = vendors
        )
    }

    /**
     * Keys come from each DTO's own id, not from the input map keys. associateBy keeps the last
     * entry per id, so DTOs with ids 1, 2, 1 give two entries, and id 1 holds the second one.
     */
    private fun mapPurposes(purposes: Map<String, PurposeDto>?): Map<Int, PurposeData> {
        return purposes?.values
            ?.map { mapPurpose(it) }
            ?.associateBy { it.id }
            ?: emptyMap()
    }

    /**
     * Nothing here is caught, so one invalid purpose, special purpose or feature fails the whole
     * vendor list. A missing isConsentable or hasRightToObject defaults to true, and illustrations
     * are filled from descriptionLegal.
     */
    private fun mapPurpose(
        purpose: PurposeDto,
    ): PurposeData {
        return PurposeData(
            id = purpose.id?.toInt()
                ?: throw IllegalArgumentException("Purpose id must not be null, purpose=$purpose"),
            name = requireNotEmpty(purpose.name) { "Purpose name must not be empty, purpose=$purpose" },
            description = requireNotEmpty(purpose.description) { "Purpose description must not be empty, purpose=$purpose" },
            illustrations = requireNotEmpty(purpose.descriptionLegal) { "Purpose descriptionLegal must not be empty, purpose=$purpose" },
            consentable = purpose.isConsentable ?: true,
            rightToObject = purpose.hasRightToObject ?: true
        )
    }

    private fun mapVendor(
        vendor: VendorDto,
        purposesMap: Map<Int, PurposeData>,
        specialPurposesMap: Map<Int, PurposeData>,
        featuresMap: Map<Int, PurposeData>,
    ): VendorData? {
        // runCatching turns any failure into null, including a validation error or a date parse
        // error from convertDate, so that one vendor is skipped instead of the whole list.
        return runCatching {
            // Vendor purposes
            val purposeIds = vendor.purposeIds ?: emptyList()

            // Vendor legit purposes
            val legitPurposeIds = vendor.legitimateInterestPurposeIds ?: emptyList()

            // Check for overlapping purpose IDs
            val purposeIdIntersect = purposeIds.intersect(legitPurposeIds)
            // For example, purposeIds [1, 2] and legitimate interest ids [2, 3] intersect in {2},
            // so this vendor is skipped.
            require(purposeIdIntersect.isEmpty()) {
                "Purpose ID must not be present in both purposes and legitimate interest purposes, vendor=$vendor"
            }

            // A single unknown id drops the entire vendor, not just that purpose.
            val purposes: List<PurposeData> = purposeIds.map { id ->
                purposesMap[id]
                    ?: throw IllegalArgumentException("Vendor purpose id is missing, id=$id, vendor=$vendor")
            }

            val legIntPurposes: List<PurposeData> = legitPurposeIds.map { id ->
                purposesMap[id]
                    ?: throw IllegalArgumentException("Vendor legitimate interest purpose id is missing, id=$id, vendor=$vendor")
            }

            // Special purposes and features resolve against their own maps, not purposesMap,
            // because ids may repeat across the three kinds.
            val specialPurposes: List<PurposeData> = vendor.specialPurposeIds
                ?.map { id ->
                    specialPurposesMap[id]
                        ?: throw IllegalArgumentException("Vendor special purpose id is missing, id=$id, vendor=$vendor")
                }
                ?: emptyList()

            val features: List<PurposeData> = vendor.featureIds
                ?.map { id ->
                    featuresMap[id]
                        ?: throw IllegalArgumentException("Vendor feature id is missing, id=$id, vendor=$vendor")
                }
                ?: emptyList()

            VendorData(
                id = vendor.id?.toInt()
                    ?: throw IllegalArgumentException("Vendor id must not be null, vendor=$vendor"),
                name = requireNotEmpty(vendor.name) { "Vendor name must not be empty, vendor=$vendor" },
                purposes = purposes,
                legitimateInterestPurposes = legIntPurposes,
                specialPurposes = specialPurposes,
                features = features,
                policyUrl = requireNotEmpty(vendor.policyUrl) { "Vendor policy url must not be empty, vendor=$vendor" },
                deletedTimestamp = vendor.deletedDate?.let { convertDate(it) }
            )
        }.getOrElse { e ->
            if (isDebug) {
                // vendor.id may be null here when the id check was the failure.
                ConsentLog.w("$TAG mapping failed, vendor skipped, vendorId=${vendor.id}, error=${e.message}")
            }
            null
        }
    }

    private fun mapStack(
        stack: StackDto,
        purposesMap: Map<Int, PurposeData>,
    ): StackData? {
        // Follows the same skip-on-failure pattern as mapVendor. Stacks reference only regular
        // purposes.
        return runCatching {
            StackData(
                id = stack.id?.toInt()
                    ?: throw IllegalArgumentException("Stack id must not be null, stack=$stack"),
                name = requireNotEmpty(stack.name) { "Stack name must not be empty, stack=$stack" },
                description = requireNotEmpty(stack.description) { "Stack description must not be empty, stack=$stack" },
                // Stack purposes
                purposes = (stack.purposeIds ?: emptyList()).map { id ->
                    purposesMap[id]
                        ?: throw IllegalArgumentException("Stack purpose id is missing, id=$id, vendor=$stack")
                }
            )
        }.getOrElse { e ->
            if (isDebug) {
                ConsentLog.w("$TAG mapping failed, stack skipped, stackId=${stack.id}, error=${e.message}")
            }
            null
        }
    }

    private fun convertDate(dateString: String): Long {
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between threads. The 'Z' is matched as literal text, so the UTC zone below is what fixes
        // the offset. For example, "2020-01-01T00:00:00Z" gives 1577836800000.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        // Specify UTC timezone
        format.timeZone = TimeZone.getTimeZone("UTC")

        // Parse the input date string into a Date object
        val date: Date = format.parse(dateString)

        // Return the timestamp in milliseconds
        return date.time
    }

    /**
     * require throws IllegalArgumentException, and lazyMessage is evaluated only when the check
     * fails. The isNullOrEmpty contract lets value be returned as a non-null String.
     */
    private fun requireNotEmpty(value: String?, lazyMessage: () -> Any): String {
        require(!value.isNullOrEmpty(), lazyMessage)
        return value
    }
}
