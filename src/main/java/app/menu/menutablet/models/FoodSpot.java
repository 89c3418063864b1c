package app.menu.menutablet.models;

/**
 * The shared delivery point of a food-spot order. Orders are grouped by its id.
 */
public class FoodSpot {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
