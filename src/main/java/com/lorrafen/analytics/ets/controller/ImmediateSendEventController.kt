/*
 * Declares an empty marker interface for immediate sending, with no members.
 */
package com.lorrafen.analytics.ets.controller

internal interface ImmediateSendEventController
