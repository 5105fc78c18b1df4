/*
 * Callback for the end of a drag, given as list positions.
 */
package unnamed;

/**
 * Told when a dragged list row is dropped: from its source position to its target.
 */
public interface DropListener {
    void onDrop(int from, int to);
}
