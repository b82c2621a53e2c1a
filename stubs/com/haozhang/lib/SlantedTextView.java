/* Stand-in for SlantedTextView (com.haozhang.lib, not served): draws a coloured band across the top-left corner with its text along it. */
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SlantedTextView extends View {
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();
    private String text = "";

    public SlantedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set goes only to the superclass: the library's slanted XML attributes are not
     * read in this stub. Colour, text size and text are fixed here, and the band is always
     * top-left.
     */
    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bandPaint.setColor(Color.parseColor("#E5322D"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public SlantedTextView setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = Math.min(getWidth(), getHeight());
        if (s <= 0) return;
        float w = s * 0.4f; // band thickness along the edges
        band.reset();
        band.moveTo(s - w, 0);
        band.lineTo(s, 0);
        band.lineTo(0, s);
        band.lineTo(0, s - w);
        band.close();
        canvas.drawPath(band, bandPaint);
        float mid = s - w / 2f; // band centre line: x + y = mid
        canvas.save();
        canvas.rotate(-45, mid / 2f, mid / 2f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, mid / 2f, mid / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
        canvas.restore();
    }
}
