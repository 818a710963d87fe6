// Stand-in for the Moloco SDK's advertising data service interface (not in the tree);
// AdDataServiceImpl is the tree's implementation.
package com.moloco.sdk.internal.services

internal interface AdDataService {
    fun advertisingData(): AdData
}
