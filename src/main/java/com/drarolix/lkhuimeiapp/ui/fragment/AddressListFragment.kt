/*
 * Lists the user's saved addresses on top of BaseListFragment. requestLoadData fetches them and
 * resultLoadData parses the JSON string into AddressBean rows for setList; the adapter binds each
 * row. mType is set only through getInstance and picks the mode: 0 shows the edit button, and 1
 * makes a row tap return that address to the calling activity. A long press in either mode asks
 * for confirmation, deletes the address on the server, then drops it from the list. After the
 * first successful load, onResume refreshes so changes made elsewhere, such as in
 * AddAddressActivity, appear on return.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.app.Activity
import android.content.Intent

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.bean.AddressBean
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.setOnLongClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.AddressListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.ui.activity.AddAddressActivity
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger

import io.reactivex.Observable

import java.io.Serializable

class AddressListFragment : BaseListFragment<AddressListBean, AddressBean>() {

    companion object {
        fun getInstance(type: Int): AddressListFragment {
            val fragment = AddressListFragment()
            fragment.mType = type
            return fragment
        }
    }

    override fun initView() {
        super.initView()
    }

    override fun initAdapter(): BaseAdapter<AddressBean> = object : BaseAdapter<AddressBean>(R.layout.address_item) {
        override fun convert(holder: BaseViewHolder, item: AddressBean) {
            // Region and detail are joined with no separator. The default badge shows only when
            // address_is_default is exactly the string "1".
            holder.setVisible(R.id.btn_edit, mType == 0)
                    .setText(R.id.tv_address, "${item.address_region}${item.address_detail}")
                    .setVisible(R.id.tv_default, "1" == item.address_is_default)
                    .setText(R.id.tv_name, item.address_person)
                    .setText(R.id.tv_phone, item.address_phone)
                    .setOnClickListener(R.id.btn_edit) {
                        //编辑地址
                        AddAddressActivity.start(context, AddAddressActivity.TYPE_EDIT, item, 15)
                    }
                    .setOnLongClickListener {
                        // The delete request runs only from the dialog's confirm callback, so
                        // dismissing the dialog changes nothing.
                        mContext.showTipDialog(null, "是否删除该地址？", {
                            requestService(getService()
                                    .deleteAddressList(HttpBody.getBody().add("address_id", item.address_id).toJson())) {
                                // The deleted address itself is removed when the request returns,
                                // whatever row the holder shows at that moment.
                                data.remove(item)
                                // After the removal the adapter redraws every row, not just the
                                // one that was deleted.
                                notifyDataSetChanged()
                            }
                        })
                        // Returning true consumes the long press, so the row's plain click
                        // listener does not also fire.
                        true
                    }
                    .setOnClickListener {
                        //选中地址作为订单收货地址
                        if (mType == 1) {
                            val intent = Intent()
                            // The address travels as a Serializable extra under
                            // Constants.BUNDLE_DATA with RESULT_OK. In mode 0 a row tap does
                            // nothing.
                            intent.putExtra(Constants.BUNDLE_DATA, item as Serializable)
                            mContext.setResult(Activity.RESULT_OK, intent)
                            mContext.finish()
                        }
                    }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<AddressListBean>> = RetrofitManager.getService().getAddressList(httpBody.toJson())

    override fun resultLoadData(data: AddressListBean) {
        // The address rows arrive as a JSON string in data. If parsing throws, the error is only
        // logged, and whatever data.list already held goes to setList unchanged.
        if (data.data.textIsNotEmpty()) {
            try {
                data.list = JsonUtils.parseString2List(data.data, AddressBean::class.java)
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
        setList(data.list)
    }

    override fun onResume() {
        super.onResume()
        //已加载过数据时刷新
        if (isSuccessLoadedData()) {
            // The first load is left to the base class, so this only reloads once a load has
            // already succeeded.
            refreshData()
        }
    }

}
