/*
 * Groups BenefitItemInfo rows under a banner URL; totalPrice starts at 0 whichever constructor
 * runs.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

public class BenefitInfo {

    public String bannerImgUrl = "";

    public ArrayList<BenefitItemInfo> benefitGoodsList = null;

    public double totalPrice = 0;

    public BenefitInfo() {
    }

    public BenefitInfo(String bannerImgUrl, ArrayList<BenefitItemInfo> list) {
        this.bannerImgUrl = bannerImgUrl;
        // Stores the caller's list itself, so later changes to it show here.
        benefitGoodsList = list;
    }

}
