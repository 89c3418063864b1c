/*
 * Single-method callback reporting whether an update is available; it can be passed as a lambda.
 */
package app.menu.menutablet.utils

fun interface UpdateAvailableListener {
    fun onUpdateAvailable(available: Boolean)
}
