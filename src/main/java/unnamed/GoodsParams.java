/*
 * Request parameter bean for one goods entry. Each field's @ParamName gives the name it is sent
 * under; for goodsId and goodsName that is "id" and "name", not the field name. All values are
 * strings, and the no-argument constructor leaves them null.
 */
package unnamed;

import com.selbeza.network.annotate.ParamName;

public class GoodsParams {
	@ParamName("goodsImage")
	String goodsImage;
	@ParamName("id")
	String goodsId;
	@ParamName("name")
	String goodsName;
	@ParamName("storePrice")
	String storePrice;
	@ParamName("realPrice")
	String realPrice;

	public GoodsParams() {

	}

	/**
	 * The argument order is image, id, name, store price, real price. All five are Strings, so
	 * swapped arguments still compile.
	 */
	public GoodsParams(String goodsImage, String goodsId, String goodsName,
			String storePrice, String realPrice) {
		super();
		this.goodsImage = goodsImage;
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.storePrice = storePrice;
		this.realPrice = realPrice;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getStorePrice() {
		return storePrice;
	}

	public void setStorePrice(String storePrice) {
		this.storePrice = storePrice;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

}
