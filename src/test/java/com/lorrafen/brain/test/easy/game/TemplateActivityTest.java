/*
 * Checks that building TemplateActivity through its full lifecycle makes it
 * UnityPlayer.currentActivity, the activity the plugins are handed, and gives it a content view.
 */
package com.lorrafen.brain.test.easy.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {

    @Test
    public void launcherStartsTheUnityActivity() {
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        assertSame(activity, UnityPlayer.currentActivity);
        assertNotNull(activity.findViewById(android.R.id.content));
    }
}
