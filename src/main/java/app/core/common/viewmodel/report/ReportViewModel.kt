package app.core.common.viewmodel.report

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import app.net.answer

/** Sends a template report: its id, the chosen reasons ("4,1," ...), the other text and a contact. */
class ReportViewModel : ViewModel() {
    /** true once the backend took the report, false when it refused it. */
    val submitted = MutableLiveData<Boolean>()

    fun submitReport(id: String, reasons: String, other: String, contact: String) {
        ApiClientFactory.api.reportTemplate(mapOf("id" to id, "reasons" to reasons, "other" to other, "contact" to contact))
            .answer({ submitted.value = false }) { submitted.value = true }
    }
}
