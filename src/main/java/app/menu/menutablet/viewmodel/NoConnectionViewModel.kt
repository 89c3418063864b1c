/*
 * Sends a status request through the shared Volley queue and fires the one-shot checkNetwork event
 * only when the request succeeds, which observers receive as a signal that the server answered.
 */
package app.menu.menutablet.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import app.menu.menutablet.activities.BaseActivity
import app.menu.menutablet.common.SingleLiveEvent
import app.menu.menutablet.volley.VolleySingleton
import app.menu.menutablet.volley.requests.StatusRequest

import com.android.volley.Response

class NoConnectionViewModel(application: Application) : AndroidViewModel(application) {

    private val _checkNetwork = SingleLiveEvent<Any>()
    val checkNetwork: LiveData<Any>
        get() = _checkNetwork

    /**
     * A failed request emits nothing, and nothing here sends it again, so a retry means calling
     * this again.
     */
    fun checkConnectionStatus(activity: BaseActivity) {
        val request = StatusRequest(activity, Response.Listener {
            _checkNetwork.call()
        }, Response.ErrorListener {
            //do nothing
        })

        VolleySingleton.getInstance(activity.applicationContext).addToRequestQueue(request)
    }
}
