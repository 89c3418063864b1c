package app.menu.menutablet.models;

/**
 * One reason offered when cancelling an order.
 */
public class CancellationReason {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
