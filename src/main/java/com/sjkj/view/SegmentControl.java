/*
 * Builds one equal-width TextView per label from the texts attribute, inside a white box stroked
 * in the chosen colour. A tap marks that segment selected through setSelectedIndex and then tells
 * the index listener and the label listener, each only if set. Segment 0 starts selected, and no
 * listener hears about that initial selection.
 */
package com.sjkj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android_timespace.R;

/**
 * 分段选择控件：段的文字来自布局的 texts 属性（用"|"分隔），点中一段即选中它并通知监听
 */
public class SegmentControl extends LinearLayout {

	public interface OnSegmentControlClickListener {
		void onSegmentControlClick(int index);
	}

	public interface OnSegmentIndexContentOnclickListener {
		void getIndexContent(String indexmsg);
	}

	private OnSegmentControlClickListener clickListener;
	private OnSegmentIndexContentOnclickListener contentListener;
	private int color;

	public SegmentControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
		String texts = a.getString(R.styleable.SegmentControl_texts);
		// Falls back to a fixed colour when the colors attribute is missing.
		color = a.getColor(R.styleable.SegmentControl_colors, Color.parseColor("#3F51B5"));
		// 0 means the attribute is absent, and the segments then keep their default text size.
		float textSize = a.getDimension(R.styleable.SegmentControl_android_textSize, 0);
		a.recycle();
		GradientDrawable bound = new GradientDrawable();
		bound.setColor(Color.WHITE);
		bound.setStroke(2, color);
		setBackgroundDrawable(bound);
		setOrientation(HORIZONTAL);
		// A missing texts attribute gives no segments; for example "A|B|C" gives three. The bar is
		// escaped because split takes a regular expression.
		String[] labels = texts == null ? new String[0] : texts.split("\\|");
		for (int i = 0; i < labels.length; i++) {
			final int index = i;
			TextView segment = new TextView(context);
			segment.setText(labels[i]);
			segment.setGravity(Gravity.CENTER);
			if (textSize > 0) {
				segment.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			segment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelectedIndex(index);
					if (clickListener != null) {
						clickListener.onSegmentControlClick(index);
					}
					if (contentListener != null) {
						contentListener.getIndexContent(((TextView) v).getText().toString());
					}
				}
			});
			// Width 0 with weight 1 shares the layout's width equally among the segments.
			addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		setSelectedIndex(0);
	}

	/** 选中的段填上主色、白字，其余白底主色字 */
	private void setSelectedIndex(int index) {
		// Every child is cast to TextView, so this layout must hold nothing but the segments.
		for (int i = 0; i < getChildCount(); i++) {
			TextView segment = (TextView) getChildAt(i);
			segment.setBackgroundColor(i == index ? color : Color.TRANSPARENT);
			segment.setTextColor(i == index ? Color.WHITE : color);
		}
	}

	public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
		clickListener = listener;
	}

	public void setOnSegmentIndexContentOnclickListener(OnSegmentIndexContentOnclickListener listener) {
		contentListener = listener;
	}
}
