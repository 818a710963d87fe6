/*
 * Builds a new ActivityRouter on each call, pairing the consent activity with its animations
 * helper.
 */
package consent.ui.flow

import com.lorrafen.consent2.ui.consent.ConsentActivity
import router.ActivityRouter

internal class AnimationsHelperFactory(val activity: ConsentActivity) : Function0<ActivityRouter> {
    override fun invoke(): ActivityRouter {
        return ActivityRouter(activity, activity.animationsHelper)
    }
}
