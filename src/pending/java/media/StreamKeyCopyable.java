/*
 * Lets a type produce a copy of itself from a list of stream keys.
 */
package media;

import io.bidmachine.media3.common.StreamKey;

import java.util.List;

public interface StreamKeyCopyable<T>{

	T copy(List<StreamKey> streamKeys);
}
