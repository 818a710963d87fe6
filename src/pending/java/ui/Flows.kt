package ui

// Keeps only the Some values of the source and unwraps them.
fun <T : Any> asFlow(source: a40.a_2<Option<T>>): a40.t<T> {
  // The cast relies on the preceding predicate passing only Some values.
  return a40.t(
    a40.j(source, io.bidmachine.x0_2 { option: Option<T> -> option is Some<T> }),
    androidx.media3.common.x0_2 { option: Option<T> -> (option as Some<T>).value }
  )
}
