package app.agate

import app.agate.AGateConfig.AGateConfigValue

/**
 * Gets value [AGateAction] for the [AGateConfig].
 */
fun AGateConfig.getAction(): AGateAction {
    // An Optional value with no action resolves to BASIC.
    return when (val configValue = value) {
        is AGateConfigValue.Fixed -> configValue.action
        is AGateConfigValue.Optional -> configValue.action ?: AGateAction.BASIC
    }
}

/**
 * An Optional value whose action is null never matches, because the action argument is non-null.
 */
fun AGateConfigValue.matches(action: AGateAction): Boolean {
    return when (val config = this) {
        is AGateConfigValue.Fixed -> config.action == action
        is AGateConfigValue.Optional -> config.action == action
    }
}

/**
 * Checks if value [AGateAction] for the [AGateConfig] is [AGateAction.BLOCKED].
 */
fun AGateConfigValue.isBlocked(): Boolean {
    return matches(action = AGateAction.BLOCKED)
}

/**
 * Checks if value [AGateAction] for the [AGateConfig] is [AGateAction.NPA].
 */
fun AGateConfigValue.isNpa(): Boolean {
    return matches(action = AGateAction.NPA)
}
