/*
 * Stand-in for the chart library behind e.a.*, which no registry here serves: the pie chart view.
 * Each value is a slice in its renderer's colour, sized by its share of the total, drawn clockwise
 * from twelve o'clock.
 */
package e.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class b_2 extends View {
    private final e.a.g.a_2 series;
    private final e.a.h.a_2 renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    b_2(Context context, e.a.g.a_2 series, e.a.h.a_2 renderer) {
        super(context);
        this.series = series;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] margins = renderer.getMargins();
        float top = margins[0], left = margins[1];
        float bottom = getHeight() - margins[2], right = getWidth() - margins[3];
        paint.setColor(Color.BLACK);
        if (renderer.isShowTitle()) {
            paint.setTextSize(renderer.getTitleTextSize());
            canvas.drawText(series.getTitle(), left, top + renderer.getTitleTextSize(), paint);
            top += renderer.getTitleTextSize() * 1.5f;
        }
        if (renderer.isShowLegend()) {
            paint.setTextSize(renderer.getLegendTextSize());
            float x = left;
            for (int i = 0; i < series.c(); i++) {
                paint.setColor(renderer.getRenderer(i).getColor());
                canvas.drawText(series.getName(i), x, bottom, paint);
                x += paint.measureText(series.getName(i)) + renderer.getLegendTextSize();
            }
            bottom -= renderer.getLegendTextSize() * 1.5f;
        }
        double total = 0;
        for (int i = 0; i < series.c(); i++) total += series.getValue(i);
        if (total <= 0) return;

        float textSize = renderer.getLabelsTextSize(), labelWidth = 0, labelHeight = 0;
        paint.setTextSize(textSize);
        if (renderer.isShowLabels()) {
            for (int i = 0; i < series.c(); i++) labelWidth = Math.max(labelWidth, paint.measureText(series.getName(i)) + textSize / 2);
            labelHeight = textSize * 1.5f;
        }
        float cx = (left + right) / 2, cy = (top + bottom) / 2;
        float radius = Math.min((right - left) / 2 - labelWidth, (bottom - top) / 2 - labelHeight);
        if (radius <= 0) return;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = -90;
        for (int i = 0; i < series.c(); i++) {
            float sweep = (float) (360 * series.getValue(i) / total);
            paint.setColor(renderer.getRenderer(i).getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            if (renderer.isShowLabels() && sweep > 0) {
                // Each label stands outside the pie, beside its slice: left of it on the left half, under it on the lower half.
                double middle = Math.toRadians(start + sweep / 2);
                float gap = radius + textSize / 2, sin = (float) Math.sin(middle), cos = (float) Math.cos(middle);
                paint.setColor(Color.BLACK);
                paint.setTextAlign(cos < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(series.getName(i), cx + gap * cos, cy + gap * sin + (sin > 0 ? textSize * 0.75f : 0), paint);
            }
            start += sweep;
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
