/*
 * Describes a venue with its country, currency, integrations, timezone, menu, order types, pickup
 * time and temporarily updated entities. getOrderTypesValues turns numeric order type ids into
 * distinct Order.OrderType titles through the nested Type class. PriceLevel reads currency
 * settings through country when it formats prices.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Venue {
    public int id;

    public Country country;

    public Currency currency;

    public Integration integration;

    @SerializedName("delivery_integration")
    public DeliveryIntegration deliveryIntegration;

    @SerializedName("has_delivery_integration")
    public boolean hasDeliveryIntegration;

    public Timezone timezone;

    private String name;

    @SerializedName("menu_id")
    private int menuId;

    @SerializedName("order_types")
    private List<Type> orderTypes;

    @SerializedName("pickup_time")
    private int pickupTime;

    @SerializedName("temporary_updated_entities")
    private TemporaryUpdatedEntity[] temporaryUpdatedEntities;

    public String getName() {
        return name;
    }

    public int getMenuId() {
        return menuId;
    }

    /**
     * Keeps titles in first-seen order and drops repeats. For example, ids 6, 1, 6, 2 yield the
     * TAKEOUT title followed by the DINEIN_QS title, provided those titles differ. Throws
     * NullPointerException when orderTypes is null.
     */
    public List<String> getOrderTypesValues() {
        List<String> orderTypesValues = new ArrayList<>();
        for (Type item : orderTypes) {
            if (!orderTypesValues.contains(item.getProperOrderTypeValue(item.getId()))) {
                orderTypesValues.add(item.getProperOrderTypeValue(item.getId()));
            }
        }

        return orderTypesValues;
    }

    public TemporaryUpdatedEntity[] getTemporaryUpdatedEntities() {
        return temporaryUpdatedEntities;
    }

    public int getPickupTime() {
        return pickupTime;
    }

    public void setTemporaryUpdatedEntities(TemporaryUpdatedEntity[] temporaryUpdatedEntities) {
        this.temporaryUpdatedEntities = temporaryUpdatedEntities;
    }

    public List<Type> getOrderTypes() {
        return orderTypes;
    }

    public void setOrderTypes(List<Type> orderTypes) {
        this.orderTypes = orderTypes;
    }

    public void setPickupTime(int pickupTime) {
        this.pickupTime = pickupTime;
    }

    /**
     * Wraps one order type id, set either by Gson from type_id or by the constructor.
     */
    public static class Type {
        @SerializedName("type_id")
        private int typeId;

        public Type(int typeId) {
            this.typeId = typeId;
        }

        public int getId() {
            return typeId;
        }

        /**
         * Ids 5 to 9 select specific order types. Any other id, including 0 from a missing
         * type_id, maps to DINEIN_QS. The shown caller always passes this type's own id.
         */
        private String getProperOrderTypeValue(int type) {
            switch (type) {
                case 5:
                    return Order.OrderType.QUICK_SERVICE.getTitle();
                case 6:
                    return Order.OrderType.TAKEOUT.getTitle();
                case 7:
                    return Order.OrderType.DELIVERY.getTitle();
                case 8:
                    return Order.OrderType.CURBSIDE.getTitle();
                case 9:
                    return Order.OrderType.FOODSPOT.getTitle();
                default:
                    return Order.OrderType.DINEIN_QS.getTitle();
            }
        }
    }
}
