/*
 * Shows a vertical list of stores, each row with name, share ratio, star rating, type and
 * district, plus a three-column grid of up to three goods images. newInstance stores the list in
 * the arguments, beforeViewAttach reads it back, and afterViewAttach gives it to the outer
 * adapter, so the arguments must be read before the view is attached. Each row's view holder owns
 * its own image adapter, which is refilled on every bind. Taps open the store home page, a goods
 * detail page or the store's goods list.
 */
package com.dorsatix.client.module.main.home.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.dorsatix.client.R
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.base.view.vml.BaseVmlAdapter
import com.dorsatix.client.base.view.vml.BaseVmlViewHolder
import com.dorsatix.client.base.view.vml.GridItemVmlDecoration
import com.dorsatix.client.module.goods.detail.GoodsDetailActivity
import com.dorsatix.client.module.goods.list.GoodsListActivity
import com.dorsatix.client.module.store.homepage.StoreHomePageActivity
import com.pelvovel.repository.bean.goods.GoodsItemB
import com.pelvovel.repository.bean.store.StoreGoodItemB
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.load4Round
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible
import java.io.Serializable
import kotlinx.android.synthetic.main.fragment_store_wrap.*
import kotlinx.android.synthetic.main.list_item_goods_images_good.view.*
import kotlinx.android.synthetic.main.vml_item_store_good.view.*
import org.luyinbros.widget.GridLayoutManager
import org.luyinbros.widget.LinearLayoutManager
import org.luyinbros.widget.ViewManageLayout

class StoreWrapFragment : BaseViewFragment() {

    private lateinit var storeList: List<StoreGoodItemB>

    override fun getLayoutResID(): Int = R.layout.fragment_store_wrap

    companion object {
        fun newInstance(storeList: List<StoreGoodItemB>): StoreWrapFragment {
            val fragment = StoreWrapFragment()
            val bundle = Bundle().apply {
                // The list passed in must itself be Serializable, because it is cast before being
                // stored under the key that beforeViewAttach reads.
                putSerializable("storeList", storeList as Serializable)
            }
            fragment.arguments = bundle
            return fragment
        }
    }



    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // Reads the same storeList key that newInstance writes; the lateinit field must be set
        // here before afterViewAttach uses it.
        storeList = arguments?.getSerializable("storeList") as List<StoreGoodItemB>
    }


    /**
     * Lazy, so the context is first requested in afterViewAttach, while the fragment is attached;
     * the !! throws if the context is null.
     */
    private val adapter: GoodStoreItemAdapter by lazy {
        GoodStoreItemAdapter(context!!)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        vml_store.layoutManager = LinearLayoutManager()
        vml_store.adapter = adapter
        adapter.setDataToAdapter(storeList)
    }

    class GoodStoreItemAdapter(mContext: Context) :
        BaseVmlAdapter<StoreGoodItemB>(mContext) {
        override fun getViewHolder(itemView: View?): BaseVmlViewHolder {
            return BodyViewHolder(itemView)
        }

        override fun ItemViewChange(viewHolder: BaseVmlViewHolder, position: Int) {
            val item = getItem(position)
            (viewHolder as BodyViewHolder).apply {
                viewHolder.itemView.apply {
                    tv_name.text = item.shopName
                    // Appends a percent sign to proportion, so a proportion of 15 shows as the
                    // label followed by 15%.
                    sv_share_rate.setText("共享比例${item.proportion}%")
                    // A null evaluate shows as a rating of 0.
                    star_rate.setRateValue(item.evaluate?.toInt() ?: 0)
                    tv_desc.text = "${item.typeName} ${item.district}"
                    siv_into_store1.setOnClickListenerPro {
                        mContext.startActivity(StoreHomePageActivity.newIntent(itemView.context, item.id))
                    }


                    // Only the last row hides its divider, so the list has no trailing line.
                    if (position == dataList.size - 1) {
                        divider.gone()
                    } else {
                        divider.visible()
                    }

                    // 加载图片
                    if (item.commodidtys.size > 3) {
                        // A store with more than three goods shows only the first three; five
                        // goods become indices 0 to 2, which fill one row of the three-column
                        // grid.
                        adapter.setDataToAdapter(item.commodidtys.subList(0, 3))
                    } else {
                        adapter.setDataToAdapter(item.commodidtys)
                    }

                    // The click handler is set again on each bind, so it uses this row's store id
                    // together with the tapped good's id.
                    adapter.setOnItemClick {
                            good, pos ->  mContext.startActivity(GoodsDetailActivity.newIntent(mContext, item.id,good.id))
                    }

                    siv_into_store2.setOnClickListenerPro {
                        mContext.startActivity(GoodsListActivity.newIntent(mContext, item.id))
                    }

                }

            }
        }

        override fun getItemLayoutRes(): Int = R.layout.vml_item_store_good

        inner class BodyViewHolder(itemView: View?) : BaseVmlViewHolder(itemView) {

            /**
             * Each holder gets its own image adapter, created on first access in init, so rows do
             * not share image data.
             */
            val adapter: ImagesAdapter by lazy {
                ImagesAdapter(mContext)
            }

            init {
                itemView?.apply {
                    vml_images.layoutManager = GridLayoutManager(3)
                    // Three columns, with 10dp converted to pixels for the spacing.
                    vml_images.setItemDecoration(GridItemVmlDecoration(3, context.dip2px(10f),0))
                    vml_images.adapter = adapter

                }
            }
        }
    }


    class ImagesAdapter(mContext: Context) : BaseVmlAdapter<GoodsItemB>(mContext) {
        override fun ItemViewChange(viewHolder: BaseVmlViewHolder, position: Int) {
            val item: GoodsItemB = getItem(position)
            viewHolder.itemView?.apply {
                if (item.commodityImages != null && item.commodityImages!!.isNotEmpty()) {
                    // Only the first image's URL is used, and a null URL falls back to an empty
                    // string.
                    val imgUrl = item.commodityImages?.get(0)?.imgUrl ?: ""


                    iv_image.load4Round(
                        imgUrl,
                        radius = 6,
                        placeDrawable = R.drawable.universal_img_bg_radius_6dp
                    )
                } else {
                    // Rows without images clear the item click listener and load an empty URL, so
                    // the placeholder replaces any image left from a recycled view.
                    setOnClickListener (null)
                    iv_image.load4Round("", radius = 6, placeDrawable = R.drawable.universal_img_bg_radius_6dp)
                }
            }
        }

        override fun getItemLayoutRes(): Int = R.layout.list_item_goods_images_good

    }
}
