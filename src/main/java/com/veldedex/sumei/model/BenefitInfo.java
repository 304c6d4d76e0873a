package com.veldedex.sumei.model;

import java.util.ArrayList;

public class BenefitInfo {

    public String bannerImgUrl = "";

    /**
     * This stays null, not an empty list, until it is assigned.
     */
    public ArrayList<BenefitItemInfo> benefitGoodsList = null;

    /**
     * Starts at 0, and nothing in this class changes it.
     */
    public double totalPrice = 0;

    public BenefitInfo() {
    }

    public BenefitInfo(String bannerImgUrl, ArrayList<BenefitItemInfo> list) {
        this.bannerImgUrl = bannerImgUrl;
        benefitGoodsList = list;
    }

}
