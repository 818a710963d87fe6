package app.consent3

import userdata.UserDataDeleter

/**
 * No-op user data deleter.
 */
internal class NoOpUserDataDeleter : UserDataDeleter {
    /**
     * Deletes nothing and always returns x30.e_2.b.
     */
    override fun deleteUserData(): o30.a_2 = x30.e_2.b
}
