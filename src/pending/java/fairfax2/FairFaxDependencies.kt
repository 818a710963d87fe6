/*
 * Builds a FairFaxStorage from the supplied Android context and coroutine scope when constructed.
 */
package fairfax2

import android.content.Context
import storage.FairFaxStorage
import kotlinx.coroutines.CoroutineScope

internal class FairFaxDependencies(
    context: Context,
    scope: CoroutineScope,
){

    private val storage = FairFaxStorage(context, scope)

}
