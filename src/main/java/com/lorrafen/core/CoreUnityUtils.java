/*
 * Reports keyboard, navigation bar and status bar heights in pixels, and converts density points
 * to pixels, for Unity's current activity, which must be non-null. Init installs a window-insets
 * listener on the decor view a single time, directly on the main thread or posted to it from any
 * other thread. Each insets dispatch stores the latest insets and the IME bottom inset in volatile
 * statics. On API 30 and up GetKeyboardHeight returns the stored value; below that it measures the
 * keyboard directly and adds the navigation bar height.
 */
package com.lorrafen.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Keep;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

@Keep
@SuppressWarnings({"unused"})
public class CoreUnityUtils {

    // Volatile because the UI-thread listener writes these fields while callers may read them from
    // another thread.
    private static volatile WindowInsets insetsStatic;
    private static volatile int imeBottomPx;
    // Set before the listener is attached, so later Init calls return at once without attaching it
    // again.
    private static volatile boolean inited;

    // Get keyboard height
    @Keep
    public static int GetKeyboardHeight() {
        // The stored IME value starts at 0 and changes only once the listener has received insets,
        // so early calls can return 0.
        Init();

        // android 11+ all code below redundant, as WindowInsets is directly saved in imeBottomPx
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // get keyboard height
            int h = getImeBottomLegacy();
            // The navigation bar is added only while a keyboard is detected, so a closed keyboard
            // yields 0; for example, 800 px of keyboard plus a 126 px bar returns 926.
            if (h > 0) {
                // below API 30 the navigation bar height has to be added
                h += CoreUnityUtils.GetNavigationBarHeight(
                        insetsStatic,
                        UnityPlayer.currentActivity.getWindow().getDecorView()
                );
            }
            return h;
        }
        return imeBottomPx;
    }

    @Keep
    private static int GetNavigationBarHeight(WindowInsets insets, View decorView) {
        // Below API 30 this is null until the listener has run, giving 0.
        if (insets == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets navInsets = insets.getInsets(WindowInsets.Type.navigationBars());
            return navInsets.bottom;
        }

        Resources res = decorView.getResources();
        // Looks up the platform dimension resource; a missing or zero value falls through to
        // comparing display metrics.
        int navId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (navId > 0) {
            int h = res.getDimensionPixelSize(navId);
            if (h > 0) {
                return h;
            }
        }
        try {
            DisplayMetrics full = new DisplayMetrics();
            DisplayMetrics avail = new DisplayMetrics();
            Display dsp = decorView.getDisplay();
            // null если еще не инициализировался
            if (dsp != null) {
                dsp.getRealMetrics(full);
                dsp.getMetrics(avail);
                // Real height minus usable height, e.g. 2400 - 2274 = 126 px; Math.max stops a
                // negative result, and any exception leaves the 0 below.
                int bottomBar = full.heightPixels - avail.heightPixels;
                return Math.max(0, bottomBar);
            }
        } catch (Throwable ignore) {
        }
        return 0;
    }

    @Keep
    public static int GetStatusBarHeight() {
        int result = 0;
        Resources res = UnityPlayer.currentActivity.getResources();
        // Same resource lookup as for the navigation bar; 0 when the resource is absent.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            result = res.getDimensionPixelSize(id);
        }
        return result;
    }

    public static void Init() {
        if (inited) {
            return;
        }
        inited = true;
        Activity activity = UnityPlayer.currentActivity;
        // The listener must be attached on the main thread, so calls from elsewhere are posted to
        // the activity's UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            attachInsetsListener(activity);
        } else {
            activity.runOnUiThread(() -> CoreUnityUtils.attachInsetsOnUiThread(activity));
        }
    }

    // Convert Unity points to actual pixels
    @Keep
    public static int PointsToPixels(int pt) {
        // Multiplies by the display density, and the cast truncates: 10 pt at density 2.625 gives
        // 26.25, returned as 26.
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                pt,
                UnityPlayer.currentActivity.getResources().getDisplayMetrics()
        );
        return (int) px;
    }

    // Lets a caller push insets through the same path as the listener, updating both stored
    // fields.
    public static WindowInsets applyInsets(View v, WindowInsets insets) {
        return onApplyWindowInsets(v, insets);
    }

    private static void attachInsetsListener(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setOnApplyWindowInsetsListener(new InsetsListener());
        decorView.requestApplyInsets();
    }

    public static void attachInsetsOnUiThread(Activity activity) {
        attachInsetsListener(activity);
    }

    // From API 30 the IME inset comes straight from the insets; earlier versions ignore them and
    // measure the window instead.
    private static int getImeBottom(WindowInsets insets, View decorView) {
        if (insets == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return insets.getInsets(WindowInsets.Type.ime()).bottom;
        }
        return getImeBottomLegacy();
    }

    // api less than 30
    private static int getImeBottomLegacy() {
        // Guards the legacy path so it contributes nothing on API 30 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return 0;
        }
        int keyboardPx = 0;
        View decor = UnityPlayer.currentActivity.getWindow().getDecorView();

        InputMethodManager imManager = (InputMethodManager) decor.getContext()
                                                                      .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imManager != null) {
            try {
                // Called by reflection; only a positive result is returned, and a zero result or a
                // failed call falls back to measuring the visible frame.
                Method m = InputMethodManager.class.getMethod("getInputMethodWindowVisibleHeight");
                int res = (int) m.invoke(imManager);
                if (res > 0) {
                    return res;
                }
            } catch (Exception ignored) {
                /* Method not found on some devices => fallback */
            }
        }
        /* Получаем размеры декор-вью и видимой области */
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);

        int rootHeight = decor.getRootView().getHeight();
        // Height hidden below the visible area, e.g. root 2400 with visible bottom 1500 gives 900;
        // at density 3 that beats the 300 px threshold and is reported.
        int diff = rootHeight - visible.bottom;
        float density = decor.getResources().getDisplayMetrics().density;

        /* Пороговое значение: высота клавы строго > 100dp */
        if (diff > (int) (density * 100.0F)) {
            keyboardPx = diff;
        }

        return keyboardPx;
    }

    private static class InsetsListener implements View.OnApplyWindowInsetsListener {
        @Override
        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
            return CoreUnityUtils.onApplyWindowInsets(v, insets);
        }
    }

    private static WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        insetsStatic = insets;
        imeBottomPx = getImeBottom(insetsStatic, v);
        // Passing the insets on to the view's own handler keeps its default processing, which
        // installing a listener would otherwise replace.
        return v.onApplyWindowInsets(insets);
    }
}
