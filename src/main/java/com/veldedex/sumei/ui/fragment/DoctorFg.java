/*
 * Shows a paged, pull-to-refresh list of doctors for the city stored in CityDB, and lets the user
 * switch city from the left title label. Every list load goes through initData, which starts an
 * AsyLoadData task that reads the shared page field in the background. Pull-down, the empty view,
 * a city change and a "reclick" broadcast with reclick_type 1 each set or keep page before calling
 * it. On the UI thread the result either replaces dataList (page 1) or is appended to it, then
 * goes to DoctorAdapter. Switching city runs AsyCityData, then selectCityDialog saves the choice
 * to CityDB and setCity reloads from page 1.
 */
package com.veldedex.sumei.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelor.android.pulltorefresh.PullToRefreshBase;
import com.calnelor.android.pulltorefresh.PullToRefreshListView;
import com.veldedex.sumei.R;
import com.veldedex.sumei.db.CityDB;
import com.veldedex.sumei.model.DoctorInfo;
import com.veldedex.sumei.model.VersionMessage;
import com.veldedex.sumei.net.service.DoctorListService;
import com.veldedex.sumei.net.service.JsonDataService;
import com.veldedex.sumei.ui.activity.DoctorDetails;
import com.veldedex.sumei.ui.adapter.DoctorAdapter;
import com.veldedex.sumei.utils.ToastUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorFg extends SlidingBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView pull_refresh_list;
    private ListView listview;
    /**
     * 1-based page number sent with each list request; 1 makes the result replace the rows, any
     * higher value appends.
     */
    private int page = 1;
    /** Counts list loads; only the latest one's result is shown. */
    int loadCount;
    
    DoctorAdapter adapter;
    

    private View empty;

    private View progressbar;
    private TextView loading_txt;
    
    /**
     * Rows behind the adapter; ListView row n maps to dataList.get(n - 1) in onItemClick.
     */
    ArrayList<DoctorInfo>dataList=new ArrayList<DoctorInfo>();
    /**
     * Shared by AsyCityData and the reclick receiver; AsyLoadData dismisses whichever instance is
     * current when its result arrives.
     */
    ProgressDialog pd;
    DoctorListService doctorListService;
    JsonDataService cityService;

    @Override
    protected void initView() {
        initChildView();
    }

    private void initChildView() {
        // Registered on the hosting activity here and released in onDestroy through
        // unRegisterReceiver.
        registerReceiver();
        findViewById(R.id.leftTxt).setOnClickListener(this);
        hideRightBtn();
        setCentreTextView("医师");
        
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        // The list shows this view while the adapter has no rows; it holds the spinner and status
        // text, and tapping it retries the load.
        pull_refresh_list.setEmptyView(DoctorFg.this.findViewById(R.id.empty));

        DoctorFg.this.empty = findViewById(R.id.empty);
        progressbar = empty.findViewById(R.id.progressbar);
        loading_txt = (TextView) empty.findViewById(R.id.loading_txt);
        loading_txt.setText(R.string.on_updata);
        empty.setOnClickListener(this);
        
        setRefreshListener();
        listview = pull_refresh_list.getRefreshableView();
        adapter = new DoctorAdapter(mContext, mImgLoad);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        
        cityService = new JsonDataService(mContext);
        doctorListService=new DoctorListService(mContext);
        	
        // setCity starts the first load, so the views, adapter and both services must exist before
        // this call.
        setCity();
    }
    
    private void initData() {
        
        // From Honeycomb on, the thread pool executor lets the load run alongside other
        // AsyncTasks, such as AsyCityData on the default executor, instead of queuing behind them.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            new AsyLoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            new AsyLoadData().execute();
        }
    
    }

    protected int setContentView() {
        return R.layout.doctor_fg;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 左边导航
        case R.id.leftTxt:
            // The task's constructor shows pd at once; its onPostExecute dismisses it and opens
            // either the city picker or a toast.
            new AsyCityData().execute();
            break;
        case R.id.empty:

            // A failed load hides the spinner and shows the failure text, so a tap restores the
            // loading state before asking for the current page again.
            progressbar.setVisibility(View.VISIBLE);
            loading_txt.setText(R.string.on_updata);
            loading_txt.setVisibility(View.VISIBLE);
            initData();
            break;
        default:
            break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 opens dataList.get(0); the detail screen receives only the doctor_id.
        DoctorInfo info = dataList.get(position - 1);
        Intent intent = new Intent(this.mContext, DoctorDetails.class);
        intent.putExtra("doctor_id", info.doctor_id);
        startActivity(intent);
    }
    
    private void setRefreshListener() {
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Formats the current date and time as the "last updated" label on the pull-down
                // header.
                String label = DateUtils.formatDateTime(mActivity.getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Resetting to 1 makes onPostExecute replace dataList instead of appending.
                page = 1;
                YokaLog.d("refreshData", "上拉刷新==refreshData");
                initData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                YokaLog.d("refreshData", "下拉刷新==refreshData");
                // The page is advanced before the request. A failed load moves it back in
                // onPostExecute.
                page = page + 1;
                initData();
            }
        });
    }

    private void onRefreshComplete() {
        pull_refresh_list.onRefreshComplete();

    }
    
    /**
     * Builds parallel name and ID arrays from the city JSON and preselects the stored city. select
     * stays 0 when the stored ID matches none of them, so the first city is preselected; with
     * several matches the last one wins. Example: a stored ID equal to array[2].city_id gives
     * select = 2.
     */
    void selectCityDialog(final JSONArray array) {
        
        int count = array.length();
        final String[] city = new String[count];
        final String[] cityID = new String[count];
        int select = 0;
        
        CityDB db=new CityDB(mContext);
        String id=db.getCityID();
        for (int i = 0; i < count; i++) {
            JSONObject json = array.optJSONObject(i);
            if(json!=null){
                city[i] = json.optString("city_name");
                cityID[i] = json.optString("city_id");
                if(id.equals(cityID[i])){
                    select=i;
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("选择城市");
        // Tapping a row saves that city right away and reloads through setCity, so no confirm
        // button is needed.
        builder.setSingleChoiceItems(city, select, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                
                CityDB db = new CityDB(mContext);
                db.saveCity(city[whichButton], cityID[whichButton]);
                DoctorFg.this.setCity();
                dialog.dismiss();

            }
        });
        // Cancel only closes the dialog; the stored city stays as it was.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        AlertDialog dialog = builder.create();

        dialog.show();
    }
    
    /**
     * Shows the stored city name followed by "∨" as the left label, then reloads the list for that
     * city from its first page.
     */
    void setCity() {
        CityDB db = new CityDB(mContext);
        setLeftTextView(db.getCity() + "∨");
        page = 1;
        initData();
    }

    /**
     * 医师列表
     */
    private class AsyLoadData extends AsyncTask<Void, Void, ArrayList<DoctorInfo>> {
        /**
         * Set when the task is constructed in initData on the UI thread, so it holds the count of
         * loads started so far; onPostExecute compares it with loadCount.
         */
        private final int load = ++loadCount;

        @Override
        protected ArrayList<DoctorInfo> doInBackground(Void... params) {
            CityDB db = new CityDB(mContext);
            // page is read when the task runs on the worker thread, not when it was created.
            return doctorListService.getDoctorListJson(db.getCityID(), page);
        }

        @Override
        protected void onPostExecute(ArrayList<DoctorInfo> result) {
            super.onPostExecute(result);
            // A load started later (e.g. a city picked while the next page was loading)
            // supersedes this one; its result alone is shown.
            if (load != loadCount)
                return;
            // 停止刷新动画
            onRefreshComplete();
            // The spinner and status text are both hidden here; the failure branch below shows the
            // text again.
            hideEmptyView();
            
            // Ends the dialog the reclick receiver opened for its reload, or the last one
            // AsyCityData created.
            if(pd!=null){
                pd.dismiss();
            }

            // A null result means the request failed. The current rows stay as they were, and a
            // failed next page is asked for again on the next pull-up.
            if (result == null) {
                loading_txt.setText(R.string.load_data_fail_try_again_after);
                loading_txt.setVisibility(View.VISIBLE);
                if (page > 1)
                    page--;

            } else {

                // 刷新
                if (page == 1) {
                    // Page 1 swaps in the result list itself; later pages append to it. Example:
                    // page 1 brings 10 rows and page 2 brings 10 more, so dataList holds 20 and
                    // tapping row 15 opens dataList.get(14).
                    dataList.clear();
                    dataList = result;
                } else {
                    // 加载更多
                    dataList.addAll(result);
                }
                
                // The adapter gets the list instance dataList now points to, then redraws.
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
            }

        }
    }

    private void hideEmptyView() {
        progressbar.setVisibility(View.GONE);
        loading_txt.setVisibility(View.GONE);
    }
    
    /**
     * Fetches the selectable cities for the picker, with a progress dialog shown while it runs.
     */
    private class AsyCityData extends AsyncTask<Void, Void, JSONArray> {

        /**
         * pd is created and shown in the constructor, so the task must be built on the UI thread;
         * onPostExecute dismisses this same instance.
         */
        public AsyCityData() {
            pd = new ProgressDialog(mActivity);
            pd.show();
        }

        @Override
        protected JSONArray doInBackground(Void... params) {

            // The first request goes out with setNeedCach(true); only if it yields no message is
            // it repeated with false.
            cityService.setNeedCach(true);
            VersionMessage message=cityService.getVersion();
            
            if(message==null){
                cityService.setNeedCach(false);
                message=cityService.getVersion();
            }
            
            // Only the message's cityArray is used; the result is null when both requests returned
            // nothing.
            return message!=null?message.cityArray:null;
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            super.onPostExecute(result);
            pd.dismiss();
            // The picker opens only for more than one city; a single city, an empty array or a
            // failed fetch shows the location_try toast instead.
            if(result!=null && result.length()>1){
                selectCityDialog(result);
            }else{
                ToastUtil.showToast(mContext, R.string.location_try, true);
            }
        }
    }
    /**
     * Handles the "reclick" action; only reclick_type 1 acts, showing a progress dialog, scrolling
     * to the top and reloading page 1. Other types are only logged.
     */
    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            YokaLog.d("DoctorFg", "GoodsDetail==onReceive() is " + intent.getAction());
            if ("reclick".equals(intent.getAction())) {
                int type = intent.getExtras().getInt("reclick_type");
                if (type == 1) {
                    pd = new ProgressDialog(mActivity);
                    pd.setMessage(getResources().getString(R.string.on_updata));
                    pd.show();
                    // Scrolling to row 0 first leaves the user at the top, where the replaced
                    // first page appears.
                    listview.setSelection(0);
                    page = 1;
                    initData();
                }
            }
          
        }
    }

    private Receiver mReceiver;

    /**
     * 注册广播
     */
    private void registerReceiver() {
        mReceiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("reclick");
        mActivity.registerReceiver(mReceiver, filter);
    }

    /**
     * 注销广播
     */
    private void unRegisterReceiver() {
        // mReceiver is nulled after unregistering, so a second call does nothing instead of making
        // the activity throw IllegalArgumentException for an unknown receiver.
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
    
  
    @Override
    public void onDestroy() {
        unRegisterReceiver();
        super.onDestroy();
    }
}
