// Stand-in for the Smaato SDK's configuration (not in the tree): a value built by its Builder.
package com.smaato.sdk.core;

import com.smaato.sdk.core.log.LogLevel;

public final class Config {

    private final boolean loggingEnabled;
    private final LogLevel logLevel;
    private final boolean httpsOnly;

    private Config(ConfigBuilder builder) {
        this.loggingEnabled = builder.loggingEnabled;
        this.logLevel = builder.logLevel;
        this.httpsOnly = builder.httpsOnly;
    }

    public static ConfigBuilder builder() {
        return new ConfigBuilder();
    }

    public static final class ConfigBuilder {
        private boolean loggingEnabled;
        private LogLevel logLevel = LogLevel.INFO;
        private boolean httpsOnly;

        public ConfigBuilder enableLogging(boolean enabled) {
            this.loggingEnabled = enabled;
            return this;
        }

        public ConfigBuilder setLogLevel(LogLevel level) {
            this.logLevel = level;
            return this;
        }

        public ConfigBuilder setHttpsOnly(boolean httpsOnly) {
            this.httpsOnly = httpsOnly;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
