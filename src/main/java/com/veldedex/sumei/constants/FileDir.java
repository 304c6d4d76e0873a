/*
 * Names the local files, keys and directories the app stores data under.
 */
package com.veldedex.sumei.constants;

import com.veldedex.sumei.utils.SDCardUtil;

/**
 * 本地保存信息的路径的管理
 */
public class FileDir {

    public static final String IMG_DIR = "";

    public static final String AGENCY_FILE = "agency.txt";

    /**
     * 地址信息列表
     */
    public static final String ADDRESS_INFO = "address_info";

    public static final String APP_LOCAL_FILE_NAME = "liwudian.apk";
    /**
     * Built once at class initialisation by passing IMG_DIR plus "/app" to
     * SDCardUtil.getStoragePath, so later storage changes do not update it.
     */
    public static final String APP_LOCAL_PATH_DIR = SDCardUtil.getStoragePath(IMG_DIR + "/app");

    public static final String TIME_FILE_NAME = "localtime";

    public static final String LAST_ADDRESS_INFO = "last_address_info";
}
