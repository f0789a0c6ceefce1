/*
 * Draws its text in the regular font loaded from the assets fonts folder, applied in every
 * constructor so views built in code or inflated from XML both get it.
 */
package com.solsanor.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IRANSansMobile extends TextView
{
	private Context context;

	public IRANSansMobile(Context context)
	{
		super(context);
		this.context=context;
		// Set after super so it replaces any typeface applied from XML attributes; the font file
		// is read again for each new view.
		setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/IRANSansMobile.ttf"));
	}
	public IRANSansMobile (Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs,defStyle);
		this.context=context;
		setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/IRANSansMobile.ttf"));
	}
	public IRANSansMobile(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		this.context=context;
		setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/IRANSansMobile.ttf"));
	}
}
