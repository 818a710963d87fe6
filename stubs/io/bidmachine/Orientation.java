/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: the screen orientation a unit is for.
 */
package io.bidmachine;

public enum Orientation { Undefined, Portrait, Landscape }
