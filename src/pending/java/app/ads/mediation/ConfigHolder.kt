/*
 * Holds one instance of each of the three pools and the three floors parsers, with the parsers
 * typed as the shared FloorsConfigParser base.
 */
package app.ads.mediation

class ConfigHolder {
	val primaryPool = PrimaryPool()
	val secondaryPool = SecondaryPool()
	val tertiaryPool = TertiaryPool()
	val customFloorsParser: FloorsConfigParser = CustomFloorsParser()
	val fallbackFloorsParser: FloorsConfigParser = FallbackFloorsParser()
	val tertiaryFloorsParser: FloorsConfigParser = TertiaryFloorsParser()
}
