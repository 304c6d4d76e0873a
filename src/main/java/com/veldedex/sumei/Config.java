package com.veldedex.sumei;

/**
 * @Description 常量类
 */

public class Config {
    public static final boolean IS_TEST = false;//测试数据开关

    public static final boolean IS_DEBUG = false;//测试输出开关

    public static final int SDCARD_SPACE_UNVALIABLE = 100;//sd卡空间不足

    /**
     * 30 seconds, in milliseconds.
     */
    public static final int CONNECT_TIME_OUT = 30000; // 连接超时时间

    public static final int SD_AVAIABLE_SIZE = 100;// 剩余空间小于该值时取消下载

    /*dalvik堆内存参数*/
    public static final float TARGET_HEAP_UTILIZATION = 0.75f;
    /**
     * 8 MB.
     */
    public static final int MIN_HEAP_SIZE = 8 * 1024 * 1024;
}
