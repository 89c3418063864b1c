/*
 * Builds and shows a light Material alert dialog with a positive button and an optional negative
 * one, then tints the buttons with the app accent color. Set negativeButtonTitle and
 * negativeButtonListener before calling show(). The default listeners do nothing, so such a button
 * only closes the dialog.
 */
package app.menu.menutablet.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import app.menu.menutablet.R

class AlertDialogBuilder @JvmOverloads constructor(
    private val context: Context?,
    private val title: String?,
    private val message: String?,
    private val positiveButtonTitle: String,
    private val positiveButtonListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { _, _ -> }
) {

    var negativeButtonTitle: String? = null
    var negativeButtonListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { _, _ -> }

    fun show() {
        // With no context nothing is shown and no error is raised.
        context ?: return
        val builder = AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(positiveButtonTitle, positiveButtonListener)
        // The negative button exists only when a title is set, so getButton below can return null
        // for it.
        if (negativeButtonTitle != null) {
            builder.setNegativeButton(negativeButtonTitle, negativeButtonListener)
        }

        val color = context.resources.getColor(R.color.accentDefault)
        // The buttons exist only once the dialog is shown, so tinting must come after show().
        val dialog = builder.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.let { it.setTextColor(color) }
    }
}
