/*
 * Looks up TXT records for a name built from a triplet and the build-configured DNS suffix, then
 * merges each record's key=value pairs into one map. resolve formats the query, asks the injected
 * resolver for TXT answers, and folds each answer's text through getItem into a shared HashMap. An
 * empty triplet and a DNS failure both yield an empty map; failures are logged, not thrown.
 */
package com.smaato.sdk.ub.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.dns.DnsException;
import com.smaato.sdk.core.dns.DnsResolver;
import com.smaato.sdk.core.dns.ResolverResult;
import com.smaato.sdk.core.dns.TXT;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.collections.Iterables;
import com.smaato.sdk.ub.BuildConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class DnsRecordResolver {

    /**
     * The triplet becomes the leftmost label: "abc" gives "abc." followed by the configured DNS
     * host.
     */
    private static final String URL_FORMATTER = "%s." + BuildConfig.DNS_URL;

    @NonNull
    private final Logger logger;
    @NonNull
    private final DnsResolver dnsResolver;

    DnsRecordResolver(@NonNull Logger logger, @NonNull DnsResolver dnsResolver) {
        this.logger = Objects.requireNonNull(logger);
        this.dnsResolver = Objects.requireNonNull(dnsResolver);
    }

    @NonNull
    final Map<String, String> resolve(@NonNull String triplet) {
        if (TextUtils.isEmpty(triplet)) {
            return Collections.emptyMap();
        }
        final ResolverResult resolverResult;
        try {
            resolverResult = dnsResolver.resolve(String.format(URL_FORMATTER, triplet), TXT.class);
            // All answers merge into one map, so a later record overwrites a key from an earlier
            // one. No answers returns the empty HashMap.
            return Iterables.reduce(resolverResult.getAnswers(), new HashMap<>(), (record, result) -> {
                final String data = record.getText();
                final Map<String, String> dataItem = getItem(data);
                result.putAll(dataItem);
                return result;
            });
        } catch (DnsException e) {
            logger.error(LogDomain.UNIFIED_BIDDING, e, "Failed to perform a query of DNS record");
        }
        // Reached only after a DnsException has been logged.
        return Collections.emptyMap();
    }

    // Parses "key=value&key2=value2" text; a key without a value maps to null.
    @NonNull
    private static Map<String, String> getItem(@Nullable String data) {
        if (TextUtils.isEmpty(data)) {
            return Collections.emptyMap();
        } else {
            final Map<String, String> results = new HashMap<>();
            for (String group : data.split("&")) {
                final int index = group.indexOf("=");
                // index > 0 rejects a leading '=', so "=x" is stored whole as the key with a null
                // value, as is "a=" under key "a".
                final String name = index > 0 ? group.substring(0, index) : group;
                final String value = index > 0 && group.length() > index + 1 ? group.substring(index + 1) : null;
                results.put(name, value);
            }
            return results;
        }
    }
}
