package app.menu.menutablet.volley.responses;

import app.menu.menutablet.models.Menu;

public class GetMenuResponse extends MenuResponse<GetMenuResponse.MenuData> {
    /**
     * The type Menu data.
     */
    public static class MenuData extends Data {
        private Menu menu;

        /**
         * Gets menu.
         *
         * @return the menu
         */
        public Menu getMenu() {
            // The filter runs on every call, on the same menu object that is then returned.
            menu.filterVisibleItems();
            return menu;
        }
    }
}
