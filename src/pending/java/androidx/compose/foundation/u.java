/*
 * One-argument callback chosen by kind: kind 0 hands a disposable effect scope to the tooltip
 * code, kind 1 passes an Integer to the dropdown menu code with a held int state, and any other
 * kind writes the held install referrer details into a preferences editor.
 */
package androidx.compose.foundation;

import android.content.SharedPreferences;

import androidx.compose.material.ExposedDropdownMenu_androidKt;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableIntState;

import referrer.InstallReferrerDetails;

import functions.Callback2;

import core.Unit;

import prefs.EditorPrefs;

public final class u implements Callback2 {
    public final int b;
    public final Object c;

    public u(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override // functions.Callback2
    public final Object invoke(Object object) {
        return switch (this.b) {
            default -> {
                // The details are captured when the object is built, so every invoke writes that
                // same data.
                InstallReferrerDetails details = (InstallReferrerDetails)this.c;
                SharedPreferences.Editor editor = (SharedPreferences.Editor)object;
                // The editor is only filled here; committing or applying the edits is left to
                // whoever supplied the editor.
                EditorPrefs.putString(editor, "install_referrer_url", details.referrerUrl);
                EditorPrefs.putString(editor, "install_version", details.installVersion);
                EditorPrefs.putLong(editor, "install_referrer_click_sec", details.referrerClickSec);
                EditorPrefs.putLong(editor, "install_begin_sec", details.installBeginSec);
                EditorPrefs.putLong(editor, "install_referrer_click_server_sec", details.referrerClickServerSec);
                EditorPrefs.putLong(editor, "install_begin_server_sec", details.installBeginServerSec);
                Boolean instant = details.googlePlayInstant;
                // A null Boolean stays null, true becomes 1 and false becomes 0, so an unknown
                // instant state is not stored as false.
                Integer instantFlag = instant != null ? Integer.valueOf(instant.booleanValue() ? 1 : 0) : null;
                if(instantFlag == null) {
                    // Removing the key clears any flag stored earlier, so an unknown value does
                    // not keep an old answer.
                    editor.remove("is_google_play_instant");
                } else {
                    editor.putInt("is_google_play_instant", instantFlag.intValue());
                }
                yield Unit.INSTANCE;
            }
            // Kind 1 updates a MutableIntState from the Integer argument.
            case 1 -> ExposedDropdownMenu_androidKt.f((MutableIntState)this.c, (Integer)object);
            // Kind 0 needs a BasicTooltipState in c, and the argument must be a
            // DisposableEffectScope.
            case 0 -> BasicTooltipKt.a((BasicTooltipState)this.c, (DisposableEffectScope)object);
        };
    }
}
