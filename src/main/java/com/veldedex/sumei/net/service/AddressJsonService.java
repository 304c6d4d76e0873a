/*
 * Wraps the address-book endpoints: listing, saving, setting the default and deleting addresses.
 * Each method sends one request through the shared NetRequestService and passes mNeedCach as its
 * last argument. It then turns the JSON reply into a model object, a list or a boolean. Empty
 * replies and JSON parse errors come back as null or false rather than as exceptions, so callers
 * must check the result.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.model.Address;
import com.veldedex.sumei.model.Address_save;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressJsonService {
    private static final String TAG="AddressJsonService";
    private NetRequestService mNetRequService;
    private Context mContext;
    public int code=-1;
    /**
     * The field is public and can also be set through setNeedCach. It is read each time a request
     * is made, so a change affects only later calls.
     */
    public boolean mNeedCach=false;
    public AddressJsonService(Context context){
        mContext=context;
        mNetRequService=new NetRequestService(mContext);
    }

    public void setNeedCach(boolean mNeedCach) {
        this.mNeedCach = mNeedCach;

    }

    /**
     * Returns null when the reply fails StringUtil.checkStr, has no data array or cannot be
     * parsed. An empty data array gives an empty list. The status field is not checked here.
     */
    public ArrayList<Address> getAddressList(){
        String mUrl="address/index";
        String str=mNetRequService.requestData("GET",mUrl, null,mNeedCach);

        YokaLog.d(TAG, "获取收货人地址列表==str is " + str);

        ArrayList<Address> list=null;
        if (!StringUtil.checkStr(str)) {
            return null;
        } else {
            try {
                // The list is created before parsing starts, but each failure path below returns
                // null rather than this partly filled list.
                list = new ArrayList<Address>();
                JSONObject jsonObject = new JSONObject(str);
                JSONArray data=jsonObject.optJSONArray("data");
                if(data==null){
                    return null;
                }
                for (int i = 0; i <data.length() ; i++) {
                    JSONObject jsoObj=data.optJSONObject(i);
                    Address address=new Address();
                    address.addr_id=jsoObj.optString("addr_id");
                    address.user_id=jsoObj.optString("user_id");
                    address.consignee=jsoObj.optString("consignee");
                    address.region_id=jsoObj.optString("region_id");
                    address.region_name=jsoObj.optString("region_name");
                    address.address=jsoObj.optString("address");
                    address.zipcode=jsoObj.optString("zipcode");
                    address.phone_mob=jsoObj.optString("phone_mob");
                    // is_default is read as an int, and optInt gives 0 when the key is absent.
                    address.is_default=jsoObj.optInt("is_default");
                    list.add(address);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return list;
        }

    }

    /**
     * Sends the six fields as POST parameters and returns the address the server reports it
     * stored. The result is null unless status is 200 and a data object is present.
     */
    public Address_save address_save(String consignee,String region_name,String address,String phone_mob,String addr_id,String zipcode){
        String mUrl="address/save";
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("consignee", consignee);
        mParams.put("region_name", region_name);
        mParams.put("address", address);
        mParams.put("phone_mob", phone_mob);
        mParams.put("addr_id", addr_id);
        mParams.put("zipcode", zipcode);
        String str=mNetRequService.requestData("POST",mUrl, mParams,mNeedCach);
        if (!StringUtil.checkStr(str)) {
            return null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(str);
                int status = jsonObject.optInt("status");
                if (200 == status) {
                    // jsonObject is reassigned to the nested data object, so the reads below take
                    // the stored address, not the envelope.
                    jsonObject=jsonObject.optJSONObject("data");
                    if(jsonObject==null){
                        return null;
                    }
                    Address_save address_save = new Address_save();
                    address_save.user_id=jsonObject.optString("user_id");
                    address_save.consignee=jsonObject.optString("consignee");
                    address_save.region_id=jsonObject.optString("region_id");
                    address_save.region_name=jsonObject.optString("region_name");
                    address_save.address=jsonObject.optString("address");
                    address_save.phone_mob=jsonObject.optString("phone_mob");
                    address_save.addr_id=jsonObject.optString("addr_id");
                    return address_save;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Appends addr_id to the query string. Returns true only when the reply parses and its status
     * is 200; an empty reply goes through the empty branch to false.
     */
    public boolean setDefaultAddr(String addr_id){
        String mUrl="address/setDefault?addr_id="+addr_id;
        String str=mNetRequService.requestData("GET",mUrl, null,mNeedCach);
        boolean issuccess=false;
        if (!StringUtil.checkStr(str)) {
        } else {
            try {
                JSONObject jsonObject = new JSONObject(str);
                int status = jsonObject.optInt("status");
                if (200 == status) {
                    issuccess=true;
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }

        }
        return issuccess;
    }


    /**
     * Follows the same rule as setDefaultAddr: true only for a parsed reply with status 200, false
     * for empty replies and JSON errors.
     */
    public boolean address_delete(String addr_id){
        String mUrl="address/delete?addr_id="+addr_id;
        String str=mNetRequService.requestData("GET",mUrl, null,mNeedCach);
        boolean issuccess=false;
        if (StringUtil.checkStr(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                int status = jsonObject.optInt("status");
                if (200 == status) {
                    issuccess=true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return issuccess;
    }

}
