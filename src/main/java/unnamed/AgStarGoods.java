/*
 * Plain mutable holder for one goods entry: an image URL, a name and two prices. All four are kept
 * as strings exactly as given, with no parsing or checks, and the no-argument constructor leaves
 * every field null.
 */
package unnamed;

public class AgStarGoods {

    private String goodsImageUrl;
    private String goodName;
    /**
     * realPrice and price are stored separately, and neither is derived from the other here.
     */
    private String realPrice;
    private String price;

    public AgStarGoods() {
    }

    public AgStarGoods(String goodsImageUrl, String goodName, String realPrice, String price) {
        this.goodsImageUrl = goodsImageUrl;
        this.goodName = goodName;
        this.realPrice = realPrice;
        this.price = price;
    }

    @Override
    public String toString() {
        // The labels in this output differ from the field names (goodImageUrl, goodRealPrice,
        // goodPrice), so search logs by these labels.
        return "AgStarGoods{" +
                "goodImageUrl='" + goodsImageUrl + '\'' +
                ", goodName='" + goodName + '\'' +
                ", goodRealPrice='" + realPrice + '\'' +
                ", goodPrice='" + price + '\'' +
                '}';
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
