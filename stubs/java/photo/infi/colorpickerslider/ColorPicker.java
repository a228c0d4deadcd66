// Stand-in for the colour picker slider library of the same name (no registry serves it): a bar of
// hues; touching or dragging along it picks the hue under the finger and tells the listener.
package photo.infi.colorpickerslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPicker extends View {

    public interface ColorPickerListener {
        void onColorValueChanged(int color);

        void onSettingsPressed();

        void onBeganColorPicking();

        void onFinishedColorPicking(int color);
    }

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint paint = new Paint();
    private ColorPickerListener listener;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorPickerListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    /**
     * The colour at x along the bar: hue 0 at the left edge to 360 at the right.
     */
    private int colorAt(float x) {
        float hue = 360f * Math.max(0, Math.min(x, getWidth())) / Math.max(1, getWidth());
        return Color.HSVToColor(new float[]{hue % 360, 1, 1});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return false;
        }
        int color = colorAt(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            listener.onBeganColorPicking();
        }
        listener.onColorValueChanged(color);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            listener.onFinishedColorPicking(color);
        }
        return true;
    }
}
