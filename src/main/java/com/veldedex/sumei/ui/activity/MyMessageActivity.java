/*
 * Shows the user's messages in a pull-to-refresh list, loading them in the background through
 * ShouyeListService and feeding them to MyMessageAdapter. onInit wires the views and starts the
 * first load through initData. AsyLoadData either replaces or appends to dataList depending on
 * page, and shows a no-data state when nothing arrives. Tapping a row runs AsyMessage, which marks
 * an unread message as read on the server, opens a reply or review screen depending on the message
 * type, and clears the local unread flag. dataList and page are shared between the load task, the
 * refresh listener and the row-click task.
 */
package com.veldedex.sumei.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelor.android.pulltorefresh.PullToRefreshBase;
import com.calnelor.android.pulltorefresh.PullToRefreshListView;
import com.veldedex.sumei.R;
import com.veldedex.sumei.model.MyMessageInfo;
import com.veldedex.sumei.net.service.ShouyeListService;
import com.veldedex.sumei.ui.adapter.MyMessageAdapter;
import com.veldedex.sumei.utils.IntentUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

import org.json.JSONException;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Created in onInit just before the first initData, because AsyLoadData and AsyMessage both
     * call it.
     */
    ShouyeListService service;

    MyMessageAdapter adapter;
    private PullToRefreshListView pull_refresh_list;
    private ListView listview;
    private View empty;
    private View progressbar;
    private TextView loading_txt;
    /**
     * Reset to 1 by pull-down and raised by pull-up; AsyLoadData uses it to choose between
     * replacing and appending rows, and steps it back after an empty or failed later load.
     */
    private int page = 1;


    @Override
    protected void onInit(final Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.my_message);
        setCentreTextView("我的消息");
        setLeftTextView(R.string.back, this);

        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pull-from-start is enabled, so the list is refreshed from the top.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Must run before any load, since onPostExecute and onClick use the progressbar and
        // loading_txt views it looks up.
        setEmptyView();
        setRefreshListener();
        listview = pull_refresh_list.getRefreshableView();
        adapter = new MyMessageAdapter(mActivity, mContext, mImgLoad);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);

        service = new ShouyeListService(mContext);
        // Starts the first load only once service exists, since AsyLoadData calls
        // service.getMyMessage.
        initData();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.leftTxt:
                onBackPressed();
                break;
            // Both the empty view and the no-data image (registered in showNodataState) retry the
            // load with the current page value, after swapping the no-data text for the loading
            // indicator.
            case R.id.empty:
            case R.id.nodata_default_img:
                //再次加载
                hideNodataDefaultTxt();
                progressbar.setVisibility(View.VISIBLE);
                loading_txt.setText(R.string.on_load);
                loading_txt.setVisibility(View.VISIBLE);
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * Rows backing the adapter; a list position p maps to dataList.get(p - 1) in AsyMessage, and
     * the list is replaced on page 1 and appended to on later pages.
     */
    ArrayList<MyMessageInfo> dataList = new ArrayList<MyMessageInfo>();

    private class AsyLoadData extends AsyncTask<Void, Void, ArrayList<MyMessageInfo>> {

        @Override
        protected ArrayList<MyMessageInfo> doInBackground(Void... params) {
            // Runs on a worker thread; onPostExecute treats null and an empty list the same way,
            // as no data.
            return service.getMyMessage();
        }

        @Override
        protected void onPostExecute(ArrayList<MyMessageInfo> result) {
            super.onPostExecute(result);
            // Stops the refresh animation and hides the loading indicator for both outcomes; the
            // failure branch then shows loading_txt again with the failure text.
            onRefreshComplete();
            hideEmptyView();
            if (result != null && result.size() != 0) {
                // On page 1 the old list is emptied and the field then points at the new result,
                // e.g. 20 fresh rows replace whatever was shown; later pages append, so 20 + 20
                // gives 40 rows.
                if (page == 1) {
                    dataList.clear();
                    dataList = result;
                } else {
                    dataList.addAll(result);
                }

                adapter.setData(dataList);
                adapter.notifyDataSetChanged();

            } else {
                // Steps page back after an empty or failed later page, so the next pull asks for
                // the same page; page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                loading_txt.setText(R.string.load_data_fail_try_again_after);
                loading_txt.setVisibility(View.VISIBLE);
                showNodataState();
            }
        }

    }

    /**
     * Holds the dialog of the most recent AsyMessage; it is shown in the constructor on the UI
     * thread and dismissed in onPostExecute.
     */
    ProgressDialog pd;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is captured now and looked up in dataList twice: once in the
        // background and again after the task finishes.
        new AsyMessage(position)
                .execute();

    }

    private class AsyMessage extends AsyncTask<Integer, Void, Boolean> {
        int pos;


        public AsyMessage(int position) {
            pos = position;
            pd = new ProgressDialog(mActivity);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {

            // The list position is one ahead of the data index, e.g. a tap on position 1 reads
            // dataList[0].
            MyMessageInfo info = dataList.get(pos - 1);
            boolean is_Look = false;
            // Only unread messages (is_new == 1) reach the server; read ones return false without
            // a request, which also skips the local update in onPostExecute.
            if (info.object.optInt("is_new") == 1) {
                //有新通知
                String id = info.object.optString("id");
                is_Look = service.setMessageLook(id);
            }
            return is_Look;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (pd != null) {
                pd.dismiss();
            }
            MyMessageInfo info = dataList.get(pos - 1);
            String c_id = info.object.optString("c_id");
            String topic_id = info.object.optString("topic_id");
            String type = info.object.optString("type");
            // A "replay" message opens OneMessageActivity only when both c_id and topic_id pass
            // StringUtil.checkStr, and "like" opens Review with topic_id; other types open no
            // screen but can still be marked read.
            if (type.equals("replay")) {
                if (StringUtil.checkStr(c_id) && StringUtil.checkStr(topic_id)) {
                    Intent intentOne = new Intent(MyMessageActivity.this, OneMessageActivity.class);
                    intentOne.putExtra("c_id", c_id);
                    intentOne.putExtra("topic_id", topic_id);
                    startActivity(intentOne);
                }
            } else if (type.equals("like")) {
                Intent intent = new Intent(mContext, Review.class);
                intent.putExtra("topic_id", topic_id);
                startActivity(intent);
            }

            //本地标记为已读
            try {
                // Runs only when the server call succeeded; storing "0" makes optInt("is_new")
                // return 0 on a later tap, so the same message is not sent again.
                if (result) {
                    info.object.put("is_new", "0");
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 设置列表的下拉刷新和上拉加载
     */
    private void setRefreshListener() {
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Builds the current date and time in abbreviated form, shown as the last-update
                // time in the pull-down header.
                String label = DateUtils.formatDateTime(mActivity.getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Resets to the first page so AsyLoadData replaces dataList instead of appending.
                page = 1;
                YokaLog.d("refreshData", "上拉刷新==" + "refreshData");
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                YokaLog.d("refreshData", "下拉刷新==" + "refreshData");
                // Advances the page so that a successful result is appended; AsyLoadData steps it
                // back if the load fails.
                page += 1;
                initData();//加载
            }
        });
    }

    private void initData() {
        // From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool executor
        // lets this load run alongside other AsyncTasks such as AsyMessage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new AsyLoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new AsyLoadData().execute();
        }
    }

    private void setEmptyView() {
        empty = findViewById(R.id.empty);
        // The list shows this view while it has no rows; a click on it reaches onClick and retries
        // the load.
        pull_refresh_list.setEmptyView(empty);
        progressbar = empty.findViewById(R.id.progressbar);
        loading_txt = (TextView) empty.findViewById(R.id.loading_txt);
        empty.setOnClickListener(this);
    }

    /**
     * 隐藏空视图中的progressbar和loading_txt
     */
    private void hideEmptyView() {
        progressbar.setVisibility(View.GONE);
        loading_txt.setVisibility(View.GONE);
    }

    /**
     * 刷新完毕，无论成功与否
     */
    private void onRefreshComplete() {
        pull_refresh_list.onRefreshComplete();
    }

    @Override
    public void onBackPressed() {

        try {
            // getExtras() returns null when the intent carries no extras; the resulting exception
            // is swallowed, so back handling still goes ahead.
            String frompush = getIntent().getExtras().getString("frompush");
            if (StringUtil.checkStr(frompush) && frompush.equals("true")) {
                // When the screen was opened with frompush equal to "true",
                // SlidingPresentshopActivity is started before the normal back handling runs.
                IntentUtil.activityForward(mActivity, SlidingPresentshopActivity.class, null, true);
            }
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

    /**
     * Passes this as the image's click listener, which is how a tap on nodata_default_img reaches
     * the retry branch of onClick.
     */
    private void showNodataState() {
        setNodataDefaultImg(R.drawable.nomymessage, this);
        setNodataDefaultTxt(R.string.my_message_back);
        showNodataDefaultTxt();
    }

}
