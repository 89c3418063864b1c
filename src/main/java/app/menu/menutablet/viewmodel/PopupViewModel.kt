/*
 * Holds the popup settings read from the launching Intent and turns them into arguments for an
 * OverlayFragment. setup must run first: both fragment builders dereference the flow with !!, and
 * prepareFragment uses that flow to pick which one-shot prepare event fires. The view model also
 * pairs registration of a preparation-time callback with TabletService across resume and pause,
 * and it signals closing only for overlay fragments.
 */
package app.menu.menutablet.viewmodel

import android.app.Application
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import app.menu.menutablet.TabletService
import app.menu.menutablet.activities.BaseActivity
import app.menu.menutablet.callbacks.OnTabletPreparationTimeCallback
import app.menu.menutablet.common.SingleLiveEvent
import app.menu.menutablet.fragments.BaseFragment
import app.menu.menutablet.fragments.OverlayFragment
import app.menu.menutablet.utils.PopupFlow

class PopupViewModel(val app: Application) : AndroidViewModel(app) {

    private var flow: PopupFlow? = null
    private var pickUpTime: Int = -1
    private var orderTypes: String? = null
    private var orderId: Int = -1
    private var dateUntil: String? = null

    private val _prepareDisablePopup = SingleLiveEvent<Any>()
    val prepareDisablePopup: LiveData<Any>
        get() = _prepareDisablePopup

    private val _prepareDefaultPopup = SingleLiveEvent<Any>()
    val prepareDefaultPopup: LiveData<Any>
        get() = _prepareDefaultPopup

    private val _isReadyToClose = SingleLiveEvent<Any>()
    val isReadyToClose: LiveData<Any>
        get() = _isReadyToClose

    /**
     * A null intent resets every field to its default, and a missing extra comes back as -1 for
     * the ints and null for the strings.
     */
    fun setup(intent: Intent?) {
        flow = intent?.let { PopupFlow.detachFrom(it) }
        pickUpTime = intent?.getIntExtra(BaseActivity.INTENT_PICK_UP_TIME_KEY, -1) ?: -1
        orderTypes = intent?.getStringExtra(BaseActivity.INTENT_ORDER_TYPES_KEY)
        orderId = intent?.getIntExtra(BaseActivity.INTENT_EXTRA_TAG_ORDER_ID, -1) ?: -1
        dateUntil = intent?.getStringExtra(BaseActivity.INTENT_UNTIL_DATE_KEY)
    }

    fun getDisableItemOverlay(itemId: String, itemType: String, itemName: String) = OverlayFragment().apply {
        arguments = Bundle().apply {
            // The flow travels as its enum ordinal, so the reader has to map it back by ordinal
            // and reordering the PopupFlow constants changes its meaning; a null flow throws here.
            putInt(BaseFragment.BUNDLE_POPUP_FLOW, flow!!.ordinal)
            putString(BaseFragment.BUNDLE_ITEM_ID, itemId)
            putString(BaseFragment.BUNDLE_ITEM_TYPE, itemType)
            putString(BaseFragment.BUNDLE_ITEM_NAME, itemName)
        }
    }

    fun getOverlayFragment(): OverlayFragment = OverlayFragment().apply {
        arguments = Bundle().apply {
            putInt(BaseFragment.BUNDLE_POPUP_FLOW, flow!!.ordinal)
            // Only values that were actually present are copied: null strings and the -1 sentinel
            // are left out, so the fragment sees those keys as absent.
            orderTypes?.let { putString(BaseActivity.INTENT_ORDER_TYPES_KEY, it) }
            if (pickUpTime != -1) putInt(BaseActivity.INTENT_PICK_UP_TIME_KEY, pickUpTime)
            dateUntil?.let { putString(BaseActivity.INTENT_UNTIL_DATE_KEY, it) }
            if (orderId != -1) putInt(BaseActivity.INTENT_EXTRA_TAG_ORDER_ID, orderId)
        }
    }

    fun prepareFragment() {
        flow ?: return

        // Only DISABLE_ITEM_TIME_SELECTION gets the disable popup; every other flow gets the
        // default one.
        when (flow) {
            PopupFlow.DISABLE_ITEM_TIME_SELECTION -> _prepareDisablePopup.call()
            else -> _prepareDefaultPopup.call()
        }
    }

    /**
     * Must be paired with onPause, which drops the registered callback.
     */
    fun onResume(callback: OnTabletPreparationTimeCallback) {
        TabletService.getInstance(app).registerTabletPreparationTimeChangeCallback(callback)
    }

    fun onPause() {
        TabletService.getInstance(app).unregisterTabletPreparationTimeCallback()
    }

    fun close(fragment: Fragment) {
        if (fragment is OverlayFragment) {
            _isReadyToClose.call()
        }
    }
}
