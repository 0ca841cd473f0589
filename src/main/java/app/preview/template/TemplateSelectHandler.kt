/*
 * Handles a tap on a template. VIP-only templates send users without VIP to the purchase screen.
 * Otherwise, outside the Face preview, a download is requested with TemplateReadyHandler as its
 * completion callback.
 */
package app.preview.template

import app.view.util.CommonUtilsKt
import app.common.Analytics
import app.home.category.FxSection
import app.prefs.SharedPrefsStore
import app.prefs.isVip
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import com.tallerex.kepai.models.KePaiTemplateModel

class TemplateSelectHandler(
    private val activity: TemplatePreviewActivity
) : (KePaiTemplateModel) -> Unit {

    override fun invoke(item: KePaiTemplateModel) {
        if (item.vip == 1 && !SharedPrefsStore.isVip) {
            PurchaseActivity.start(activity)
        } else if (activity.previewType != FxSection.Face) {
            // Branches on the ordinal of downloadTemplate's result: 1 and 0 show different toasts,
            // only 0 logs an analytics event, and any other result does nothing.
            when (item.downloadTemplate(TemplateReadyHandler(activity)).ordinal) {
                1 -> {
                    CommonUtilsKt.showToastIfActive(activity, activity.getString(R.string.is_downloading))
                }

                0 -> {
                    CommonUtilsKt.showToastIfActive(activity, activity.getString(R.string.start_download))
                    Analytics.logEvent("ClickDownloadTemplate")
                }

                else -> {}
            }
        }
    }

}
