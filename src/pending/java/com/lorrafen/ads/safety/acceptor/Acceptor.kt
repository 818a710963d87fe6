package com.lorrafen.ads.safety.acceptor

import com.lorrafen.ads.safety.storage.CreativeInfoStorage

/**
 * Double quote (")
 */
const val QUOTE_D = '"'

/**
 * Double quote (") as hex escape
 */
const val QUOTE_D_HEX = "\\x22"

/**
 * Double quote (") as HTML entity
 */
const val QUOTE_D_HTML = "&quot;"

/**
 * Double quote (") escaped with a backslash
 */
const val QUOTE_D_UNESC = "\\\""

/**
 * Single quote (')
 */
const val QUOTE = '\''

/**
 * Base creative acceptor interface
 */
interface Acceptor {

    /**
     * Storage of creative infos
     */
    val storage: CreativeInfoStorage

}
