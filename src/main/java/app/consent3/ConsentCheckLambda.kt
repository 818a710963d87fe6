/*
 * Type 0 checks whether the argument equals the accepted consent state; other types yield Unit.
 */
package app.consent3

import com.lorrafen.consent2.agreement.easy.EasyConsentState

class ConsentCheckLambda(private val type: Int) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {    
        return when (type) {
            0 -> it == EasyConsentState.ACCEPTED
            else -> { }
        }
    }
}
