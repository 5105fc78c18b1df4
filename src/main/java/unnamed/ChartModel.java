package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The series a chart draws.
 */
public class ChartModel {
    private final ArrayList<DataSeries> series = new ArrayList<DataSeries>();

    public void addSeries(DataSeries s) {
        series.add(s);
    }

    public List<DataSeries> getSeries() {
        return series;
    }
}
