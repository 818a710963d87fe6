/*
 * Exposes StartScript's source property as a reflective property reference.
 */
package app.webview

import kotlin.reflect.KProperty1
import model.StartScript

object ScriptSourceAccessor {

    val SOURCE: KProperty1<StartScript, String> = StartScript::source

}
