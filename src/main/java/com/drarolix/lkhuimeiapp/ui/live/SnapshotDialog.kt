/*
 * Dialog that shows a live-stream snapshot, with an optional button that turns the snapshot into a
 * goods picture. The caller sets the bitmap and the listener, then calls show(Boolean) to decide
 * whether the button appears. The button writes the bitmap as a JPEG into the cache directory and
 * uploads it with uploadPictures. On success it closes the dialog and passes the returned picture
 * address to the listener. The whole layout is built in code in init, without a layout resource.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.net.uploadPictures
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.Logger
import java.io.File
import java.io.FileOutputStream

/**
 * 直播截图：显示截到的画面；主播可把截图上传后作为商品图片上架（回调图片地址）
 */
class SnapshotDialog(val mActivity: BaseActivity, theme: Int) : Dialog(mActivity, theme) {

    private var onAddGoodsListener: ((imgUrl: String) -> Unit)? = null
    private var snapshotBitmap: Bitmap? = null
    /**
     * Both views are built in init, so they exist for the dialog's whole life.
     */
    private val ivSnapshot: ImageView
    private val btnAddGoods: Button

    init {
        val root = LinearLayout(mActivity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundColor(Color.WHITE)
        }
        ivSnapshot = ImageView(mActivity).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
        }
        // The image area is fixed at 360dp high; FIT_CENTER keeps the whole snapshot visible
        // inside it.
        root.addView(ivSnapshot, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(360)))
        val buttons = LinearLayout(mActivity).apply { orientation = LinearLayout.HORIZONTAL }
        btnAddGoods = Button(mActivity).apply {
            text = "上架商品"
            setOnClickListener { uploadSnapshot() }
        }
        // Both buttons have weight 1 and zero width, so they share the row equally; when the add
        // button is GONE, the close button takes the whole row.
        buttons.addView(btnAddGoods, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(Button(mActivity).apply {
            text = "关闭"
            setOnClickListener { dismiss() }
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(buttons, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * @param showAddGoods 观众端为 false，只看截图
     */
    fun show(showAddGoods: Boolean) {
        btnAddGoods.visibility = if (showAddGoods) View.VISIBLE else View.GONE
        // Visibility is set before super.show, so the dialog appears with the right buttons from
        // the start.
        super.show()
    }

    override fun show() {
        // The plain show() keeps the add button visible.
        show(true)
    }

    fun setSnapshotBitmap(bitmap: Bitmap?) {
        snapshotBitmap = bitmap
        ivSnapshot.setImageBitmap(bitmap)
    }

    fun setOnAddGoodsListener(listener: ((imgUrl: String) -> Unit)?) {
        onAddGoodsListener = listener
    }

    // The snapshot goes to the server as a picture; its address is the goods cover.
    private fun uploadSnapshot() {
        val bitmap = snapshotBitmap
        // Without a bitmap nothing is written or uploaded.
        if (bitmap == null) {
            showToast(mActivity, "截图失败")
            return
        }
        try {
            // The millisecond timestamp gives each snapshot its own file name in the cache
            // directory.
            val file = File(mActivity.cacheDir, "live_snapshot_${System.currentTimeMillis()}.jpg")
            // use closes the stream even if compress throws; 90 is the JPEG quality on the 0 to
            // 100 scale.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // Only a success handler is passed here; the dialog stays open until an address comes
            // back.
            mActivity.uploadPictures(file.absolutePath, { url ->
                dismiss()
                onAddGoodsListener?.invoke(url)
            })
        } catch (e: Exception) {
            // Exceptions thrown while creating or writing the file end here, and the dialog stays
            // open.
            Logger.e(e)
            showToast(mActivity, "截图保存失败")
        }
    }

    /**
     * Converts dp to pixels with rounding: 6dp at density 2.75 is 16.5, plus 0.5 gives 17.
     */
    private fun dp(value: Int): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()
}
