package app.menu.menutablet.models;

/**
 * The brand of the tablet status response. Gson fills it from snake_case keys.
 */
public class Brand {
    private int id;
    private String name;
    private String customizationSetId;
    private OrderRegretStatus orderRegretStatus;
    /**
     * Minutes an on-hold order can still be withdrawn.
     */
    private int orderRegretBuffer;
    private int minPreparationTime;
    private int maxPreparationTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCustomizationSetId() {
        return customizationSetId;
    }

    public OrderRegretStatus getOrderRegretStatus() {
        return orderRegretStatus;
    }

    public int getOrderRegretBuffer() {
        return orderRegretBuffer;
    }

    public int getMinPreparationTime() {
        return minPreparationTime;
    }

    public int getMaxPreparationTime() {
        return maxPreparationTime;
    }
}
