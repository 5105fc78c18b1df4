package unnamed;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * How a chart is drawn: axes, grid, labels, padding (top, left, bottom, right), background and one
 * point style per series.
 */
public class ChartOptions {
    float axisLabelSize = 12;
    boolean axisVisible;
    int axisColor;
    int labelColor;
    double minValue;
    /**
     * Y runs from minValue (0 by default) to maxValue (100 by default), and ChartView divides by
     * their difference.
     */
    double maxValue = 100;
    Paint.Align labelAlign = Paint.Align.CENTER;
    boolean showGrid;
    /**
     * Order is top, left, bottom, right, and ChartView reads all four entries.
     */
    int[] padding = { 0, 0, 0, 0 };
    int backgroundColor;
    /**
     * Labels are keyed by axis position; the TreeMap keeps them sorted, and a second label at the
     * same position replaces the first.
     */
    final TreeMap<Double, String> xLabels = new TreeMap<Double, String>();
    final TreeMap<Double, String> yLabels = new TreeMap<Double, String>();
    /**
     * One style per series, matched by index: the series added first to the model uses the style
     * added first.
     */
    final ArrayList<PointStyle> styles = new ArrayList<PointStyle>();

    public void setAxisLabelSize(float size) {
        axisLabelSize = size;
    }

    public void setAxisVisible(boolean visible) {
        axisVisible = visible;
    }

    public void setAxisColor(int color) {
        axisColor = color;
    }

    public void setLabelColor(int color) {
        labelColor = color;
    }

    public void addXLabel(double x, String text) {
        xLabels.put(x, text);
    }

    public void addYLabel(double y, String text) {
        yLabels.put(y, text);
    }

    public void setMinValue(double value) {
        minValue = value;
    }

    public void setMaxValue(double value) {
        maxValue = value;
    }

    public void setLabelAlign(Paint.Align align) {
        labelAlign = align;
    }

    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    public void setPadding(int[] padding) {
        // The array itself is kept, so later writes to it change the padding; it must have four
        // entries.
        this.padding = padding;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void addPointStyle(PointStyle style) {
        styles.add(style);
    }

    public PointStyle getSeriesStyle(int index) {
        // Throws IndexOutOfBoundsException when fewer styles were added than the index needs, so
        // every series needs its own style.
        return styles.get(index);
    }

    // This plain chart draws no legend, steps, rotation, scrolling, animation or fill: these
    // options are taken and have no effect.
    public void setXStep(int step) {
    }

    public void setYStep(int step) {
    }

    public void setPointCount(float count) {
    }

    public void setXLabelRotation(float angle) {
    }

    public void setYLabelOffset(float offset) {
    }

    public void setShowLegend(boolean show) {
    }

    public void setScrollable(boolean x, boolean y) {
    }

    public void setPointSpacing(float spacing) {
    }

    public void setAnimated(boolean animated) {
    }

    public void setSampleCount(int count) {
    }

    public void setRotation(float angle) {
    }

    public void setFillEnabled(boolean enabled) {
    }
}
