package app.menu.menutablet.utils

import android.content.Context
import android.widget.Toast

//кастомный тост, перезаписывающий сам себя и еще и с отдельным временем отображения
object SingleToast {
    private var mToast: Toast? = null
    var mLastToastTime: Long = 0
    var mNewToastInterval: Long = 1 * 10000

    @JvmStatic
    fun show(context: Context?, text: String, duration: Int) {
        // The previous toast is cancelled, so at most one is on screen.
        mToast?.cancel()
        mToast = Toast.makeText(context, text, duration)
        // A new toast appears only if 10 000 ms (10 s) have passed since the last shown one.
        // Otherwise it is created but dropped.
        if (System.currentTimeMillis() - mLastToastTime > mNewToastInterval) {
            mToast?.show()
            mLastToastTime = System.currentTimeMillis()
        }
    }
}
