/*
 * Stores each point as a two-element array with x first; duplicate points and any order are kept
 * as given.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A series of chart points, in the order they were added.
 */
public class DataSeries {
    private final ArrayList<double[]> points = new ArrayList<double[]>();

    /**
     * The label names the series for a legend, which the chart doesn't draw.
     */
    public DataSeries(String label) {
    }

    public void addPoint(double x, double y) {
        points.add(new double[] { x, y });
    }

    public int size() {
        return points.size();
    }

    public double getX(int i) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size() - 1.
        return points.get(i)[0];
    }

    public double getY(int i) {
        return points.get(i)[1];
    }
}
