/*
 * A compound row view that inflates the item_add_label layout into itself and keeps handles to its
 * text, grid and image children. Callers then set the label text and the image resource through
 * the two setters. All three constructors run the same inflation step.
 */
package com.selbeza.ui.base.imp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.msg.R;

public class AddLabelItem extends LinearLayout {

	GridView labelGrid;

	TextView labelText;

	ImageView labelImage;

	public AddLabelItem(Context context) {
		super(context);
		initViews(context);
	}

	public AddLabelItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public AddLabelItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	/**
	 * Inflates with this view as the parent, so the layout's children attach directly to this
	 * LinearLayout. The findViewById lookups that follow depend on that having happened first.
	 */
	private void initViews(Context context) {
		View.inflate(context, R.layout.item_add_label, this);
		labelText = (TextView) findViewById(R.id.tv_load_label);
		labelGrid = (GridView) findViewById(R.id.gv_load_label);
		labelImage = (ImageView) findViewById(R.id.iv_add_image);
	}

	public void setTextView (String textStr) {
		labelText.setText(textStr);
	}

	public void setImageView (int resid) {
		labelImage.setImageResource(resid);
	}
}
