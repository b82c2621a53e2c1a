package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.ui.publish.GridImageAdapter
import com.drarolix.lkhuimeiapp.utils.FileUtil
import com.drarolix.lkhuimeiapp.utils.getCPath
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.MediaUtility
import java.io.File

class GoodsEditActivity : BaseActivity(), View.OnClickListener {

    private var propriceType = 1
    private var selectList: ArrayList<LocalMedia> = arrayListOf()
    private var selectList2: ArrayList<LocalMedia> = arrayListOf()
    private var selectVideoList: ArrayList<LocalMedia> = arrayListOf()
    private var selectLogoList: ArrayList<LocalMedia> = arrayListOf()
    private var selectCertificateAppraisalList: ArrayList<LocalMedia> = arrayListOf()
    private var selectCertificateCollectionList: ArrayList<LocalMedia> = arrayListOf()
    private var selectClassName3: String? = ""
    private var selectClassId3: String? = ""

    private var adapter: GridImageAdapter? = null   //图片
    private var adapter2: GridImageAdapter? = null   //图片

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
        // Only RESULT_OK is handled, so a cancelled picker leaves every selection list and the
        // parameter list exactly as they were.
        when (resultCode) {
            RESULT_OK ->
                when (requestCode) {
                    RESULT_CODE_PICTURE -> {
                        // The picker result replaces the whole list rather than appending, so
                        // earlier picks for this slot are dropped.
                        selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                        // Stale compressed paths are cleared before the list reaches the adapter,
                        // so the grid is never handed a compressed file that no longer exists.
                        inspectList(selectList)
                        for (media in selectList) {
                            Logger.d("path=" + media.path + "  cPath=" + media.compressPath)
                        }
                        adapter?.setList(selectList)
                        adapter?.notifyDataSetChanged()
                    }
                    RESULT_CODE_PICTURE_2 -> {
                        selectList2 = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                        inspectList(selectList2)
                        for (media in selectList2) {
                            Logger.d("path=" + media.path + "  cPath=" + media.compressPath)
                        }
                        adapter2?.setList(selectList2)
                        adapter2?.notifyDataSetChanged()
                    }
                    // Unlike the two grid slots, the logo, certificate and video slots refresh no
                    // adapter here. They go through updateImage with the request code, and only
                    // when at least one item was picked.
                    RESULT_CODE_PICTURE_LOGO -> {
                        selectLogoList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                        inspectList(selectLogoList)
                        val imgList: MutableList<String?> = ArrayList()
                        for (media in selectLogoList) {
                            // The path is resolved through MediaUtility before any File is built
                            // from it. If that call returns null, the media.path!! below throws.
                            media.path = MediaUtility.getPath(getApplicationContext(), media.path)
                            Logger.d("path=" + media.path + "  cPath=" + media.compressPath)
                            Logger.d("File=" + media.path + " size=" + FileUtil.formatFileSize(File(media.path!!).length()))
                            Logger.d(
                                "compressPath=" + media.compressPath + " size=" + FileUtil.formatFileSize(
                                    File(
                                        media.compressPath
                                    ).length()
                                )
                            )
                            imgList.add(media.path)
                        }
                        //  如果有图片
                        if (listIsNotEmpty(selectLogoList)) updateImage(requestCode)
                    }
                    RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL -> {
                        selectCertificateAppraisalList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                        inspectList(selectCertificateAppraisalList)
                        val oList: MutableList<String?> = ArrayList()
                        for (media in selectCertificateAppraisalList) {
                            media.path = MediaUtility.getPath(getApplicationContext(), media.path)
                            Logger.d("path=" + media.path + "  cPath=" + media.compressPath)
                            Logger.d("File=" + media.path + " size=" + FileUtil.formatFileSize(File(media.path!!).length()))
                            Logger.d(
                                "compressPath=" + media.compressPath + " size=" + FileUtil.formatFileSize(
                                    File(
                                        media.compressPath
                                    ).length()
                                )
                            )
                            oList.add(media.path)
                        }
                        //  如果有图片
                        if (listIsNotEmpty(selectCertificateAppraisalList)) updateImage(requestCode)
                    }
                    RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION -> {
                        selectCertificateCollectionList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                        inspectList(selectCertificateCollectionList)
                        val oList: MutableList<String?> = ArrayList()
                        for (media in selectCertificateCollectionList) {
                            media.path = MediaUtility.getPath(getApplicationContext(), media.path)
                            Logger.d("path=" + media.path + "  cPath=" + media.compressPath)
                            Logger.d("File=" + media.path + " size=" + FileUtil.formatFileSize(File(media.path!!).length()))
                            Logger.d(
                                "compressPath=" + media.compressPath + " size=" + FileUtil.formatFileSize(
                                    File(
                                        media.compressPath
                                    ).length()
                                )
                            )
                            oList.add(media.path)
                        }
                        //  如果有图片
                        if (listIsNotEmpty(selectCertificateCollectionList)) updateImage(requestCode)
                    }
                    RESULT_CODE_PICTURE_VIDEO -> {
                        selectVideoList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                        // Videos skip inspectList. Each item's current path is copied into
                        // originalPath before updateImage runs.
                        for (item in selectVideoList) {
                            item.originalPath = item.path
                            Logger.d(" it.size=" + item.size + " ")
                        }
                        if (listIsNotEmpty(selectVideoList)) updateImage(requestCode)
                    }
                    RESULT_CODE_GOODS_PARAMETER -> {
                        // The safe cast yields null when the extra is missing or is not an
                        // ArrayList. In that case the existing goodsParameterList is kept.
                        val paramsList: ArrayList<GoodsParameterBean>? = data?.getSerializableExtra(Constants.BUNDLE_DATA) as? ArrayList<GoodsParameterBean>
                        // The class id and name are overwritten whether or not a parameter list
                        // came back, so they can become null.
                        selectClassId3 = data?.getStringExtra(Constants.BUNDLE_CLASS_ID)
                        selectClassName3 = data?.getStringExtra(Constants.BUNDLE_CLASS_NAME)
                        // The list is cleared and refilled only when new parameters arrived, and
                        // only then is the row's label set to "已设置".
                        paramsList?.let {
                            goodsParameterList.clear()
                            goodsParameterList.addAll(it)
                            (findViewById<View>(R.id.layout_input_parameter).findViewById<TextView>(R.id.tv_value)).setText("已设置")
                        }
                    }
            }
        }
    }

    /**
     * 压缩文件已不存在时清除压缩路径
     */
    private fun inspectList(selectList: ArrayList<LocalMedia>) {
        // The list is changed in place and no item is removed. Only compressPath is reset.
        var iterator = selectList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val p = getCPath(next)
            val file = File(p)
            Logger.d("-- file.exists()=" + file.exists() + " sP=" + next.path + ",cP=" + next.compressPath)
            // A path is cleared only when it is non-empty and its file is missing. An empty path
            // is left alone.
            if (textIsNotEmpty(p) && !file.exists()) {
                Logger.d("清除压缩路径 sP=" + next.path + ",cP=" + p)
                next.compressPath = ""
            }
        }
    }

    private fun onAddPicClick(requestCode: Int) {}

    companion object {
        val TYPE_OPERATE_ADD = 0
        val TYPE_OPERATE_EDIT = 0
        val TYPE_OPERATE_DETAILS = 0

        /**
         * These values are passed as request codes, not result codes, and are matched against
         * requestCode in onActivityResult. Each one must stay distinct, from 2002 to 2008.
         */
        val RESULT_CODE_PICTURE_LOGO = 2002
        val RESULT_CODE_PICTURE_VIDEO = 2003
        val RESULT_CODE_PICTURE = 2004
        val RESULT_CODE_PICTURE_2 = 2005
        val RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL = 2006
        val RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION = 2007
        val RESULT_CODE_GOODS_PARAMETER = 2008

        var PROPRICE_TYPE_COMMON = 0
        var PROPRICE_TYPE_BOUTIQUE = 1
        var PROPRICE_TYPE_ART_COLLECTION = 2
        var PROPRICE_TYPE_EXCELLENT_SHOP = 3
        var PROPRICE_TYPE_NEW_PEOPLE = 4
        var PROPRICE_TYPE_NEW_SHOP = 5

        @JvmStatic
        fun start(context: Context, type: Int, goodsType: Int, id: Int = 0, propriceType: Int = 1) {
            context.startActivity(
                Intent(context, GoodsEditActivity::class.java)
                    .putExtra("goods_type", goodsType)
                    .putExtra("proprice_type", propriceType)
                    .putExtra(Constants.BUNDLE_TYPE, type)
                    .putExtra(Constants.BUNDLE_ID, id)
            )
        }

        /**
         * 根据商品类型和专区类型返回发布页标题
         */
        @JvmStatic
        fun getTitle(goodsType: Int, propriceType: Int): String {
            // Titles are keyed by the literals 1 to 5. Any other value gives an empty string. For
            // example, getTitle(1, 3) gives "艺术收藏".
            return when (propriceType) {
                1 -> "发布普通商品"
                2 -> "发布精品优选"
                3 -> "艺术收藏"
                4 -> "优店推荐"
                // Only code 5 looks at goodsType. goodsType 2 gives "新人专享" and any other value
                // gives "新店放漏".
                5 -> if (goodsType == 2) "新人专享" else "新店放漏"
                else -> ""
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_goods_edit
    }
}
