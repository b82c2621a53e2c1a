/*
 * Shows the signed-in user's bound bank cards in a single-column list and keeps that list in step
 * with the server. initView builds the adapter, the add-card header and the request URL, so it
 * must run before the first request. onResume then calls postDataFromWeb each time the fragment
 * comes back, which reloads the list after the add-card or unbind screens close. A good reply
 * replaces the contents of the shared bankListItemBeans list, and the adapter is then refreshed
 * from it. The header button and the footer both open the add-card screen, and tapping a card
 * opens the unbind screen for that card.
 */
package com.drarolix.lkhuimeiapp.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.drarolix.lkhuimeiapp.R;
import com.drarolix.lkhuimeiapp.api.UrlConstant;
import com.drarolix.lkhuimeiapp.api.AppData;
import com.drarolix.lkhuimeiapp.base.BaseFragment;
import com.drarolix.lkhuimeiapp.mvp.model.bean.BankListBean;
import com.drarolix.lkhuimeiapp.mvp.model.bean.BankListItemBean;
import com.drarolix.lkhuimeiapp.ui.activity.AddBankActivity;
import com.drarolix.lkhuimeiapp.ui.activity.UnbindBankActivity;
import com.drarolix.lkhuimeiapp.utils.CommonUtil;
import com.drarolix.lkhuimeiapp.utils.GsonUtils;
import com.drarolix.lkhuimeiapp.utils.RegexUtils;
import com.drarolix.lkhuimeiapp.view.SmartViewHolder;
import com.drarolix.lkhuimeiapp.view.adapter.FootBaseRecyclerAdapter;
import com.drarolix.lkhuimeiapp.view.adapter.OnFootClickListener;

import java.util.ArrayList;
import java.util.List;

public class BankListFragment extends BaseFragment {


    /**
     * Built once in initView and then used by the click listeners and the network callback, so
     * those rely on initView having run first.
     */
    private FootBaseRecyclerAdapter<BankListItemBean> mAdapter;

    private Context mContext;

    /**
     * 获取用户银行卡的链接
     */
    private String getUserMyBankUrl;


    /**
     * 银行卡信息列表
     */
    private List<BankListItemBean> bankListItemBeans;

    public BankListFragment() {
    }

    /**
     * Takes no arguments because the user id is read from AppData when each request is sent.
     */
    public static final BankListFragment getInstance() {
        return new BankListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bank_list;
    }

    /**
     * Left empty because loading is driven from onResume instead.
     */
    @Override
    public void lazyLoad() {

    }

    @Override
    public void initView() {
        mContext = getActivity();
        bankListItemBeans = new ArrayList<>();
        RecyclerView bankRv = findViewById(R.id.bank_rv);
        bankRv.addItemDecoration(new SpacingDecoration(0, ScreenUtil.dip2px(15), true));
        // A grid with one column lays the cards out as a plain vertical list.
        bankRv.setLayoutManager(new GridLayoutManager(mContext, 1));
        bankRv.setAdapter(mAdapter = new FootBaseRecyclerAdapter<BankListItemBean>(R.layout.bank_list_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, BankListItemBean model, int position) {
                holder.text(R.id.bank_name, model.getBank_name());
                // The card number is masked for display here, while the unmasked number is still
                // passed to the unbind screen on tap.
                holder.text(R.id.bank_num, RegexUtils.cardIdHide(model.getMybank_code()));
                ImageView bankLogo = holder.itemView.findViewById(R.id.bank_logo);
                Glide.with(mContext).load(model.getBank_logo()).into(bankLogo);
            }

        });

        // Inflated without a parent and then installed as the adapter header, so the add button
        // scrolls with the cards.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.bank_add_btn, null, false);
        headerView.findViewById(R.id.btn_add_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转添加银行卡
                AddBankActivity.start(mContext, mContext.getClass());
            }
        });

        mAdapter.setHeaderView(headerView);

        // The path is appended to the server's base URL, so the URL is only valid after
        // initView has run and before any request is sent.
        getUserMyBankUrl = UrlConstant.Companion.getBASE_URL() + getString(R.string.get_user_my_bank_url);


        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored, so no screen opens for a position that has no card data.
                final BankListItemBean data = mAdapter.get(position);
                if (data == null) {
                    return;
                }

                // Appending an empty string turns the card id into the String form the unbind
                // screen takes.
                UnbindBankActivity.start(mContext, data.getMybank_id() + "", data.getBank_name(), data.getBank_logo(), data.getMybank_code());
            }
        });


        mAdapter.setFootClickListener(new OnFootClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转添加银行卡
                AddBankActivity.start(mContext, mContext.getClass());
            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again even when the card set did not
        // change.
        postDataFromWeb();
    }

    /**
     * 从服务器获取用户银行卡列表并刷新
     */
    private void postDataFromWeb() {
        //封装成json，然后传递到服务器
        JSONObject json = new JSONObject();
        // Builds a JSON object holding only the user id, and sends its text as the single "mapStr"
        // query parameter of the GET.
        json.put("user_id", AppData.Companion.getUserId());
        GetRequest<String> objectGetRequest = OkGo.get(getUserMyBankUrl).tag(this);
        objectGetRequest.params("mapStr", json.toString()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (CommonUtil.isBaseBeanOk(response.body())) {
                    try {
                        BankListBean bankListBean = GsonUtils.fromJson(response.body(), BankListBean.class);

                        // Parse errors are only printed, and the refresh below still runs. If
                        // fromJson throws, the old items stay on screen. If getData or
                        // getMybankList fails, the throw comes after clear, so an empty list is
                        // shown.
                        bankListItemBeans.clear();
                        bankListItemBeans.addAll(bankListBean.getData().getMybankList());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mAdapter.refresh(bankListItemBeans);
                } else {
                    //加载失败，提示服务器返回的信息
                    ToastHelper.showToast(mContext, CommonUtil.getBaseBeanInfo(response.body()));
                }
            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                // A network failure shows a fixed message, and the list keeps whatever it showed
                // before.
                ToastHelper.showToast(mContext, mContext.getResources().getString(R.string.net_broken));
            }
        });


    }
}
