/*
 * Hosts a five-tab bottom navigation and drives a chain of startup and resume prompts. afterInit
 * requests permissions, starts watching the message store and checks for a new version. When no
 * update is offered, showFirstDialogs picks a promotion, guide or coupon dialog. On each resume on
 * one of three tabs, the clipboard is read at most once per two seconds, and its text goes either
 * to a smart search that ends in a ware dialog or to a keyword search dialog. The message observer
 * keeps latestMessage and the unread count, which feed the badge, the center fragments, the coupon
 * check and the back-button flow.
 */
package com.valtato.khdawd;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.valtato.khdawd.center.CenterFragment;
import com.valtato.khdawd.center.CenterNoFanliFragment;
import com.valtato.khdawd.cmp.DetailActivity;
import com.valtato.khdawd.cmp.RegisterActivity;
import com.valtato.khdawd.cmp.SearchActivity;
import com.valtato.khdawd.core.network.callback.ConvertCallback;
import com.valtato.khdawd.core.network.callback.ResultCallback;
import com.valtato.khdawd.core.network.callback.SmartSearchCallback;
import com.valtato.khdawd.core.base.BaseActivity;
import com.valtato.khdawd.core.bean.MessageBean;
import com.valtato.khdawd.core.bean.SearchBean;
import com.valtato.khdawd.core.bean.SmartSearchBean;
import com.valtato.khdawd.core.bean.Version;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.bean.convert.ConvertBean;
import com.valtato.khdawd.core.analytics.Analytics;
import com.valtato.khdawd.core.analytics.ShareHelper;
import com.valtato.khdawd.core.dialog.ConfirmDialog;
import com.valtato.khdawd.core.dialog.DetailDialog;
import com.valtato.khdawd.core.dialog.DoubleElevenDialog;
import com.valtato.khdawd.core.dialog.ExitDialog;
import com.valtato.khdawd.core.dialog.HongbaoDialog;
import com.valtato.khdawd.core.dialog.JumpDialog;
import com.valtato.khdawd.core.dialog.MessageDialog;
import com.valtato.khdawd.core.dialog.RegisterDialog;
import com.valtato.khdawd.core.dialog.SearchDialog;
import com.valtato.khdawd.core.dialog.WareDialog;
import com.valtato.khdawd.core.api.AssortApi;
import com.valtato.khdawd.core.api.convert.ConvertApi;
import com.valtato.khdawd.core.data.AppDataLoader;
import com.valtato.khdawd.core.data.MessageService;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.helper.StringResUtils;
import com.valtato.khdawd.core.helper.UserInfoFetcher;
import com.valtato.khdawd.core.util.ClipboardUtils;
import com.valtato.khdawd.core.view.BadgeButton;
import com.valtato.khdawd.core.view.dialog.DialogListener;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.valtato.khdawd.find.FindFragment;
import com.valtato.khdawd.main.MainFragment;
import com.valtato.khdawd.tj.TuijianFragment;
import com.valtato.khdawd.type.TypeFragment;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Acts as the tab listener, swapping fragments on every check change, and as the EasyPermissions
 * callback target; request code 1024 links checkPermissions to permissionCheckCallback.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        EasyPermissions.PermissionCallbacks {
    /**
     * The view fields are package-visible so MainActivity_ViewBinding can assign them; they are
     * null before binding and after unbind.
     */
    RadioGroup group;
    RadioButton rbJX;
    RadioButton rbFL;
    RadioButton rbFX;
    RadioButton rbTJ;
    BadgeButton rbWD;
    private MainFragment mainFragment;
    private TypeFragment typeFragment;
    private FindFragment findFragment;
    private TuijianFragment recommendFragment;
    private CenterFragment centerFragment;
    private CenterNoFanliFragment centerNoFanliFragment;
    /**
     * Keyed by radio button id, so onCheckedChanged can look up the fragment directly from
     * checkedId; it is filled once in initViewsAfter.
     */
    private SparseArray<Fragment> fragments;

    // 底部导航图标
    private static int[] iconIds = {
            R.drawable.ic_tab_jx, R.drawable.ic_tab_fl, R.drawable.ic_tab_fx, R.drawable.ic_tab_tj, R.drawable.ic_tab_wd
    };

    // 底部导航文字
    private static int[] labelIds = {
            R.string.tab_jx, R.string.tab_fl, R.string.tab_fx, R.string.tab_tj, R.string.tab_wd
    };
    /**
     * All three are requested together under code 1024. If any is refused, onPermissionsDenied
     * runs the same agreement-and-load steps as a full grant.
     */
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW};
    /**
     * The raw "data" extra of the launching intent, passed as-is to TypeFragment.
     */
    private String assortData;
    /**
     * Holds the messages whose state is 0; each store update replaces it, and its size becomes
     * unreadCount.
     */
    private List<MessageBean> unreadMessages;

    /**
     * Created in initDimensions and closed in onDestroy; showDetailDialog also uses it to persist
     * the shown ware as a message.
     */
    private MessageService messageStore;

    /**
     * Wall-clock millis of the last clipboard check; it starts at 0, so the first qualifying
     * resume always checks.
     */
    private long lastCheckTime = 0;
    /**
     * First row of the latest store result. It hides the coupon dialog for the rest of its own day
     * and makes back show a message dialog instead of the exit confirm.
     */
    private MessageBean latestMessage;
    /**
     * Shown on the rbWD badge; setUnreadCount and the message observer both write it, so whichever
     * runs last wins.
     */
    private int unreadCount;

    /**
     * 新功能引导
     */
    private void showNewFunctionDialog() {
        RegisterDialog dialog = new RegisterDialog(this);
        dialog.setCallback(new DialogListener() {
            @Override
            public void onShow() {
                try {
                    Analytics.logGuideEvent(1, "new function show for first enter.");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onClick(View v) {
                // Request code 3002 is matched in onActivityResult, which shows the guide dialog
                // when RegisterActivity returns state=true.
                startActivityForResult(new Intent(getApplicationContext(), RegisterActivity.class), 3002);
                ShareHelper.recordClick(getApplicationContext(), 4);
                Analytics.logGuideEvent(2, "new function click for first enter.");
                dialog.cancelDialog();
            }

            @Override
            public void onClose() {
                try {
                    Analytics.logGuideEvent(3, "new function close for first enter.");
                    // Only closing this dialog continues the startup chain to the coupon dialog; a
                    // click goes to registration instead.
                    showCouponDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /**
     * Stores the count and pushes it to the badge at once.
     */
    public void setUnreadCount(int count) {
        this.unreadCount = count;
        refreshBadge();
    }

    private void refreshBadge() {
        // rbWD is null before binding, so an early call only stores the count; onResume applies it
        // again later.
        if (rbWD != null) {
            rbWD.setBadgeCount(unreadCount);
        }
    }


    /**
     * 新用户引导
     */
    private void showGuideDialog() {
        HongbaoDialog dialog = new HongbaoDialog(this);
        dialog.setCallback(new DialogListener() {
            @Override
            public void onShow() {
                // no op.
            }

            @Override
            public void onClick(View v) {
                try {
                    // Marks the new-user guide as done before switching to the rbWD tab, which
                    // triggers onCheckedChanged.
                    StringResUtils.put(getApplicationContext(), "new_user_guide", true);
                    group.check(rbWD.getId());
                    dialog.cancelDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose() {
                //no op.
            }
        });
        dialog.show();
    }

    /**
     * 用户协议
     */
    private void showUserAgreementDialog() {
        // The dialog is skipped once the "user_argument" flag is true; this class only reads that
        // flag.
        if (StringResUtils.getBoolean(this, "user_argument")) {
            return;
        }
        ExitDialog dialog = new ExitDialog(this);
        dialog.setCallback(new DialogListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClick(View v) {
                dialog.cancelDialog();
                // The dialog's only click action ends the whole process, not just this activity.
                System.exit(0);
            }

            @Override
            public void onClose() {

            }
        });
        dialog.show();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Refusal still continues startup, so data loading does not wait on a grant.
        showUserAgreementDialog();
        initAppData();
    }

    /**
     * 打开APP选择弹框，此处类型为优惠券或者模糊搜索，跳转对应的内页
     *
     * @param type 宝贝类型
     * @param data 宝贝详情
     */
    private void showWareDialog(int type, WareBean data) {
        WareDialog dialog = new WareDialog(this, data);
        dialog.setCallback(new DialogListener() {
            @Override
            public void onShow() {
                ShareHelper.recordWareEvent(getApplicationContext(), 0);
                Analytics.logWareEvent(0, data.getSid());
            }

            @Override
            public void onClick(View v) {
                Analytics.logWareEvent(1, data.getSid());
                dialog.cancelDialog();
                // Type 0 comes from a single smart-search hit and opens the detail page with the
                // whole ware as JSON. Any other type comes from a list result and runs a keyword
                // search on the ware's name.
                if (type == 0) {
                    ShareHelper.recordWareEvent(getApplicationContext(), 2);
                    Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                    intent.putExtra("data", JSON.toJSONString(data));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                    ShareHelper.recordWareEvent(getApplicationContext(), 3);
                    intent.putExtra("keyword", data.getSname());
                    startActivity(intent);
                }
            }

            @Override
            public void onClose() {
                ShareHelper.recordWareEvent(getApplicationContext(), 4);
                // Clearing the clipboard on close stops the next resume from offering the same
                // content again.
                ClipboardUtils.clear(MainActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * 设置RadioButton的图标，具体大小由iconSize来控制
     *
     * @param button RadioButton控件
     * @param resId  图标的资源id
     */
    private void setTabIcon(RadioButton button, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // Both sides are half of iconSize; for example, an iconSize of 96 gives a 48 by 48 icon
        // drawn above the label.
        drawable.setBounds(0, 0, iconSize / 2, iconSize / 2);
        button.setCompoundDrawables(null, drawable, null, null);
        button.setCompoundDrawablePadding(10);
    }

    /**
     * 转链并展示
     *
     * @param wareBean 宝贝
     */
    private void convertAndShow(WareBean wareBean) {
        String sid = wareBean.getSid();
        // Both outcomes end in showDetailDialog; on failure the ware is shown with its links
        // unconverted.
        ConvertApi.convert(sid, new ConvertCallback() {

            @Override
            public void onFailure(int code, Exception e) {
                showDetailDialog(wareBean);
            }

            @Override
            public void onConverted(ConvertBean bean) {
                super.onConverted(bean);
                if (bean != null) {
                    String link = bean.getCoupon_short_url();
                    wareBean.setCrslink(link);
                    wareBean.setCrllink(bean.getCoupon_click_url());
                    wareBean.setSllink(bean.getSclick_url());
                    wareBean.setCrtoken(bean.getTbk_pwd());
                    // A short link is cached per sid only when it is non-null and lacks the fixed
                    // click-link prefix.
                    if (link != null && !link.startsWith("https://s.click.taobao.com")) {
                        ShareHelper.saveShortLink(getApplicationContext(), sid, link);
                    }
                }
                showDetailDialog(wareBean);
            }
        });
    }

    /**
     * 检查新版本
     */
    private void checkVersion() {
        // A failure, an empty reply or a version with no src all continue to showFirstDialogs, so
        // the startup prompts run only when no update is offered.
        AssortApi.fetchVersion(new ResultCallback() {
            @Override
            public void onFailure(int code, String data) {
                showFirstDialogs();
            }

            @Override
            public void onData(String data) {
                if (!TextUtils.isEmpty(data)) {
                    Version v = JSON.parseObject(data, Version.class);
                    if (v != null && !TextUtils.isEmpty(v.getSrc())) {
                        showJumpDialog(v.getForcea(), v.getSrc());
                        return;
                    }
                }
                showFirstDialogs();
            }
        });
    }

    /**
     * 版本更新提示
     *
     * @param type 更新类型
     * @param src  最新的APK地址
     */
    private void showJumpDialog(int type, String src) {
        JumpDialog dialog = new JumpDialog(this);
        // A forcea of 0 marks the update optional; any other value passes false.
        dialog.setOptional(type == 0);
        dialog.setCallback(new DialogListener() {
            @Override
            public void onShow() {
                Analytics.logUpdateEvent(0);
            }

            @Override
            public void onClick(View v) {
                Analytics.logUpdateEvent(1);
                dialog.cancelDialog();
                openUrl(src);
                // This activity is finished right after the APK link is handed to a viewer.
                finish();
            }

            @Override
            public void onClose() {
                //no op.
            }
        });
        dialog.show();
        ShareHelper.recordUpdateEvent(this, 0);
    }

    /**
     * 搜索框查询
     *
     * @param keyword 搜索关键词
     */
    private void showSearchDialog(String keyword) {
        // Rejects null, empty and space-only keywords; for example, "   " becomes "" once spaces
        // are removed. Tabs and newlines are not removed.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.replace(" ", ""))) {
            return;
        }
        SearchDialog searchDialog = new SearchDialog(this, keyword);
        searchDialog.setCallback(new DialogListener() {
            @Override
            public void onShow() {
                ShareHelper.recordWareEvent(getApplicationContext(), 1);
                Analytics.logWareEvent(2, keyword);
            }

            @Override
            public void onClick(View v) {
                searchDialog.cancelDialog();
                ShareHelper.recordWareEvent(getApplicationContext(), 3);
                Analytics.logWareEvent(3, keyword);
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), SearchActivity.class);
                intent.putExtra("keyword", keyword);
                startActivity(intent);
            }

            @Override
            public void onClose() {
                ShareHelper.recordWareEvent(getApplicationContext(), 5);
                Analytics.logWareEvent(4, keyword);
            }
        });
        searchDialog.show();
    }


    /**
     * 提示框
     *
     * @param ware 宝贝
     */
    private void showDetailDialog(WareBean ware) {
        // The ware is round-tripped through JSON to build a MessageBean with the same fields for
        // storage; the same string is the DetailActivity extra.
        String json = JSON.toJSONString(ware);
        MessageBean message = JSON.parseObject(json, MessageBean.class);
        DetailDialog dialog = new DetailDialog(this, ware);
        dialog.setCallback(new DialogListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                intent.putExtra("data", json);
                startActivity(intent);
                // State 1 marks the message read, but the save happens in onClose, so the read
                // state reaches the store only if onClose runs after this.
                message.setState(1);
                dialog.cancelDialog();
            }

            @Override
            public void onClose() {
                messageStore.save(message);
            }
        });
        dialog.show();
    }

    /**
     * 初始化应用数据
     */
    private void initAppData() {
        try {
            // Only shows a warning; loading still goes ahead without a network.
            if (!UserInfoFetcher.isNetworkAvailable(this)) {
                CommonUtils.showToast("网络不可用");
            }
            AppDataLoader loader = new AppDataLoader();
            // load runs on an io thread. The stream completes only when load returns null, and
            // only that completion runs the active report and event on the main thread.
            Flowable.create(emitter -> {
                if (loader.load() == null) {
                    emitter.onComplete();
                }
            }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        AssortApi.reportActive(new ActiveReporter(this, loader));
                        ShareHelper.recordEvent(this.getApplicationContext(), 2);
                    })
                    .subscribe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EasyPermissions calls this when every permission under code 1024 has been granted;
     * checkPermissions calls it directly when they are already held.
     */
    @AfterPermissionGranted(1024)
    public void permissionCheckCallback() {
        showUserAgreementDialog();
        initAppData();
    }

    /**
     * 显示优惠券弹框
     */
    private void showCouponDialog() {
        // Skips the coupon when the latest message is dated today, comparing only the yyyy-MM-dd
        // part of its timestamp.
        if (latestMessage != null) {
            String date = CommonUtils.reformatDate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", latestMessage.getDate());
            if (date.equals(CommonUtils.formatNow("yyyy-MM-dd"))) {
                return;
            }
        }
        // Asks for a single ware; only the first parsed item is converted and shown.
        AssortApi.fetchWares(22, 22001, 0, 0, 1, 1, new ResultCallback() {
            @Override
            public void onFailure(int code, String data) {
                super.onFailure(code, data);
            }

            @Override
            public void onData(String data) {
                if (!TextUtils.isEmpty(data)) {
                    List<WareBean> wareBeans = JSON.parseArray(data, WareBean.class);
                    if (wareBeans != null && wareBeans.size() > 0) {
                        WareBean bean = wareBeans.get(0);
                        if (bean != null) {
                            convertAndShow(bean);
                        }
                    }
                }

            }
        });
    }

    /**
     * 打开外链跳转
     *
     * @param url 外链
     */
    private void openUrl(String url) {
        // Both events are recorded before opening, so they count attempts even when the launch
        // fails.
        ShareHelper.recordClick(getApplicationContext(), 5);
        ShareHelper.recordUpdateEvent(this, 1);
        try {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            startActivity(intent);
        }
    }

    private void checkTabRefresh() {
        // Falls back to rb_jx when the group is not bound yet, so the check still runs.
        int checkedId = R.id.rb_jx;
        if (group != null) {
            checkedId = group.getCheckedRadioButtonId();
        }
        // Only the rb_jx, rb_fl and rb_tj tabs read the clipboard; rb_fx and rb_wd never do.
        if (checkedId == R.id.rb_jx || checkedId == R.id.rb_fl || checkedId == R.id.rb_tj) {
            long current = System.currentTimeMillis();
            long offset = current - lastCheckTime;
            // Allows one check per 2000 ms. For example, resumes at 0 and 1500 ms run one check,
            // and a resume at 2100 ms runs another.
            if (offset < 2000) {
                return;
            }
            lastCheckTime = System.currentTimeMillis();
            checkClipboard();
            return;
        }
    }

    /**
     * 检查剪切板内容
     */
    private void checkClipboard() {
        // Emits non-empty clipboard text and otherwise just completes.
        Flowable.create((FlowableOnSubscribe<String>) emitter -> {
            String content = ClipboardUtils.paste(this);
            if (!TextUtils.isEmpty(content)) {
                emitter.onNext(content);
            } else {
                emitter.onComplete();
            }
        }, BackpressureStrategy.LATEST).doOnNext(content -> {
            try {
                // Raw text that is already a valid code, or that starts with the short click-link
                // prefix, goes straight to smart search.
                if (CommonUtils.isValidCode(content) || content.startsWith("https://s.click.taobao.com")) {
                    searchSmart(content, false);
                    return;
                }
                // Otherwise the extracted text is examined. Text wrapped in $#$#$ markers has
                // every marker removed and falls through to the keyword dialog, while other valid
                // codes go to smart search.
                content = ClipboardUtils.extractText(content);
                if (content.startsWith("$#$#$") && content.endsWith("$#$#$")) {
                    content = content.replaceAll("\\$#\\$#\\$", "");
                } else if (CommonUtils.isValidCode(content)) {
                    searchSmart(content, false);
                    return;
                }
                // Everything else, including unwrapped marker text, opens the keyword search
                // dialog, which ignores blank text.
                showSearchDialog(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        })
                .doOnComplete(() -> {
                    //no op.
                })
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 权限检查
     */
    private void checkPermissions() {
        // When all permissions are already held, the granted path runs at once. Otherwise
        // EasyPermissions shows the rationale and later reports back under code 1024.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            permissionCheckCallback();
        } else {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(this, 1024, permissions);
            builder.setRationale("开启权限获取最新的优惠信息");
            builder.setPositiveButtonText("确定");
            builder.setNegativeButtonText("取消");
            builder.setTheme(R.style.PermissionDialog);
            EasyPermissions.requestPermissions(builder.build());
        }

    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Permissions come first, since their callback loads app data. observeMessages relies on
        // messageStore from initDimensions. The version check's result starts the first dialogs.
        checkPermissions();
        observeMessages();
        checkVersion();
        ShareHelper.recordEvent(this, 0);
        ShareHelper.recordOpen(this);
    }

    @Override
    protected void initDimensions() {
        super.initDimensions();
        // The store and an empty unread list are created here so the observer and the badge never
        // see them null.
        messageStore = new MessageService();
        unreadMessages = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            assortData = intent.getStringExtra("data");
        }
    }

    private void observeMessages() {
        // Each result updates latestMessage from its first row and recounts the rows with state 0.
        // A null or empty result leaves all previous values untouched.
        messageStore.observe(results -> {
            if (results != null && results.size() > 0) {
                MessageBean first = results.get(0);
                if (first != null) {
                    latestMessage = first;
                }
                RealmQuery<MessageBean> query = results.where();
                query.equalTo("state", 0);
                List<MessageBean> messages = query.findAll();
                // A null query result keeps the previous unread list, so the count stays the same.
                if (messages != null) {
                    this.unreadMessages = messages;
                }
                unreadCount = unreadMessages.size();
                refreshBadge();
                // Only the center fragment built for the current earning mode is non-null, so at
                // most one of these two calls applies.
                if (centerFragment != null) {
                    centerFragment.setUnreadCount(unreadCount);
                }
                if (centerNoFanliFragment != null) {
                    centerNoFanliFragment.setUnreadCount(unreadCount);
                }
            }
        });
    }

    @Override
    protected void initViewsAfter() {
        super.initViewsAfter();
        // The tab bar height is one twelfth of screenHeight; for example, 1920 gives 160 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight / 12);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        group.setLayoutParams(params);
        group.setOnCheckedChangeListener(this);
        rbJX.setText(getString(labelIds[0]));
        setTabIcon(rbJX, iconIds[0]);
        rbFL.setText(getString(labelIds[1]));
        setTabIcon(rbFL, iconIds[1]);
        rbFX.setText(getString(labelIds[2]));
        setTabIcon(rbFX, iconIds[2]);
        rbTJ.setText(getString(labelIds[3]));
        setTabIcon(rbTJ, iconIds[3]);
        rbWD.setText(getString(labelIds[4]));
        setTabIcon(rbWD, iconIds[4]);
        // All tab fragments are created once and reused; every tab change replaces the container
        // with the instance stored here.
        fragments = new SparseArray<>();
        mainFragment = MainFragment.newInstance();
        fragments.append(R.id.rb_jx, mainFragment);
        typeFragment = TypeFragment.newInstance(assortData);
        fragments.append(R.id.rb_fl, typeFragment);
        findFragment = FindFragment.newInstance();
        fragments.append(R.id.rb_fx, findFragment);
        recommendFragment = TuijianFragment.newInstance();
        fragments.append(R.id.rb_tj, recommendFragment);
        // The rb_wd tab gets one of two center fragments depending on isEarningEnabled, and the
        // other field stays null.
        if (CommonUtils.isEarningEnabled()) {
            centerFragment = new CenterFragment();
            fragments.append(R.id.rb_wd, centerFragment);
        } else {
            centerNoFanliFragment = new CenterNoFanliFragment();
            fragments.append(R.id.rb_wd, centerNoFanliFragment);
        }
        // The first content shown is the rb_jx fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, fragments.get(R.id.rb_jx)).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the 3002 request from the new-function dialog; a missing extra or a false state
        // shows nothing.
        if (requestCode == 3002 && data != null && data.hasExtra("state") && data.getBooleanExtra("state", false)) {
            showGuideDialog();
        }
    }

    /**
     * 智能搜索内容，按结果展示宝贝弹框，失败时展示搜索弹框
     *
     * @param content   搜索内容
     * @param isNewUser 是否新用户
     */
    protected void searchSmart(String content, boolean isNewUser) {
        ConvertApi.smartSearch(content, isNewUser, new SmartSearchCallback() {
            @Override
            public void onFailure(int code, Exception e) {
                super.onFailure(code, e);
                // On failure, the raw content is offered as a keyword instead.
                showSearchDialog(content);
            }

            @Override
            public void onSmartResult(SmartSearchBean bean) {
                super.onSmartResult(bean);
                // A single smart hit becomes a type 0 ware dialog, which leads to the detail page.
                WareBean ware = SmartSearchBean.parse(bean);
                showWareDialog(0, ware);
            }

            @Override
            public void onList(List<SearchBean> list) {
                super.onList(list);
                // For a list result, only the first entry is shown, as a type 1 dialog that leads
                // to keyword search; an empty list shows nothing.
                if (list != null && list.size() > 0) {
                    WareBean ware = SearchBean.parse(list.get(0));
                    showWareDialog(1, ware);
                }
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        //no op.
    }

    @Override
    public void onBackPressed() {
        try {
            // On the rb_fx tab, back first navigates inside the fragment for as long as it can.
            if (group.getCheckedRadioButtonId() == R.id.rb_fx && findFragment != null && findFragment.canGoBack()) {
                findFragment.goBack();
                return;
            }
            // With a stored message, back shows it instead of the exit confirm;
            // showLatestMessageDialog itself falls back to the confirm when the message has no
            // icon.
            if (latestMessage != null) {
                showLatestMessageDialog();
            } else {
                showExitConfirm();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception finishes the activity, so back still exits.
            finish();
        }
    }

    /**
     * 退出提醒
     */
    private void showExitConfirm() {
        Analytics.logBackEvent(0, "");
        ConfirmDialog confirm = new ConfirmDialog(this, "确定不再逛一会了吗？");
        confirm.setCallback(new DialogListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClick(View v) {
                confirm.cancelDialog();
                finish();
            }

            @Override
            public void onClose() {

            }
        });
        confirm.show();
    }

    /**
     * 最新消息弹框
     */
    private void showLatestMessageDialog() {
        if (latestMessage == null || TextUtils.isEmpty(latestMessage.getSicon())) {
            showExitConfirm();
            return;
        }
        MessageDialog dialog = new MessageDialog(this, latestMessage);
        dialog.setCallback(new DialogListener() {
            @Override
            public void onShow() {
                ShareHelper.recordMessageEvent(getApplicationContext(), 0, latestMessage.getSid());
                Analytics.logBackEvent(0, latestMessage.getSid());
            }

            @Override
            public void onClick(View v) {
                // The clicked view's tag is cast to int. A tag of 0 records a dismissal, and any
                // other value opens the best available link; both paths then finish this activity.
                if ((int) v.getTag() == 0) {
                    Analytics.logBackEvent(2, latestMessage.getSid());
                    ShareHelper.recordMessageEvent(getApplicationContext(), 2, latestMessage.getSid());
                    ShareHelper.recordEvent(getApplicationContext(), 1);
                } else {
                    Analytics.logBackEvent(1, latestMessage.getSid());
                    // Link priority is crslink, then crllink, then cllink. If all are empty,
                    // nothing opens but the activity still finishes.
                    String url = latestMessage.getCrslink();
                    if (TextUtils.isEmpty(url)) {
                        url = latestMessage.getCrllink();
                        if (TextUtils.isEmpty(url)) {
                            url = latestMessage.getCllink();
                        }
                    }
                    dialog.cancelDialog();
                    if (!TextUtils.isEmpty(url)) {
                        CommonUtils.openUri(getApplicationContext(), url);
                    }
                }
                finish();
            }

            @Override
            public void onClose() {
            }
        });
        dialog.show();
    }

    private void showFirstDialogs() {
        // Until the fixed cutoff, DoubleElevenDialog is shown once per calendar day, keyed by
        // today's date string; it takes priority and ends the chain for that run.
        long date = CommonUtils.parseTimeMillis("yyyy-MM-dd", "2019-11-12");
        if (System.currentTimeMillis() <= date) {
            String today = CommonUtils.formatNow("yyyy-MM-dd");
            if (!StringResUtils.getBoolean(MainActivity.this, today)) {
                showDoubleElevenDialog();
                StringResUtils.put(MainActivity.this, today, true);
                return;
            }
        }
        // After that, the first run shows the new-function dialog once (the flag goes from 0 to
        // 1), and later runs go straight to the coupon dialog.
        if (StringResUtils.getInt(MainActivity.this, "new_function_dialog") == 0) {
            showNewFunctionDialog();
            StringResUtils.put(getApplicationContext(), "new_function_dialog", 1);
        } else {
            showCouponDialog();
        }
    }

    private void showDoubleElevenDialog() {
        DoubleElevenDialog dialog = new DoubleElevenDialog(this);
        dialog.setCallback(new DialogListener() {
            @Override
            public void onShow() {
                Analytics.logGuideEvent(1, "show double 11.");
            }

            @Override
            public void onClick(View v) {
                Analytics.logGuideEvent(2, "click double 11 dialog.");
                // Checking rb_fx switches to that tab through onCheckedChanged.
                group.check(R.id.rb_fx);
                dialog.cancelDialog();
            }

            @Override
            public void onClose() {
                Analytics.logGuideEvent(3, "close double 11 dialog.");
            }
        });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Uses replace rather than add, so only one tab fragment is attached at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, fragments.get(checkedId)).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the store only if it was created.
        if (messageStore != null) {
            messageStore.close();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and run
        // the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored count to the badge, then may read the clipboard.
        refreshBadge();
        checkTabRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
