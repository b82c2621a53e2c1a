/*
 * Edits one profile field, either of the cached user or, on a business page, of the cached shop.
 * The field is picked by an int type extra: name, signature, sex, or one of two authentication
 * fields. initData reads the type, and initView then sets the title, prefills the editor from
 * AppData, shows either the text box or the sex picker and adds the title bar save action. Text
 * edits and sex taps re-run inspectSubmitBtn to enable saving. onSave posts the value with
 * updateShop or updateUser, writes it into the cached model on success and closes the screen.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.view.ClearEditText

class EditUserInfoActivity : BaseActivity() {
    /**
     * Holds one of the TYPE_ constants from the companion object and drives every when block
     * below.
     */
    var mType: Int = 0
    /**
     * Sex code: 0 means nothing chosen, SEX_MAN is 1 and SEX_WOMAN is 2. Save stays disabled while
     * it is 0.
     */
    var mSex: Int = 0
    /**
     * Built in initView from the title text, and reused as the toast text when onSave finds the
     * input empty.
     */
    var mHintText: String? = null
    override fun initData() {
        // Falls back to TYPE_NAME when the launching intent carries no type.
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, TYPE_NAME)
    }

    override fun initView() {
        // Only the name and signature branches look at this flag; the other types always read from
        // or leave the user data.
        val businessPage = AppData.isBusinessPage()
        when (mType) {
            TYPE_NAME -> {
                if (businessPage) {
                    title = "店铺名字"
                    findViewById<ClearEditText>(R.id.mContentEdit).setText(AppData.getShop()?.shop_name)
                } else {
                    title = "昵称"
                    findViewById<ClearEditText>(R.id.mContentEdit).setText(AppData.getUser()?.user_nickname)
                }
            }

            TYPE_SIGNATURE -> {
                if (businessPage) {
                    title = "店铺签名设置"
                    findViewById<ClearEditText>(R.id.mContentEdit).setText(
                        AppData.getShop()?.shop_autograph
                    )
                } else {
                    title = "签名"
                    findViewById<ClearEditText>(R.id.mContentEdit).setText(AppData.getUser()?.user_autograph)
                }
            }

            TYPE_SEX -> {
                title = "性别"
                val userSex = AppData.getUser()?.user_sex
                // user_sex is cached as a string, so "2" becomes 2 here. A null or empty value
                // gives 0, which hides both checkmarks.
                mSex = if (userSex.textIsNotEmpty()) {
                    userSex?.toInt()!!
                } else {
                    0
                }
                // Shows the checkmark for the stored sex; the save state it sets is overwritten
                // later, on the line that disables the more button.
                onSexChange()
            }
            TYPE_AUTHENTICATION_NAME -> {
                title = "真实姓名"
                findViewById<ClearEditText>(R.id.mContentEdit).setText("")
            }
            TYPE_AUTHENTICATION_NUM -> {
                title = "证件号"
                findViewById<ClearEditText>(R.id.mContentEdit).setText("")
            }
        }

        // Separate from the title switch: this block picks which editor is visible and its length
        // limit. The authentication number gets no filter, and both name types share max_name.
        when (mType) {
            TYPE_NAME -> {
                findViewById<ClearEditText>(R.id.mContentEdit).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_sex).visibility = View.GONE
                findViewById<ClearEditText>(R.id.mContentEdit).filters = arrayOf(
                    InputFilter.LengthFilter(
                        resources.getInteger(R.integer.max_name)
                    )
                )
            }

            TYPE_SIGNATURE -> {
                findViewById<ClearEditText>(R.id.mContentEdit).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_sex).visibility = View.GONE
                // Signatures get a taller box of up to three lines, unlike the single-purpose name
                // editors.
                findViewById<ClearEditText>(R.id.mContentEdit).maxLines = 3
                findViewById<ClearEditText>(R.id.mContentEdit).minHeight = 90f.dp2px()
                findViewById<ClearEditText>(R.id.mContentEdit).filters = arrayOf(
                    InputFilter.LengthFilter(
                        resources.getInteger(R.integer.max_signature)
                    )
                )
            }

            TYPE_SEX -> {
                findViewById<ClearEditText>(R.id.mContentEdit).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_sex).visibility = View.VISIBLE

            }
            TYPE_AUTHENTICATION_NAME -> {
                findViewById<ClearEditText>(R.id.mContentEdit).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_sex).visibility = View.GONE
                findViewById<ClearEditText>(R.id.mContentEdit).filters = arrayOf(
                    InputFilter.LengthFilter(
                        resources.getInteger(R.integer.max_name)
                    )
                )
            }
            TYPE_AUTHENTICATION_NUM ->{
                findViewById<ClearEditText>(R.id.mContentEdit).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_sex).visibility = View.GONE
            }
        }
        // Reads the title bar text after the first when has set the title, so the title "昵称" gives
        // the hint "请输入昵称".
        mHintText = "请输入${getMTitleBar()?.titleText?.text}"
        findViewById<ClearEditText>(R.id.mContentEdit).hint = mHintText
        getMTitleBar()?.setMore(resources.getString(R.string.save))?.setOnMoreClickListener {
            onSave()
        }
        // Runs after the TYPE_SEX prefill, so even a stored sex leaves save disabled until the
        // user taps a choice or edits text.
        getMTitleBar()?.moreText?.isEnabled = false
        getMTitleBar()?.moreText?.visibility = View.VISIBLE

    }

    /**
     * At most one checkmark is shown; with mSex at 0 both are hidden.
     */
    private fun onSexChange() {
        findViewById<ImageView>(R.id.cb_woman).visibility =
            if (mSex == SEX_WOMAN) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.cb_man).visibility =
            if (mSex == SEX_MAN) View.VISIBLE else View.GONE
        inspectSubmitBtn()
    }

    override fun initListener() {
        super.initListener()
        // Every text change re-checks whether save may be enabled.
        findViewById<ClearEditText>(R.id.mContentEdit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                inspectSubmitBtn()
            }

            override fun afterTextChanged(s: Editable?) {
            }


        })
        // Each tap stores the code and refreshes the checkmarks and save state together.
        findViewById<RelativeLayout>(R.id.sex_woman).setOnClickListener {
            mSex = SEX_WOMAN
            onSexChange()
        }
        findViewById<RelativeLayout>(R.id.sex_man).setOnClickListener {
            mSex = SEX_MAN
            onSexChange()
        }
    }

    //检测确定按钮
    fun inspectSubmitBtn() {
        // Only the name, signature and sex types change the save state here; the authentication
        // types have no branch.
        when (mType) {
            TYPE_NAME -> {
                getMTitleBar()?.moreText?.isEnabled =
                    findViewById<ClearEditText>(R.id.mContentEdit).text.isNullOrEmpty() == false
            }

            TYPE_SIGNATURE -> {
                getMTitleBar()?.moreText?.isEnabled =
                    findViewById<ClearEditText>(R.id.mContentEdit).text.isNullOrEmpty() == false
            }

            TYPE_SEX -> {
                // Enabled for either code, disabled only for the unset value 0.
                getMTitleBar()?.moreText?.isEnabled = mSex != 0
            }
        }
    }

    fun onSave() {
        // Trimmed, so input of only spaces becomes "" and is rejected below.
        val mContent = findViewById<ClearEditText>(R.id.mContentEdit).text.toString().trim()
        // The sex type sends mSex rather than text, so the empty-text check is skipped for it.
        if (mType != TYPE_SEX && mContent.isEmpty()) {
            mHintText?.showToast()
            return
        }
        val jsonObject = HttpBody.getBody()
        // In business mode only shop_name or shop_autograph is added; a sex or authentication type
        // sends the body with neither key.
        if (AppData.isBusinessPage()) {
            when (mType) {
                TYPE_NAME -> {
                    jsonObject.add("shop_name", mContent)
                }

                TYPE_SIGNATURE -> {
                    jsonObject.add("shop_autograph", mContent)
                }
            }
            requestService(
                RetrofitManager.service.updateShop(jsonObject.toJson()),
                {
                    // The cached shop is changed only inside this success callback, with the same
                    // trimmed text that was sent.
                    val mShop = AppData.getShop()
                    when (mType) {
                        TYPE_NAME -> {
                            mShop?.shop_name = mContent
                        }

                        TYPE_SIGNATURE -> {
                            mShop?.shop_autograph = mContent
                        }
                    }
                    // With no cached shop nothing is stored, but the screen still closes.
                    if (mShop != null) {
                        AppData.setShop(mShop, true)
                    }
                    updateDataSuccess()
                })
        } else {
            when (mType) {
                TYPE_NAME -> {
                    jsonObject.add("user_nickname", mContent)
                }

                TYPE_SIGNATURE -> {
                    jsonObject.add("user_autograph", mContent)
                }

                TYPE_SEX -> {
                    // Sent as an int, while the cache at the TYPE_SEX success branch stores it as
                    // a string, e.g. 1 becomes "1".
                    jsonObject.add("user_sex", mSex)
                }
            }
            requestService(
                RetrofitManager.service.updateUser(jsonObject.toJson()),
                {
                    // Mirrors the shop path: the cached user is updated only once updateUser
                    // succeeds.
                    val mUser = AppData.getUser()
                    when (mType) {
                        TYPE_NAME -> {
                            mUser?.user_nickname = mContent
                        }

                        TYPE_SIGNATURE -> {
                            mUser?.user_autograph = mContent
                        }

                        TYPE_SEX -> {
                            mUser?.user_sex = mSex.toString()
                        }
                    }
                    if (mUser != null) {
                        AppData.setUser(mUser, true)
                    }
                    updateDataSuccess()
                },
            )
        }

    }


    /**
     * Ends the screen without calling setResult, so the caller of startActivityForResult gets the
     * default canceled result.
     */
    private fun updateDataSuccess() {
        finish()
    }

    override fun layoutId(): Int = R.layout.activity_edit_user_info
    override fun start() {
    }

    companion object {
        /**
         * The context is cast to Activity, so a non-Activity context throws ClassCastException.
         * The type is passed under Constants.BUNDLE_TYPE, which initData reads back.
         */
        fun start(
            context: Context,
            type: Int,
            requestCode: Int
        ) {
            (context as Activity).startActivityForResult(
                Intent(
                    context,
                    EditUserInfoActivity::class.java
                ).putExtra(
                    Constants.BUNDLE_TYPE,
                    type
                ),
                requestCode
            )
        }

        /**
         * Values for mType. Each call to start must pass one of them to get a configured screen.
         */
        val TYPE_NAME = 0
        val TYPE_SIGNATURE = 1
        val TYPE_SEX = 2
        val TYPE_AUTHENTICATION_NAME = 3
        val TYPE_AUTHENTICATION_NUM = 4

        /**
         * Codes match the numeric strings kept in user_sex. 0 is left for "not set".
         */
        val SEX_WOMAN = 2
        val SEX_MAN = 1
    }
}
