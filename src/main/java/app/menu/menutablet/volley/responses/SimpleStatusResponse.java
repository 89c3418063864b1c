/*
 * Parses a status reply down to the tablet, venue and brand, each with only an id and a name. Each
 * getter returns a string, or null when its section is absent from the reply.
 */
package app.menu.menutablet.volley.responses;

public class SimpleStatusResponse extends MenuResponse<SimpleStatusResponse.SimpleTabletStatus> {
    /**
     * Unlike most payloads here, this does not extend Data.
     */
    public static class SimpleTabletStatus {
        private SimpleTablet tablet;
        private SimpleVenue  venue;
        private SimpleBrand  brand;

        /**
         * Turns the int id into a string, so tablet id 42 gives "42". A tablet section with no id
         * keeps the int default 0 and gives "0".
         */
        public String getTabletId() {
            return tablet != null ? String.valueOf(tablet.id) : null;
        }

        public String getTabletName() {
            return tablet != null ? tablet.name : null;
        }

        public String getVenueId() {
            return venue != null ? String.valueOf(venue.id) : null;
        }

        public String getVenueName() {
            return venue != null ? venue.name : null;
        }

        public String getBrandId() {
            return brand != null ? String.valueOf(brand.id) : null;
        }

        public String getBrandName() {
            return brand != null ? brand.name : null;
        }

    }
    /**
     * Minimal shapes holding only the id and name the getters above read.
     */
    static class SimpleTablet {
        private int    id;
        private String name;
    }
    static class SimpleVenue {
        private int    id;
        private String name;
    }
    static class SimpleBrand {
        private int    id;
        private String name;
    }
}
