// Stand-in for the in-house debug log library common.debug.log, which no registry serves: writes to
// Android's log.
package common.debug.log

import android.util.Log

object Logger {
    fun log(msg: String) {
        Log.d("Logger", msg)
    }
}
