/*
 * Single-item header for the store comment list that shows the shop's evaluation score and star
 * rating, five filter labels with comment counts, and a flexbox tag list. Setting commentItem or
 * shopInfo redraws item 0, and each bind rewrites the labels and click listeners from the current
 * values. Clicking a label deactivates all five, activates the clicked one and passes its type
 * code to typeClick.
 */
package com.dorsatix.client.module.comment.list.vadapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.vlayout.SingleViewVAdapter
import com.dorsatix.client.views.StarRateView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.pelvovel.repository.bean.comment.StoreCommentB
import com.pelvovel.repository.bean.store.StoreHomePageInfoB
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.widget.SimpleView

class StoreCommentHeaderAdapter(mContext: Context)
    : SingleViewVAdapter(mContext) {

    /**
     * The value is stored only while the field is null, so once a non-null item is set, later
     * values are ignored; item 0 is still notified on every assignment.
     */
    var commentItem: StoreCommentB? = null
        set(value) {
            if (field == null) field = value
            notifyItemChanged(0)
        }

    //店铺数据
    var shopInfo: StoreHomePageInfoB? = null
        set(value) {
            field = value
            notifyItemChanged(0)
        }

    val tagsAdapter: StoreTagsAdapter by lazy {

        StoreTagsAdapter(mContext)

    }

    override fun getItemLayoutRes(): Int = R.layout.vlayout_header_comment_store
    var typeClick: ((Int) -> Unit)? = null


    override fun getViewHolder(itemView: View): BaseRecyclerViewHolder {

        // Marks tv_tag_all active when the holder is created, so it starts selected before any
        // click.
        itemView.findViewById<SimpleView>(R.id.tv_tag_all).isActivated = true
        return super.getViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int) {
        viewHolder.itemView?.apply {

            shopInfo?.let {
                findViewById<TextView>(R.id.tv_evaluation_value).text = it.evaluate.toString()
                findViewById<StarRateView>(R.id.srv_rate).setRateValue(it.evaluate.toInt())
            }


            commentItem?.let {

                // Sets a label's text and click listener. The type goes to typeClick: 0 for
                // tv_tag_all, then 1 to 4 for tv_tag_picture, tv_tag_good, tv_tag_middle and
                // tv_tag_bad, in the order of the calls below.
                val onTagTextClick = { textView: TextView, title: String, type: Int ->
                    textView.text = title

                    textView.setOnClickListenerPro {

                        clearBtnStatus(findViewById(R.id.tv_tag_all), findViewById(R.id.tv_tag_picture)
                                , findViewById(R.id.tv_tag_good), findViewById(R.id.tv_tag_middle)
                                , findViewById(R.id.tv_tag_bad))
                        textView.isActivated = true
                        typeClick?.invoke(type)


                    }

                }
                onTagTextClick(findViewById(R.id.tv_tag_all), "全部(${it.allEvaluateNumber})", 0)
                onTagTextClick(findViewById(R.id.tv_tag_picture), "有图(${it.withPictureNumber})", 1)
                onTagTextClick(findViewById(R.id.tv_tag_good), "好评(${it.goodEvaluateNumber})", 2)
                onTagTextClick(findViewById(R.id.tv_tag_middle), "中评(${it.mediumEvaluateNumber})", 3)
                onTagTextClick(findViewById(R.id.tv_tag_bad), "差评(${it.badEvaluateNumber})", 4)

            }

            // A new FlexboxLayoutManager is attached on every bind, while the lazily created
            // tagsAdapter is the same instance each time.
            findViewById<RecyclerView>(R.id.rv_tags).layoutManager = FlexboxLayoutManager(mContext).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            findViewById<RecyclerView>(R.id.rv_tags).adapter = tagsAdapter

        }
    }

    internal fun clearBtnStatus(vararg btns: TextView) {
        btns.forEach {
            it.isActivated = false
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

}
