/*
 * Builds a modal that looks up an order by id, shows that order's discount cards sorted by their
 * first field value, and forwards taps on the close icon to the listener. A scroll listener keeps
 * a running vertical offset that decides the list's elevation. After the list's first layout pass,
 * the subclass is notified through onMaxHeightUpdate and can then resize the modal with setHeight.
 */
package app.menu.menutablet.views

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.menu.menutablet.R
import app.menu.menutablet.TabletService
import app.menu.menutablet.adapters.DiscountCardsAdapter
import app.menu.menutablet.listeners.ModalCloseListener
import app.menu.menutablet.models.Order
import app.menu.menutablet.resources.StringResourceManager

abstract class DiscountCardsModal : ConstraintLayout {

    private val order: Order?
    private var listView: RecyclerView? = null
    private val resourceManager: StringResourceManager = StringResourceManager.get()
    /**
     * Running sum of every dy reported by onScrolled, so it follows net movement: scrolling down
     * 30 and back up 30 returns it to 0.
     */
    private var listScroll: Int = 0

    constructor(context: Context, orderId: Int, listener: ModalCloseListener?) : super(context) {
        order = TabletService.getInstance(context).getOrderById(orderId)
        val view = inflate(context, R.layout.discount_card_list, this)

        val modalTitle = view.findViewById<MenuTextView>(R.id.modal_title)
        modalTitle.text = resourceManager.getString("discount_cards")
        view.findViewById<View>(R.id.modal_icon_close).setOnClickListener {
            listener?.onClose()
        }
        val list = view.findViewById<RecyclerView>(R.id.list)
        // A missing order or a null card list both give an empty list, so the adapter is still
        // set.
        val sortedCards = order?.getDiscountCards()?.sortedBy { it.firstFieldValue } ?: emptyList()
        val adapter = DiscountCardsAdapter(sortedCards)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                listScroll += dy
                updateListElevation()
            }
        })
        list.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself before doing any work, so onMaxHeightUpdate runs
                // once, on the first global layout only.
                list.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                onMaxHeightUpdate()
            }
        })
        listView = list
    }

    private fun updateListElevation() {
        // Elevation is applied only while listScroll is 0 or less, and is dropped to zero as soon
        // as the list has been scrolled down.
        listView?.elevation = if (listScroll > 0) 0F else resources.getDimension(R.dimen.margin_4)
    }

    abstract fun onMaxHeightUpdate()

    fun setHeight(height: Int) {
        val params = getLayoutParams()
        // When no layout params exist yet, the requested height is ignored and no layout pass is
        // requested.
        if (params != null) {
            params.height = height
            requestLayout()
        }
    }
}
