/*
 * Reports the device's connection type and finds the first reachable media file among ordered
 * candidates. probeMediaFiles starts a worker thread that walks the list. A file already in the
 * disk cache is chosen at once. Otherwise a network request is queued for it and the thread blocks
 * until the request finishes, and the first success wins. If none succeeds, the last HTTP error
 * status is mapped to a VastError. Results reach the callback through a main-looper handler, and
 * exceptions thrown by the callback are logged rather than propagated.
 */
package com.renlarix.vast.player.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlarix.sdk.StabilityHelper;
import com.renlarix.vast.player.CallbackWithVastError;
import com.renlarix.vast.player.VastError;
import com.renlarix.vast.player.model.VastUtils;
import com.renlarix.vast.player.model.vo.VastMediaFile;
import com.renlarix.vast.player.utils.DiskCacheUtil;

import java.util.List;
import java.util.concurrent.ExecutionException;

import requestcore.DefaultRetryPolicy;
import requestcore.HttpErrorException;
import requestcore.UrlRequest;

import requesttoolbox.ResponseFuture;
import requesttoolbox.StringRequest;

public class NetworkUtils {
    /**
     * Bound to the main looper so callbacks run on the main thread even though probing runs on a
     * worker thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    public static NetworkType getNetworkType(Context context) throws Throwable {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (!isConnected) {
            return null;
        }

        // activeNetwork is non-null here because the not-connected case has already returned.
        boolean isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        if (isWiFi) {
            return NetworkType.WIFI;
        } else {
            boolean isMobile = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
            if (isMobile) {
                switch (activeNetwork.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM: {
                        return NetworkType.MOBILE_2G;
                    }
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA: {
                        return NetworkType.MOBILE_3G;
                    }
                    case TelephonyManager.NETWORK_TYPE_NR: {
                        return NetworkType.MOBILE_5G;
                    }
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case 19: { // NETWORK_TYPE_LTE_CA, hidden in the SDK
                        return NetworkType.MOBILE_4G;
                    }
                    default: {
                        return NetworkType.UNKNOWN;
                    }
                }
            }
        }

        return NetworkType.UNKNOWN;
    }

    /**
     * Catches anything the callback throws so it cannot escape into the handler's main-thread
     * loop; success passes a null error.
     */
    private static void deliverSuccess(CallbackWithVastError<VastMediaFile> callback, @NonNull VastMediaFile mediaFile) {
        try {
            callback.onComplete(mediaFile, null);
        } catch (Throwable e) {
            StabilityHelper.logException(NetworkUtils.class, e);
        }
    }

    private static void deliverMediaFile(CallbackWithVastError<VastMediaFile> callback, @NonNull VastMediaFile mediaFile) {
        try {
            callback.onComplete(mediaFile, null);
        } catch (Throwable e) {
            StabilityHelper.logException(NetworkUtils.class, e);
        }
    }

    /**
     * Reports failure with a null media file and the given error, logging anything the callback
     * throws.
     */
    private static void deliverError(CallbackWithVastError<VastMediaFile> callback, @NonNull VastError vastError) {
        try {
            callback.onComplete(null, vastError);
        } catch (Throwable e) {
            StabilityHelper.logException(NetworkUtils.class, e);
        }
    }

    /**
     * Runs on the worker thread and blocks on each request in turn, so candidates are tried
     * strictly in list order.
     */
    private static void probeAllFiles(@NonNull List<VastMediaFile> mediaFileVariants, CallbackWithVastError<VastMediaFile> callback,
                                      @NonNull Context context) {
        try {
            // Starts at 200 and changes only when a request fails with an HttpErrorException, so
            // after the loop it holds the status of the last such failure. Example: the first file
            // fails with 404 and the second fails with a non-HTTP cause, so it stays 404 and gives
            // MEDIAFILE_NOT_FOUND. An empty list skips the loop and yields UNIDENTIFIED.
            int statusCode = 200;
            for (VastMediaFile mediaFile : mediaFileVariants) {
                // A cache hit needs no request, and later candidates are not examined.
                if (DiskCacheUtil.containsFileCache(mediaFile.getUrl())) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            completeWithMediaFile(callback, mediaFile);
                        }
                    });
                    return;
                }
                ResponseFuture<String> future = new ResponseFuture<>();
                UrlRequest<String> stringRequest = new StringRequest(4, mediaFile.getUrl(),
                        future, future);
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(4000, 0));
                VastUtils.addToRequestQueue(context, stringRequest);
                try {
                    // Blocks until the request completes; the response body is ignored, since only
                    // success matters.
                    future.get();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            succeedWithMediaFile(callback, mediaFile);
                        }
                    });
                    return;
                } catch (InterruptedException e) {
                    StabilityHelper.logException(NetworkUtils.class, e);
                } catch (ExecutionException e) {
                    if (e.getCause() instanceof HttpErrorException) {
                        HttpErrorException httpErrorException = (HttpErrorException) e.getCause();
                        statusCode = httpErrorException.networkResponse.statusCode;
                    }
                } catch (RuntimeException e) {
                    StabilityHelper.logException(NetworkUtils.class, e);
                }
            }
            // 404 maps to not found and 408 to timeout. Any other value, including 200 when no
            // HTTP error was seen, gives UNIDENTIFIED.
            VastError error = VastError.UNIDENTIFIED;
            if (statusCode == 404) {
                error = VastError.MEDIAFILE_NOT_FOUND;
            } else if (statusCode == 408) {
                error = VastError.MEDIAFILE_TIMEOUT;
            }
            // A final copy is needed because the anonymous Runnable can capture only effectively
            // final locals, and error is reassigned above.
            final VastError finalError = error;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    failWithError(callback, finalError);
                }
            });
        } catch (Throwable throwable) {
            // An unexpected failure here is only logged, and the callback is not invoked.
            StabilityHelper.logException(NetworkUtils.class, throwable);
        }
    }

    public static void probeMediaFiles(final Context context, @NonNull final List<VastMediaFile> mediaFiles,
                                       final CallbackWithVastError<VastMediaFile> callback) throws Throwable {
        // Each call starts its own thread and returns at once; the result arrives later on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                probeMediaFilesSequentially(mediaFiles, callback, context);
            }
        }).start();
    }

    private static void completeWithMediaFile(CallbackWithVastError<VastMediaFile> callback, VastMediaFile mediaFile) {
        deliverMediaFile(callback, mediaFile);
    }

    private static void failWithError(CallbackWithVastError<VastMediaFile> callback, VastError error) {
        deliverError(callback, error);
    }

    /**
     * Forwards to probeAllFiles with the arguments reordered.
     */
    private static void probeMediaFilesSequentially(final List<VastMediaFile> mediaFileVariants,
                                           final CallbackWithVastError<VastMediaFile> callback, final Context context) {
        probeAllFiles(mediaFileVariants, callback, context);
    }

    private static void succeedWithMediaFile(CallbackWithVastError<VastMediaFile> callback, VastMediaFile mediaFile) {
        deliverSuccess(callback, mediaFile);
    }
}
