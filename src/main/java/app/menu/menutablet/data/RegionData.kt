package app.menu.menutablet.data

/**
 * One selectable region: key is the Region constant name, name the label shown.
 */
data class RegionData(val key: String, val name: String)
