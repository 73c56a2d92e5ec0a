/*
 * A TextView that draws the string given to SetText with its own Paint, wrapping it at
 * m_iTextWidth pixels and at newline characters. initHeight and onDraw run the same wrapping pass,
 * the first only counting lines for measuring, the second collecting and drawing them. The width
 * limit and text height are static, so all instances share them and the last constructed view sets
 * the limit.
 */
package pnv.pnv2.utilss;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Vector;

import pnv.pnv2.client.R;

public class CYTextView extends TextView {
	public static int m_iTextWidth;
	public static int m_iTextHeight;

	private Paint mPaint = null;
	private String string = "";
	private float LineSpace = 0;

	public CYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Attributes are read by index: 0 line spacing (default 15), 1 color, 2 text size (default
		// 24), 3 wrap width (default 320), 4 typeface choice 0 to 3, with any other value giving
		// the default typeface.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CYTextView);
		
		int textWidth = a.getInt(3,320);
		float textSize = a.getDimension(2, 24);
		int textColor = a.getColor(1,0xaa000000 );
		float lineSpace = a.getDimension(0, 15);
		int fontType = a.getColor(4, 0 );
		
		a.recycle();/*释放*/
		m_iTextWidth = textWidth;
		this.LineSpace = lineSpace;
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(textColor);
		mPaint.setTextSize(textSize);
		switch (fontType) {
		case 0:
			mPaint.setTypeface(Typeface.DEFAULT);
			break;
		case 1:
			mPaint.setTypeface(Typeface.SANS_SERIF);
			break;
		case 2:
			mPaint.setTypeface(Typeface.SERIF);
			break;
		case 3:
			mPaint.setTypeface(Typeface.MONOSPACE);
			break;
		default:
			mPaint.setTypeface(Typeface.DEFAULT);
			break;
		}
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int lineCount = 0;

		Vector<String> vString = new Vector<String>();                //String数组
		Paint.FontMetrics fm = mPaint.getFontMetrics();							// 获得画笔的字体尺寸
		int fontHeight = (int) Math.ceil(fm.descent - fm.top) + (int) LineSpace;	// 获得字符高度

		int width = 0;

		for (int i = 0, j = 0; i < string.length(); i++) 
		{
			char c = string.charAt(i);
			float[] widths = new float[1];
			String srt = String.valueOf(c);
			mPaint.getTextWidths(srt, widths);
			if (c == '\n') // 换行符结束当前行，下一行从其后一个字符开始
			{
				lineCount++;
				vString.addElement(string.substring(j, i));
				j = i + 1;
				width = 0;
			} else {
				width += (int) Math.ceil(widths[0]);
				// A character that pushes the width past the limit closes the line before it, and
				// i is stepped back so that character starts the next line. Example: with a 320
				// limit and 30-pixel characters, ten fit (300) and the eleventh (330) moves down.
				if (width > m_iTextWidth)
				{
					lineCount++;
					vString.addElement(string.substring(j, i));
					j = i;
					i -= 1;
					width = 0;
				} else {
					// The last piece is only added when the final character fits; text ending in a
					// newline adds no empty last line.
					if (i == string.length() - 1)  // 如果已经到了字符串的最后一个，那么作为最后一行处理
					{
						lineCount++;
						vString.addElement(string.substring(j, string.length()));
					}
				}
			}

		}

		m_iTextHeight = (fontHeight * lineCount)+2;

		int x = 2;
		int y = 0;
		for (int i = 0, j = 0; i < lineCount; i++, j++) 
		{
			// The first baseline sits 30 pixels down and each later line is fontHeight lower, with
			// a fixed 2-pixel left inset.
			canvas.drawText(vString.elementAt(i), x, y + 30 + fontHeight * j, mPaint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int height = measureHeight(heightMeasureSpec);
		int width = measureWidth(widthMeasureSpec);
		// super.onMeasure runs first, so the size of the drawn text set below is the one kept.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		initHeight();
		int result = m_iTextHeight;

		// Only an UNSPECIFIED height uses the counted text height; AT_MOST and EXACTLY take the
		// parent's size.
		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	private void initHeight() {
		int lineCount = 0;
		int width = 0;
		m_iTextHeight = 0;
		Paint.FontMetrics fm = mPaint.getFontMetrics();							// 获得画笔的字体尺寸
		int fontHeight = (int) Math.ceil(fm.descent - fm.top) + (int) LineSpace;	// 获得字符高度

		for (int i = 0; i < string.length(); i++) 
		{
			char c = string.charAt(i);
			float[] widths = new float[1];
			String srt = String.valueOf(c);
			mPaint.getTextWidths(srt, widths);
			if (c == '\n') // 换行符结束当前行
			{
				lineCount++;
				width = 0;
			} else {
				width += (int) Math.ceil(widths[0]);
				if (width > m_iTextWidth) {
					lineCount++;
					i -= 1;
					width = 0;
				} else {
					if (i == string.length() - 1)  // 如果已经到了字符串的最后一个，那么作为最后一行处理
					{
						lineCount++;
					}
				}
			}
		}
		// Empty text gives zero lines and a height of 2.
		m_iTextHeight = (fontHeight * lineCount)+2;

	}

	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// 500 is the width used when the parent leaves it unspecified.
		int result = 500;
		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	/**
	 * Only stores the string; it asks for no new layout or redraw, so the text shows on the next
	 * measure and draw pass.
	 */
	public void SetText(String string) {
		this.string = string;
	}
}
