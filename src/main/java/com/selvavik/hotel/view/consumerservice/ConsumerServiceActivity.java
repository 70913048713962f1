/*
 * Customer-service chat screen: onCreate fetches messages once, and each send-button press uploads
 * the trimmed input. The fetch passes the saved timeline and marks any returned messages read on
 * the same background run. onResult then appends their texts and moves timeline forward when the
 * server supplies one. A sent message joins the list only after the server answers with stat 1,
 * and the list shows the local text rather than a server copy.
 */
package com.selvavik.hotel.view.consumerservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dayshotel.android.R;
import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.ConsumerServiceMsgList;
import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.view.InnActivity;
import com.selvavik.hotel.widget.ToastUtil;

import java.util.UUID;

/**
 * Messages with customer service: loads new messages since the last timeline
 * (/usermsg/v1/getNewMessages), marks them read (updateMessages) and sends text (uploadMessage).
 */
public class ConsumerServiceActivity extends InnActivity implements View.OnClickListener, TaskCallback {
    ListView listView;
    EditText inputEdit;
    ArrayAdapter<String> adapter;
    /**
     * Empty until the first successful fetch that carries a timeline; after that it is the
     * since-value for the next loadMessages call.
     */
    String timeline = "";

    @Override
    protected final String getPageName() {
        return "customservice";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_consumer_activity);
        listView = (ListView) findViewById(R.id.consumer_list);
        inputEdit = (EditText) findViewById(R.id.consumer_input_et);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        findViewById(R.id.consumer_send_tv).setOnClickListener(this);
        loadMessages();
    }

    void loadMessages() {
        // Copied to a final local so the background code uses the value as it was at call time,
        // even if onResult changes the field meanwhile.
        final String since = timeline;
        BaseTask task = new BaseTask(this, false) {
            @Override
            protected Object doInBackground() throws Exception {
                ConsumerServiceMsgList list = ApiRequests.getNewMessages(since);
                // Marking read happens only for a successful, non-empty list; its answer is not
                // checked and does not change what is returned.
                if (list != null && list.getStat() == 1 && list.getMessages() != null && !list.getMessages().isEmpty()) {
                    StringBuilder ids = new StringBuilder();
                    for (ConsumerServiceMsgModel m : list.getMessages()) {
                        // Ids are comma-joined, e.g. msgids 7, 8 and 9 become "7,8,9".
                        ids.append(ids.length() > 0 ? "," : "").append(m.getMsgid());
                    }
                    ApiRequests.updateMessages(ids.toString(), 1);
                }
                return list;
            }
        };
        task.setCallback(this);
        TaskManager.execute(task);
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        ConsumerServiceMsgList list = (ConsumerServiceMsgList) result;
        // A null result means the request failed, so the exception goes to the shared HTTP error
        // handler.
        if (list == null) {
            HttpErrorHandler.handle(this, e);
        } else if (list.getStat() != 1) {
            // A server-side failure shows the server's msg text as a toast.
            ToastUtil.show(this, list.getMsg());
        } else {
            // An empty timeline from the server keeps the old one, so a later fetch asks from the
            // same point.
            if (!TextUtils.isEmpty(list.getTimeline())) {
                timeline = list.getTimeline();
            }
            if (list.getMessages() != null) {
                for (ConsumerServiceMsgModel m : list.getMessages()) {
                    // Texts are appended in server order after whatever the list already shows.
                    adapter.add(m.getText());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        final String text = inputEdit.getText().toString().trim();
        // Empty or whitespace-only input shows a toast and sends nothing.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(this, "输入内容~");
            return;
        }
        BaseTask task = new BaseTask(this, "正在发送...") {
            @Override
            protected Object doInBackground() throws Exception {
                // Each send passes a new random UUID as the first argument; the last argument is
                // null for a text message.
                return ApiRequests.uploadMessage(UUID.randomUUID().toString(), "text", text, null);
            }
        };
        task.setCallback(new TaskCallback() {
            @Override
            public void onResult(Object result, BaseTask t, Exception e) {
                ConsumerServiceMsgModel sent = (ConsumerServiceMsgModel) result;
                if (sent == null) {
                    HttpErrorHandler.handle(ConsumerServiceActivity.this, e);
                } else if (sent.getStat() == 1) {
                    // The input is cleared and the text listed only on stat 1; on any failure the
                    // typed text stays in place for another try.
                    inputEdit.setText("");
                    adapter.add(text);
                } else {
                    ToastUtil.show(ConsumerServiceActivity.this, sent.getMsg());
                }
            }
        });
        TaskManager.execute(task);
    }

    /**
     * Starts the screen from any activity and applies the app's transition animation.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ConsumerServiceActivity.class));
        ActivityTransitions.applyTransition(activity);
    }
}
