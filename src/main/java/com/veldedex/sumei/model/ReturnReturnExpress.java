/*
 * One return-shipping option held as plain string fields; it implements Serializable with a fixed
 * version id, so instances can be passed as serialized objects.
 */
package com.veldedex.sumei.model;

import java.io.Serializable;

public class ReturnReturnExpress implements Serializable{

	/**
	 * 退货物流所需实体类
	 */
	private static final long serialVersionUID = 1L;
	public String id;
	public String code;
	public String name;
	public String kuaidi100_code;
	public String sort;
	public String is_default;
	public String freight;
	public String display_name;
	public String express_id;

}
