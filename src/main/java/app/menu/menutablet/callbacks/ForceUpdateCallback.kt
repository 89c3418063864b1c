/*
 * Single-method callback contract; implementers supply a no-argument forceUpdate that returns
 * nothing.
 */
package app.menu.menutablet.callbacks

interface ForceUpdateCallback {
    fun forceUpdate()
}
