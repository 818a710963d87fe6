/*
 * Implements Preference over a uo.f_2 storage. get and clear lock on that storage object, while
 * set writes through an editor finished with apply and takes no lock.
 */
package ui

class PreferenceImpl<T : Any>(
  val storage: uo.f_2<T>
) : Preference<T> {

  override fun observe(): a40.t<T> = storage.e

  fun hasValue(): Boolean = storage.a.contains(storage.b)

  override fun get(): T {
    synchronized(storage) {
      return storage.d.b(storage.b, storage.c, storage.a)
    }
  }

  override fun set(value: T) {
    val editor = storage.a.edit()
    storage.d.a(storage.b, value, editor)
    editor.apply()
  }

  fun clear() {
    synchronized(storage) {
      storage.a.edit().remove(storage.b).apply()
    }
  }
}
