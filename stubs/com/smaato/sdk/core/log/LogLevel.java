// Stand-in for the Smaato SDK's log levels (not in the tree).
package com.smaato.sdk.core.log;

public enum LogLevel { DEBUG, INFO, WARNING, ERROR }
