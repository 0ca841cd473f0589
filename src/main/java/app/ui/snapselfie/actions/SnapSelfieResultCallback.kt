package app.ui.snapselfie.actions

import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity
import i.n.a.b
import i.n.a.t
import k.a.t.a

class SnapSelfieResultCallback(private val activity: SnapSelfieActivity) : b() {
    override fun e(result: t) {
        try {
            // An UnsupportedOperationException here is ignored, so the call below runs either way.
            result.a(1000, 1000, ActivityHolder(activity))
        } catch (_: UnsupportedOperationException) {
        }
        a.Z(false, false, null, null, 0, SnapSelfieNoopAction, 31)
    }

    object SnapSelfieNoopAction : () -> Unit {
        override fun invoke() {}
    }
}
