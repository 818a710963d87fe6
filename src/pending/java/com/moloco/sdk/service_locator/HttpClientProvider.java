/*
 * Builds the network client by calling invoke() on the cached AppService and ContextService,
 * putting the two results in an HttpClientConfig and passing that to n20.i_2.a.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.http.HttpClientConfig;
import com.moloco.sdk.internal.services.NetworkClient;
import com.moloco.sdk.internal.services.RequestBuilder;

import kotlin.jvm.functions.Function0;

public final class HttpClientProvider implements Function0 {
    @Override
    public final Object invoke() {
        RequestBuilder appService = ServiceLocator.getAppService().invoke();
        NetworkClient storage = ServiceLocator.getStorage().invoke();
        return n20.i_2.a(new HttpClientConfig(appService, storage));
    }
}
