/*
 * Lets the user fill in and submit an address form: a user's shipping address, or the shop's
 * return address when AppData reports a business page. The extras read in initData set the mode
 * and the prefilled bean. initView then either fills the form from that bean or fetches the stored
 * return address and picks the mode from its id. The region is picked in AddressSelectorActivity
 * and comes back through onActivityResult into sAddressBean, whose ids take precedence over the
 * prefilled bean's when the request body is built. Commit validates four fields in order, sends an
 * add, edit or return-address request, and finishes with RESULT_OK on success.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.bean.AddressBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.AddressListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.SAddressBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.RegexUtils
import com.drarolix.lkhuimeiapp.visible
import kotlinx.android.synthetic.main.activity_add_address.*

class AddAddressActivity : BaseActivity(), View.OnClickListener {

    // Mode constants and extra keys are shared by start() and initData; TYPE_ADD is also the
    // fallback when no type extra is passed.
    companion object {
        val TYPE_ADD = 0
        val TYPE_EDIT = 1
        val EXTRA_TYPE = "type"
        val EXTRA_DATA = "data"
        /**
         * Puts no extras, so initData leaves type at TYPE_ADD and addressBean null, giving an
         * empty add form, and no result reaches the caller.
         */
        fun start(context: Context) {
            val intent = Intent(context, AddAddressActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * The Context must really be an Activity or the cast throws; the bean travels as a
         * Serializable extra and is read back in initData.
         */
        fun start(activity: Context, type: Int, data: AddressBean?, requestCode: Int) {
            val intent = Intent(activity, AddAddressActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_DATA, data)
            (activity as Activity).startActivityForResult(intent, requestCode)
        }
    }

    // Bean that prefilled the form; in edit mode its address_id identifies the record, and its
    // region ids are sent when no new region was picked.
    private var addressBean: AddressBean? = null
    private var type = 0

    override fun initData() {
        type = intent.getIntExtra(EXTRA_TYPE, TYPE_ADD)
        // as? yields null instead of throwing when the extra is missing or of another type.
        addressBean = intent.getSerializableExtra(EXTRA_DATA) as? AddressBean
    }


    // The title is set here from the launched mode and set again once the shop lookup has resolved
    // the mode.
    override fun initView() {
        updateTitleUI()
        btn_address.setOnClickListener(this)
        commit_btn.setOnClickListener(this)
        // On a business page the default checkbox is hidden and the launch bean is ignored; the
        // form is filled only from the server response.
        if (AppData.isBusinessPage()) {
            setTitle("编辑退货地址")
            btn_default.visible(false)
            getShopReturnAddressDetails()
        } else {
            updateUI(addressBean)
        }


    }

    // Stores the bean so later submits can reuse its ids; a null bean leaves the fields untouched,
    // and the checkbox is ticked only when address_is_default is exactly "1".
    private fun updateUI(addressBean: AddressBean?) {
        this.addressBean = addressBean
        if (addressBean != null) {
            et_name.setText(addressBean.address_person)
            et_phone.setText(addressBean.address_phone)
            tv_address.text = addressBean.address_region
            et_address.setText(addressBean.address_detail)
            checkbox.isChecked = "1" == addressBean.address_is_default
        }
    }

    // An address_id of null or 0 means no return address is stored, so the mode becomes TYPE_ADD;
    // an id of 57 gives TYPE_EDIT and a later submit sends that id.
    private fun getShopReturnAddressDetails() {
        val body = HttpBody.getBody().toJson()
        requestService(RetrofitManager.service.getShopReturnAddressDetails(body), { result: AddressListBean? ->
            val addressBean = result?.addressMap
            val addressId = addressBean?.address_id
            type = if (addressId != null && addressId != 0) {
                TYPE_EDIT
            } else {
                TYPE_ADD
            }
            updateTitleUI()
            updateUI(addressBean)
        })

    }

    private fun updateTitleUI() {
        if (type == TYPE_ADD) {
            setTitle("新增收货地址")
        } else {
            setTitle("编辑收货地址")
        }
    }

    // Region ids come from a freshly selected sAddressBean if there is one, else from the stored
    // addressBean; address_id is added only in edit mode, and no default flag is sent.
    private fun setShopReturnAddress() {
        val body = HttpBody.getBody()
        if (sAddressBean != null) {
            body.add("address_province_id", sAddressBean?.province_id)
            body.add("address_city_id", sAddressBean?.city_id)
            body.add("address_area_id", sAddressBean?.region_id)
        } else {
            body.add("address_province_id", addressBean?.address_province_id)
            body.add("address_city_id", addressBean?.address_city_id)
            body.add("address_area_id", addressBean?.address_area_id)
        }
        if (type == TYPE_EDIT) {
            body.add("address_id", addressBean?.address_id)
        }

        body.add("address_person", et_name.text.toString().trim())
        body.add("address_phone", et_phone.text.toString().trim())
        body.add("address_region", tv_address.text.toString().trim())
        body.add("address_detail", et_address.text.toString().trim())
        // Disabling the button stops repeated taps from sending duplicate requests; both the
        // success and failure callbacks enable it again.
        setBtnEnabled(false)
        requestService(RetrofitManager.service.setShopReturnAddressDetails(body.toJson()), {
            setBtnEnabled(true)
            showToast(this, "设置退货成功")
            setResult(Activity.RESULT_OK)
            finish()
        }, { i: Int, s: String? ->
            setBtnEnabled(true)
        }, true)
    }

    override fun start() {}
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.btn_address -> {
                AddressSelectorActivity.start(mContext, REQUEST_CODE_ADDRESS)
            }
            R.id.commit_btn -> {
                // Checks run in form order and stop at the first failure, showing that field's
                // hint as the message.
                if (et_name.text == null || et_name.text.isEmpty()) {
                    showToast(this, et_name.hint)
                    return
                }
                val phone = et_phone.text.toString()
                // The untrimmed phone text is checked with RegexUtils.checkMobile, while the
                // trimmed text is what gets sent.
                if (phone.isEmpty() || !RegexUtils.checkMobile(phone)) {
                    showToast(this, et_phone.hint)
                    return
                }
                if (tv_address.text == null || tv_address.text.isEmpty()) {
                    showToast(this, "请选择地区")
                    return
                }
                if (et_address.text == null || et_address.text.isEmpty()) {
                    showToast(this, et_address.hint)
                    return
                }
                if (AppData.isBusinessPage()) {
                    setShopReturnAddress()
                } else {
                    onSubmit()
                }
            }
        }
    }


    // Outside a business page the one selected region id is written under both address_region_id
    // and address_area_id, so a region_id of 310101 fills both keys.
    private fun onSubmit() {
        val body = HttpBody.getBody()
        val flag = AppData.isBusinessPage()
        if (flag) {
            if (sAddressBean != null) {
                body.add("address_province_id", sAddressBean?.province_id)
                body.add("address_city_id", sAddressBean?.city_id)
                body.add("address_area_id", sAddressBean?.region_id)
            } else {
                body.add("address_province_id", addressBean?.address_province_id)
                body.add("address_city_id", addressBean?.address_city_id)
                body.add("address_area_id", addressBean?.address_area_id)
            }
        } else {
            if (sAddressBean != null) {
                body.add("address_province_id", sAddressBean?.province_id)
                body.add("address_city_id", sAddressBean?.city_id)
                body.add("address_region_id", sAddressBean?.region_id)
                body.add("address_area_id", sAddressBean?.region_id)
            } else {
                body.add("address_province_id", addressBean?.address_province_id)
                body.add("address_city_id", addressBean?.address_city_id)
                body.add("address_area_id", addressBean?.address_area_id)
                body.add("address_region_id", addressBean?.address_area_id)
            }
        }
        if (type == TYPE_EDIT) {
            body.add("address_id", addressBean?.address_id)
        }
        body.add("address_person", et_name.text.toString().trim())
        body.add("address_phone", et_phone.text.toString().trim())
        body.add("address_region", tv_address.text.toString().trim())
        body.add("address_detail", et_address.text.toString().trim())
        // Sent as the string "1" or "0", the same encoding updateUI reads back.
        body.add("address_is_default", if (checkbox.isChecked) "1" else "0")

        // Add and edit share one body but go to different endpoints, chosen by type.
        val observable = if (type == TYPE_ADD) {
            RetrofitManager.service.addAddressList(body.toJson())
        } else {
            RetrofitManager.service.editAddressList(body.toJson())
        }
        setBtnEnabled(false)
        requestService(observable, {
            setBtnEnabled(true)
            showToast(this, if (type == TYPE_ADD) "添加收货地址成功" else "编辑收货地址成功")
            setResult(Activity.RESULT_OK)
            finish()
        }, { i, s ->
            setBtnEnabled(true)
        }, true)

    }

    private fun setBtnEnabled(isEnabled: Boolean) {
        commit_btn.isEnabled = isEnabled
    }


    override fun layoutId(): Int {
        return R.layout.activity_add_address
    }

    // Set only by onActivityResult; when non-null, the user picked a new region and its ids
    // override those of the prefilled bean.
    var sAddressBean: SAddressBean? = null
    private var province: String? = null //省
    private var city: String? = null //市
    private var county: String? = null //地区
    var isAddShopReturnAddress = false //是否设置退货地址
    // Passed to AddressSelectorActivity and matched again in onActivityResult.
    private val REQUEST_CODE_ADDRESS = 1230
    val PROVINCE = "province"
    val CITY = "city"
    val COUNTY = "county"
    private val levelAddress = 1 //级联等级
    val ADDRESS_ID = "addressId"
    private var addressRegionId: String? = null //地区id

    // Only a successful result with data for the region request is handled; a cancelled pick keeps
    // the previous region text and ids.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ADDRESS && data != null) {
            sAddressBean = data.getSerializableExtra(Constants.BUNDLE_DATA) as SAddressBean
            // The shown text is province, city and region joined with no separator, and this text
            // is what gets sent as address_region.
            tv_address.setText(sAddressBean?.province + sAddressBean?.city + sAddressBean?.region)
        }
    }
}
