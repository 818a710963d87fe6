/*
 * Data holder pairing an enabled flag with a sorted price-ceiling map.
 */
package mediator.config

import java.util.TreeMap

data class PriceCeilingConfigImpl(
    val isEnabled: Boolean,
    val priceCeiling: TreeMap<*, *>,
)
