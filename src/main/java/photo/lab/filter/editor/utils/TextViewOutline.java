package photo.lab.filter.editor.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws an outline stroke of its own colour around its text, then the text over
 * it.
 */
public class TextViewOutline extends TextView {

    private int outlineColor = Color.TRANSPARENT;
    private boolean drawingOutline;

    public TextViewOutline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOutlineColor(int color) {
        outlineColor = color;
        invalidate();
    }

    @Override
    public void invalidate() {
        // Swapping the text colour while drawing must not ask for another draw.
        if (!drawingOutline) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ColorStateList fill = getTextColors();
        drawingOutline = true;
        setTextColor(outlineColor);
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(getTextSize() / 8);
        super.onDraw(canvas);
        setTextColor(fill);
        getPaint().setStyle(Paint.Style.FILL);
        drawingOutline = false;
        super.onDraw(canvas);
    }
}
