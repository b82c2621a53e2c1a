/*
 * Shows a saved bank card passed in through intent extras and lets the user unbind it after
 * confirming. The start method packs four extras, and onCreate reads the name, the masked card
 * number and the icon back through getSafeString. Tapping unbind opens a TipsDialog whose confirm
 * callback calls unbindBankToWeb. That method sends a GET with the user id and card id as one JSON
 * string, and closes the screen when the response reports success.
 */
package com.drarolix.lkhuimeiapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.netease.nim.uikit.common.ToastHelper;
import com.drarolix.lkhuimeiapp.R;
import com.drarolix.lkhuimeiapp.api.UrlConstant;
import com.drarolix.lkhuimeiapp.api.AppData;
import com.drarolix.lkhuimeiapp.base.BaseActivity;
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean;
import com.drarolix.lkhuimeiapp.utils.GsonUtils;
import com.drarolix.lkhuimeiapp.utils.XRegexUtils;
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class UnbindBankActivity extends BaseActivity {

  private String unbindBankUrl;

  /**
   * The extra keys written here must match the keys read in onCreate and unbindBankToWeb;
   * mybank_id is read only when unbinding.
   */
  public static void start(Context context, String mybank_id, String mybank_name, String mybank_icon, String mybank_code) {
    Intent starter = new Intent();
    starter.setClass(context, UnbindBankActivity.class);
    starter.putExtra("mybank_id", mybank_id);
    starter.putExtra("mybank_name", mybank_name);
    starter.putExtra("mybank_icon", mybank_icon);
    starter.putExtra("mybank_code", mybank_code);
    context.startActivity(starter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // The endpoint path is appended to the server's base URL.
    unbindBankUrl = UrlConstant.Companion.getBASE_URL() + getString(R.string.unbind_bank_url);
    findViewById(R.id.tv_unbind).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The confirm callback is the only place the unbind request is sent, so nothing goes to
        // the server until the user accepts the dialog.
        TipsDialog tipsDialog = new TipsDialog(UnbindBankActivity.this, "提示", "确定解绑吗？", new Function1<TipsDialog, Unit>() {
          @Override
          public Unit invoke(TipsDialog tipsDialog) {
            unbindBankToWeb();
            return null;
          }
        }, null, "解绑", true);
        tipsDialog.show();
      }
    });

    TextView bank_name_tv = (TextView) findViewById(R.id.bank_name);
    TextView bank_num_tv = (TextView) findViewById(R.id.bank_num);
    bank_name_tv.setText(getSafeString("mybank_name"));
    // The card code goes through getSafeString first, so cardIdHide receives an empty string
    // rather than null when the extra is missing.
    bank_num_tv.setText(XRegexUtils.cardIdHide(getSafeString("mybank_code")));
    ImageView imageView = (ImageView) findViewById(R.id.bank_logo);
    // The icon extra is handed to Glide as the image source; when the extra is absent an empty
    // string is passed instead.
    Glide.with(context).load(getSafeString("mybank_icon")).into(imageView);
  }

  @Override
  public void initData() {

  }

  @Override
  public void initView() {

  }

  @Override
  public int layoutId() {
    return R.layout.actiivty_unbind_bank;
  }

  @Override
  public void start() {

  }

  /**
   * Looks up the extra whose key is passed in and returns it, or an empty string when it is absent
   * or empty.
   */
  private String getSafeString(String mybank_icon) {
    if (getIntent().getStringExtra(mybank_icon) == null || getIntent().getStringExtra(mybank_icon).isEmpty()) {
      return "";
    } else {
      return getIntent().getStringExtra(mybank_icon);
    }
  }

  private void unbindBankToWeb(){
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("user_id", AppData.Companion.getUserId());
    // Unlike the displayed fields, the card id is read directly rather than through getSafeString.
    jsonObject.put("mybank_id", getIntent().getStringExtra("mybank_id"));
    //params
    GetRequest getRequest = OkGo.get(unbindBankUrl);
    // The whole JSON text travels as a single query parameter named mapStr, and the request is
    // tagged with this activity.
    getRequest.tag(this).params("mapStr", jsonObject.toString());
    getRequest.execute(new com.lzy.okgo.callback.StringCallback() {
      @Override
      public void onSuccess(Response<String> response) {
        BaseBean baseBean = GsonUtils.fromJson(response.body(), BaseBean.class);
        // On success the screen closes; otherwise the server's info message is shown and the user
        // stays on the page.
        if (baseBean.isOK()) {
          finish();
        } else {
          ToastHelper.showToast(UnbindBankActivity.this.context, baseBean.getInfo());
        }
      }
      @Override
      public void onError(com.lzy.okgo.model.Response<String> response) {
        super.onError(response);
        // Any transport failure shows the generic network-error string and leaves the screen open.
        ToastHelper.showToast(UnbindBankActivity.this.context, getResources().getString(R.string.net_broken));
      }

    });
  }
}
