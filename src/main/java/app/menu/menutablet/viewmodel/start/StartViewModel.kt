/*
 * Decides the first screen from the region and token stored in Settings and fires one of several
 * one-shot navigation events. Every region change goes through setRegion, which writes the region
 * to Settings, passes it to TabletService and reinitializes SentryLogger with its environment tag,
 * keeping the three in step. LoginViewModel and RegionsViewModel report back through onLoggedIn
 * and onRegionSelected.
 */
package app.menu.menutablet.viewmodel.start

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.menu.menutablet.Region
import app.menu.menutablet.TabletService
import app.menu.menutablet.common.SingleLiveEvent
import app.menu.menutablet.utils.SentryLogger
import app.menu.menutablet.utils.Settings

class StartViewModel(
    application: Application,
    private val tabletService: TabletService,
) : AndroidViewModel(application) {
    private val _openLogin = SingleLiveEvent<Void>()
    private val _openLoginAfterRegions = SingleLiveEvent<Void>()
    private val _openRegions = SingleLiveEvent<Void>()
    private val _openMainScreen = SingleLiveEvent<Void>()
    private val _showWrongRegionError = SingleLiveEvent<Void>()

    private val applicationContext: Context
        get() = getApplication<Application>()

    val openLogin: LiveData<Void>
        get() = _openLogin

    val openLoginAfterRegions: LiveData<Void>
        get() = _openLoginAfterRegions

    val openRegions: LiveData<Void>
        get() = _openRegions

    val openMainScreen: LiveData<Void>
        get() = _openMainScreen

    val showWrongRegionError: LiveData<Void>
        get() = _showWrongRegionError

    fun onCreate() {
        // With no region stored the regions screen opens; with a region but no token the login
        // screen opens; with both the main screen opens. In the last two cases the saved region is
        // applied again first.
        val region = Settings.getRegion(applicationContext)
        if (region.isEmpty()) {
            _openRegions.call()
        } else {
            val token = Settings.getToken(applicationContext)
            if (token.isEmpty()) {
                // A stored region made only of whitespace passes the isEmpty check but makes
                // getSavedRegion return null, so setRegion(null) stores an empty region.
                setRegion(getSavedRegion())
                _openLoginAfterRegions.call()
            } else {
                setRegion(getSavedRegion())
                _openMainScreen.call()
            }
        }
    }

    fun onLoggedIn() {
        _openMainScreen.call()
    }

    /**
     * If a token is already stored, the new region is checked with getStatusInitial before the
     * main screen opens. On error the previous region is restored and the wrong-region event
     * fires instead.
     */
    fun onRegionSelected(selectedRegion: Region) {
        // Read before setRegion overwrites it, so the error path can restore it.
        val previousRegion = getSavedRegion()
        setRegion(selectedRegion)
        val token = Settings.getToken(applicationContext)
        if (token.isEmpty()) {
            _openLogin.call()
        } else {
            tabletService.getStatusInitial(applicationContext, {
                _openMainScreen.call()
            }, {
                setRegion(previousRegion)
                _showWrongRegionError.call()
            })
        }
    }

    private fun setRegion(region: Region?) {
        // A null region is stored as an empty string, which onCreate treats as no region.
        Settings.setRegion(applicationContext, region?.name.orEmpty())
        tabletService.setRegion(region)
        SentryLogger.initialize(applicationContext, region?.sentryEnvTag)
    }

    /**
     * Blank means no region; any other stored text must be a Region name, or valueOf throws.
     */
    fun getSavedRegion() = Settings.getRegion(applicationContext).takeIf { it.isNotBlank() }?.let { Region.valueOf(it) }

    class Factory(private val application: Application, private val tabletService: TabletService) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return StartViewModel(application, tabletService) as T
        }
    }
}
