/*
 * Combines the register, cleanup, immediate-send and batch-send contracts into one type.
 */
package com.lorrafen.analytics.ets.domain

interface EventRepository : RegisterEventRepository,
    CleanUpOutdatedEventRepository,
    ImmediateSendEventRepository,
    BatchSendEventRepository
