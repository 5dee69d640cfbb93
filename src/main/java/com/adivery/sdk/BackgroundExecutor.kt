package com.adivery.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import java.util.concurrent.Executors

object BackgroundExecutor {
    /**
     * A cached pool starts a new thread whenever none is idle, so pings never queue behind each
     * other.
     */
    private val executor = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun run(task: () -> Unit) {
        executor.execute(task)
    }

    /** Runs [task] now when called on the main thread, else posts it there. */
    fun runOnUiThread(task: () -> Unit) {
        // On the main thread the task runs inline, before the caller's next line. From any other
        // thread it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) task() else mainHandler.post(task)
    }

    /**
     * Example: 50 dp at density 2.0 gives 100f px.
     */
    fun dpToPx(dp: Int, context: Context) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    /** The app's icon resource, 0 when it has none. */
    fun loadAppIcon(context: Context) = context.applicationInfo.icon
}
