/*
 * Shows one page of a store list inside a nested pager on the home screen. The list type and page
 * index come from arguments set in newInstance and read in beforeViewAttach. Layout spacing and
 * page size come from a HomeV2ViewModel scoped to the grandparent fragment, so sibling pages share
 * them. The list starts with four placeholder rows, and onViewPageVisible asks the presenter for
 * data, which comes back through loadList or refreshItem. Row actions go to the presenter, a
 * comment dialog or a WeChat share.
 */
package com.dorsatix.client.module.main.homev2.storehome

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.os.Handler
import com.dorsatix.client.R
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.base.view.vml.GridItemVmlDecoration
import com.dorsatix.client.ktx.loge
import com.dorsatix.client.module.main.homev2.HomeV2ViewModel
import com.dorsatix.client.module.main.homev2.storehome.adapter.StoreInHomeAdapter
import com.dorsatix.client.module.store.homepage.StoreHomePageActivity
import com.dorsatix.client.views.dialog.CommentStoreDialog
import com.umeng.socialize.bean.SHARE_MEDIA
import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.sharesdk.UmengCenter
import kotlinx.android.synthetic.main.fragment_store_in_home.*
import org.luyinbros.widget.GridLayoutManager

class StoreInHomeFragment : BaseViewFragment(), StoreInHomeContract.View {


    /**
     * 分页的类型
     */
    private var type = 0

    /**
     * 分页的下标
     */
    private var position = 0

    /**
     * 店铺列表适配器
     */
    private val adapter: StoreInHomeAdapter by lazy {
        // type is captured once here, so it must be read from the arguments before the adapter is
        // first used; initView, which runs after beforeViewAttach, is the first user.
        StoreInHomeAdapter(context, type)
    }

    /**
     * 获取爷爷级Fragment的ViewModel
     */
    private val vm: HomeV2ViewModel by lazy {
        // Throws unless this fragment sits two levels deep in fragments.
        ViewModelProviders.of(parentFragment!!.parentFragment!!).get(HomeV2ViewModel::class.java).apply {
            lifecycle.addObserver(this)
        }
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        type = arguments?.getInt("type") ?: 0
        position = arguments?.getInt("position") ?: 0
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initView()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        vml_store.setPadding(0, 0, 0, vm.vItemGap)
        vml_store.layoutManager = GridLayoutManager(1)
        vml_store.setItemDecoration(GridItemVmlDecoration(1, 0, vm.vItemGap))
        vml_store.setAdapter(adapter)
        // Clicks open the store page only for rows whose id is not -1.
        adapter.setOnItemClick { model, _ ->
            if (model.id != -1) {
                startActivity(StoreHomePageActivity.newIntent(context, model.id))
            }
        }
        adapter.onMultiplyActions = (object : StoreInHomeAdapter.OnMultiplyActions {
            override fun focus(item: StoreItemB, position: Int) {
                mPresenter.focusStore(item, position)
            }

            override fun unFocus(item: StoreItemB, position: Int) {
                mPresenter.unFocusStore(item, position)
            }

            override fun unLike(item: StoreItemB, position: Int) {
                mPresenter.unLikeStore(item, position)
            }

            override fun like(item: StoreItemB, position: Int) {
                mPresenter.likeStore(item, position)
            }

            override fun comment(item: StoreItemB, position: Int) {
                showCommentDialog(item.id)
            }

            override fun share(item: StoreItemB, position: Int) {
                // Shares the store as a mini program page whose path carries the store id and the
                // invite code from local app data; a missing logo URL becomes an empty string.
                UmengCenter.shareMiniProgram(currentActivity, "gh_ce4907da6946", "pages/shop/shop?isShare=true&id=${item.id}&inviteCode=${RepositoryFactory.local().appRepository().getAppShare().inviteCode}", item.logoUrl
                        ?: "", item.name, item.district.toString(), SHARE_MEDIA.WEIXIN)
            }
        })

        adapter.setDataToAdapter(arrayListOf(StoreItemB(), StoreItemB(), StoreItemB(), StoreItemB()))
    }

    override fun onViewPageVisible() {
        loge("请求集合 type=$type position=$position vItemCount=${vm.vItemCount}")
        // The page index doubles as the page number, so the third page (position 2) requests page
        // 2 with vItemCount items; vItemCount is -1 until something sets it.
        mPresenter.getList(type, position, vm.vItemCount)
    }

    override fun loadList(dataList: List<StoreItemB>) {
        // The list is applied 50 ms later on the looper of the thread calling loadList, so that
        // thread needs a looper.
        Handler().postDelayed({
            adapter.setDataToAdapter(dataList)
        }, 50)
    }

    override fun refreshItem(itemB: StoreItemB, position: Int) {
        // position must be inside the current data list; the whole list is redrawn, not just that
        // row.
        adapter.dataList[position] = itemB
        adapter.notifyDataSetChanged()
    }

    override fun showCommentDialog(id: Int) {
        CommentStoreDialog(context, id).show()
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_store_in_home
    }

    /**
     * mvp中的Presenter，通过lazy懒加载机制，创建
     * 再通过lifecycle监听生命周期（传递生命周期到presenter）
     */
    private val mPresenter: StoreInHomeContract.Presenter by lazy {
        StoreInHomePresenterImpl(this).apply {
            lifecycle.addObserver(this)
        }
    }

    companion object {
        /**
         * 构建一个这个Fragment的对象
         * @param type 分类类型
         * @param position 在分类类型中的下标
         */
        fun newInstance(type: Int, position: Int): StoreInHomeFragment {
            val fragment = StoreInHomeFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }

}
