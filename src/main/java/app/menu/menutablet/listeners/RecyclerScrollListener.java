/*
 * Callback interface reporting, as one boolean, whether the first item is reached.
 */
package app.menu.menutablet.listeners;

public interface RecyclerScrollListener {
    void onFirstItemReached(boolean isReachedTop);
}
