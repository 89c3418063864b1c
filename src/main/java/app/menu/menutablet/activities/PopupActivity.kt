/*
 * Hosts a fade-animated overlay in a transparent window that draws under a transparent status bar.
 * On creation, PopupViewModel reads the launch intent and signals through LiveData either a
 * default overlay or a disable-item overlay built from intent extras, and that overlay is added to
 * the container. Back presses go to the view model, and when it reports isReadyToClose the active
 * OverlayFragment is told to close. A preparation-time callback updates the venue and closes the
 * popup once the inherited view model allows hiding.
 */
package app.menu.menutablet.activities

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import app.menu.menutablet.R
import app.menu.menutablet.callbacks.OnTabletPreparationTimeCallback
import app.menu.menutablet.fragments.OverlayFragment
import app.menu.menutablet.models.Venue
import app.menu.menutablet.utils.Animation
import app.menu.menutablet.viewmodel.PopupViewModel
import app.menu.menutablet.viewmodel.PopupViewModelFactory

class PopupActivity : BaseActivity(), OnTabletPreparationTimeCallback {

    private lateinit var containerView: FragmentContainerView
    private lateinit var popupViewModel: PopupViewModel

    override fun onCreate(savedInstanceState: Bundle?) {

        // Runs before super.onCreate so that the transparent window background, fade transition
        // and status bar flags are in place before anything is shown.
        prepareStatusBar()

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popup)

        initViews()

        popupViewModel =
            ViewModelProvider(this, PopupViewModelFactory(application)).get(PopupViewModel::class.java)
        popupViewModel.setup(intent)
        // setup receives the intent before prepareFragment is asked to pick a fragment.
        popupViewModel.prepareFragment()

        observerChanges()
    }

    override fun onResume() {
        super.onResume()
        popupViewModel.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        popupViewModel.onPause()
    }

    private fun prepareStatusBar() {
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        overridePendingTransition(Animation.FADE.animationEnter, Animation.FADE.animationExit)
        makeTranslucentStatusBar()
    }

    private fun observerChanges() {
        popupViewModel.prepareDefaultPopup.observe(this) {
            val fragment = popupViewModel.getOverlayFragment()
            addFragment(fragment, Animation.FADE, containerView)
        }

        popupViewModel.prepareDisablePopup.observe(this) {
            // All three extras must be present, because a missing one yields null and the cast to
            // String throws.
            val itemId = intent.getStringExtra(INTENT_ITEM_ID) as String
            val itemType = intent.getStringExtra(INTENT_ITEM_TYPE) as String
            val itemName = intent.getStringExtra(INTENT_ITEM_NAME) as String
            val fragment =
                popupViewModel.getDisableItemOverlay(itemId, itemType, itemName)
            addFragment(fragment, Animation.FADE, containerView)
        }

        popupViewModel.isReadyToClose.observe(this) {
            // Assumes a fragment is still attached and that it is an OverlayFragment; otherwise
            // this throws.
            val fragment = getActiveFragment()!!
            (fragment as OverlayFragment).onClose()
        }
    }

    private fun initViews() {
        containerView = findViewById(R.id.fragment_container)
    }

    @Suppress("DEPRECATION")
    private fun makeTranslucentStatusBar() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Passing false clears the translucent-status flag. This lets the transparent
        // statusBarColor below take effect, while the layout flags above still draw content
        // beneath the bar.
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        clearLightStatusBar()
        window.statusBarColor = Color.TRANSPARENT
    }

    private fun clearLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    private fun setWindowFlag(bits: Int, on: Boolean) {
        val layoutParams = window.attributes
        if (on) {
            layoutParams.flags = layoutParams.flags or bits
        } else {
            layoutParams.flags = layoutParams.flags and bits.inv()
        }
        window.attributes = layoutParams
    }

    override fun onBackPressed() {
        val activeFragment = getActiveFragment()
        popupViewModel.close(activeFragment)
    }

    override fun updatedPreparationTime(venue: Venue) {
        viewModel.setCurrentVenue(venue)
        if (viewModel.isReadyToHide) {
            onBackPressed()
        }
    }
}
