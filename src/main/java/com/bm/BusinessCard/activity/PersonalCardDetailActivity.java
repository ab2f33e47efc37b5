/*
 * Shows a personal card page in a WebView. The page is loaded by the id taken from the intent, and
 * a share button sits in the title bar. init loads the page once and makes the title back button
 * step through web history before closing. onStop marks the page as stopped, and the next onResume
 * reloads it through initWebView, then clears the history shortly afterwards. Lifecycle calls are
 * passed on to WebViewUtils, and onDestroy removes pending handler tasks and destroys the WebView.
 */
package com.bm.BusinessCard.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.utils.ICallBack;
import com.bm.BusinessCard.utils.WebViewUtils;
import com.bm.BusinessCard.views.MyDialog;

@InjectLayer(value = R.layout.activity_prod_card_detail, parent = R.id.ll_body, isFull = false, isTitle = false)
public class PersonalCardDetailActivity extends _BaseActivity {
    @InjectView
    private WebView wv_prod_card_detail;

    private String personalId;
    private WebViewUtils webViewUtils;
    private boolean isStop;
    private Handler handler = new Handler();

    @InjectInit
    private void init() {
        // Registers this screen with the shared activity manager under its simple class name.
        activityManager.putActivity(PersonalCardDetailActivity.class.getSimpleName(), this);
        setTitleText(getText(R.string.mine_video_business_card) + "");
        // 实现所有的监听函 返回键，title点击，web
        setTitleLeft(R.drawable.title_back2);
        getTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button first walks back through the WebView's own history and finishes
                // the activity only when there is nothing left to go back to.
                if (wv_prod_card_detail.canGoBack()) {
                    wv_prod_card_detail.goBack();
                } else {
                    finish();
                }
            }
        });

        hintTitleRight();
        webViewUtils = new WebViewUtils(wv_prod_card_detail);
        personalId = getIntent().getStringExtra("personal_id");
        String url = "http://www.mediacard.example//administration/console/personalcard/personal_app/" + personalId + ".do";
        String shareurl = "http://www.mediacard.example//administration/console/personalcard/personal_share_app/" + personalId + ".do";
        // The page is loaded and the share button shown only when the intent carried a non-empty
        // personal_id. Otherwise the WebView stays blank and no share button appears.
        if (null != personalId && !"".equals(personalId)) {
             webViewUtils.LoadUrlForWebView(
                    myApp.getUMSocialService(), null, null, url, shareurl, this.mActivity,
                        callback);
            showShareImage(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webViewUtils != null) {
                        // Sharing is posted to the handler instead of run directly from the click.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                webViewUtils.share(mActivity, handler);
                            }
                        });
                    }
                }
            });

        }

    }

    /**
     * WebViewUtils reports back through this callback. A successful load clears isStop, a page
     * title replaces the title text, and a finished load shows the share button again.
     */
    ICallBack callback = new ICallBack() {
        @Override
        public void onSuccess(boolean isSucess) {
            isStop = false;
        }

        @Override
        public void getTitle(String mTitle) {
            setTitleText(mTitle);
        }

        @Override
        public void loadSuccess() {
            showShareImage(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webViewUtils != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                webViewUtils.share(mActivity, handler);
                            }
                        });
                    }
                }
            });
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Reloads the page like init does, but also passes the title's centre view and the handler,
     * which init passes as null.
     */
    private void initWebView() {
        String url = "http://www.mediacard.example//administration/console/personalcard/personal_app/" + personalId + ".do";
        Log.i("视媒体名片URL地址===", "URL=" + url);
        String shareurl = "http://www.mediacard.example//administration/console/personalcard/personal_share_app/" + personalId + ".do";
        if (null != personalId && !"".equals(personalId)) {
            webViewUtils.LoadUrlForWebView(
                    myApp.getUMSocialService(), getTitleView().ll_base_title_center, handler, url, shareurl, this.mActivity,
                    callback);
            showShareImage(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webViewUtils != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                webViewUtils.share(mActivity, handler);
                            }
                        });
                    }
                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webViewUtils != null) {
            webViewUtils.onResume();
        }
        // isStop is true only after onStop has run and before a load reports success, so the page
        // reloads only after returning from the background.
        if (webViewUtils != null && isStop) {
            initWebView();
            // History is cleared 300 ms after the reload so that back does not return to the copy
            // of the page loaded before the stop.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    wv_prod_card_detail.clearHistory();
                }
            }, 300);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webViewUtils != null) {
            webViewUtils.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webViewUtils != null) {
            webViewUtils.onPause();
            // isStop is set only while webViewUtils exists, which is after init has run.
            isStop = true;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 延时清除历史的任务不在页面关闭后执行
        handler.removeCallbacksAndMessages(null);
        // After onDestroy, both references are set to null, and the null checks in the lifecycle
        // methods then skip them.
        if (webViewUtils != null) {
            webViewUtils.onDestroy();
            webViewUtils = null;
        }
        if (wv_prod_card_detail != null) {
            wv_prod_card_detail.destroy();
            wv_prod_card_detail = null;
        }
    }

    private Button pop_ok;
    private MyDialog dialog;
}
