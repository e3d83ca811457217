/*
 * Works on the caller's own path list rather than a copy, so a delete made here is seen by the
 * caller, and a path the caller adds shows once notifyDataSetChanged runs. getCount and getView
 * agree that index size is the add cell; every other index maps straight to a path.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selbeza.msg.R;

import java.util.ArrayList;

/**
 * Grid of the pictures picked for upload, each with a delete mark, followed by an add cell
 * (position == size) while fewer than max are picked. Deleting removes the path from the list the
 * caller gave and then calls onDelete.
 */
public class ReleaseImageAdapter extends BaseAdapter {

    public interface OnDeleteListener {
        void onDelete();
    }

    private final ArrayList<String> paths;
    private final Context context;
    private final int layoutId;
    private final int max;
    private final int addIconRes;
    private final OnDeleteListener onDeleteListener;

    public ReleaseImageAdapter(ArrayList<String> paths, Context context, int layoutId, int max,
            int addIconRes, OnDeleteListener onDeleteListener) {
        this.paths = paths;
        this.context = context;
        this.layoutId = layoutId;
        this.max = max;
        this.addIconRes = addIconRes;
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public int getCount() {
        // One extra cell for adding while below max: with max 9, three paths give 4 cells and nine
        // paths give 9.
        return paths.size() < max ? paths.size() + 1 : paths.size();
    }

    @Override
    public String getItem(int position) {
        // The add cell has no path, so it yields null.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell may have been a picture or the add cell, so everything below resets
            // both views.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.tv_image);
        View deleteView = convertView.findViewById(R.id.iv_delete);
        if (position == paths.size()) {
            // The add cell; the caller's item listener opens the picker.
            Glide.clear(imageView);
            // Glide.clear above cancels any load a recycled cell still had running, so it cannot
            // paint over this icon.
            imageView.setImageResource(addIconRes);
            // Hidden, so the delete listener a recycled cell still carries cannot be tapped here.
            deleteView.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImage(context, paths.get(position), imageView);
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed when the cell is bound; notifyDataSetChanged rebinds every
                    // cell, so later deletes use the new indices.
                    paths.remove(position);
                    notifyDataSetChanged();
                    // Called after the list has shrunk, so the listener sees the new size.
                    onDeleteListener.onDelete();
                }
            });
        }
        return convertView;
    }
}
