/*
 * Single-method contract that returns cache parameters for a type object and a cache request.
 */
package ad.measure;

import cache.CacheRequest;

public interface CacheParamsProvider {

    Object getCacheParams(Object cType, CacheRequest cacheRequest);
}
