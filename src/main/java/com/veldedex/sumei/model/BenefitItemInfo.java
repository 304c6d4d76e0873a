/*
 * Serializable row of a benefit list whose int type separates label rows (TYPE_LABEL) from goods
 * rows (TYPE_GOODS); each instance starts with its own BenefitGoodsInfo.
 */
package com.veldedex.sumei.model;

import java.io.Serializable;

/**
 * Description  :优惠券商品信息
 */
public class BenefitItemInfo implements  Serializable {

    /**
     * Leaves type at -1, matching neither TYPE_LABEL nor TYPE_GOODS, and goodsInfo as a fresh
     * empty BenefitGoodsInfo.
     */
    public BenefitItemInfo() {
    }

    /**
     * Passing null for goodsInfo replaces the default empty BenefitGoodsInfo with null;
     * isShowValue and isChoose keep false.
     */
    public BenefitItemInfo(int type, String labelName, String labelValue, BenefitGoodsInfo goodsInfo) {
        this.type = type;
        this.labelName = labelName;
        this.labelValue = labelValue;
        this.goodsInfo = goodsInfo;
    }

    /**
     * 类型
     */
    public int type = -1;

    /**
     * label名label name
     */
    public String labelName = "";

    /**
     * lable value
     */
    public String labelValue = "";

    /**
     * 是否显示 label value
     */
    public boolean isShowValue = false;

    /**
     * 商品信息
     */
    public BenefitGoodsInfo goodsInfo = new BenefitGoodsInfo();

    /**
     * 是否选择
     */
    public boolean isChoose = false;


    public static final int TYPE_LABEL = 0;

    public static final int TYPE_GOODS = 1;
}
