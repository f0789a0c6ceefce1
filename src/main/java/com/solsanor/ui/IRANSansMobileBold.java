/*
 * A TextView whose three constructors each load the bold font file from assets and set it as the
 * typeface, whether the view is built in code or inflated from layout XML.
 */
package com.solsanor.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IRANSansMobileBold extends TextView
{
	private Context context;

	public IRANSansMobileBold(Context context)
	{
		super(context);
		this.context=context;
		setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/IRANSansMobile_Bold.ttf"));
	}
	public IRANSansMobileBold (Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs,defStyle);
		this.context=context;
		// Even when a default style supplies its own typeface, this call runs last and so the bold
		// font wins.
		setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/IRANSansMobile_Bold.ttf"));
	}
	public IRANSansMobileBold(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		this.context=context;
		setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/IRANSansMobile_Bold.ttf"));
	}
}
