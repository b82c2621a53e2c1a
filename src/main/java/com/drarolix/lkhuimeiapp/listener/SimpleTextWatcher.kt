/*
 * Each callback is an empty override that stays open, so a subclass or anonymous object overrides
 * only the one it needs, such as afterTextChanged.
 */
package com.drarolix.lkhuimeiapp.listener

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher 的空实现，只需覆写用到的方法
 */
open class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
