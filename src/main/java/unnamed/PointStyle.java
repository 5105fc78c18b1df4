/*
 * A mutable style holder whose fields are package-private, so code in this package reads them
 * directly.
 */
package unnamed;

/**
 * How a chart series is drawn: its line colour and its point markers.
 */
public class PointStyle {
    int lineColor;
    float radius;
    /**
     * Until a setter runs, the defaults are the CIRCLE shape, radius 0, line colour 0 and hidden
     * markers.
     */
    MarkerShape shape = MarkerShape.CIRCLE;
    boolean visible;

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setShape(MarkerShape shape) {
        this.shape = shape;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
