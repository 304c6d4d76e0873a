package com.veldedex.sumei.Interface;

/**
 * Actions on a floor row of the topic detail list.
 */
public interface ReviewFloorClick {
	void pinglun(int pos, String topic_id, String c_id);

	void jubao(String topic_id, String c_id);

	void love(String id, boolean love);
}
