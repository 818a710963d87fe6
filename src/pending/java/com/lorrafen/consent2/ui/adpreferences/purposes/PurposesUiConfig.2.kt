package com.lorrafen.consent2.ui.adpreferences.purposes

/**
 * Looked up by id in the vendor list. If no entry matches, that row is not added.
 */
internal const val FIRST_ITEM_PURPOSE_ID = 1
internal const val SECOND_ITEM_STACK_ID = 42
