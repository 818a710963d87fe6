/*
 * Fixes AdCallback's type parameter to AdViewContainer and adds no methods of its own.
 */
package ads.adapter;

import adevents.AdCallback;

public interface AdEventListener extends AdCallback<AdViewContainer>
{

}
