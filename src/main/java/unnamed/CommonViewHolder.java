/*
 * Wraps one row view and finds its children by id once, keeping them in a sparse array. get either
 * inflates a new row and tags it with a new holder, or reads the holder back from a recycled row's
 * tag and updates its position. The setters all go through getView and fill in text, HTML, a
 * relative time or an image, the last through one of two image loaders.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

/**
 * Row holder for CommonAdapter (ListView) and CommonRecyclerAdapter. It caches the row's child
 * views by id; for a ListView it rides on the row view's tag, so a recycled row brings it back.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View rootView;
    private final Context context;
    private int position;

    private CommonViewHolder(Context context, View rootView, int position) {
        super(rootView);
        this.context = context;
        this.rootView = rootView;
        this.position = position;
        // get reads the holder back from this tag, so nothing else may overwrite the row's tag.
        rootView.setTag(this);
    }

    /**
     * Inflates layoutId when there is no row to reuse; otherwise returns the holder of convertView
     * with the new position.
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new CommonViewHolder(context, view, position);
        }
        // layoutId is ignored on reuse, so a list mixing layouts must only pass in rows of the
        // same layout here.
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            // A missing id stores null, and the next call searches the row again.
            views.put(viewId, view);
        }
        // The cast is unchecked: a wrong type shows up as ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setText2(int viewId, String text) {
        setText(viewId, text);
    }

    public void setHtmlText(int viewId, String html) {
        TextView view = getView(viewId);
        // Null clears the text instead of being passed to Html.fromHtml.
        view.setText(html == null ? null : Html.fromHtml(html));
    }

    /**
     * time is milliseconds since the epoch, shown as "x ago".
     */
    public void setTime(int viewId, String time) {
        TextView view = getView(viewId);
        // time must be a decimal millisecond count, e.g. "60000" for one minute after the epoch;
        // null or other text throws NumberFormatException.
        view.setText(DateUtils.formatTimeAgo(new Date(Long.parseLong(time))));
    }

    public void setVisible(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
    }

    /**
     * Loads through the Universal Image Loader helper.
     */
    public void setImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoaderHelper.getInstance().displayImage(url, view);
    }

    public void setImageByUrl(int viewId, String url) {
        setImageUrl(viewId, url);
    }

    public void setImage(int viewId, String url) {
        setImageUrl(viewId, url);
    }

    /**
     * Loads through the Glide-based ImageLoader.
     */
    public void setImageUrlWithLoader(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoader.loadImage(context, url, view);
    }
}
