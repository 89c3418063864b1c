package app.menu.menutablet.activities

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.viewModels
import app.menu.menutablet.R
import app.menu.menutablet.TabletService
import app.menu.menutablet.fragments.BaseFragment
import app.menu.menutablet.fragments.login.LoginFragment
import app.menu.menutablet.fragments.login.RegionsFragment
import app.menu.menutablet.utils.Animation
import app.menu.menutablet.viewmodel.start.StartViewModel

/**
 * Navigation is driven entirely by the view model's LiveData events; this activity only swaps
 * fragments or moves to the main screen.
 */
class StartActivity: BaseActivity() {

    private val startViewModel: StartViewModel by viewModels {
        StartViewModel.Factory(application, TabletService.getInstance(application))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        // Values posted here still arrive after the observers attach below, because LiveData
        // hands its latest value to a new observer once the activity is started. Observing here,
        // once, keeps a pause and resume from adding another set of observers.
        startViewModel.onCreate()
        observeData()
    }

    private fun observeData() {
        startViewModel.openLogin.observe(this) { goToLogin() }
        startViewModel.openRegions.observe(this) { goToRegionSelection() }
        startViewModel.openLoginAfterRegions.observe(this) {
            // Regions are shown first, then login replaces them, so login ends up on top.
            goToRegionSelection()
            goToLogin()
        }
        startViewModel.openMainScreen.observe(this) { goToMainScreen() }
    }

    private fun goToRegionSelection() {
        replaceFragment(RegionsFragment(), Animation.NO_ANIMATION, false, findViewById(R.id.fragment_container))
    }

    private fun goToLogin() {
        replaceFragment(LoginFragment(), Animation.NO_ANIMATION, true, findViewById(R.id.fragment_container))
    }

    private fun goToMainScreen() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing keeps Back on the main screen from returning here.
        finish()
    }

}
