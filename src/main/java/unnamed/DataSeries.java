package unnamed;

import java.util.ArrayList;

/**
 * A labelled series of chart points, in the order they were added.
 */
public class DataSeries {
    private final String label;
    private final ArrayList<double[]> points = new ArrayList<double[]>();

    public DataSeries(String label) {
        this.label = label;
    }

    public void addPoint(double x, double y) {
        points.add(new double[] { x, y });
    }

    public String getLabel() {
        return label;
    }

    public int size() {
        return points.size();
    }

    public double getX(int i) {
        return points.get(i)[0];
    }

    public double getY(int i) {
        return points.get(i)[1];
    }
}
