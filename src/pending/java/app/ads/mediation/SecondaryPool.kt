/*
 * Declares SecondaryPool as a subclass of x1, passing 0 to its constructor.
 */
package app.ads.mediation

import io.bidmachine.x1

class SecondaryPool : x1(0)
