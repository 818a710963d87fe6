package playable

/**
 * An ad played from a page.
 */
interface PlayableAd {
    val playableUrl: String
}
