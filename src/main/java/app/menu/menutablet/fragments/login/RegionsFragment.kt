/*
 * Shows a list of regions and a continue button, passing taps to a fragment-scoped
 * RegionsViewModel and rendering its LiveData back into the views. onCreateView builds the adapter
 * and button, and only then does onViewCreated register observers and call initData. The
 * activity-scoped StartViewModel is handed to the regions view model's factory, and its
 * wrong-region signal raises an alert here.
 */
package app.menu.menutablet.fragments.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.menu.menutablet.R
import app.menu.menutablet.adapters.RegionsAdapter
import app.menu.menutablet.fragments.BaseFragment
import app.menu.menutablet.resources.StringResourceManager
import app.menu.menutablet.viewmodel.start.RegionsViewModel
import app.menu.menutablet.viewmodel.start.StartViewModel
import app.menu.menutablet.views.MenuButton

class RegionsFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so fragments of that activity that use activityViewModels for
     * this type get the same instance.
     */
    private val startViewModel: StartViewModel by activityViewModels()

    /**
     * Built lazily on first access, which is also when the factory first reads startViewModel.
     */
    private val regionsViewModel: RegionsViewModel by viewModels {
        RegionsViewModel.Factory(StringResourceManager.get(), startViewModel)
    }

    /**
     * Assigned in initView; the observers in observeData dereference this and the button, so
     * initView must run before observeData.
     */
    private lateinit var regionsAdapter: RegionsAdapter
    private lateinit var continueButton: MenuButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_regions, container, false)
        return initView(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
        regionsViewModel.initData()
    }

    private fun initView(view: View): View {
        // A tap only reports the region to the view model; the highlighted row is set when
        // selectRegion emits.
        regionsAdapter = RegionsAdapter { region -> regionsViewModel.onRegionSelected(region) }
        view.findViewById<RecyclerView>(R.id.list).adapter = regionsAdapter
        view.findViewById<MenuButton>(R.id.continue_button).apply {
            text = getString("continue")
            setOnClickListener { regionsViewModel.onContinueClicked() }
            continueButton = this
        }
        return view
    }

    private fun observeData() {
        // Observing with viewLifecycleOwner removes the observers when the view is destroyed, so a
        // recreated view does not stack duplicates.
        regionsViewModel.regionsData.observe(viewLifecycleOwner) {
            regionsAdapter.regions = it
        }
        regionsViewModel.selectRegion.observe(viewLifecycleOwner) {
            regionsAdapter.selectRegion(it)
        }
        regionsViewModel.continueButtonEnable.observe(viewLifecycleOwner) {
            continueButton.isEnabled = it
        }
        // The emitted value is ignored; each emission shows the same alert.
        startViewModel.showWrongRegionError.observe(viewLifecycleOwner) {
            showAlertDialog(getString("wrong_region"), getString("wrong_region_desc"))
        }
    }
}
