/*
 * Base holder that builds its row view once and tags the view with itself for later lookup. It
 * redraws through refresh whenever data is set.
 */
package unnamed;

import android.view.View;

public abstract class ItemViewHolder<Data> {
    protected Data data;

    private int position;

    private int index;

    private View view;

    private Data extra;

    public ItemViewHolder() {
        // createView runs before any subclass constructor body or field initializer, so it must
        // not rely on them.
        view = createView();
        view.setTag(this);
    }

    public View getView() {
        return view;
    }

    public void setData(Data data) {
        // extra is left as it was, so a holder last bound by setDataAndExtra keeps its old extra.
        this.data = data;
        refresh();
    }

    public void setDataAndExtra(Data data, Data extra) {
        this.data = data;
        this.extra = extra;
        refresh();
    }

    public Data getData() {
        return data;
    }

    public Data getExtra() {
        return extra;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public abstract View createView();

    public abstract void refresh();
}
