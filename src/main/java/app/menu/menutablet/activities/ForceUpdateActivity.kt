/*
 * Shows an update screen whose texts are looked up by string key, with a button that opens the app
 * store through AppStoreHelper.
 */
package app.menu.menutablet.activities

import android.os.Bundle
import app.menu.menutablet.R
import app.menu.menutablet.utils.AppStoreHelper
import app.menu.menutablet.views.MenuButton
import app.menu.menutablet.views.MenuTextView

class ForceUpdateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_force_update)
        initView()
    }

    private fun initView() {
        findViewById<MenuTextView>(R.id.textTitle).text = getString("update_title")
        findViewById<MenuTextView>(R.id.textDescription).text = getString("force_update_desc")

        findViewById<MenuButton>(R.id.buttonUpdate).apply {
            text = getString("update")

            setOnClickListener {
                // Inside apply, this.context is the button's context, which belongs to this
                // activity.
                AppStoreHelper(this.context).goToStore()
            }
        }
    }
}
