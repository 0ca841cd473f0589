/*
 * Routes every named event through logEvent, which writes one info line tagged "Analytics" to the
 * Android log. Each of the many named methods passes its own name and arguments through ev, which
 * numbers the arguments as map keys. None of them keeps state, and logging is the only thing they
 * do.
 */
package app.common

import android.util.Log

/**
 * Event logging for the app's named events. No analytics service is named in the app, so each
 * event with its parameters goes to the log.
 */
object Analytics {
    /**
     * Lets Java code reach the object as Analytics.instance, a field that holds the object itself.
     */
    @JvmField
    val instance: Analytics = this

    fun logEvent(name: String, params: Map<String, String>? = null) {
        // With null or empty params only the name is logged; otherwise the map's text follows it,
        // for example "pushOpenApp {type=push}".
        Log.i("Analytics", if (params.isNullOrEmpty()) name else "$name $params")
    }

    /**
     * trackEvent and track are other names for logEvent and produce the same output.
     */
    fun trackEvent(name: String, params: Map<String, String>? = null) = logEvent(name, params)

    fun track(name: String) = logEvent(name)

    /**
     * The open type is the single parameter, logged under the key "type".
     */
    fun pushOpenApp(type: String) = logEvent("pushOpenApp", mapOf("type" to type))

    // The named events of the other versions' screens (their analytics classes are this object
    // under import aliases). Each logs its name and its arguments, whatever their number.
    fun trackEvent(name: String, value: String, vararg more: Any?) = logEvent(name, mapOf("value" to value))

    /**
     * Turns positional arguments into keys arg0, arg1 and so on, in call order; a null argument
     * becomes the text "null". For example, logTabSelected("home", 2) logs "logTabSelected
     * {arg0=home, arg1=2}", and a call with no arguments logs the bare name.
     */
    private fun ev(name: String, args: Array<out Any?>) =
        logEvent(name, args.withIndex().associate { (i, v) -> "arg$i" to v.toString() })

    /**
     * Each method below passes a string literal as the event name, and that string is what appears
     * in the log. Renaming a method therefore leaves the logged name unchanged unless the string
     * changes too.
     */
    fun logBannerShown(vararg a: Any?) = ev("logBannerShown", a)
    fun logEntranceShown(vararg a: Any?) = ev("logEntranceShown", a)
    fun logMainShown(vararg a: Any?) = ev("logMainShown", a)
    fun logSuggestDialogShown(vararg a: Any?) = ev("logSuggestDialogShown", a)
    fun logSuggestExpiryDialogShown(vararg a: Any?) = ev("logSuggestExpiryDialogShown", a)
    fun logSuggestPurchaseClicked(vararg a: Any?) = ev("logSuggestPurchaseClicked", a)
    fun logTabSelected(vararg a: Any?) = ev("logTabSelected", a)
    fun trackGender(vararg a: Any?) = ev("trackGender", a)
    fun trackGenerateSuccess(vararg a: Any?) = ev("trackGenerateSuccess", a)
    fun trackGenerateLimit(vararg a: Any?) = ev("trackGenerateLimit", a)
    /**
     * This only logs; no user data is reset here.
     */
    fun resetUser(vararg a: Any?) = ev("resetUser", a)
    fun logExport(vararg a: Any?) = ev("logExport", a)
    fun logWorkShow(vararg a: Any?) = ev("logWorkShow", a)
    fun logDigg(vararg a: Any?) = ev("logDigg", a)
    fun logMakeClick(vararg a: Any?) = ev("logMakeClick", a)
    fun logCreate(vararg a: Any?) = ev("logCreate", a)
    fun logFacePanelShow(vararg a: Any?) = ev("logFacePanelShow", a)
    fun logBindPhoneShow(vararg a: Any?) = ev("logBindPhoneShow", a)
    fun logBindPhoneClick(vararg a: Any?) = ev("logBindPhoneClick", a)
    fun logRebindPhoneClick(vararg a: Any?) = ev("logRebindPhoneClick", a)
    fun logBindPhoneHelpClick(vararg a: Any?) = ev("logBindPhoneHelpClick", a)
    fun bindPhonePageShow(vararg a: Any?) = ev("bindPhonePageShow", a)
    fun bindPhoneSuccess(vararg a: Any?) = ev("bindPhoneSuccess", a)
    fun contactUsClick(vararg a: Any?) = ev("contactUsClick", a)
    fun trackChangePhoneConfirm(vararg a: Any?) = ev("trackChangePhoneConfirm", a)
    fun trackDestroyAccountClick(vararg a: Any?) = ev("trackDestroyAccountClick", a)
    fun logLabelPageShown(vararg a: Any?) = ev("logLabelPageShown", a)
    fun trackItemClick(vararg a: Any?) = ev("trackItemClick", a)
    fun trackListClick(vararg a: Any?) = ev("trackListClick", a)
    fun trackTemplateSelected(vararg a: Any?) = ev("trackTemplateSelected", a)
    fun trackSave(vararg a: Any?) = ev("trackSave", a)
    fun trackGenerate(vararg a: Any?) = ev("trackGenerate", a)
    fun trackPanelShown(vararg a: Any?) = ev("trackPanelShown", a)
    /**
     * Like every method here it only logs; no name is stored for later events.
     */
    fun setPname(vararg a: Any?) = ev("setPname", a)
    fun trackPanelClosed(vararg a: Any?) = ev("trackPanelClosed", a)
    fun onStartSaveBackground(vararg a: Any?) = ev("onStartSaveBackground", a)
    fun logShowCaseOpen(vararg a: Any?) = ev("logShowCaseOpen", a)
    fun logShowCaseProductClick(vararg a: Any?) = ev("logShowCaseProductClick", a)
    fun logShowCaseSave(vararg a: Any?) = ev("logShowCaseSave", a)
    fun logIntroduceEnter(vararg a: Any?) = ev("logIntroduceEnter", a)
    fun logGenerateAvatarClick(vararg a: Any?) = ev("logGenerateAvatarClick", a)
    fun logAvatarPhotosSelected(vararg a: Any?) = ev("logAvatarPhotosSelected", a)
    fun logAvatarTipNext(vararg a: Any?) = ev("logAvatarTipNext", a)
    fun logAvatarTipClose(vararg a: Any?) = ev("logAvatarTipClose", a)
    fun logMagicAvatarPreviewShown(vararg a: Any?) = ev("logMagicAvatarPreviewShown", a)
    /**
     * The unlock events are logged the same way; nothing here unlocks anything.
     */
    fun trackUnlockAll(vararg a: Any?) = ev("trackUnlockAll", a)
    fun trackUnlockSingle(vararg a: Any?) = ev("trackUnlockSingle", a)
    fun trackUnlock(vararg a: Any?) = ev("trackUnlock", a)
    fun trackLeaveDialogAction(vararg a: Any?) = ev("trackLeaveDialogAction", a)
    fun trackUnlockDialogShown(vararg a: Any?) = ev("trackUnlockDialogShown", a)
    fun logStyleClick(vararg a: Any?) = ev("logStyleClick", a)
    fun trackInpaint(vararg a: Any?) = ev("trackInpaint", a)
    fun trackVideo(vararg a: Any?) = ev("trackVideo", a)
    fun trackVideoName(vararg a: Any?) = ev("trackVideoName", a)
    fun trackMore(vararg a: Any?) = ev("trackMore", a)
    fun trackRubberEnabled(vararg a: Any?) = ev("trackRubberEnabled", a)
    fun trackRubberDisabled(vararg a: Any?) = ev("trackRubberDisabled", a)
    fun logResult(vararg a: Any?) = ev("logResult", a)
    fun logPanelShow(vararg a: Any?) = ev("logPanelShow", a)
    fun logProductView(vararg a: Any?) = ev("logProductView", a)
    fun logGenerate(vararg a: Any?) = ev("logGenerate", a)
    fun logSaveClick(vararg a: Any?) = ev("logSaveClick", a)
    fun trackSource(vararg a: Any?) = ev("trackSource", a)
    fun trackActionEmpty(vararg a: Any?) = ev("trackActionEmpty", a)
    fun trackActionStart(vararg a: Any?) = ev("trackActionStart", a)
    /**
     * The seconds are logged as arguments and not kept, so later events don't carry them.
     */
    fun setElapsedSeconds(vararg a: Any?) = ev("setElapsedSeconds", a)
    fun report(vararg a: Any?) = ev("report", a)
    fun trackBack(vararg a: Any?) = ev("trackBack", a)
    fun trackReselect(vararg a: Any?) = ev("trackReselect", a)
    fun trackAvatarEmpty(vararg a: Any?) = ev("trackAvatarEmpty", a)
    /**
     * Arguments may be of any type; each is logged through its toString, so a data object shows
     * its own text form.
     */
    fun trackAvatarSelected(vararg a: Any?) = ev("trackAvatarSelected", a)
}
