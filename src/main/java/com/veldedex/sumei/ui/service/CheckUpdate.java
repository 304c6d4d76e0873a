/*
 * Checks the server for a newer app version on a background task and opens UpdateVersionActivity
 * when one exists. A manual check shows a progress dialog while waiting and a toast when the app
 * is current. An automatic check stays silent and prompts only when the stored interval has
 * passed, the update is mandatory, or no time is recorded. setAutoUpdate must be called before
 * checkUpdate, since the task reads the flag both when it is created and when it finishes.
 */
package com.veldedex.sumei.ui.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.veldedex.sumei.R;
import com.veldedex.sumei.db.DeviceParamsDB;
import com.veldedex.sumei.db.service.TimeService;
import com.veldedex.sumei.model.VersionMessage;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.ui.activity.UpdateVersionActivity;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.ToastUtil;

public class CheckUpdate {
    
    private Context mContext;
    private boolean isAutoUpdate = false;
    
    public CheckUpdate(Context con){
        mContext=con;
    }
    
    /**
     * 设置是否为自动检查更新
     * @param mAuto
     */
    public void setAutoUpdate(boolean mAuto){
        isAutoUpdate=mAuto;
    }
    
    public void checkUpdate(){
        AsynCheckupdate updateTask = new AsynCheckupdate(mContext);
        updateTask.execute();
    }
    
    private class  AsynCheckupdate  extends AsyncTask<Void, Void, VersionMessage> {
        ProgressDialog pdialog;
        protected AsynCheckupdate(Context p){
            // The dialog exists only for manual checks, which is why onPostExecute checks it for
            // null before dismissing.
            if(!isAutoUpdate){
                pdialog = ProgressDialog.show(p, "", p.getResources().getString(R.string.data_loading_waiting));
            }
        }
        @Override
        protected VersionMessage doInBackground(Void... params) {
            JsonDataService service = new JsonDataService(mContext);
            return service.getVersion();
        }
        @Override
        protected void onPostExecute(VersionMessage result) {
            super.onPostExecute(result);
            if(pdialog!=null && pdialog.isShowing()){
                pdialog.dismiss();
                pdialog = null;
            }
            // A null result ends the check with no dialog or toast.
            if(result!=null){
                VersionMessage mGlobalInfo = result;
                
                int mServerVeriosn = mGlobalInfo.android_versioncode;
                int mCurVersion = DeviceParamsDB.appVersionCode;
                // Example: server code 12 against installed 11 offers the update; equal codes fall
                // to the else branch.
                if(mServerVeriosn > mCurVersion){
                    //自动检查时，仅在超时、强制更新或未记录时间时提示更新
                    if(isAutoUpdate){
                        TimeService ts = new TimeService(mContext);
                        long goneTime = ts.getTime();
                        //如果可以更新
                        if(ts.isOverTime() || mGlobalInfo.android_must || goneTime<=0){
                            forwardActivity(mGlobalInfo, mGlobalInfo.android_must);
                        }
                    }else{
                        // A manual check never marks the update as mandatory, even when the server
                        // does.
                        forwardActivity(mGlobalInfo, false);
                    }
                }else{
                    if(!isAutoUpdate){
                        //已经是最新版本
                        ToastUtil.showToast(mContext,0, "已是最新版本", true);
                    }
                }
            }
        }
    }

    /** 
     * 功能描述：Activity 跳转
     * @return void
     * @param
     */
    private void forwardActivity(VersionMessage mGlobalInfo, boolean must_update){
        // Passes the server's title, size, description, download link and android_no as string
        // extras, plus the mandatory flag.
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("version_title", mGlobalInfo.android_title);
        mBundle.putString("version_size", mGlobalInfo.android_size);
        mBundle.putString("version_desc", mGlobalInfo.android_desc);
        mBundle.putString("version_url", mGlobalInfo.android_link);
        mBundle.putString("android_no", mGlobalInfo.android_no);
        mBundle.putBoolean("must_update", must_update);
        IntentUtil.activityForward(mContext, UpdateVersionActivity.class, mBundle, false);
    }
}
