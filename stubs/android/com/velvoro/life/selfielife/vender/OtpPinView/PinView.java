// Stand-in for ChaosLeung's PinView (not served): an EditText for a 6-digit code that draws one
// box per digit, the digits inside them and a cursor in the box waiting for the next digit.
package com.velvoro.life.selfielife.vender.OtpPinView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.velvoro.life.selfielife.R;

public class PinView extends AppCompatEditText {

    /**
     * The box count is fixed at six here, unlike ChaosLeung's PinView, where the item count can be
     * set from XML or code.
     */
    private static final int ITEM_COUNT = 6;
    private static final int[] SELECTED_STATE = {android.R.attr.state_selected};

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF itemRect = new RectF();
    private int itemWidth, itemHeight, itemRadius, itemSpacing, lineWidth, cursorWidth;
    private ColorStateList lineColors;
    private Drawable itemBackground;
    private boolean animationEnable, hideLineWhenFilled;
    private float lastDigitScale = 1f;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes are not read here, unlike ChaosLeung's PinView, which takes item size,
        // spacing, radius, line color and width from them, so sizes come only from these dimension
        // resources and the setters.
        Resources res = getResources();
        itemWidth = itemHeight = res.getDimensionPixelSize(R.dimen.pv_pin_view_item_size);
        itemRadius = res.getDimensionPixelSize(R.dimen.pv_pin_view_item_radius);
        itemSpacing = res.getDimensionPixelSize(R.dimen.pv_pin_view_item_spacing);
        lineWidth = res.getDimensionPixelSize(R.dimen.pv_pin_view_item_line_width);
        cursorWidth = res.getDimensionPixelSize(R.dimen.pv_pin_view_cursor_width);
        lineColors = ColorStateList.valueOf(getCurrentTextColor());
        linePaint.setStyle(Paint.Style.STROKE);
        setBackground(null);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(ITEM_COUNT)});
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        requestLayout();
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        requestLayout();
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
        requestLayout();
    }

    public void setItemRadius(int itemRadius) {
        this.itemRadius = itemRadius;
        invalidate();
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineColor(ColorStateList lineColors) {
        this.lineColors = lineColors;
        invalidate();
    }

    public void setCursorWidth(int cursorWidth) {
        this.cursorWidth = cursorWidth;
        invalidate();
    }

    public void setItemBackground(Drawable itemBackground) {
        this.itemBackground = itemBackground;
        invalidate();
    }

    public void setItemBackgroundColor(int color) {
        setItemBackground(new ColorDrawable(color));
    }

    public void setItemBackgroundResources(int resId) {
        setItemBackground(ResourcesCompat.getDrawable(getResources(), resId, getContext().getTheme()));
    }

    public void setHideLineWhenFilled(boolean hideLineWhenFilled) {
        this.hideLineWhenFilled = hideLineWhenFilled;
        invalidate();
    }

    public void setAnimationEnable(boolean animationEnable) {
        this.animationEnable = animationEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = ITEM_COUNT * itemWidth + (ITEM_COUNT - 1) * itemSpacing + getPaddingLeft() + getPaddingRight();
        int height = itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // the caret always stays after the last digit (getText() is null while TextView is constructed)
        CharSequence text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (animationEnable && lengthAfter > lengthBefore) {
            ValueAnimator animator = ValueAnimator.ofFloat(0.5f, 1f).setDuration(150);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    lastDigitScale = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        int length = text.length();
        int current = Math.min(length, ITEM_COUNT - 1);
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float textSize = paint.getTextSize();
        linePaint.setStrokeWidth(lineWidth);
        int top = getPaddingTop();
        for (int i = 0; i < ITEM_COUNT; i++) {
            int left = getPaddingLeft() + i * (itemWidth + itemSpacing);
            int[] state = isFocused() && i == current ? SELECTED_STATE : getDrawableState();
            if (itemBackground != null) {
                itemBackground.setState(state);
                itemBackground.setBounds(left, top, left + itemWidth, top + itemHeight);
                itemBackground.draw(canvas);
            }
            if (!(hideLineWhenFilled && i < length)) {
                float inset = lineWidth / 2f;
                itemRect.set(left + inset, top + inset, left + itemWidth - inset, top + itemHeight - inset);
                linePaint.setColor(lineColors.getColorForState(state, lineColors.getDefaultColor()));
                canvas.drawRoundRect(itemRect, itemRadius, itemRadius, linePaint);
            }
            float cx = left + itemWidth / 2f;
            float cy = top + itemHeight / 2f;
            if (i < length) {
                String digit = String.valueOf(text.charAt(i));
                paint.setTextSize(i == length - 1 ? textSize * lastDigitScale : textSize);
                canvas.drawText(digit, cx - paint.measureText(digit) / 2f, cy - (paint.descent() + paint.ascent()) / 2f, paint);
                paint.setTextSize(textSize);
            } else if (i == current && isFocused() && isCursorVisible()) {
                // The cursor is drawn steadily while focused here, unlike ChaosLeung's PinView,
                // which makes it blink.
                canvas.drawRect(cx - cursorWidth / 2f, cy - itemHeight / 4f, cx + cursorWidth / 2f, cy + itemHeight / 4f, paint);
            }
        }
    }
}
