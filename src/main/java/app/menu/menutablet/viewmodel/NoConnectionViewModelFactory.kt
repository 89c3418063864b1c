/*
 * Hands the ViewModelProvider a NoConnectionViewModel built on the stored Application, whatever
 * modelClass asks for.
 */
package app.menu.menutablet.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NoConnectionViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = NoConnectionViewModel(application) as T
}
