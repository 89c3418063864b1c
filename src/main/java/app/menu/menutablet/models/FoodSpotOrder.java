/*
 * Groups the child orders of one food spot into a single Order whose list and detail display
 * values come from the children's tablet and payment statuses and the group's own pickupAt. The
 * isFoodSpot* predicates scan orderList, and all but isFoodSpotCanceledOrRefunded also combine
 * with hasOrderUntilPassed() on pickupAt. getListStatus and the tag, colour and button methods are
 * built on these predicates in a fixed priority. Each predicate returns false for a null or empty
 * orderList, so the list must be set before the group reports anything besides fallbacks.
 */
package app.menu.menutablet.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.menu.menutablet.R;
import app.menu.menutablet.resources.StringResourceParameter;
import app.menu.menutablet.utils.DateUtils;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * <pre>
 * Model for orders which are grouped together,
 * e.g. when a food spot has multiple child orders.
 * </pre>
 */
public class FoodSpotOrder extends Order {
	private String foodSpotId;
	private String foodSpotName;
	/**
	 * Child orders that drive every status check; getOrderListItemDescription calls size() on it
	 * without a null check.
	 */
	private List<Order> orderList;

	/**
	 * Writes the inherited pickupAt, which feeds hasOrderUntilPassed() and every pickup-time text
	 * below.
	 */
	public void setPickupTime(Date pickupTime) { this.pickupAt = pickupTime; }

	public void setCreatedTime(Date createdTime) { this.createdAt = createdTime; }

    public void setDeliveryTime(Date deliveryTime) { this.deliveryAt = deliveryTime; }

	public String getFoodSpotId() {
		return foodSpotId;
	}

	public void setFoodSpotId(String foodSpotId) {
		this.foodSpotId = foodSpotId;
	}

	public String getFoodSpotName() {
		return foodSpotName;
	}

	public void setFoodSpotName(String foodSpotName) {
		this.foodSpotName = foodSpotName;
	}

	public List<Order> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<Order> orderList) {
		this.orderList = orderList;
	}

	public void setSendTime(Date sendTime) { this.sendAt = sendTime; }

	@Override
	public String getOrderTitle(boolean shouldShowName) { return foodSpotName; }

	@Override
	public String getOrderDetailsPickupText() {
		// Reads the group's own tabletStatus rather than the child-derived predicates. The
		// relative time needs both serverDate and pickupAt; otherwise it falls back to the
		// absolute pickup time.
		if (getTriggerType() == TriggerType.TRIGGER_TRACKING_BASED_TYPE && tabletStatus == Status.ACTIVE) {
			return getArrivingTime();
		} else if (tabletStatus == Status.ACTIVE && serverDate != null && pickupAt != null) {
			return getRelativePickUpTime();
		}
		return getPickupTime(true, true);
	}

	@Override
	public String getOrderDetailsBottomDescription() {
		return getString("order_deliver_at", new StringResourceParameter("time", getDeliveryAt()));
	}

	@Override
	public String getOrderListItemOrderType() {
		return getOrderAtLabel();
	}
	@Override
	public ListStatus getListStatus() {
		// The order of checks sets the priority: active or tried, then on hold, then past or
		// canceled. Example: children [CANCELED] with hasOrderUntilPassed() false give ON_HOLD,
		// and the same children with it true give PAST through isFoodSpotCanceledOrRefunded.
		// ACTIVE is returned when no predicate matches.
		if (isFoodSpotActive() || isFoodSpotActiveTried()) {
			return ListStatus.ACTIVE;
		} else if (isFoodSpotOnHold()) {
			return ListStatus.ON_HOLD;
		} else if (isFoodSpotPast() || isFoodSpotCanceledOrRefunded()) {
			return ListStatus.PAST;
		}
		return ListStatus.ACTIVE;
	}

	@Override
	public String getOrderListItemDescription(Integration.Type integrationType) {
		// Counts every child, canceled ones included.
		return getString("group_orders", new StringResourceParameter("number", String.valueOf(orderList.size())));
	}

	@Override
	public Drawable getOrderTypeIcon(Context context) {
		// A null orderType falls back to DINEIN_QS, the same as in getOrderDetailsOrderType.
		return (orderType != null ? orderType : OrderType.DINEIN_QS).getDrawable(context);
	}

	@Override
	public boolean isItemReadyButtonVisible() { return isFoodSpotActive() || isFoodSpotActiveTried(); }

	@Override
	public boolean isItemReadyButtonClickable() {
		// Independent of visibility: only a curbside group whose customer has not arrived is
		// unclickable.
		return orderType != OrderType.CURBSIDE || isCustomerArrived();
	}

	@Override
	public Drawable getTagBackground(Context context) {
		if (isFoodSpotActive() || isFoodSpotActiveTried()) {
			return ContextCompat.getDrawable(context, R.drawable.shape_tag_orange);
		} else {
			return ContextCompat.getDrawable(context, R.drawable.shape_tag_gray);
		}
	}

	@Override
	public String getOrderListItemTime(boolean hasDeliveryIntegration) {
		// Unlike getOrderDetailsPickupText, the tracking branch uses isFoodSpotActive, so a group
		// whose children are only ACTIVE_TRIED goes to the tabletStatus branches.
		if (getTriggerType() == TriggerType.TRIGGER_TRACKING_BASED_TYPE && isFoodSpotActive()) {
			return getArrivingTime();
		} else if (tabletStatus == Status.ACTIVE) {
			if (serverDate != null && pickupAt != null) {
				return getRelativePickUpTime();
			} else {
				return getPickupTime(false, false);
			}
		} else {
			return getPickupTime(false, false);
		}
	}

	@Override
	public Integer getOrderTypeIconColorListItem() {
		if (isFoodSpotActive() || isFoodSpotActiveTried()) {
			// When children are both ACTIVE and ACTIVE_TRIED, the tried colour wins.
			return isFoodSpotActiveTried() ? R.color.backgroundDefault : R.color.accentDefault;
		} else {
			return R.color.iconIdle;
		}
	}

	@Override
	public String getOrderListItemTagText() {
		// Cancellation is checked before refunds; null means no tag, matching the null background
		// below.
		if (this.tabletStatus == Status.CANCELED) {
			return getString("order_status_canceled");
		} else if (this.paymentStatus == PaymentStatus.REFUNDED || this.paymentStatus == PaymentStatus.REFUNDED_PARTIALLY) {
			return getString("order_status_refunded");
		} else {
			return null;
		}
	}
	@Override
	public Drawable getOrderListItemTagBackground(Context context) {
		if (this.tabletStatus == Status.CANCELED) {
			return ContextCompat.getDrawable(context, R.drawable.shape_tag_gray);
		} else if (this.paymentStatus == PaymentStatus.REFUNDED || this.paymentStatus == PaymentStatus.REFUNDED_PARTIALLY) {
			return ContextCompat.getDrawable(context, R.drawable.shape_tag_gray);
		} else {
			return null;
		}
	}

	@Override
	public Integer getOrderListItemAsapIconTintColor() {
		if (isFoodSpotActive() || isFoodSpotActiveTried()) {
			return R.color.accentDefault;
		}
		return R.color.iconIdle;
	}

	@Override
	public Integer getOrderDetailsOrderIconColor() {
		if (isFoodSpotActive() || isFoodSpotActiveTried()) {
			return R.color.accentDefault;
		} else {
			return R.color.iconIdle;
		}
	}

	@Override
	public String getOrderDetailsTagText(Integration.Type integrationType) {
		if (isFoodSpotActive() || isFoodSpotActiveTried()) {
			return getString("order_status_active");
		} else if (isFoodSpotOnHold()) {
			return getString("order_status_on_hold");
		} else if (isFoodSpotPast() || isFoodSpotCanceledOrRefunded()) {
			return getString("order_dot_past_order");
		} else {
			// An empty string is returned when no predicate matches, whereas getListStatus falls
			// back to ACTIVE.
			return "";
		}
	}

	@Override
	public String getOrderDetailsOrderType() {
		return "" + (orderType != null ? orderType : OrderType.DINEIN_QS).getTitle();
	}

	@Override
	public boolean isOrderASAP() {
		// A group is never reported as ASAP.
		return false;
	}

	@Override
	public String getSendTime() {
		// Without a send time, the pickup time is shown instead.
		if (sendAt != null) {
			return getTime(sendAt);
		} else {
			return getTime(pickupAt);
		}
	}

	public String getSendAtTimeString() {
		// Derived from pickupAt through DateUtils, ignoring any sendAt set with setSendTime.
		return getTime(DateUtils.getSendAtDate(pickupAt));
	}


	/**
	 * Canceled children are skipped. If every child is canceled, allMatch runs on an empty stream
	 * and returns true, e.g. [CANCELED, CANCELED] gives true.
	 */
	public boolean allOrdersSendTimePassed() {
		if (CollectionUtils.isEmpty(orderList)) {
			return false;
		}
		return orderList.stream()
				.filter(order -> order.tabletStatus != Status.CANCELED)
				.allMatch(order -> DateUtils.sendAtTimePassed(order.sendAt));
	}

	/**
	 * As above, a list of only canceled children gives true.
	 */
	public boolean allOrdersActiveOrTried() {
		if (CollectionUtils.isEmpty(orderList)) {
			return false;
		}
		return orderList.stream()
				.filter(order -> order.tabletStatus != Status.CANCELED)
				.allMatch(order -> order.tabletStatus == Status.ACTIVE || order.tabletStatus == Status.ACTIVE_TRIED);
	}

	/**
	 * Same child scan as isFoodSpotOnHold, but without the pickup-time condition.
	 */
	public boolean anyOrderOnHold() {
		if (CollectionUtils.isEmpty(orderList)) {
			return false;
		}
		return orderList.stream()
				.anyMatch(order -> order.tabletStatus == Status.ON_HOLD);
	}

	public boolean isFoodSpotActive() {
		if (CollectionUtils.isEmpty(orderList)) {
			return false;
		}

		boolean anyOrderActive = orderList.stream()
				.anyMatch(order -> order.tabletStatus == Status.ACTIVE);
		// ACTIVE_TRIED children do not count here; they are covered by isFoodSpotActiveTried.
		return hasOrderUntilPassed() && anyOrderActive;
	}

	public boolean isFoodSpotActiveTried() {
		if (CollectionUtils.isEmpty(orderList)) {
			return false;
		}

		boolean anyOrderActiveTried = orderList.stream()
				.anyMatch(order -> order.tabletStatus == Status.ACTIVE_TRIED);
		return hasOrderUntilPassed() && anyOrderActiveTried;
	}

	public boolean isFoodSpotOnHold() {
		if (CollectionUtils.isEmpty(orderList)) {
			return false;
		}

		boolean anyOrderOnHold = orderList.stream()
				.anyMatch(order -> order.tabletStatus == Status.ON_HOLD);
		// An OR, not an AND: the group is on hold whenever hasOrderUntilPassed() is false,
		// whatever the children's statuses, or when any child is ON_HOLD.
		return !hasOrderUntilPassed() || anyOrderOnHold;
	}

	public boolean hasOrderUntilPassed() {
		return DateUtils.hasOrderUntilPassed(pickupAt);
	}

	public boolean isFoodSpotPast() {
		if (CollectionUtils.isEmpty(orderList)) {
			return false;
		}

		boolean anyOrderActiveOrTried = orderList.stream()
				.anyMatch(order -> order.tabletStatus == Status.ACTIVE || order.tabletStatus == Status.ACTIVE_TRIED);

		boolean anyOrderOnHold = orderList.stream()
				.anyMatch(order -> order.tabletStatus == Status.ON_HOLD);

		boolean anyOrderPast = orderList.stream()
				.anyMatch(order -> order.tabletStatus == Status.PAST);
		// anyOrderActiveOrTried is true when some child is ACTIVE or ACTIVE_TRIED, and anyOrderOnHold is
		// true when some child is ON_HOLD. Past therefore needs neither of those, at least one
		// PAST child, and hasOrderUntilPassed().
		return !anyOrderActiveOrTried && !anyOrderOnHold && anyOrderPast && hasOrderUntilPassed();
	}

	public boolean isFoodSpotCanceledOrRefunded() {
		if (CollectionUtils.isEmpty(orderList)) {
			return false;
		}

		boolean anyOrderActiveOrTried = orderList.stream()
				.anyMatch(order -> order.tabletStatus == Status.ACTIVE || order.tabletStatus == Status.ACTIVE_TRIED);

		boolean anyOrderOnHold = orderList.stream()
				.anyMatch(order -> order.tabletStatus == Status.ON_HOLD);

		boolean anyOrderCanceled = orderList.stream()
				.anyMatch(order -> order.tabletStatus == Status.CANCELED);

		boolean anyOrderRefunded = orderList.stream()
				.anyMatch(order -> order.paymentStatus == PaymentStatus.REFUNDED
						|| order.paymentStatus == PaymentStatus.REFUNDED_PARTIALLY);

		// Unlike isFoodSpotPast, no pickup-time condition applies, and a partial refund on any
		// child is enough.
		return !anyOrderActiveOrTried && !anyOrderOnHold && (anyOrderCanceled || anyOrderRefunded);
	}

	public int countActiveOrders() {
		if (CollectionUtils.isEmpty(orderList)) {
			return 0;
		}
		int counter = 0;
		for (Order order : orderList) {
			// ACTIVE_TRIED children count as active; every other status, canceled included, is not
			// counted.
			if (order.tabletStatus == Status.ACTIVE || order.tabletStatus == Status.ACTIVE_TRIED) {
				counter++;
			}
		}
		return counter;
	}

	public List<Order> getNotSentOnHoldOrders() {
		if (CollectionUtils.isEmpty(orderList)) {
			return new ArrayList<>();
		}

		// Returns a new list of ON_HOLD children whose send time has not yet passed; a null or
		// empty orderList gives a new empty list.
		return orderList.stream()
				.filter(order -> order.tabletStatus == Status.ON_HOLD
						&& !DateUtils.sendAtTimePassed(order.sendAt))
				.collect(Collectors.toList());
	}
}
