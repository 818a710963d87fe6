/*
 * Defines two banner events: a click carrying an issue code and optional time text, and a misclick
 * time in milliseconds.
 */
package ads.banner

sealed class BannerEvent {
    data class CcProtectionClickEvent(
        val issue: Int,
        val time1s: String?
    ) : BannerEvent() {
        override fun toString(): String =
            "CCProtectionClickEvent(issue=BannerClickIssue(issue=$issue), time1s=$time1s)"
    }

    data class MisclickEvent(val timeMs: Long) : BannerEvent()
}
