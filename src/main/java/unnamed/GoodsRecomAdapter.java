/*
 * Binds a list of recommended goods to cards in a RecyclerView. onCreateViewHolder inflates the
 * goods card, and onBindViewHolder fills in the picture, name and a two-decimal price and sets a
 * click handler. Taps go to the listener set through setOnItemClickListener, if there is one. The
 * list is fixed at construction, and the adapter has no method to replace it.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.MessageDetailReponse;

import java.util.List;
import java.util.Locale;

/**
 * Horizontal row of the goods an article recommends: picture, name and price. A tap reports the
 * good's position.
 */
public class GoodsRecomAdapter extends RecyclerView.Adapter<GoodsRecomAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * Kept by reference. A null list shows as zero items.
     */
    private final List<MessageDetailReponse.MessageDetailModelData.GoodRecom> goods;
    private OnItemClickListener listener;

    public GoodsRecomAdapter(Context context, List<MessageDetailReponse.MessageDetailModelData.GoodRecom> goods) {
        this.context = context;
        this.goods = goods;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MessageDetailReponse.MessageDetailModelData.GoodRecom good = goods.get(position);
        // Goes through ImageLoader's Glide call, which ties the request to the context's
        // lifecycle.
        ImageLoader.loadImage(context, good.getGoodsPic(), holder.image);
        holder.name.setText(good.getGoodsName());
        // Locale.US keeps a dot as the decimal separator on every device, so a price of 12.5 shows
        // as ¥12.50.
        holder.price.setText(String.format(Locale.US, "¥%.2f", good.getGoodsPrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, not at bind time, so it stays right after
                    // items move. It is RecyclerView.NO_POSITION while the item is being removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    /**
     * Holds the three views so findViewById runs once per card rather than on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_goods_card);
            name = (TextView) itemView.findViewById(R.id.tv_goods_card_name);
            price = (TextView) itemView.findViewById(R.id.tv_goods_card_price);
        }
    }
}
