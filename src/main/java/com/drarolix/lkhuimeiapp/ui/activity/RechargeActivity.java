/*
 * Runs a recharge screen where the user picks or types an amount, chooses a payment method and
 * pays through Alipay, WeChat or a separate pay-type dialog. initView wires the views, selects
 * Alipay by default, builds a four-column grid of server-supplied preset amounts and starts
 * getRecharge; onResume fetches again while that list is still empty. The commit button parses the
 * amount, then either opens PayTypeDialog or, by payType, asks the server to create an order and
 * hands it to the matching payment SDK. Each success path ends in onPaySuccess, which returns -1
 * to the caller and closes the screen.
 */
package com.drarolix.lkhuimeiapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.drarolix.lkhuimeiapp.Constants;
import com.drarolix.lkhuimeiapp.R;
import com.drarolix.lkhuimeiapp.TApp;
import com.drarolix.lkhuimeiapp.api.AppData;
import com.drarolix.lkhuimeiapp.api.UrlConstant;
import com.drarolix.lkhuimeiapp.listener.CallBack;
import com.drarolix.lkhuimeiapp.mvp.model.bean.PayResult;
import com.drarolix.lkhuimeiapp.mvp.model.bean.PaymentRBean;
import com.drarolix.lkhuimeiapp.mvp.model.bean.Recharge;
import com.drarolix.lkhuimeiapp.mvp.model.bean.RechargeDataBean;
import com.drarolix.lkhuimeiapp.mvp.model.bean.WxPayBean;
import com.drarolix.lkhuimeiapp.ui.adapter.BaseRecyclerAdapter;
import com.drarolix.lkhuimeiapp.utils.AppInstallUtils;
import com.drarolix.lkhuimeiapp.utils.CommonUtil;
import com.drarolix.lkhuimeiapp.utils.GsonUtils;
import com.drarolix.lkhuimeiapp.utils.JsonUtils;
import com.drarolix.lkhuimeiapp.utils.Logger;
import com.drarolix.lkhuimeiapp.utils.ToastHelper;
import com.drarolix.lkhuimeiapp.view.SmartViewHolder;
import com.drarolix.lkhuimeiapp.view.dialog.PayTypeDialog;
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity;
import com.drarolix.lkhuimeiapp.wxapi.WxUserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseWxActivity, which supplies the weChatApi used to send WeChat pay requests and calls
 * back into onWxPaySuccess and onWxLoginSuccess.
 */
public class RechargeActivity extends BaseWxActivity implements View.OnClickListener {
    /**
     * Payment method codes stored in payType; setPayType and the commit branch of onClick compare
     * against them.
     */
    public static final int TYPE_WECHAT = 0;
    public static final int TYPE_ALI = 1;
    public static final int TYPE_BANK = 2;
    public static final int TYPE_BALANCE = 3;
    RecyclerView recyclerView;
    EditText etSum;
    View btnWechat;
    View btnBalance;
    View btnAli;
    View btnBank;
    Button commitBtn;
    private ImageView checkboxWeChat, checkboxAli, checkboxBalance, checkboxBank;
    private BaseRecyclerAdapter<Recharge> mAdapter;
    private ArrayList<Recharge> mList;
    private int color333, colorf8;

    private Context context;
    /**
     * Index of the highlighted preset in the grid; -1 matches no row, so nothing is highlighted
     * until a preset is tapped, and typing in etSum does not change it.
     */
    private int positionSum = -1;
    /**
     * Current payment method, one of the TYPE_ constants; only setPayType writes it.
     */
    private int payType;
    private TextView tv_add_bank;
    private String wx_payAppUrl;
    private PayTypeDialog payTypeDialog;
    /**
     * Read from the "showPayDialog" extra; when true the in-page method list is hidden and commit
     * opens PayTypeDialog instead of using payType.
     */
    private boolean showPayDialog;
    /**
     * Set while getRecharge has a request in flight so that overlapping calls return early; both
     * the success and the error callbacks clear it.
     */
    private boolean loadding = false;

    /**
     * Taken from the BUNDLE_TYPE extra, default 0; it decides whether the shop id or the user id
     * is sent and is passed as payment_type and to the dialog.
     */
    private int rechargeType;

    /**
     * Opens the screen with type 0, the in-page method list and request code 0.
     */
    public static void start(Context context) {
        start(context, 0, false);
    }

    public static void start(Context context, int type, boolean showDlg) {
        start(context, type, showDlg, 0);
    }

    /**
     * The context is cast to Activity for startActivityForResult, so a non-Activity context throws
     * ClassCastException; SINGLE_TOP reuses an instance already at the top of the stack.
     */
    public static void start(Context context, int type, boolean showDlg, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, RechargeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(Constants.Companion.getBUNDLE_TYPE(), type);
        // This key must match the one read in initView.
        intent.putExtra("showPayDialog", showDlg);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public int layoutId() {
        // Caches this activity as the context used for colours, toasts, the grid layout manager
        // and the server callbacks.
        context = this;
        return R.layout.recharge_activity;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Both extras are read before any view setup, because the visibility of layout_type below
        // depends on showPayDialog.
        rechargeType = getIntent().getIntExtra(Constants.Companion.getBUNDLE_TYPE(), 0);
        showPayDialog = getIntent().getBooleanExtra("showPayDialog", false);

        findViewById(R.id.layout_type).setVisibility(showPayDialog ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.head_title)).setText("充值");
        recyclerView = findViewById(R.id.recycler_view);
        etSum = findViewById(R.id.et_sum);
        btnWechat = findViewById(R.id.btn_wechat);
        btnBalance = findViewById(R.id.btn_balance);
        btnAli = findViewById(R.id.btn_ali);
        btnBank = findViewById(R.id.btn_bank);
        commitBtn = findViewById(R.id.comit_btn);
        tv_add_bank = findViewById(R.id.tv_add_bank);

        commitBtn.setOnClickListener(this);
        btnWechat.setOnClickListener(this);
        btnAli.setOnClickListener(this);
        btnBank.setOnClickListener(this);
        btnBalance.setOnClickListener(this);
        tv_add_bank.setOnClickListener(this);

        ((ImageView) btnWechat.findViewById(R.id.icon)).setImageResource(R.drawable.ic_recharge_wx);
        ((TextView) btnWechat.findViewById(R.id.tv_name)).setText("微信支付");
        checkboxWeChat = btnWechat.findViewById(R.id.checkbox);

        ((ImageView) btnAli.findViewById(R.id.icon)).setImageResource(R.drawable.ic_recharge_alipay);
        ((TextView) btnAli.findViewById(R.id.tv_name)).setText("支付宝");
        checkboxAli = btnAli.findViewById(R.id.checkbox);

        ((ImageView) btnBank.findViewById(R.id.icon)).setImageResource(R.drawable.ic_recharge_bank);
        ((TextView) btnBank.findViewById(R.id.tv_name)).setText("中国建设银行储蓄卡(3493)");
        checkboxBank = btnBank.findViewById(R.id.checkbox);

        ((ImageView) btnBalance.findViewById(R.id.icon)).setImageResource(R.drawable.ic_pay_wallet);
        ((TextView) btnBalance.findViewById(R.id.tv_name)).setText("余额");
        checkboxBalance = btnBalance.findViewById(R.id.checkbox);
        // Must run after all four checkbox views are found, since setPayType sets an image on each
        // of them; Alipay is the default method.
        setPayType(TYPE_ALI);

        // Presets are laid out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mList = new ArrayList<>();
        color333 = ContextCompat.getColor(context, R.color.color_333333);
        colorf8 = ContextCompat.getColor(context, R.color.color_f8f8f8);
        // The adapter is built over mList, and getRecharge fills it through mAdapter.getList().
        mAdapter = new BaseRecyclerAdapter<Recharge>(mList, R.layout.item_recharge_sum) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, Recharge model, int position) {
                // The row whose position equals positionSum gets the selected background and
                // colorf8 text, and every other row gets the normal background and color333 text.
                holder.setText(R.id.tv_sum, String.valueOf(model.getRecharge_close_money()))
                        .setTextColor(R.id.tv_sum, position == positionSum ? colorf8 : color333)
                        .setTextColor(R.id.tv_desc, position == positionSum ? colorf8 : color333)
                        .setBackgroundRes(R.id.item_bg, position == positionSum ? R.drawable.recharge_item_bg_selected : R.drawable
                                .recharge_item_bg_normal);

                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the tapped index, redraws the whole list so the old highlight
                        // clears, and copies the preset amount into etSum so commit reads it from
                        // there like a typed amount.
                        positionSum = position;
                        listRefresh();
                        etSum.setText(String.valueOf(model.getRecharge_close_money()));
                    }
                });
            }
        };

        recyclerView.setAdapter(mAdapter);

        // First load of presets; if it is still in flight when onResume runs, the loadding flag
        // stops a second request.
        getRecharge();
    }

    /**
     * Calls both the standard RecyclerView refresh and the adapter's own list refresh hook, so
     * every row rebinds against the current positionSum.
     */
    private void listRefresh() {
        mAdapter.notifyDataSetChanged();
        mAdapter.notifyListDataSetChanged();
    }

    /**
     * Records the method and gives the selected icon to the one checkbox whose code matches type,
     * and the normal icon to the other three.
     */
    private void setPayType(int type) {
        payType = type;
        checkboxWeChat.setImageResource(payType == TYPE_WECHAT ? R.drawable.ic_ck_selected : R.drawable.ic_ck_nomal);
        checkboxAli.setImageResource(payType == TYPE_ALI ? R.drawable.ic_ck_selected : R.drawable.ic_ck_nomal);
        checkboxBank.setImageResource(payType == TYPE_BANK ? R.drawable.ic_ck_selected : R.drawable.ic_ck_nomal);
        checkboxBalance.setImageResource(payType == TYPE_BALANCE ? R.drawable.ic_ck_selected : R.drawable.ic_ck_nomal);
    }

    @Override
    protected void onWxLoginSuccess(WxUserBean model) {

    }

    @Override
    protected void onWxPaySuccess(int errCode) {
        if (errCode == 0) {
            onPaySuccess();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void start() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches only when the preset list is empty, for example after the first load failed,
        // so a filled list is not reloaded on every return.
        if (mAdapter.getList().isEmpty())
            getRecharge();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wechat:
                setPayType(TYPE_WECHAT);
                break;
            case R.id.btn_balance:
                setPayType(TYPE_BALANCE);
                break;
            case R.id.btn_ali:
                setPayType(TYPE_ALI);
                break;
            case R.id.btn_bank:
                setPayType(TYPE_BANK);
                break;
            case R.id.tv_add_bank:
                // Opens the add-bank screen and passes this class to it.
                AddBankActivity.start(context, RechargeActivity.class);
                break;
            case R.id.comit_btn:
                // Input that is empty or not a number throws NumberFormatException, which is
                // logged, leaving sum at 0 so the toast below catches it along with a literal 0.
                double sum = 0;
                try {
                    sum = Double.valueOf(etSum.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Logger.e(e);
                }
                if (sum == 0) {
                    ToastHelper.showToast(mContext, "请输入充值的金额");
                    return;
                }
                // In dialog mode the amount goes to PayTypeDialog and the in-page payType is not
                // used.
                if (showPayDialog) {
                    showPayTypeDialog(sum);
                } else {
                    // The id is resolved once here and passed to whichever pay method runs.
                    String userId = getUserId_2();
                    // payType TYPE_BANK has no case here, so commit with the bank option selected
                    // falls to default and sends nothing.
                    switch (payType) {
                        case TYPE_ALI:
                            payAli(v, userId, sum, rechargeType);
                            break;
                        case TYPE_WECHAT:
                            onPayWechat(v, userId, sum, rechargeType);
                            break;
                        case TYPE_BALANCE:
                            onPayBalance(v, userId, sum, rechargeType);
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Returns AppData's shop id when rechargeType is 4, 5, 6, 8 or 10, and AppData's user id for
     * any other value, including the default 0.
     */
    private String getUserId_2() {
        return rechargeType == 4 ||
                rechargeType == 5 ||
                rechargeType == 6 ||
                rechargeType == 8 ||
                rechargeType == 10 ? AppData.Companion.getShopId() : AppData.Companion.getUserId();
    }

    /**
     * The dialog is created once and reused, and its balance-success listener routes to
     * onPaySuccess; the lambda returns null to satisfy the listener's return type.
     */
    private void showPayTypeDialog(double money) {
        if (payTypeDialog == null) {
            payTypeDialog = new PayTypeDialog(mContext);
            payTypeDialog.setOnPayBanlanceSuccessListener(() -> {
                onPaySuccess();
                return null;
            });
        }
        // For rechargeType 6 the dialog needs a payment id from the server first, so it is shown
        // only inside getExtensionId's callback; other types show at once with an empty id.
        if (rechargeType == 6) {
            getExtensionId(money, payId ->
                    payTypeDialog.show(money, payId, rechargeType)
            );
        } else {
            payTypeDialog.show(money, "", rechargeType);
        }
    }

    /**
     * -1 equals Activity.RESULT_OK, so the caller that used startActivityForResult receives a
     * success result when this screen finishes.
     */
    private void onPaySuccess() {
        ToastHelper.showToast(context, "充值成功");
        setResult(-1);
        finish();
    }

    /**
     * Sends the shop id and the amount, as both payment_num and log_num, to bshop_addBond.do and
     * passes the returned payment_id to callBack. If the response is OK but bean or its data is
     * null, callBack never runs and no message is shown.
     */
    private void getExtensionId(double money, CallBack<String> callBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shop_id", AppData.Companion.getShopId());
            jsonObject.put("payment_num", money);
            jsonObject.put("log_num", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = UrlConstant.Companion.getBASE_URL() + "bshop_addBond.do";
        // Tagging with this activity lets OkGo cancel the request by tag; the JSON goes as a
        // single mapStr query parameter.
        OkGo.<String>get(url).tag(this)
                .params("mapStr", jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Logger.d(response.body());
                        if (CommonUtil.isBaseBeanOk(response.body())) {
                            PaymentRBean bean = JsonUtils.fromJson(response.body(), PaymentRBean.class);
                            if (bean != null && bean.getData() != null) {
                                callBack.call(bean.getData().getPayment_id());
                            }
                        } else {
                            // On a non-OK response the server's info text is shown through another
                            // library's ToastHelper.
                            com.netease.nim.uikit.common.ToastHelper.showToast(context, CommonUtil.getBaseBeanInfo(response.body()));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(context, context.getResources().getString(R.string.no_network_view_hint));
                    }
                });
    }

    /**
     * Loads the preset amounts for the current user. It always sends the user id, never the shop
     * id, whatever rechargeType is.
     */
    private void getRecharge() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", AppData.Companion.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The guard runs after the JSON is built, so a blocked call only discards that object.
        if (loadding) return;
        loadding = true;
        String url = UrlConstant.Companion.getBASE_URL() + "userSidepersonal_getRecharge.do";
        OkGo.<String>get(url).tag(this)
                .params("mapStr", jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Logger.d(response.body());
                        loadding = false;
                        if (CommonUtil.isBaseBeanOk(response.body())) {
                            // The list is replaced wholesale; positionSum is not reset, so the
                            // same index stays highlighted even if the new row holds a different
                            // amount.
                            RechargeDataBean bean = GsonUtils.fromJson(response.body(), RechargeDataBean.class);
                            mAdapter.getList().clear();
                            mAdapter.getList().addAll(bean.getData().getRechargeList());
                            listRefresh();
                        } else {
                            com.netease.nim.uikit.common.ToastHelper.showToast(context, CommonUtil.getBaseBeanInfo(response.body()));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(context, context.getResources().getString(R.string.no_network_view_hint));
                        loadding = false;
                    }
                });
    }

    /**
     * Maps an amount back to a preset id by exact equality with each preset's close money.
     * Example: tapping a preset of 50 with id 7 puts 50 in etSum, commit parses 50.0 and this
     * returns 7, while a typed 55 with no matching preset returns 0. A sum of 0 skips the search.
     */
    private int getJoinId(Double sum) {
        if (sum != 0) {
            List<Recharge> list = mAdapter.getList();
            for (Recharge recharge : list) {
                if (recharge.getRecharge_close_money() == sum) {
                    return recharge.getRecharge_id();
                }
            }
        }
        return 0;
    }

    /**
     * Returns early with a toast when Alipay is not installed. Otherwise it posts the order fields
     * to ali_pay.do and passes the raw response body to PayTask.payV2 as the order string.
     */
    private void payAli(View v, String user_id, Double sum, int rechargeType) {
        if (!AppInstallUtils.INSTANCE.isAliPayInstalled(mContext)) {
            ToastHelper.showToast(mContext, "请安装支付宝");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", user_id);
            // join_id is sent only when the amount matched a preset, since 0 means no match.
            int joinId = getJoinId(sum);
            if (joinId != 0)
                jsonObject.put("join_id", joinId);
            jsonObject.put("payment_num", sum);
            jsonObject.put("log_num", sum);
            jsonObject.put("payment_type", rechargeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The commit button is disabled while the order request is in flight and re-enabled in
        // either callback, before the SDK result arrives.
        if (v != null) v.setEnabled(false);
        String url = UrlConstant.Companion.getBASE_URL() + "ali_pay.do";
        OkGo.<String>get(url).tag(this).params("mapStr", jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Logger.d(response.body());
                        if (v != null) v.setEnabled(true);
                        // payV2 blocks until the Alipay flow ends, so it runs on a background
                        // thread and its result is handed back to the UI thread for toasts and
                        // finish.
                        TApp.Companion.runAsyncThread(new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(mContext);
                                Map<String, String> result = alipay.payV2(response.body(), true);
                                TApp.Companion.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.d(result);
                                        PayResult payResult = new PayResult(result);
                                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                                        String resultInfo = payResult.getResult();
                                        String resultStatus = payResult.getResultStatus();
                                        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            onPaySuccess();
                                        } else {
                                            ToastHelper.showToast(context, "支付失败");
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(context, context.getResources().getString(R.string.no_network_view_hint));
                        if (v != null) v.setEnabled(true);
                    }
                });
    }

    /**
     * Builds the same order fields as payAli but posts them to wx_payApp.do. It copies the signed
     * response into a PayReq and sends it through weChatApi, and the outcome arrives later through
     * onWxPaySuccess, not here.
     */
    private void onPayWechat(View v, String user_id, Double sum, int rechargeType) {
        if (!AppInstallUtils.INSTANCE.isWeixinAvilible(mContext)) {
            ToastHelper.showToast(mContext, "请安装微信");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", user_id);
            int joinId = getJoinId(sum);
            if (joinId != 0)
                jsonObject.put("join_id", joinId);
            jsonObject.put("payment_num", sum);
            jsonObject.put("log_num", sum);
            jsonObject.put("payment_type", rechargeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (v != null) v.setEnabled(false);
        String url = UrlConstant.Companion.getBASE_URL() + "wx_payApp.do";
        OkGo.<String>get(url).tag(this)
                .params("mapStr", jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Logger.d(response.body());
                        if (v != null) v.setEnabled(true);
                        WxPayBean bean = GsonUtils.fromJson(response.body(), WxPayBean.class);
                        Logger.d(bean);
                        // A missing bean or an empty sign is treated as an order failure, and no
                        // request is sent to WeChat.
                        if (bean == null || TextUtils.isEmpty(bean.getSign())) {
                            ToastHelper.showToast(context, "支付失败：下单失败");
                            return;
                        }
                        PayReq request = new PayReq();
                        request.appId = bean.getAppid();
                        request.partnerId = bean.getPartnerid();
                        request.prepayId = bean.getPrepayid();
                        // packageValue comes from getPackageX.
                        request.packageValue = bean.getPackageX();
                        request.nonceStr = bean.getNoncestr();
                        request.timeStamp = bean.getTimestamp();
                        request.sign = bean.getSign();
                        weChatApi.sendReq(request);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(context, context.getResources().getString(R.string.no_network_view_hint));
                        if (v != null) v.setEnabled(true);
                    }
                });
    }

    private void onPayBalance(View v, String user_id, double sum, int rechargeType) {
    }
}
