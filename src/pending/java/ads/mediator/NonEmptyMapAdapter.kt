/*
 * Adapter base that also requires a non-empty adConfigs map. Its check is final, and the map is
 * tested only after the network-enabled check passes.
 */
package ads.mediator

import analytics.config.RemoteConfig

import ads.config.MediatorConfig
import ads.config.DalvaVelConfig

internal abstract class NonEmptyMapAdapter<T : DalvaVelConfig> : AdapterBase<T>() {

    final override fun isEligible(
        remoteConfig: RemoteConfig?,
        mediatorConfig: MediatorConfig,
        adConfigs: Map<*, *>
    ): Boolean {
        return super.isEligible(remoteConfig, mediatorConfig, adConfigs) && adConfigs.isNotEmpty()
    }
}
