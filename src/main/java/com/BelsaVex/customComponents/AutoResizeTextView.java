/*
 * A TextView that sets its own text size in pixels each time its size or text changes. The size is
 * the largest one GfxUtils.findMaxFontSizeToFitWidth finds for the area inside the padding.
 */
package com.BelsaVex.customComponents;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView koji smanjuje font dok tekst ne stane u njegovu velicinu.
 */
public class AutoResizeTextView extends TextView
{
	/**
	 * Only the XML-inflation constructor exists, so the view is built from layouts.
	 */
	public AutoResizeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		resizeText();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		resizeText();
	}

	private void resizeText()
	{
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Skipped until layout gives a positive inner size; onSizeChanged runs it again once it
		// does. The search runs on a copied paint, so its setTextSize calls never touch the view's
		// own paint.
		if (width > 0 && height > 0)
			setTextSize(TypedValue.COMPLEX_UNIT_PX, GfxUtils.findMaxFontSizeToFitWidth(getText().toString(), width, height, new Paint(getPaint())));
	}
}
