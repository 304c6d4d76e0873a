package com.veldedex.sumei;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name for JPush messages, so code can use this constant instead of repeating
         * the string.
         */
        public static final String JPUSH_MESSAGE="com.veldedex.sumei.permission.JPUSH_MESSAGE";
    }
}
