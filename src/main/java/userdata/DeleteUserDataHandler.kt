package userdata

import io.reactivex.Completable

/**
 * Deletes the user's data on request (from the privacy settings); completes when done.
 */
interface DeleteUserDataHandler {
    fun deleteUserData(): Completable
}
