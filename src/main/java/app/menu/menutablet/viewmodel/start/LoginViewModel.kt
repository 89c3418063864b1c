/*
 * Drives the login screen: it validates the entered code, stores it as the token, checks it with
 * an initial status request and reports progress, validation errors and error alerts through
 * one-shot events. A 401 that is not a wrong-code answer records a failure time in Settings. The
 * login button then stays disabled for NEXT_ATTEMPT_DELAY_MINUTES from that time, tracked by a
 * CountDownTimer that is cancelled when the view model is cleared. On success control passes to
 * StartViewModel.onLoggedIn.
 */
package app.menu.menutablet.viewmodel.start

import android.app.Application
import android.content.Context
import android.os.CountDownTimer

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.menu.menutablet.TabletService
import app.menu.menutablet.common.SingleLiveEvent
import app.menu.menutablet.data.ErrorData
import app.menu.menutablet.resources.StringResourceManager
import app.menu.menutablet.utils.ErrorHelper
import app.menu.menutablet.utils.Settings

import java.util.concurrent.TimeUnit

internal const val NEXT_ATTEMPT_DELAY_MINUTES = 5L

class LoginViewModel(
    application: Application,
    private val tabletService: TabletService,
    private val resources: StringResourceManager,
    private val startViewModel: StartViewModel,
) : AndroidViewModel(application) {

    private val _loginButtonEnabled = SingleLiveEvent<Boolean>()
    private val _showProcessing = SingleLiveEvent<Boolean>()
    private val _showValidationError = SingleLiveEvent<String>()
    private val _showErrorAlert = SingleLiveEvent<ErrorData>()

    private var countDownTimer: CountDownTimer? = null

    private val applicationContext: Context
        get() = getApplication()

    val loginButtonEnabled: LiveData<Boolean>
        get() = _loginButtonEnabled

    val showProcessing: LiveData<Boolean>
        get() = _showProcessing

    val showValidationError: LiveData<String>
        get() = _showValidationError

    val showErrorAlert: LiveData<ErrorData>
        get() = _showErrorAlert

    /**
     * A login still in progress when the screen resumes is abandoned: the spinner is hidden and
     * the stored token is cleared.
     */
    fun onResume(isProcessing: Boolean) {
        if (isProcessing) {
            _showProcessing.postValue(false)
            Settings.clearToken(applicationContext)
        }
        updateButtonState()
    }

    private fun updateButtonState() {
        // Example: a failure stored at T gives attemptTime T + 300000 ms. At T + 120000 ms
        // timeLeft is 180000, so the button is disabled and a 180000 ms countdown starts; a
        // timeLeft of 0 or less enables the button.
        val attemptTime = Settings.getLoginFailedAttemptTime(applicationContext) + TimeUnit.MINUTES.toMillis(NEXT_ATTEMPT_DELAY_MINUTES)
        val timeLeft = attemptTime - System.currentTimeMillis()
        updateButtonState(timeLeft)
        if (timeLeft > 0) startCountDown(timeLeft)
    }

    fun updateButtonState(timeLeft: Long) {
        _loginButtonEnabled.postValue(timeLeft <= 0)
    }

    override fun onCleared() {
        super.onCleared()
        countDownTimer?.cancel()
    }

    private fun startCountDown(timeLeft: Long) {
        // Cancelling first keeps at most one timer running when this is called again, as after a
        // new failed attempt.
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = object : CountDownTimer(timeLeft, 5000) {
            override fun onTick(leftMillis: Long) {
                updateButtonState(timeLeft)
            }

            // Posting 0 enables the button once the full delay has passed.
            override fun onFinish() {
                updateButtonState(0)
            }
        }
        countDownTimer?.start()
    }

    fun login(token: String) {
        if (token.isEmpty()) {
            _showValidationError.postValue(getString("login_please_enter_code"))
            return
        }

        _showProcessing.postValue(true)
        // The token is stored before the request is sent and is cleared again only when an error
        // object arrives; a null error just hides the spinner.
        Settings.setToken(applicationContext, token)
        tabletService.getStatusInitial(applicationContext, {
            _showProcessing.postValue(false)
            startViewModel.onLoggedIn()
        }, { volleyError ->
            _showProcessing.postValue(false)
            volleyError?.let {
                Settings.clearToken(applicationContext)
                val error = ErrorHelper(it)
                when {
                    // When both codes are 401 the code is wrong, and only a validation message is
                    // shown; a 401 status with any other error code starts the lockout.
                    error.getStatusCode() == 401 && error.getErrorCode() == 401 -> {
                        _showValidationError.postValue(getString("login_wrong_code"))
                    }
                    error.getStatusCode() == 401 -> {
                        Settings.setLoginFailedAttemptTime(applicationContext, System.currentTimeMillis())
                        updateButtonState()
                        _showErrorAlert.postValue(error.getErrorData(resources))
                    }
                    else -> _showErrorAlert.postValue(error.getErrorData(resources))
                }
            }
        })
    }

    private fun getString(key: String) = resources.getString(key)

    class Factory(
        private val application: Application,
        private val tabletService: TabletService,
        private val resources: StringResourceManager,
        private val startViewModel: StartViewModel,
    ) : ViewModelProvider.Factory {
        // The requested class is ignored, and a LoginViewModel is returned for every call.
        override fun <T : ViewModel> create(modelClass: Class<T>): T = LoginViewModel(
            application,
            tabletService,
            resources,
            startViewModel,
        ) as T
    }
}
