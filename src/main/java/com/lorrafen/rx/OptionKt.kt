@file:JvmName("OptionKt")

package com.lorrafen.rx

import io.reactivex.Observable

/**
 * Extension method for converting a regular nullable type to an `Option` type.
 */
internal fun <T> T?.toOption(): Option<T> = this?.let(::Some) ?: None

/**
 * Extension method for converting an `Option` type to a regular nullable type.
 */
internal fun <T> Option<T>.orNull(): T? = if (this is Some) value else null

/**
 * Extension method to filter an observable down to its Some values.
 */
internal fun <T> Observable<Option<T>>.filterIsSome(): Observable<Some<T>> =
        filter { it is Some }.map { it as Some<T> }
