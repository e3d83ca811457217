/*
 * Backs the channel DragGrid: getView rebuilds each cell from the channel list plus the flags that
 * the grid's drag and fly animations set. moveItem reorders the list during a drag and records
 * holdPosition, which stays hidden until setDragEditing(true) clears it. addFirst and
 * removeSelected change the list when a channel flies between the grids. The list passed to the
 * constructor is changed in place, so the caller sees every move, add and removal.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.msg.R;

import java.util.List;

/**
 * The user's channels in the DragGrid of the channel screen. The first channel is fixed. In edit
 * mode every other channel shows a delete mark; while a drag runs the cell holding the dragged
 * channel stays hidden, since the floating copy stands for it.
 */
public class DragAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference. A null list reports zero cells.
     */
    private final List<Channel> channels;
    /** Category of the channel the user is reading; its cell shows selected. */
    private final String categoryId;
    private boolean editing;
    /** False while a drag runs. */
    private boolean dragEditing = true;
    /** Where the dragged channel sits now, -1 when no drag moved it. */
    private int holdPosition = -1;
    /** False while a channel flies in; the last cell, its target, shows blank. */
    private boolean editable = true;
    /** The channel flying out shows blank; -1 for none. */
    private int selectedPosition = -1;

    public DragAdapter(Context context, List<Channel> channels, String categoryId) {
        this.context = context;
        this.channels = channels;
        this.categoryId = categoryId;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Channel getItem(int position) {
        return getChannel(position);
    }

    public Channel getChannel(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call, so each cell starts from the layout's defaults and
        // every flag below is applied fresh.
        View view = LayoutInflater.from(context).inflate(R.layout.item_drag_channel, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.text_item_draggrid);
        View deleteMark = view.findViewById(R.id.iv_drag_delete);
        Channel channel = getChannel(position);
        textView.setText(channel.getName());
        textView.setSelected(categoryId != null && categoryId.equals(channel.getCategoryId()));
        // The first channel can be neither moved nor removed.
        textView.setEnabled(!(editing && position == 0));
        deleteMark.setVisibility(editing && position != 0 ? View.VISIBLE : View.GONE);
        // Placeholder cells show as an empty selected cell with no delete mark, even at position
        // 0. A placeholder is either the landing spot of a channel flying in (the last cell, while
        // editable is false) or the cell of the channel flying out.
        if ((!editable && position == channels.size() - 1) || position == selectedPosition) {
            textView.setText("");
            textView.setSelected(true);
            textView.setEnabled(true);
            deleteMark.setVisibility(View.GONE);
        }
        if (!dragEditing && position == holdPosition) {
            // INVISIBLE rather than GONE keeps the cell's space, so the grid does not shift under
            // the floating copy.
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Edit mode, from the editor button and from a long press. One flag under both names.
     */
    public void setEditing(boolean editing) {
        // Neither setter calls notifyDataSetChanged, so the delete marks appear on the next
        // refresh.
        this.editing = editing;
    }

    public void setEditMode(boolean editMode) {
        setEditing(editMode);
    }

    /**
     * False when a drag starts, true when the finger lifts and every cell shows again.
     */
    public void setDragEditing(boolean dragEditing) {
        this.dragEditing = dragEditing;
        if (dragEditing) {
            holdPosition = -1;
        }
    }

    /**
     * Moves the channel at from to to, shifting the ones between.
     */
    public void moveItem(int from, int to) {
        // Example: with [A, B, C, D], moveItem(1, 3) removes B to leave [A, C, D], then inserts it
        // at 3 to give [A, C, D, B]. holdPosition becomes 3, so that cell stays invisible while
        // the drag runs.
        Channel moved = channels.remove(from);
        channels.add(to, moved);
        holdPosition = to;
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        // Does not refresh. The blank last cell shows after the next notifyDataSetChanged, such as
        // the one addFirst makes.
        this.editable = editable;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Adds a channel picked from the other grid. It goes last, into the cell its flight lands on.
     */
    public void addFirst(Channel channel) {
        // Appended at the end, so while editable is false this new last cell is the blank landing
        // spot.
        channels.add(channel);
        notifyDataSetChanged();
    }

    /**
     * Removes the channel that flew out. Call only while a position is selected.
     */
    public void removeSelected() {
        channels.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }
}
