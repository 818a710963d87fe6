/*
 * Empty type with no members, passed as a tag into ad constructors such as GamBannerAd.
 */
package app.ads;

public interface AdMarker {
}
