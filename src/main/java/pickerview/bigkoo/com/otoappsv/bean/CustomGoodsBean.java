/*
 * Plain holder for one goods row, set by the screen itself; both values stay text, so the price is
 * shown exactly as stored and nothing is checked here.
 */
package pickerview.bigkoo.com.otoappsv.bean;

/**
 * A goods row of the custom pricing screen: the name and the price text.
 */
public class CustomGoodsBean {

    private String goods;
    private String price;

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
