package app.menu.menutablet.models;

public class PuckBuzzParams {
    public int mode;
    public PuckBuzz puck;

    /**
     * The mode is stored unchanged, with no range check.
     */
    public PuckBuzzParams(int mode, PuckBuzz puck) {
        this.mode = mode;
        this.puck = puck;
    }
}
