/*
 * Binds one list row that shows up to two goods side by side, the left one from the holder's data
 * and the right one from its extra. Each side shows an image, a name and two prices. Tapping the
 * image opens GoodsDetailActivity, and tapping the buy text opens WebActivity on a purchase URL
 * built from the goods id. PairedGoodsAdapter supplies both items through setDataAndExtra, which
 * calls refresh.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.AgStarGoodsListInfos;
import com.selbeza.ui.message.activity.AgStarHomeActivity;
import com.selbeza.ui.message.activity.GoodsDetailActivity;
import com.selbeza.ui.message.activity.WebActivity;

public class GoodsPairHolder extends AdapterItemHolder {

    /**
     * These view fields are filled by createView and have no initializer. That matters because
     * createView runs inside the superclass constructor, and an initializer would run afterwards
     * and overwrite the value.
     */
    private ImageView goodsIcon;
    private TextView goodsName;
    private TextView realPrice;
    private TextView goodsPrice;

    private ImageView rightIcon;
    private TextView rightName;
    private TextView rightRealPrice;
    private TextView rightPrice;

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    private TextView buyButton;
    private TextView rightBuyButton;


    /**
     * This initializer runs only after createView has finished, which works because only refresh
     * reads it. It sets the default image for loading, for an empty URI and on failure, with
     * memory and disk caching and RGB_565 decoding.
     */
    private DisplayOptions2 imageOptions = new DisplayOptions2.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.mipmap.default_img)
            .showImageForEmptyUri(R.mipmap.default_img)
            .showImageOnFail(R.mipmap.default_img)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * The holder's context must be an AgStarHomeActivity; otherwise this cast throws
     * ClassCastException while the holder is being built.
     */
    private AgStarHomeActivity homeActivity= (AgStarHomeActivity) context;

    public GoodsPairHolder(Context context , AdapterView adapterView) {
        super(context, adapterView);
    }
    @Override
    public View createView() {
        // context is still null at this point, because the superclass constructor calls createView
        // before AdapterItemHolder stores it, so inflation goes through ViewInflater.
        View view = ViewInflater.inflate(R.layout.agstar_two_item_goods);
        goodsIcon = (ImageView) view.findViewById(R.id.goods_icon);
        goodsName = (TextView) view.findViewById(R.id.goods_name);
        realPrice = (TextView) view.findViewById(R.id.real_price);
        goodsPrice = (TextView) view.findViewById(R.id.goods_price);
        buyButton = (TextView) view.findViewById(R.id.tv_buygoods);
        leftLayout = (LinearLayout) view.findViewById(R.id.ll_left_goods);

        rightIcon = (ImageView) view.findViewById(R.id.goods_riht_icon);
        rightName = (TextView) view.findViewById(R.id.goods_riht_name);
        rightRealPrice = (TextView) view.findViewById(R.id.real_riht_price);
        rightPrice = (TextView) view.findViewById(R.id.goods_riht_price);
        rightLayout= (LinearLayout) view.findViewById(R.id.ll_right);
        rightBuyButton= (TextView) view.findViewById(R.id.tv_goods_riht_buy);
        return view;
    }

    @Override
    public void refresh() {
        Logger.logText("zhangsan初始数据","amen ");
        // Binds only when the data or the extra is a GoodInfos; otherwise the row keeps whatever
        // it showed before.
        if (getData() instanceof AgStarGoodsListInfos.GoodInfos||getExtra() instanceof AgStarGoodsListInfos.GoodInfos) {
            final AgStarGoodsListInfos.GoodInfos leftGoods = (AgStarGoodsListInfos.GoodInfos) getData();
            Logger.logText("zhangsan左侧对象",leftGoods.toString());
            ServiceManager.getInstance().getImageHelper().displayImageWithOptions(leftGoods.getGoodsPic(), goodsIcon, imageOptions);
            goodsName.setText(leftGoods.getName());
            // Each price is shown as is after the prefix "¥  ", so a price of "9.90" becomes "¥
            // 9.90". realPrice shows getPrice and goodsPrice shows getMarket_price.
            realPrice.setText("¥  " + leftGoods.getPrice());
            goodsPrice.setText("¥  " + leftGoods.getMarket_price());
            // The listeners are reset on every refresh, so a reused view opens the current goods and
            // not the one it showed before.
            goodsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGoodsDetail(leftGoods.getId());
                }
            });
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWeb(leftGoods.getId());
                }
            });
            // INVISIBLE, not GONE, keeps the empty right cell's space in the layout when a row has
            // only one goods.
            if (getExtra() == null) {
                rightLayout.setVisibility(View.INVISIBLE);
            } else {
                rightLayout.setVisibility(View.VISIBLE);
                final AgStarGoodsListInfos.GoodInfos rightGoods = (AgStarGoodsListInfos.GoodInfos) getExtra();
                Logger.logText("zhangsan右侧对象",rightGoods.toString());
                ServiceManager.getInstance().getImageHelper().displayImageWithOptions(rightGoods.getGoodsPic(), rightIcon, imageOptions);
                rightName.setText(rightGoods.getName());
                rightRealPrice.setText("¥  " + rightGoods.getPrice());
                rightPrice.setText("¥  " + rightGoods.getMarket_price());
                rightIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openGoodsDetail(rightGoods.getId());
                    }
                });
                rightBuyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openWeb(rightGoods.getId());
                    }
                });
            }
        }


    }

    /**
     * Appends the goods id straight to JUST_BUY_URL with no separator or encoding, so an id of 42
     * gives JUST_BUY_URL followed by 42. The result is sent under the extra key "web_path".
     */
    public void openWeb(String path) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_path", AppConstants.ApiUrls.JUST_BUY_URL + path);
        context.startActivity(intent);
    }

    /**
     * refresh passes a goods id here, and it is sent under the extra key "messageID".
     */
    public void openGoodsDetail(String messageId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("messageID", messageId);
        context.startActivity(intent);
    }
}
