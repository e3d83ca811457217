/*
 * A footer row for pull-up loading, built on LoadingLayoutBase. The constructor inflates the row
 * and marks it collapsible. reset, refreshing and hideAllViews then switch contentView between
 * hidden, shown and blanked as the base layout calls them.
 */
package com.selbeza.customctrls.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selbeza.msg.R;

/**
 * The "loading more" row at the end of the list. It folds away at rest and shows while a pull-up
 * refresh runs.
 */
public class ListViewFootLayout extends LoadingLayoutBase {

    private final View contentView;

    public ListViewFootLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ptr_list_foot_layout, this);
        contentView = findViewById(R.id.ptr_foot_content);
        setCollapsible(true);
        // reset runs after inflation, so contentView exists when reset sets its visibility.
        reset();
    }

    @Override
    public void refreshing() {
        contentView.setVisibility(VISIBLE);
    }

    @Override
    public void reset() {
        contentView.setVisibility(collapsible ? GONE : VISIBLE);
    }

    @Override
    public void hideAllViews() {
        // INVISIBLE hides the content but keeps its space, unlike the GONE that reset uses.
        contentView.setVisibility(INVISIBLE);
    }
}
