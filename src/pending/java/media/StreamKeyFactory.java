/*
 * Wraps another factory. It creates the media source upstream, then, when a non-empty stream key
 * list was supplied, returns the copy produced by copy(streamKeys) instead of the original.
 */
package media;

import android.net.Uri;

import androidx.annotation.Nullable;

import io.bidmachine.media3.common.StreamKey;

import java.io.IOException;
import java.util.List;

import loading.Loadable;

import datasource.DataSpec;

public final class StreamKeyFactory<T extends StreamKeyCopyable<T>> implements Loadable.Factory<T>{

	public final Loadable.Factory<? extends T> upstreamFactory;
	@Nullable
	public final List<StreamKey> streamKeys;


	public StreamKeyFactory(Loadable.Factory<? extends T> upstreamFactory,@Nullable List<StreamKey> streamKeys){
		this.upstreamFactory = upstreamFactory;
		this.streamKeys = streamKeys;
	}

	@Override
	public final T createMediaSource(Uri uri, DataSpec dataSpec) throws IOException{
		T mediaSource = upstreamFactory.createMediaSource(uri,dataSpec);
		// Null and empty lists both skip copying, so the upstream result is returned as is, and
		// any IOException from upstream propagates.
		if(streamKeys != null && !streamKeys.isEmpty()){
			mediaSource = mediaSource.copy(streamKeys);
		}
		return mediaSource;
	}
}
