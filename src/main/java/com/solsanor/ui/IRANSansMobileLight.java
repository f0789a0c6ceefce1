/*
 * Renders text in the light font read from assets; each of the three constructors loads that file
 * and applies it, so every way of creating the view ends with the same typeface.
 */
package com.solsanor.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IRANSansMobileLight extends TextView
{
	private Context context;
	
	
	public IRANSansMobileLight(Context context)
	{
		super(context);
		this.context=context;
		setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/IRANSansMobileLight.ttf"));
	}
	public IRANSansMobileLight (Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs,defStyle);
		this.context=context;
		setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/IRANSansMobileLight.ttf"));
	}
	public IRANSansMobileLight(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		this.context=context;
		// Called after the attributes are applied by super, overriding any typeface or text style
		// they set; a missing asset file makes this throw during construction.
		setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/IRANSansMobileLight.ttf"));
	}
}
