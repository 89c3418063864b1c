/*
 * Shows a no-internet screen and closes itself once its view model reports a working network. The
 * Try again button and the overridden onConnection run the same check. Any value emitted on
 * checkNetwork ends the screen with RESULT_OK.
 */
package app.menu.menutablet.activities

import android.os.Bundle
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import app.menu.menutablet.R
import app.menu.menutablet.viewmodel.NoConnectionViewModel
import app.menu.menutablet.viewmodel.NoConnectionViewModelFactory
import app.menu.menutablet.views.MenuTextView

class NoConnectionActivity : BaseActivity() {

    private lateinit var noConnectionViewModel: NoConnectionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_connection)
        noConnectionViewModel = ViewModelProvider(
            this,
            NoConnectionViewModelFactory(application)
        )[NoConnectionViewModel::class.java]
        // The emitted value is ignored, so any emission counts as connected and closes the screen.
        noConnectionViewModel.checkNetwork.observe(this) {
            closeNetworkScreen()
        }
        initUI()
    }

    private fun initUI() {
        findViewById<MenuTextView>(R.id.textViewNoInternet).text =
            getString("no_connection_no_internet")
        findViewById<MenuTextView>(R.id.textViewPleaseMakeSure).text =
            getString("no_connection_please_make_sure")
        findViewById<Button>(R.id.buttonTryAgain).apply {
            text = getString("try_again")
            setOnClickListener {
                onConnection()
            }
        }
    }

    override fun onConnection() {
        noConnectionViewModel.checkConnectionStatus(this)
    }

    /**
     * Left empty, so this screen does nothing on this callback and keeps waiting for a retry.
     */
    override fun onNoConnection() {

    }

    private fun closeNetworkScreen() {
        setResult(RESULT_OK)
        finish()
    }
}
