/*
 * Goods entry made Parcelable so it can cross Android component boundaries; writeToParcel flattens
 * it and CREATOR builds a new instance from the same Parcel.
 */
package com.veldedex.sumei.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description  :添加到购物车的时候请求后台所需要的商品信息
 */
public class OrderGoodsDetail implements Parcelable {

    public String goods_id;//商品Id
    public String goodsName;//商品名称
    public String goodsPrice;//商品价格
    public String topImgUrl;//商品图片
    public String goodsStock;//商品库存
    /**
     * Defaults to 1 for new objects; a parcel read overwrites it with the written value.
     */
    public int  goods_num=1;//商品数量
    public String brand_name;//商品品牌名称

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flags are reported.
        return 0;
    }

    /**
     * 按顺序写入各字段，读取时顺序须一致
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goods_id);
        dest.writeString(goodsName);
        dest.writeString(goodsPrice);
        dest.writeString(topImgUrl);
        dest.writeString(goodsStock);
        // brand_name is written before goods_num although declared after it; a new field must go
        // in at the same position here and in createFromParcel.
        dest.writeString(brand_name);
        dest.writeInt(goods_num);
    }

    /**
     * 从Parcel中按写入顺序还原对象
     */
    public static final Creator<OrderGoodsDetail> CREATOR = new Creator<OrderGoodsDetail>() {
        @Override
        public OrderGoodsDetail createFromParcel(Parcel source) {
            OrderGoodsDetail p = new OrderGoodsDetail();
            p.goods_id = source.readString();
            p.goodsName = source.readString();
            p.goodsPrice = source.readString();
            p.topImgUrl = source.readString();
            p.goodsStock = source.readString();
            p.brand_name = source.readString();
            p.goods_num = source.readInt();
            return p;
        }

        @Override
        public OrderGoodsDetail[] newArray(int size) {
            // Returns an array of nulls for the Parcelable framework to fill.
            return new OrderGoodsDetail[size];
        }
    };
}
