package app.webview

// installed ${scripts.size} document-start scripts
class InstalledScriptsLog(val scripts: List<*>) : () -> Any? {
    /**
     * scripts.size is read when invoked, not when constructed.
     */
    override fun invoke(): Any = "installed ${scripts.size} document-start scripts"
}
