/*
 * Three fixed preparation durations, each holding its length in minutes, e.g. ONE_HOUR is 60.
 */
package app.menu.menutablet.callbacks;

public enum PreparationTimeDuration {
    HALF_HOUR(30),
    ONE_HOUR(60),
    THREE_HOURS(180);

    private int minutes;

    PreparationTimeDuration (int minutes) {
        this.minutes = minutes;
    }

    public int getMinutes () {
        return minutes;
    }
}
