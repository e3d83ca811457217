/*
 * Feeds a RecyclerView with collected goods, each row showing a picture, description and price. It
 * forwards row taps, taps on the cancel view and long presses to listeners set by the caller. The
 * goods list, inflater and listeners all come from outside. setGoods must be called before the
 * view asks for a count. Listeners must be set before rows are bound, since a row only gets a
 * listener that exists at bind time. removeItem deletes from the same list and animates the
 * removal.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.CollectionGood;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter {

    /**
     * The list is kept as given. setGoods does not notify, so the caller must call a notify method
     * after replacing it.
     */
    List<CollectionGood> goods;
    OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener listener){

        this.longClickListener=listener;
    }
    LayoutInflater inflater;
     public CollectionAdapter(LayoutInflater inflater){
         this.inflater=inflater;
     }
    public void setGoods(List<CollectionGood> goods) {
        this.goods = goods;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     *创建一个view
     **/
    public CollectionViewHolder createGoodViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.item_good, parent, false);
        return new CollectionViewHolder(item);
    }

    /**
     *准备并使用数据
     **/
    public void bindGood(final CollectionViewHolder holder, final int position) {
        // The good is looked up by the position at bind time. Its image loads through the shared
        // loader into the picture view.
        final CollectionGood good = goods.get(position);

        ImageLoaderHelper.initImageLoader().displayImage(good.getPicUrl(),holder.picView);
        holder.descView.setText(good.getDesc());

        // The price gets a yuan sign prefix with no spacing, e.g. 12.5 shows as ¥12.5.
        holder.priceView.setText("¥"+good.getPrice());

        // Tap listeners are attached only when a click listener was set before this row was bound.
        if (clickListener != null) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onCancelClick(view, position);

                }
            });
            holder.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(view, position);
                }
            });
        }
        if (longClickListener!=null){
            holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is read at press time, not taken from bind time, so after
                    // removeItem shifts rows it still names the row's current index. It can be
                    // NO_POSITION (-1) while the row is being removed.
                    int position=holder.getAdapterPosition();
                    longClickListener.onItemLongClick(holder.root, position);
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    return true;
                }
            });

        }
    }
    /**
     *获得数量
     **/
    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGood((CollectionViewHolder) holder, position);
    }

    /**
     * Removes from the list set by setGoods and notifies only that one position, so RecyclerView
     * animates the removal instead of rebinding every row.
     */
    public void removeItem(int position) {
        goods.remove(position);
        notifyItemRemoved(position);
    }


    /**
     * Both callbacks receive the tapped view and the position the row had when it was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onCancelClick(View view, int position);
    }
    public interface OnItemLongClickListener{

        void onItemLongClick(View view,int position);
    }

    /**
     *ViewHolder,这里面的view直接取出来并简单的使用
     **/
    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        /**
         * The item's root view, on which row taps and long presses are listened for.
         */
        public View root;
        ImageView picView;
        TextView descView;
        TextView priceView;

        TextView cancelView;


        public CollectionViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            picView = (ImageView) root.findViewById(R.id.goods_pic);
            descView = (TextView) root.findViewById(R.id.intro);
            priceView = (TextView) root.findViewById(R.id.price);

            cancelView = (TextView) root.findViewById(R.id.cancel_collection);

        }
    }


}
