@file:JvmName("LoginViewModelKt")

package app.menu.menutablet.viewmodel.start

/**
 * Minutes the login button stays disabled, counted from the stored failure time.
 */
internal const val NEXT_ATTEMPT_DELAY_MINUTES = 5L
