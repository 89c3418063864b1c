/*
 * Lists the regions flagged visibleForProd, restores any region saved by StartViewModel and
 * enables the continue button only while a region is selected. The choice is kept as a Region
 * value and handed to StartViewModel.onRegionSelected when continue is clicked.
 */
package app.menu.menutablet.viewmodel.start

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.menu.menutablet.Region
import app.menu.menutablet.common.SingleLiveEvent
import app.menu.menutablet.data.RegionData
import app.menu.menutablet.resources.StringResourceManager

class RegionsViewModel(
    private val resourceManager: StringResourceManager,
    private val startViewModel: StartViewModel,
) : ViewModel() {

    private val _regionsData: MutableLiveData<List<RegionData>> = MutableLiveData()
    private val _selectRegion: SingleLiveEvent<RegionData> = SingleLiveEvent()
    private val _continueButtonEnable: SingleLiveEvent<Boolean> = SingleLiveEvent()

    val regionsData: LiveData<List<RegionData>>
        get() = _regionsData

    val selectRegion: LiveData<RegionData>
        get() = _selectRegion

    val continueButtonEnable: LiveData<Boolean>
        get() = _continueButtonEnable

    private var selectedRegion: Region? = null

    fun initData() {
        _regionsData.postValue(getRegions())
        // A saved region becomes the current choice and is pushed to the view; with none saved the
        // continue button stays disabled.
        selectedRegion = startViewModel.getSavedRegion()
        selectedRegion?.let { _selectRegion.postValue(it.toRegionData()) }
        updateContinueButton()
    }

    fun onRegionSelected(regionData: RegionData) {
        // The key is the enum name set by toRegionData, so valueOf maps it back; a key that is not
        // a Region name throws IllegalArgumentException.
        selectedRegion = Region.valueOf(regionData.key)
        updateContinueButton()
    }

    fun onContinueClicked() {
        // Does nothing while no region is selected.
        selectedRegion?.let { startViewModel.onRegionSelected(it) }
    }

    private fun updateContinueButton() {
        _continueButtonEnable.postValue(selectedRegion != null)
    }

    private fun getRegions(): List<RegionData> {
        return Region.values().filter { it.visibleForProd }.map { it.toRegionData() }
    }

    /**
     * The display name is the localized string for nameKey when the region has one, otherwise
     * hardcodedName.
     */
    private fun Region.toRegionData(): RegionData = RegionData(name, nameKey?.let { getString(it) } ?: hardcodedName)

    private fun getString(key: String): String = resourceManager.getString(key)

    class Factory(
        private val resourceManager: StringResourceManager,
        private val startViewModel: StartViewModel,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = RegionsViewModel(
            resourceManager,
            startViewModel,
        ) as T
    }
}
