package app.menu.menutablet.models;

/**
 * The delivery address of a manual order. It has the same fields as DeliveryAdditionalInfo.
 */
public class ManualOrderDeliveryAdditionInfo extends DeliveryAdditionalInfo {
}
