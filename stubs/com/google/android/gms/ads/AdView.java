/*
 * Stand-in for Google's banner ad view (the ad service is not rebuilt here): a plain grey bar that
 * takes the ad's place in the layout.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	public AdView( Context context, AttributeSet attrs )
	{
		super(context, attrs);
		setBackgroundColor(Color.GRAY);
	}

	public void loadAd( AdRequest request ) {}
}
