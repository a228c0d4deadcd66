// Stand-in for the sticker view library of this package (no registry serves it): a FrameLayout
// that draws its stickers over its children, drags the current one, and shows the icons at its
// corners, running their events. Locked, it takes no touches and shows no icons; constrained, a
// sticker's centre stays inside the view.
package photo.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the stickers over the children and moves the current one with a single pointer; unlike the
 * library's own view, a second finger starts no pinch zoom or rotation here.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerNotClicked(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private OnStickerOperationListener listener;
    private Sticker currentSticker;
    private BitmapStickerIcon currentIcon;
    private boolean locked, constrained, dragging;
    private float downX, downY, lastX, lastY;
    private final float iconRadius = 16 * getResources().getDisplayMetrics().density;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /**
     * Adds the sticker at the centre of the view and makes it the current one.
     */
    public void addSticker(Sticker sticker) {
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    /**
     * Puts the given sticker where the current one is, keeping its place and size.
     */
    public boolean replace(Sticker sticker) {
        if (currentSticker == null) {
            return false;
        }
        sticker.matrix.set(currentSticker.matrix);
        stickers.set(stickers.indexOf(currentSticker), sticker);
        currentSticker = sticker;
        invalidate();
        return true;
    }

    void removeCurrentSticker() {
        stickers.remove(currentSticker);
        if (listener != null) {
            listener.onStickerDeleted(currentSticker);
        }
        currentSticker = null;
        invalidate();
    }

    void flipCurrentSticker() {
        currentSticker.matrix.preScale(-1, 1, currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
        if (listener != null) {
            listener.onStickerFlipped(currentSticker);
        }
        invalidate();
    }

    /**
     * Only scales the current sticker; the library's zoom icon event also rotates it with the same
     * drag.
     */
    void zoomCurrentSticker(MotionEvent event) {
        float[] points = currentSticker.points();
        float before = (float) Math.hypot(lastX - points[8], lastY - points[9]);
        float after = (float) Math.hypot(event.getX() - points[8], event.getY() - points[9]);
        if (before > 0) {
            currentSticker.matrix.postScale(after / before, after / before, points[8], points[9]);
            invalidate();
        }
    }

    void zoomFinished() {
        if (listener != null) {
            listener.onStickerZoomFinished(currentSticker);
        }
    }

    private void placeIcons() {
        // Icons keep to the sticker's corners as seen, also when it is flipped.
        float[] points = currentSticker.points();
        for (BitmapStickerIcon icon : icons) {
            icon.x = icon.gravity % 2 == 0 ? Math.min(points[0], points[6]) : Math.max(points[0], points[6]);
            icon.y = icon.gravity < 2 ? Math.min(points[1], points[7]) : Math.max(points[1], points[7]);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && !locked) {
            placeIcons();
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, iconRadius);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentIcon = null;
                if (currentSticker != null) {
                    placeIcons();
                    for (BitmapStickerIcon icon : icons) {
                        if (Math.hypot(x - icon.x, y - icon.y) <= iconRadius) {
                            currentIcon = icon;
                        }
                    }
                }
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionDown(this, event);
                } else {
                    Sticker touched = null;
                    for (Sticker sticker : stickers) {
                        if (sticker.contains(x, y)) {
                            touched = sticker;
                        }
                    }
                    if (touched == null && currentSticker != null && listener != null) {
                        listener.onStickerNotClicked(currentSticker);
                    } else if (touched != null && listener != null) {
                        listener.onStickerTouchedDown(touched);
                    }
                    currentSticker = touched;
                    dragging = touched != null;
                    invalidate();
                }
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                } else if (dragging) {
                    currentSticker.matrix.postTranslate(x - lastX, y - lastY);
                    if (constrained) {
                        float[] points = currentSticker.points();
                        currentSticker.matrix.postTranslate(Math.max(0, Math.min(points[8], getWidth())) - points[8],
                                Math.max(0, Math.min(points[9], getHeight())) - points[9]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                } else if (dragging && listener != null) {
                    // A short tap always reports a single click; the library's view also calls
                    // onStickerDoubleTapped when a second tap comes soon after, which this stub
                    // never does.
                    if (Math.hypot(x - downX, y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        listener.onStickerClicked(currentSticker);
                    } else {
                        listener.onStickerDragFinished(currentSticker);
                    }
                }
                currentIcon = null;
                dragging = false;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
