/*
 * A login screen on which the user enters a code and taps a button to submit it to LoginViewModel,
 * while the fragment only renders the state that view model publishes. Views are bound in
 * onCreateView, LiveData observers are attached in onViewCreated, and onResume reapplies the
 * localized hint and text direction before reporting the overlay state to the view model.
 * Processing state switches the button's label and processing mode, hides the cursor and shows a
 * covering overlay. Validation errors appear on the input layout, and other errors appear in an
 * alert dialog.
 */
package app.menu.menutablet.fragments.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.menu.menutablet.R
import app.menu.menutablet.TabletService
import app.menu.menutablet.fragments.BaseFragment
import app.menu.menutablet.utils.TypefaceProvider
import app.menu.menutablet.viewmodel.start.LoginViewModel
import app.menu.menutablet.viewmodel.start.StartViewModel
import app.menu.menutablet.views.MenuButton
import com.google.android.material.textfield.TextInputLayout

class LoginFragment : BaseFragment() {
    private val startViewModel: StartViewModel by activityViewModels()
    /**
     * The factory runs lazily on first access, which is in observeData during onViewCreated, so
     * requireActivity and requireContext are called only once the fragment is attached.
     */
    private val loginViewModel: LoginViewModel by viewModels {
        LoginViewModel.Factory(
            requireActivity().application,
            TabletService.getInstance(requireContext()),
            resources,
            startViewModel
        )
    }

    /**
     * These are assigned in initView during onCreateView, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var buttonSetUp: MenuButton
    private lateinit var editText: EditText
    private lateinit var buttonClear: ImageButton
    private lateinit var textInputLayout: TextInputLayout
    private lateinit var processingOverlay: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_login, container, false)
        return initView(rootView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeData()
    }

    override
    fun onResume() {
        super.onResume()

        // These run on every resume rather than only in initView, so the hint and direction are
        // refreshed each time the screen returns.
        textInputLayout.hint = getString("login_enter_code")
        editText.textDirection = if (isRTL()) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR

        // Passes whether the overlay was still visible, meaning whether processing was being shown
        // when the fragment left the foreground.
        loginViewModel.onResume(processingOverlay.visibility == View.VISIBLE)
    }

    private fun initView(view: View): View {
        // ----------- textInputLayout
        textInputLayout = view.findViewById(R.id.textInputLayout)
        textInputLayout.typeface = TypefaceProvider.getTypeFace(textInputLayout.context, TypefaceProvider.Font.REGULAR)

        setupEditText(view)

        // ----------- button
        buttonSetUp = view.findViewById(R.id.buttonSetUp)
        buttonSetUp.apply {
            text = getString("login_set_up")
            setOnClickListener {
                hideKeyboard()
                // The text is sent exactly as typed, with no trimming or emptiness check in this
                // fragment.
                loginViewModel.login(editText.text.toString())
            }
        }


        processingOverlay = view.findViewById(R.id.processingOverlay)

        return view
    }

    private fun setupEditText(view: View) {
        editText = view.findViewById(R.id.editText)
        buttonClear = view.findViewById(R.id.buttonClear)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Any non-empty text disables the error slot and so clears a shown validation
                // error. Setting error again in the observer re-enables it.
                if (editable.isEmpty()) {
                    buttonClear.visibility = View.GONE
                } else {
                    textInputLayout.isErrorEnabled = false
                    buttonClear.visibility = View.VISIBLE
                }
            }
        })
        buttonClear.setOnClickListener {
            // Setting empty text fires afterTextChanged, which hides this clear button again.
            editText.setText("")
            showKeyboard()
        }
    }

    private fun observeData() {
        // Because these observers are bound to viewLifecycleOwner, they stop with the view and are
        // not duplicated when the view is recreated.
        loginViewModel.loginButtonEnabled.observe(viewLifecycleOwner) { buttonSetUp.isEnabled = it }
        loginViewModel.showProcessing.observe(viewLifecycleOwner) {
            if (it)
                showProcessing()
            else
                stopProcessing()
        }

        loginViewModel.showValidationError.observe(viewLifecycleOwner) {
            // The keyboard is raised so the code can be corrected at once, and a null value clears
            // the error text.
            showKeyboard()
            textInputLayout.error = it
        }
        loginViewModel.showErrorAlert.observe(viewLifecycleOwner) {
            showAlertDialog(it.title, it.message)
        }

    }

    private fun stopProcessing() {
        // This undoes showProcessing step for step by restoring the cursor, the label, the button
        // state and the overlay.
        editText.isCursorVisible = true
        buttonSetUp.stopProcessing()
        buttonSetUp.text = getString("login_set_up")
        processingOverlay.visibility = View.GONE
    }

    private fun showProcessing() {
        editText.isCursorVisible = false
        buttonSetUp.text = getString("button_processing")
        buttonSetUp.startProcessing()
        processingOverlay.visibility = View.VISIBLE
    }

    private fun hideKeyboard() {
        // When the fragment is detached, activity is null and the call is skipped. By contrast,
        // showKeyboard uses requireContext, which would throw in that state.
        val activity = activity
        if (activity != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
        }
    }

    private fun showKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }
}
