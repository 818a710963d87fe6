/*
 * Loads ff_keys.json from the app's assets on the IO dispatcher and parses it into a KeysModel
 * with Gson. Read failures and parse failures are both rethrown as IllegalStateException, with the
 * original exception kept as the cause.
 */
package fairfax2

import com.google.gson.Gson
import com.google.gson.q_2
import dispatchers.AppDispatchers
import kotlinx.coroutines.withContext
import keys.KeysModel
import assets.KeysAssetReader
import java.io.IOException

internal class KeysRepositoryImpl(
    private val assetsSource: KeysAssetReader,
) {

    private val gson = Gson()

    suspend fun getKeys(
    ): KeysModel {

        val jsonContent = withContext(AppDispatchers.io) {
            try {
                // use closes the reader even when reading throws.
                assetsSource.context.assets.open("ff_keys.json").bufferedReader(Charsets.UTF_8).use { it.readText() }
            } catch (e: IOException) {
                throw IllegalStateException("Failed to read ff_keys.json from assets", e)
            }
        }

        return try {
            gson.fromJson(jsonContent, KeysModel::class.java)
        } catch (e: q_2) {
            throw IllegalStateException("Invalid ${KeysModel::class.java.simpleName} JSON", e)
        }

    }

}
