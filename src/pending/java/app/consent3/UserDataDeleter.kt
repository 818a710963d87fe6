/*
 * Implements DataDeleter by returning the x30.e_2.b value, doing no work of its own.
 */
package app.consent3

import userdata.DataDeleter

class UserDataDeleter : DataDeleter {

    override fun deleteUserData(): o30.a_2 = x30.e_2.b

}
