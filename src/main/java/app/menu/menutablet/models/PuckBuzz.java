/*
 * Holds an id and a number, both passed to the constructor.
 */
package app.menu.menutablet.models;

public class PuckBuzz {
    public String id;
    public String number;

    /**
     * The buzzId argument becomes id, and puckId becomes number.
     */
    public PuckBuzz(String buzzId, String puckId){
        id = buzzId;
        number = puckId;
    }
}
