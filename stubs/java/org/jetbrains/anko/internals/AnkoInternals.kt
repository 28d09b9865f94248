// Stand-in for Anko (org.jetbrains.anko), which no registry serves: the intent helper behind
// startActivity.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

object AnkoInternals {
    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Strings, numbers, booleans and beans are all Serializable, and a Bundle reads each back by
        // its own type.
        params.forEach { (key, value) -> intent.putExtra(key, value as Serializable?) }
        ctx.startActivity(intent)
    }
}
