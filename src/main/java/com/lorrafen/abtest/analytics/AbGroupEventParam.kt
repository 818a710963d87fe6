/*
 * Parameter keys attached to the ab_group event that is sent on group changes.
 */
package com.lorrafen.abtest.analytics

enum class AbGroupEventParam {

    /**
     * Group.
     */
    group,

    /**
     * Test.
     */
    test
}
