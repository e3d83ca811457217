/*
 * Binds hot goods to the same goods card layout that GoodsRecomAdapter uses. updateData swaps in a
 * new list and redraws every card. onBindViewHolder fills in the picture, name and price and
 * routes taps to the optional listener, using the item's position at tap time.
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
import com.selbeza.network.model.response.HotGoodsList;

import java.util.List;

/**
 * Horizontal row of hot goods: picture, name and price. A tap reports the good's position.
 */
public class HotGoodsAdapter extends RecyclerView.Adapter<HotGoodsAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * Not final, because updateData replaces it. A null list shows as zero items.
     */
    private List<HotGoodsList.HotGood> goods;
    private OnItemClickListener listener;

    public HotGoodsAdapter(Context context, List<HotGoodsList.HotGood> goods) {
        this.context = context;
        this.goods = goods;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void updateData(List<HotGoodsList.HotGood> goods) {
        this.goods = goods;
        // Refreshes every card, because the new list is not compared with the old one.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HotGoodsList.HotGood good = goods.get(position);
        ImageLoader.loadImage(context, good.getMainPic(), holder.image);
        holder.name.setText(good.getName());
        // The price is appended in its string form with no rounding, unlike GoodsRecomAdapter's
        // two-decimal price.
        holder.price.setText("¥" + good.getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position comes from getAdapterPosition at tap time, so it follows moves
                    // and is NO_POSITION while the item is being removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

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
