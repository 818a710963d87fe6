/*
 * Action name sent with the divergent A/B group request.
 */
package com.lorrafen.abtest.web

internal const val ACTION_AB_APPLY = "ab_apply"
