/*
 * An entry tagged by type as LANDLOAR (0) or FLOOR (1); TYPE_COUNT is 2, and both payload objects
 * start non-null.
 */
package com.veldedex.sumei.model;

public class ReviewFloorInfo {
	public static final int TYPE_COUNT = 2;
	public int type;
	public static final int LANDLOAR = 0;
	public static final int FLOOR = 1;

	public FloorInfo floorInfo = new FloorInfo();
	public LandLoarInfo landLoarInfo = new LandLoarInfo();
}
