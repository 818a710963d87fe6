/*
 * Sends the user's consent details to the consent server as a JSON POST and turns the reply into a
 * ConsentResponse. exec builds an OkHttp request with device identity headers and a Gson body from
 * prepareRequestBody. It runs the call synchronously inside a Single on the io scheduler. A 2xx
 * reply with a body is parsed and emitted; any other outcome is emitted as an error.
 */
package com.lorrafen.consent.web;

import android.content.Context;

import com.lorrafen.consent.web.dto.ConsentDataDto;
import com.lorrafen.web.request.BaseRequest;
import com.lorrafen.web.utils.DeviceInfo;
import com.lorrafen.web.utils.HeaderUtils;
import com.lorrafen.web.utils.HostUtils;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * API: consent request
 */
public class ConsentRequest extends BaseRequest {

    public ConsentRequest(Context context, OkHttpClient client) {
        super(client, HostUtils.getUrlConsent(context));
    }

    /**
     * Performs request
     * @param consentData - user agreement details
     * @return Single with parsed consent response
     */
    public Single<ConsentResponse> exec(ConsentDataDto consentData, DeviceInfo info) {
        // Because the work is inside create, nothing is sent until subscription, and each
        // subscription, including a retry, sends a new POST; exceptions from execute or parsing
        // reach the subscriber as errors.
        return Single.<ConsentResponse>create(emitter -> {
            // FORCE_NETWORK makes OkHttp ignore any cached reply, so the server always sees the
            // POST.
            final Request request = new Request.Builder()
                    .url(getUrl())
                    .addHeader("X-Easy-Auth-Installation-Id", info.getInstanceId())
                    .addHeader("X-Easy-Auth-Advertising-Id", info.getAdvertisingId())
                    .addHeader("X-Easy-Bundle", info.getBundleId())
                    .addHeader("X-Easy-Platform", info.getPlatform())
                    .addHeader("Accept-Language", HeaderUtils.INSTANCE.getLanguageHeader())
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .post(prepareRequestBody(consentData))
                    .build();

            // execute blocks the current thread, which subscribeOn(Schedulers.io()) keeps off the
            // caller's thread.
            Response response = getClient().newCall(request).execute();
            // isSuccessful holds only for 2xx codes; for example a 500 becomes an error whose
            // message is the response's toString.
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    emitter.onSuccess(
                            ConsentResponse.fromJson(response.body().string()));
                } else {
                    emitter.onError(new Throwable("Empty response body"));
                }
            } else {
                emitter.onError(new Throwable(response.toString()));
            }
            // The response is closed only after its body has been read by string().
            if (response.body() != null) {
                response.close();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Creates payload from agreement details
     * @param agreementSource - agreement details
     * @return JSON request body
     */
    private RequestBody prepareRequestBody(ConsentDataDto agreementSource) {
        // Gson serializes the DTO's fields, including its nested parameter maps.
        final Gson gson = new Gson();
        return RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(agreementSource));
    }
}
