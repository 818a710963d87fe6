/*
 * Base class storing an integer view type given at construction.
 */
package com.lorrafen.consent2.ui.adpreferences.common

internal abstract class ViewType(val viewType: Int)
