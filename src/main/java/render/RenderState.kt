package render

import java.util.concurrent.atomic.AtomicInteger

/** Whether the local render engine is busy with a video of work.TemplateRenderer: 1 busy, 0 free (one render at a time). */
object RenderState {
    private val state = AtomicInteger(0)

    @JvmStatic
    fun current(): Int = state.get()

    /** Takes the engine; false when a render already holds it. */
    @JvmStatic
    fun acquire(): Boolean = state.compareAndSet(0, 1)

    @JvmStatic
    fun release() = state.set(0)
}
