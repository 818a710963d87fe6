package unityplugin

import com.lorrafen.unity.UnitySchedulers
import kotlinx.coroutines.rx2.asCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * The coroutine context of the Unity plugin thread, so that calls back to Unity run one at a time.
 */
object UnityCoroutines {

    @JvmField
    val context: CoroutineContext = UnitySchedulers.single().asCoroutineDispatcher()
}
