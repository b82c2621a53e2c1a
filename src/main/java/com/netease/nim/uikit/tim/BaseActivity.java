/*
 * onCreate lets AppCompatActivity restore state first, then inflates the layout the subclass
 * returns, and only then calls init. Because of this order, init can already find views by id.
 */
package com.netease.nim.uikit.tim;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the TIM chat screens: shows getContentResourseId() and then calls init().
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentResourseId());
        init();
    }

    protected abstract int getContentResourseId();

    protected abstract void init();
}
