/*
 * Declares an empty class with no fields or methods.
 */
package com.veldedex.sumei.db;

public class DataList {
}
