/*
 * State monitor listener that starts a media-file cache run on each state change, but only while
 * caching is enabled in the manager's settings.
 */
package ad.measure;

import cache.CacheLogMessages;
import cache.CacheWorkBlock;
import cache.MediaFileCacheManager;
import concurrency.CoroutineScope;
import concurrency.Launch;
import monitor.StateMonitor;

public final class MediaCacheListener implements StateMonitor.Listener {

    public final MediaFileCacheManager cacheManager;

    public MediaCacheListener(MediaFileCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public final void onStateChanged(StateMonitor.State state) {
        MediaFileCacheManager manager = cacheManager;
        MediaFileCacheManager.Settings settings = manager.settings;
        // The new state value is never inspected. Only the enabled flag decides, and when caching
        // is disabled the callback does nothing.
        if (settings.config.enabled) {
            manager.logger.debug("MediaFileCacheManager", CacheLogMessages.TRIGGERED);
            Launch.start((CoroutineScope) manager.scope.getValue(), null, null, new CacheWorkBlock(settings, manager, null), 3);
        }
    }
}
