package model

import com.google.gson.JsonElement

/**
 * The part of the stored config that is handed on to the game: its "extended_params".
 */
class ConfigDto(val config: JsonElement?)
