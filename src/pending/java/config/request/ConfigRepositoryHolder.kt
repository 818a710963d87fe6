/*
 * Wraps an AdjustAttributionCache so request data can reach the attribution values.
 */
package config.request

import adjust.AdjustAttributionCache

class ConfigRepositoryHolder(val repository: AdjustAttributionCache)
