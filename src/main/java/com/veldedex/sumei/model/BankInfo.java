package com.veldedex.sumei.model;

/**
 * Description:银行卡信息实体类
 */

public class BankInfo {

    /* 银行卡类型的ID值  */
    public int bank_type;
    /* 银行卡名称*/
    public String name;

}
