package unnamed;

/**
 * The marker shapes a PointStyle can draw; CIRCLE is its default and the only one.
 */
public enum MarkerShape {
    CIRCLE
}
