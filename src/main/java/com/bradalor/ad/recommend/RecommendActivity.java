/*
 * Shows a list of recommended apps. onCreate inflates the layout and wires a RecommendAdapter to
 * the activity's own list. It then asks HttpUtil.getRecommeds to fetch data and post it to
 * handler. The handler parses the JSON string into RecommendInfo items, appends them to the shared
 * list and refreshes the adapter. Because the adapter holds this same ArrayList instance, adding
 * to list is what makes rows appear.
 */
package com.bradalor.ad.recommend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradalor.ad.util.HttpUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ResourceHelper;

import java.util.ArrayList;

public class RecommendActivity extends Activity {

    private Context context = null;
    private RecommendAdapter adapter = null;
    /**
     * Shared with the adapter, so it must be changed in place, never reassigned.
     */
    private ArrayList<RecommendInfo> list = new ArrayList<RecommendInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = RecommendActivity.this;
        setContentView(ResourceHelper.findLayout(context, "zz_adp_activity_recommend"));
        init();
        // Runs after init so the adapter already exists when a reply reaches handler.
        HttpUtil.getRecommeds(context, handler);
    }

    private void init() {
        initViews();
        initListeners();
    }

    private void initViews() {
        TextView titleTextView = (TextView) findViewById(ResourceHelper.findViewId(context, "zz_tv_title"));
        titleTextView.setText("发现");
        ListView listView = (ListView) findViewById(ResourceHelper.findViewId(context, "zz_lv_recommend"));
        adapter = new RecommendAdapter(context, list);
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        findViewById(ResourceHelper.findViewId(context, "zz_tv_go_back"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * Bound to the main looper, so list and adapter changes happen on the UI thread even when the
     * message is sent from a worker.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // recommend list JSON delivered by HttpUtil.getRecommeds
                case 9999999:
                    // String.valueOf turns a null obj into the text "null" instead of throwing.
                    String jsonString = String.valueOf(msg.obj);
                    ArrayList<RecommendInfo> recommendList = RecommendInfo
                            .fromJson(jsonString);
                    // Each reply is appended to the rows already shown rather than replacing them.
                    list.addAll(recommendList);
                    // Skips the refresh while the list is still empty.
                    if (!CheckHelper.listIsEmpty(list)) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

}
