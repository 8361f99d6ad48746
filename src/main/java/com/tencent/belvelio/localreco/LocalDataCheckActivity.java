/*
 * Provides a test screen whose buttons run LocalDataMatchHelper operations on the
 * OfflineHandlerManager update thread. Each operation reports through listener, which stores the
 * text in resultText and sends a message to ActivityHandler on the main looper. Message 1 shows
 * the text in outputView, and any other code clears it and shows a toast. onDestroy removes
 * pending messages and queued update tasks so results that have not yet been delivered do not
 * reach the views.
 */
package com.tencent.belvelio.localreco;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.session.BaseActivity;
import app.face.match.LocalDataMatchHelper;
import app.offline.OfflineHandlerManager;
import app.common.base.localdata.LayoutIds;
import app.ui.ids.ViewIds;
import d.d.u.a.util.ToastUtil;

public class LocalDataCheckActivity extends BaseActivity implements View.OnClickListener{

    public ActivityHandler handler = new ActivityHandler(this);

    public Button cursorTestButton;    //按钮：游标测试
    public Button versionTestButton;   //按钮：版本测试
    public Button dataNumButton;       //按钮：数据数量
    public Button resetButton;         //按钮：重置数据库
    public Button mockInsertButton;    //按钮：模拟插入
    public Button orignInsertButton;   //按钮：原流程插入
    public TextView outputView;        //文本：输出结果
    public ImageView backButton;       //按钮：功能返回

    /**
     * Written on the update thread by listener and read on the main thread by ActivityHandler;
     * listener sets it before sending the message.
     */
    public String resultText;

    public LocalDataMatchHelper.MatchCallback listener = new LocalDataMatchHelper.MatchCallback() {
        @Override
        public void onSuccess(String resut) {
            // An empty success result sends no message, so outputView keeps its previous text.
            if(TextUtils.isEmpty(resut) ) {
                return;
            }
            resultText = resut;
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onFailure(String err) {
            resultText = err;
            // Code 6 matches no case in ActivityHandler and falls to the default branch: a failure
            // clears outputView and toasts the error text.
            handler.sendEmptyMessage(6);
        }
    };

    public class ActivityHandler extends Handler {
        public WeakReference<LocalDataCheckActivity> activityRef;

        public ActivityHandler(LocalDataCheckActivity act) {
            // Bound to the main looper so handleMessage can update views even though the callbacks
            // fire on the update thread.
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg == null ) {
                return ;
            }
            // Once the activity has been collected, queued messages are dropped without touching
            // views.
            LocalDataCheckActivity act = activityRef.get();
            if(act == null ) {
                return;
            }

            switch(msg.what) {
                case 1:
                    if(!TextUtils.isEmpty(resultText)) {
                        outputView.setText(resultText);
                    }
                    break;
                default:
                    outputView.setText("");
                    ToastUtil.showToast(act, resultText);
                    break;
            }
        }
    }

    /*gui绑定*/
    public final void bindViews() {
        // Must run after setContentView, since each lookup needs the inflated layout; outputView
        // also gets this listener, but onClick has no branch for its id, so tapping it does
        // nothing.
        outputView = (TextView) findViewById(ViewIds.txt_output);
        cursorTestButton = (Button) findViewById(ViewIds.btn_cursor_test);
        versionTestButton = (Button) findViewById(ViewIds.btn_version_test);
        dataNumButton = (Button) findViewById(ViewIds.btn_data_num);
        backButton = (ImageView) findViewById(ViewIds.common_back);
        resetButton = (Button) findViewById(ViewIds.btn_reset);
        mockInsertButton = (Button) findViewById(ViewIds.btn_mock_insert);
        orignInsertButton = (Button) findViewById(ViewIds.btn_orign_insert);

        versionTestButton.setOnClickListener(this);
        cursorTestButton.setOnClickListener(this);
        dataNumButton.setOnClickListener(this);
        outputView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        mockInsertButton.setOnClickListener(this);
        orignInsertButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == null) {
            return;
        }
        // Each branch posts its work so the helper runs off the main thread; cursor test calls
        // resetFaceData, version test clearData, data count dumpStatus, reset and mock insert
        // reloadData, and original insert runSpeedTest.
        if (v.getId() == ViewIds.btn_cursor_test) {
            OfflineHandlerManager.getInstance().postOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    LocalDataMatchHelper.getInstance().resetFaceData(listener);
                }
            });
        } else if(v.getId() == ViewIds.btn_version_test) {
            OfflineHandlerManager.getInstance().postOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    LocalDataMatchHelper.getInstance().clearData(listener);
                }
            });
        } else if(v.getId() == ViewIds.btn_data_num) {
            OfflineHandlerManager.getInstance().postOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    LocalDataMatchHelper.getInstance().dumpStatus(listener);
                }
            });
        } else if(v.getId() == ViewIds.btn_reset) {

             OfflineHandlerManager.getInstance().postOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    LocalDataMatchHelper.getInstance().reloadData(listener);
                }
            });
        } else if(v.getId() == ViewIds.common_back) {
            finish();
        } else if(v.getId() == ViewIds.btn_mock_insert) {
            // The placeholder text stays until the result message replaces or clears it.
            outputView.setText("正在加载请稍后...");
            OfflineHandlerManager.getInstance().postOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    LocalDataMatchHelper.getInstance().reloadData(listener);
                }
            });
        } else if(v.getId() == ViewIds.btn_orign_insert) {
            outputView.setText("正在加载请稍后...");
            OfflineHandlerManager.getInstance().postOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    LocalDataMatchHelper.getInstance().runSpeedTest(listener);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_localdatacheck);
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing queued messages and update-thread tasks drops results and work that have not
        // yet run before the views go away; clearFeatures is then called on the helper.
        handler.removeCallbacksAndMessages(null);
        OfflineHandlerManager.getInstance().removeUpdateCallbacks();
        LocalDataMatchHelper.getInstance().clearFeatures();
        listener = null;
    }

}
