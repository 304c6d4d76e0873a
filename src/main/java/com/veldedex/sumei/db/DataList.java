package com.veldedex.sumei.db;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public class DataList {
}
