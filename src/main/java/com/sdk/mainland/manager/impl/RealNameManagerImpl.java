/*
 * Runs the real-name check after login and, for users found underage, polls a server heartbeat on
 * a single background thread. query picks one of four outcomes from the server result. An underage
 * result sets the volatile underage flag, which run reads on the executor thread. One MsgDialog is
 * shared by all outcomes and by the heartbeat, and each sets its own title, content and listener
 * before showing it. logout and onDestroy clear the flag, which stops further heartbeat requests.
 */
package com.sdk.mainland.manager.impl;

import android.app.Activity;
import android.widget.Toast;

import com.sdk.mainland.dialog.MsgDialog;
import com.sdk.mainland.dialog.RealNameDialog;
import com.sdk.mainland.manager.RealNameManager;
import com.sdk.mainland.manager.callback.OnRealNameCallback;
import com.sdk.mainland.model.network.NetAccount;
import com.sdk.mainland.view.listener.OnMsgListener;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.mainland.R;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RealNameManagerImpl implements RealNameManager, Runnable {

    private final ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
    
    private RealNameDialog realNameDialog;

    private MsgDialog msgDialog;

    private OnRealNameCallback callback;

    private volatile boolean underage = false;

    @Override
    public void init(Activity activity, OnRealNameCallback callback) {
        // Only the first call takes effect, so later calls neither replace the callback nor
        // schedule a second heartbeat task.
        if (this.callback == null) {
            this.callback = callback;
            realNameDialog = new RealNameDialog(activity, callback);
            msgDialog = new MsgDialog(activity);
            msgDialog.setTitle(com.sdk.platform.R.string.platform_information);
            msgDialog.setCancelable(false);
            // The first run happens after 10 seconds, then each later run starts 20 seconds after
            // the previous run finishes.
            executorService.scheduleWithFixedDelay(this, 10, 20, TimeUnit.SECONDS);
        }
    }

    @Override
    public void query(OpenData openData) {
        long openId = openData.getOpenId();
        String openToken = openData.getOpenToken();

        NetAccount.me().realNameQuery(openId, openToken, new OkResultListener<Integer, Object>() {
            @Override
            public void onResult(OKR<Integer, Object> okr) {
                String msg = okr.getMsg();
                if (okr.ok()) {
                    // Values of 18 or more take the adult path; anything lower shows the server
                    // message and enters the game only after the message is confirmed.
                    if (okr.getData() >= 18) {
                        // adult
                        callback.onEnterGame(openData);
                    } else {
                        // children
                        msgDialog.setTitle(com.sdk.platform.R.string.platform_information);
                        msgDialog.setContent(msg);
                        msgDialog.setListener(new OnMsgListener() {
                            @Override
                            public void onMsgEnter() {
                                callback.onEnterGame(openData);
                            }
                        });
                        msgDialog.show();
                        // Setting the flag turns on the heartbeat checks performed by run.
                        underage = true;
                    }
                } else if (CODE_ANTI == okr.getCode()) {
                    realNameDialog.toRealName(openData, okr.getMsg());
                    realNameDialog.show();
                } else if (okr.isApi()) {
                    // token timeout
                    msgDialog.setTitle(com.sdk.platform.R.string.platform_information);
                    msgDialog.setContent(msg);
                    msgDialog.setListener(new OnMsgListener() {
                        @Override
                        public void onMsgEnter() {
                            callback.onRealNameBlock(OnRealNameCallback.RealNameType.TOKEN_EXPIRE);
                        }
                    });
                    msgDialog.show();
                } else {
                    // get real name info failed : network...
                    Toast.makeText(msgDialog.getContext(), okr.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void logout() {
        underage = false;
    }

    @Override
    public void onDestroy() {
        underage = false;
        // After shutdown no more runs happen, and init cannot reschedule because callback stays
        // set.
        executorService.shutdown();
    }

    @Override
    public void run() {
        try {
            // The request is skipped unless the user was found underage and has not since been
            // blocked or logged out.
            if (underage) {
                NetAccount.me().realNameHeartbeat(new OkResultListener<Object, Object>() {
                    @Override
                    public void onResult(OKR<Object, Object> okr) {
                        PlatformLog.d("RealName heartbeat : " + okr.getMsg());
                        // Only an API failure shows the block dialog, and not while the shared
                        // dialog is already showing, so a later heartbeat does not replace the
                        // content and listener of a message already on screen.
                        if (!okr.ok() && okr.isApi() && !msgDialog.isShowing()) {
                            msgDialog.setTitle(R.string.login_id_card);
                            msgDialog.setContent(okr.getMsg());
                            msgDialog.setListener(new OnMsgListener() {
                                @Override
                                public void onMsgEnter() {
                                    callback.onRealNameBlock(OnRealNameCallback.RealNameType.CHILD_BLOCK);
                                    // Clearing the flag stops further heartbeats after the block
                                    // is reported.
                                    underage = false;
                                }
                            });
                            msgDialog.show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            PlatformLog.e("RealName heartbeat Error : " + e);
        }
    }
}
