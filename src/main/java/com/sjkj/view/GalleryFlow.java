/*
 * Subclasses Android's deprecated Gallery without changing its behaviour; the two-argument
 * constructor lets layout XML inflate it.
 */
package com.sjkj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** A horizontal gallery of images. */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context) {
		super(context);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
