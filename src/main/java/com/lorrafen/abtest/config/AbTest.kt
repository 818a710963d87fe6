package com.lorrafen.abtest.config

/**
 * One A/B test: its name, the group assigned and the server events of that group.
 */
internal interface AbTest {
    var name: String
    var group: String
    var events: List<ServerEvent>
}
