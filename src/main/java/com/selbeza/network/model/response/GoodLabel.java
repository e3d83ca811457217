/*
 * Keeps one label's parsed data together with the screen state for editing its certificates.
 * cateId, name and the server list in mBothPath come from the response, while the app fills
 * mImagePath, position and the view fields. Only the non-transient fields survive serialization
 * when the label goes into an Intent; the view, adapter and holder are dropped and come back null.
 */
package com.selbeza.network.model.response;

import android.view.View;
import android.widget.BaseAdapter;

import com.selbeza.network.annotate.ParamName;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.ZanViewHolder;

/**
 * One goods label with its certificate pictures. tag 1 marks a chosen label. mBothPath is the
 * server's certificate list (picture URL and file name); mImagePath holds the pictures being
 * edited and travels with the label in Intent extras; the view fields are transient.
 */
public class GoodLabel implements Serializable {
    @ParamName("cateId")
    private String cateId;
    @ParamName("name")
    private String name;
    @ParamName("tag")
    private int tag;
    @ParamName("certificatePics")
    private ArrayList<Pic_Name> mBothPath;

    /**
     * Starts as an empty list, so it is never null unless setmImagePath is passed null.
     */
    private ArrayList<Pic_Name> mImagePath = new ArrayList<Pic_Name>();

    /**
     * Index of this label in the full label list.
     */
    public int position;
    public transient View imageSelectView;
    public transient BaseAdapter imageAdapter;
    public transient ZanViewHolder holder;

    public String getCateId() {
        return cateId;
    }

    public String getName() {
        return name;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public ArrayList<Pic_Name> getmBothPath() {
        return mBothPath;
    }

    public ArrayList<Pic_Name> getmImagePath() {
        return mImagePath;
    }

    public void setmImagePath(ArrayList<Pic_Name> mImagePath) {
        this.mImagePath = mImagePath;
    }
}
