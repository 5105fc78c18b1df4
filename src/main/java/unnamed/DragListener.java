/*
 * Callback for live row movement during a drag, given as list positions.
 */
package unnamed;

/**
 * Told when a dragged list row moves over a new position.
 */
public interface DragListener {
    void onDrag(int from, int to);
}
