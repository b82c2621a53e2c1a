/*
 * Screen whose content is BankListFragment, placed into fl_layout_content of the
 * bank_list_activity layout during onCreate. Its only control of its own is the back button, which
 * finishes the activity.
 */
package com.drarolix.lkhuimeiapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarolix.lkhuimeiapp.R;
import com.drarolix.lkhuimeiapp.base.BaseActivity;
import com.drarolix.lkhuimeiapp.ui.fragment.BankListFragment;

public class BankListActivity extends BaseActivity {

    @Override
    public void initView() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts the screen with a plain explicit intent: no extras and no flags.
     */
    public static void start(Context context) {
        Intent starter = new Intent();
        starter.setClass(context, BankListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added after super.onCreate has run, and only on this path.
        addFragment(R.id.fl_layout_content, BankListFragment.getInstance());
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public int layoutId() {
        return R.layout.bank_list_activity;
    }

    @Override
    public void start() {

    }


}
