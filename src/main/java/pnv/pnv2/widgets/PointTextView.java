/*
 * Builds a string from a bullet, the body text and an optional suffix. The bullet and suffix share
 * one colour, and the body keeps the view's own colour.
 */
package pnv.pnv2.widgets;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 列表项文字：前面一个着色圆点，后面接一段同色的强调文字。
 */
public class PointTextView extends AppCompatTextView {

    /**
     * A bullet plus a space, two characters long. Its length marks the end of the first coloured
     * span and the start of the body.
     */
    private static final String POINT = "\u25CF ";

    public PointTextView(Context context) {
        super(context);
    }

    public PointTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param text  正文
     * @param point 接在正文后的强调文字，可为空
     * @param color 圆点与强调文字的颜色
     */
    public void setText(String text, String point, int color) {
        // A null suffix becomes empty, so the concatenation does not append the word null.
        if (point == null) {
            point = "";
        }
        SpannableString span = new SpannableString(POINT + text + point);
        span.setSpan(new ForegroundColorSpan(color), 0, POINT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The suffix span starts after the bullet and body. For text "Door" and point "3" the
        // spans cover 0–2 and 6–7. text must be non-null, because its length sets this offset.
        span.setSpan(new ForegroundColorSpan(color), POINT.length() + text.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }
}
