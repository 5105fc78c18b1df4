package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Map;

/**
 * A line chart: each series is a line in its style's colour, with round point markers, over the
 * grid, axes and labels the options give. X runs over the series' range, Y over the options' values.
 */
public class ChartView extends View {
    private final ChartModel model;
    private final ChartOptions options;

    public ChartView(Context context, ChartModel model, ChartOptions options) {
        super(context);
        this.model = model;
        this.options = options;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ChartOptions o = options;
        canvas.drawColor(o.backgroundColor);

        float left = o.padding[1];
        float top = o.padding[0];
        // Example: a 400x300 view with padding {10, 40, 10, 10} and label size 12 gives left 40,
        // top 10, width 350 and height 268.
        float width = getWidth() - o.padding[3] - left;
        // room for the X labels under the plot, above the bottom padding
        float height = getHeight() - o.padding[2] - o.axisLabelSize - top;

        // Bounds start inverted so the first point sets both; with no points they stay inverted.
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        for (DataSeries series : model.getSeries()) {
            for (int i = 0; i < series.size(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
            }
        }
        // No points or a single X value would give a range of zero or less, so 1 is used instead.
        double rangeX = maxX > minX ? maxX - minX : 1;
        double rangeY = o.maxValue - o.minValue;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(o.axisLabelSize);

        paint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Double, String> label : o.xLabels.entrySet()) {
            // Maps X linearly into the plot; with X from 0 to 10 and width 350, x = 5 lands at 40
            // + 175 = 215.
            float x = (float) (left + (label.getKey() - minX) / rangeX * width);
            paint.setColor(o.axisColor);
            if (o.showGrid) {
                canvas.drawLine(x, top, x, top + height, paint);
            }
            paint.setColor(o.labelColor);
            canvas.drawText(label.getValue(), x, top + height + o.axisLabelSize, paint);
        }

        paint.setTextAlign(o.labelAlign);
        for (Map.Entry<Double, String> label : o.yLabels.entrySet()) {
            // Canvas Y grows downward, so values are flipped from the plot bottom; with 0 to 100
            // and height 268, value 25 lands at 10 + 268 - 67 = 211.
            float y = (float) (top + height - (label.getKey() - o.minValue) / rangeY * height);
            paint.setColor(o.axisColor);
            if (o.showGrid) {
                canvas.drawLine(left, y, left + width, y, paint);
            }
            paint.setColor(o.labelColor);
            // Adding a third of the text size roughly centres the label on its grid line.
            canvas.drawText(label.getValue(), left - 4, y + o.axisLabelSize / 3, paint);
        }

        if (o.axisVisible) {
            paint.setColor(o.axisColor);
            canvas.drawLine(left, top, left, top + height, paint);
            canvas.drawLine(left, top + height, left + width, top + height, paint);
        }

        // Set only after the labels, grid and axes are drawn, so those keep the default thin
        // stroke.
        paint.setStrokeWidth(3);
        for (int s = 0; s < model.getSeries().size(); s++) {
            DataSeries series = model.getSeries().get(s);
            PointStyle style = o.getSeriesStyle(s);
            paint.setColor(style.lineColor);
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < series.size(); i++) {
                float x = (float) (left + (series.getX(i) - minX) / rangeX * width);
                float y = (float) (top + height - (series.getY(i) - o.minValue) / rangeY * height);
                // Each point after the first is joined to the previous one, and markers use the
                // line colour.
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                if (style.visible) {
                    canvas.drawCircle(x, y, style.radius, paint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
