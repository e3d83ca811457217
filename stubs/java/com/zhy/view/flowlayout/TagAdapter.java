// Stand-in for com.zhy.view.flowlayout.TagAdapter of the zhy flowlayout library (not on Maven
// Central): the tags a TagFlowLayout shows and the view for each.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> data;

    /**
     * Takes only an array, unlike the library's TagAdapter, which also has a constructor taking a
     * List.
     */
    public TagAdapter(T[] data) {
        this.data = Arrays.asList(data);
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
