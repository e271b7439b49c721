/*
 * Shows a store's basic-info block as a single item on the store homepage, and wires that block's
 * click actions. setDataToAdapter stores the bean and asks for item 0 to be redrawn.
 * ItemViewChange then reads the stored bean and fills the logo, name, follow icon, rating, tags,
 * cost, share ratio, business hours, address and distance. A tap on the follow icon is reported to
 * the host through onFocusActions, and a tap on the location row opens showNavi's map-app chooser.
 */
package com.dorsatix.client.module.store.homepage.vadapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.SingleViewVAdapter
import com.dorsatix.client.ktx.distanceCountFootTime
import com.dorsatix.client.ktx.formatDistance
import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.dorsatix.client.module.store.homepage.StoreLicencesActivity
import com.dorsatix.client.views.StarRateView
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.gmap.core.utils.MapNaviUtils
import com.pelvovel.repository.bean.store.StoreHomePageInfoB
import com.pelvovel.universalib.ktx.launchDialPage
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.load4Round
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible

class HomePageInfoSectionAdapter(context: Context) : SingleViewVAdapter(context) {

    /**
     * Stays null until setDataToAdapter is called, and while it is null ItemViewChange fills in
     * nothing, so the layout keeps its defaults.
     */
    private var homePageInfoB: StoreHomePageInfoB? = null

    //关注事件
    var onFocusActions: ((focusOrNot: Boolean, storeHomePageInfoB: StoreHomePageInfoB) -> Unit)? =
        null

    /**
     * Looks each view up by id on every bind and sets the click listeners again, so every listener
     * works on the bean from the latest bind.
     */
    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {
        viewHolder.itemView?.let { itemView ->
            homePageInfoB?.let { homePageInfoB ->
                // 店铺LOGO
                val ivCover = itemView.findViewById<ImageView>(R.id.iv_store_cover)
                ivCover.load4Round(homePageInfoB.logoUrl ?: "")

                // 店铺名称
                val tvName = itemView.findViewById<TextView>(R.id.tv_store_name)
                tvName.text = homePageInfoB.name

                // 是否关注
                val ivFollow = itemView.findViewById<ImageView>(R.id.iv_follow)
                ivFollow.isActivated = homePageInfoB.focus
                // The callback gets the opposite of the current focus flag: a store already
                // followed sends false, and one not followed sends true. The adapter never changes
                // focus itself, so the icon only changes after the host updates the bean and calls
                // setDataToAdapter again.
                ivFollow.setOnClickListenerPro {
                    if (homePageInfoB.focus) {
                        onFocusActions?.invoke(false, homePageInfoB)
                    } else {
                        onFocusActions?.invoke(true, homePageInfoB)
                    }
                }

                // 星级
                itemView.findViewById<StarRateView>(R.id.srv_rate)
                    .setRateValue(homePageInfoB.evaluate.toInt())

                // 店铺标签
                val tvDesc = itemView.findViewById<TextView>(R.id.tv_store_desc)
                // Shop type and city are joined with a single space.
                tvDesc.text = "${homePageInfoB.shopTypeName} ${homePageInfoB.city}"

                // 人均消费
                val tvCost = itemView.findViewById<TextView>(R.id.tv_store_cost)
                tvCost.text = "￥${homePageInfoB.minConsume}/人"

                // 共享比例
                val tvShareRate = itemView.findViewById<TextView>(R.id.tv_share_rate)
                tvShareRate.text = "共享比例${homePageInfoB.proportion}%"

                // 营业时间
                try {
                    // The hours are read as a "$"-separated string, and the split is on the
                    // literal character, not a regex. Field 0 is skipped, field 1 holds the
                    // weekday hours, field 2 the weekend hours, and field 3 an optional note that
                    // is added only when it is not blank. For example, "x$09-18$10-16$" shows two
                    // lines. A value with fewer than four fields, such as "a$b$c", throws on
                    // parts[3], and the catch then shows the raw string.
                    val parts = homePageInfoB.businessHours.split("$")
                    val stringBuilder = StringBuilder()
                    stringBuilder.append("${"周一至周五"} ${parts[1]}\n")
                    stringBuilder.append("${"周六至周日"} ${parts[2]}")
                    if (parts[3].isNotBlank()) stringBuilder.append("\n${parts[3]}")
                    val tvBusinessTime = itemView.findViewById<TextView>(R.id.tv_store_business_time)
                    tvBusinessTime.text = stringBuilder.toString()
                } catch (e: Exception) {
                    val tvBusinessTime = itemView.findViewById<TextView>(R.id.tv_store_business_time)
                    tvBusinessTime.text = homePageInfoB.businessHours
                }


                // 地址
                val tvAddress = itemView.findViewById<TextView>(R.id.tv_store_address)
                tvAddress.text = homePageInfoB.address

                // 距离（通过我们算）
                if (LocationCenter.currentPosition != null) {
                    val tvAddressTips = itemView.findViewById<TextView>(R.id.tv_store_address_tips)
                    tvAddressTips.visible()

                    // AMapUtils gives the straight-line distance in metres as a Float. It is
                    // widened to Double for the helpers, so the "walking" figure is straight-line
                    // distance, not a route length. The 0.0 fallbacks are used only if the
                    // position turns null between the check and the read.
                    val distance = AMapUtils.calculateLineDistance(
                        LatLng(
                            LocationCenter.currentPosition?.latitude ?: 0.0,
                            LocationCenter.currentPosition?.longitude ?: 0.0
                        ),
                        LatLng(
                            homePageInfoB.latitude,
                            homePageInfoB.longitude
                        )
                    ).toDouble()

                    itemView.findViewById<TextView>(R.id.tv_store_address_tips)
                        .text = "距您步行${distance.formatDistance()}，需要${distanceCountFootTime(distance)}"

                } else {
                    val tvAddressTips = itemView.findViewById<TextView>(R.id.tv_store_address_tips)
                    tvAddressTips.gone()
                }

                // 点击放大LOGO
                ivCover.setOnClickListenerPro {
                    // mContext must be an Activity for this cast to work.
                    ImagePreviewActivity.start(
                        mContext as Activity,
                        arrayListOf(homePageInfoB.logoUrl ?: "")
                    )
                }

                // 点击“到这去”
                val linLocation =
                    itemView.findViewById<LinearLayout>(R.id.lin_store_location)
                // Sends the store's own coordinates and address as the destination to the map-app
                // chooser.
                linLocation.setOnClickListenerPro {
                    showNavi(
                        homePageInfoB.latitude,
                        homePageInfoB.longitude,
                        homePageInfoB.address
                    )
                }

                // 预约咨询
                val llReservation =
                    itemView.findViewById<LinearLayout>(R.id.ll_store_reservation)
                llReservation.setOnClickListenerPro {
                    // Passes the store's phone number to the dial-page helper.
                    itemView.context.launchDialPage(homePageInfoB.phone)
                }

                // 店铺资质
                val tvSafetyArchive =
                    itemView.findViewById<TextView>(R.id.tv_store_safety_archive)
                // Opens the licences screen for this store's id, started from the item view's
                // context.
                tvSafetyArchive.setOnClickListenerPro {
                    itemView.context.apply {
                        startActivity(
                            StoreLicencesActivity.newIntent(
                                this,
                                homePageInfoB.id
                            )
                        )
                    }
                }
            }

        }
    }

    // 用户点击了导航，可能未下载地图软件，所以要做一个弹出，提醒下载
    internal fun showNavi(latitude: Double, longitude: Double, locationAddress: String) {
        // Shared by both chooser branches and used when the picked app is missing. Whichever app
        // was picked, the positive button opens the Baidu download link in an ACTION_VIEW intent,
        // and the negative button only closes the dialog.
        val showMapAppNotInstalledTip: (String) -> Unit = {
            MaterialDialog.Builder(mContext)
                .title("提示！")
                .content("您还未安装${it}地图，是否下载百度地图？")
                .positiveText("好的")
                .onPositive { _, _ ->
                    mContext.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(MapNaviUtils.DOWNLOAD_BAIDU_MAP)
                        )
                    )
                }
                .negativeText("稍后")
                .show()
        }
        // The order of this list sets the positions handled below: 0 is Baidu and 1 is Gaode.
        // Reordering it without changing the when branches would open the wrong app.
        val items = arrayListOf<String>()
        items.add("百度地图")
        items.add("高德地图")
        MaterialDialog.Builder(mContext)
            .title("选择导航软件")
            .items(items as Collection<Any?>)
            .itemsCallback { dialog, itemView, position, text ->
                when (position) {
                    // Only the destination comes from the store; the origin arguments are passed
                    // as zeros and null.
                    0 -> if (MapNaviUtils.isBaiduMapInstalled())
                        MapNaviUtils.openBaiDuNavi(
                            mContext,
                            0.0,
                            0.0,
                            null,
                            latitude,
                            longitude,
                            locationAddress
                        )
                    else showMapAppNotInstalledTip("百度")
                    // Same as the Baidu branch: if the Gaode app is installed, navigation starts
                    // to the store's coordinates, otherwise the missing-app prompt is shown.
                    1 -> if (MapNaviUtils.isGdMapInstalled())
                        MapNaviUtils.openGaoDeNavi(
                            mContext,
                            0.0,
                            0.0,
                            null,
                            latitude,
                            longitude,
                            locationAddress
                        )
                    else showMapAppNotInstalledTip("高德")
                }
            }.show()
    }

    /**
     * Replaces the bean and refreshes position 0, the only item this adapter shows. Like any
     * RecyclerView notify call, it must run on the main thread.
     */
    fun setDataToAdapter(homePageInfoB: StoreHomePageInfoB) {
        this.homePageInfoB = homePageInfoB
        this.notifyItemChanged(0)
    }

    /**
     * There is only one layout here, so every position uses view type 0.
     */
    override fun getItemViewType(position: Int): Int = 0

    override fun getItemLayoutRes(): Int =
        R.layout.vlayout_item_store_homepage_basicinfo
}
