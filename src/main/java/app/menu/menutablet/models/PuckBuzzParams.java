package app.menu.menutablet.models;

public class PuckBuzzParams {
    public int mode;
    public PuckBuzz puck;

    /**
     * headModeOn is stored unchanged as mode, with no range check.
     */
    public PuckBuzzParams(int headModeOn, PuckBuzz puck) {
        this.mode = headModeOn;
        this.puck = puck;
    }
}
