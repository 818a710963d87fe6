package com.lorrafen.ads

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/** A copy of the stand-in server's data whose config has the interstitial served by the post-bid [network] alone. */
fun interstitialServedBy(network: String): Path {
    val data = Files.createTempDirectory("server-data")
    File("stubs/server/data").copyRecursively(data.toFile())
    val configFile = data.resolve("config.json").toFile()
    val config = JsonParser.parseString(configFile.readText()).asJsonObject
    config.getAsJsonObject("ads").getAsJsonObject("interstitial").apply {
        getAsJsonObject("mediator").addProperty("enabled", 0)
        getAsJsonObject("dalvavel").add("networks", JsonArray().apply { add(network) })
    }
    configFile.writeText(config.toString())
    return data
}
