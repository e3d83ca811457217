/*
 * Lists goods with an image, name, market price and selling price, plus a buy button that shows a
 * toast with the row position. Goods are supplied through setGoods, and until then the list
 * reports no rows. Images load through the app's image helper with one shared options object.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AgStarGoodsListInfos;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    private List<AgStarGoodsListInfos.GoodInfos> goods;
    private Context context;
    //图片加载
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                                                .cacheInMemory(true)
                                                .cacheOnDisk(true)
                                                .showImageOnLoading(R.mipmap.good)
                                                .showImageForEmptyUri(R.mipmap.good)
                                                .showImageOnFail(R.mipmap.good)
                                                .bitmapConfig(Bitmap.Config.RGB_565)
                                                .build();

    public GoodsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged afterwards
     * to redraw.
     */
    public void setGoods(List<AgStarGoodsListInfos.GoodInfos> goods) {
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view can be attached before setGoods is called.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int i) {
        return goods == null ? null : goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        GoodsViewHolder holder;
        // Child views are found once when a row is inflated and kept in the tag for recycled rows.
        if (view==null){
            holder =new GoodsViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.agstar_leftitem_goods,null);
            holder.icon= (ImageView) view.findViewById(R.id.goods_icon);
            holder.nameView= (TextView) view.findViewById(R.id.goods_name);
            holder.realPriceView= (TextView) view.findViewById(R.id.real_price);
            holder.priceView= (TextView) view.findViewById(R.id.goods_price);
            holder.buyButton= (TextView) view.findViewById(R.id.tv_buygoods);
            view.setTag(holder);
        }else{
            holder= (GoodsViewHolder) view.getTag();
        }
        final AgStarGoodsListInfos.GoodInfos good=goods.get(position);
        ServiceManager.getInstance().getImageHelper().displayImageWithOptions(good.getImages(), holder.icon, imageOptions);
         holder.nameView.setText(good.getName());
        // priceView holds the market price and realPriceView the selling price. Both get a yuan
        // sign and two spaces, e.g. ¥  99.
        holder.priceView.setText("¥  "+good.getMarket_price());
        holder.realPriceView.setText("¥  "+good.getPrice());
        // A fresh listener is set on every bind, so a recycled row's button reports its new
        // position.
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showMessage("点击购买商品"+position);
            }
        });
        return view;
    }

    class GoodsViewHolder{
        ImageView icon;
        TextView nameView;
        TextView realPriceView;
        TextView priceView;
        TextView buyButton;
    }
}
