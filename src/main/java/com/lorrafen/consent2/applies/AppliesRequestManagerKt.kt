/*
 * Response headers that AppliesRequestManagerImpl reads for the region data.
 */
package com.lorrafen.consent2.applies

internal const val HEADER_REGION = "X-Easy-Applies"
internal const val HEADER_GDPR_VENDOR_LIST_VERSION = "X-Easy-Vendor-List-Version"
