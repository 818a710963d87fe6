package app.webview

import functions.Callback0

// installed ${scripts.size} document-start scripts
class InstalledScriptsLog(val scripts: List<*>) : Callback0<Any?> {
    /**
     * scripts.size is read when invoked, not when constructed.
     */
    override fun invoke(): Any = "installed ${scripts.size} document-start scripts"
}
