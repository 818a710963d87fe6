package com.lorrafen.consent2.ui.consent

private const val TAG = "[ConsentActivity]"

/**
 * Keys under which the process pid and open mode are stored.
 */
private const val KEY_PROCESS_PID = "processPid"
private const val KEY_MODE = "mode"
