/*
 * Holds the event tracker that the waterfall controller sends its event through.
 */
package app.abtest

import tracking.EventTracker

public class AbTestDependencies(public val tracker: EventTracker)
