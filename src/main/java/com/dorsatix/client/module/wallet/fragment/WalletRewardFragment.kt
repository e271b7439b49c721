/*
 * Shows one of three paged lists, picked by the type argument: 0 uses InviteVipAdapter with
 * getreferrerList, 1 uses InviteShopAdapter with getInviteShopList, and 2 uses MyWalletAdapter
 * with getPayAwardList. afterViewAttach builds the RecyclerDelegate and presenter in initList
 * before the first request, so that order must hold. Refresh, load-more and the sort toggle all go
 * through requestFirstPage or requestNextPage, which send the shared order field to the presenter.
 * Taps on invite rows open BonusListActivity.
 */
package com.dorsatix.client.module.wallet.fragment

import android.os.Bundle
import com.dorsatix.client.R
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.base.view.list.RecyclerDelegate
import com.dorsatix.client.base.view.list.refresh.impl.NativeRefreshLayoutImp
import com.dorsatix.client.module.wallet.MyWalletContract
import com.dorsatix.client.module.wallet.MyWalletPresenterImpl
import com.dorsatix.client.module.wallet.adapter.InviteShopAdapter
import com.dorsatix.client.module.wallet.adapter.InviteVipAdapter
import com.dorsatix.client.module.wallet.adapter.MyWalletAdapter
import com.dorsatix.client.module.wallet.bonus.BonusListActivity
import com.pelvovel.repository.bean.user.AuthenticationInfoB
import com.pelvovel.repository.bean.wallet.AwardInfoB
import com.pelvovel.repository.bean.wallet.WalletInviteInfoB
import com.pelvovel.universalib.origin.BaseB
import kotlinx.android.synthetic.main.fragment_wallet_reward.*

class WalletRewardFragment : BaseViewFragment(), MyWalletContract.View {
    override fun getIsBindWeChatSuccess(result: String) {
    }

    override fun noAuthentication() {

    }

    override fun getAuthenticationSuccess(result: AuthenticationInfoB?) {

    }

    override fun loadAwardData(awardInfoB: AwardInfoB) {

    }

    override fun loadInviteNum(number: Int) {
    }


    override fun getLayoutResID(): Int {
        return R.layout.fragment_wallet_reward

    }

    // Chooses the adapter and the presenter call. Only 0, 1 and 2 are handled; newInstance and
    // beforeViewAttach set it.
    private var type: Int = 0
    // Created in initList. Any request made before initList runs throws
    // UninitializedPropertyAccessException.
    private lateinit var mPresenter: MyWalletContract.Presenter


    companion object {
        /**
         * type is only set here, and kept in the arguments so a restored fragment has it again. A
         * fragment built any other way keeps type 0.
         */
        fun newInstance(type: Int): WalletRewardFragment {
            val walletItemFragment = WalletRewardFragment()
            walletItemFragment.type = type
            walletItemFragment.arguments = Bundle().apply { putInt("type", type) }
            return walletItemFragment
        }
    }

    private lateinit var mAdapter: MyWalletAdapter
    private lateinit var inviteVipAdapter: InviteVipAdapter
    private lateinit var inviteShopAdapter: InviteShopAdapter
    private lateinit var listDelegate: RecyclerDelegate<BaseB, WalletInviteInfoB>
    private var order = 0// sort order sent with every list request, toggled by tv_sort

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
        // Bundle.getInt returns 0 when the key is missing, so arguments without "type" select the
        // type 0 list.
        arguments?.let { type = it.getInt("type") }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        initClickListener()
        // Must run before requestFirstPage, which reads both mPresenter and listDelegate.
        initList()
        requestFirstPage(order)
    }

    private fun initClickListener() {
        tv_sort.setOnClickListener {
            // Each tap flips order between 0 and 1, sets the label for the new order and reloads
            // from the first page. For example, 0 becomes 1 and the list starts over in order 1.
            if (order == 0) {
                order = 1;
                tv_sort.text = "时间从近到远";
                requestFirstPage(order)
            } else {
                order = 0;
                tv_sort.text = "时间从远到近";
                requestFirstPage(order)
            }

        }
    }

    private fun initList() {
        mAdapter = MyWalletAdapter(context)        //打赏
        inviteVipAdapter = InviteVipAdapter(context)
        inviteShopAdapter = InviteShopAdapter(context)
        // The when has no else branch. A type outside 0..2 leaves listDelegate unset, and the
        // listener call below then throws.
        when (type) {
            0 -> {
                listDelegate = RecyclerDelegate(
                        context,
                        mMultiStateView,
                        NativeRefreshLayoutImp(mRefreshLayout),
                        mRecyclerView,
                        inviteVipAdapter
                )
            }
            1 -> {
                listDelegate = RecyclerDelegate(
                        context,
                        mMultiStateView,
                        NativeRefreshLayoutImp(mRefreshLayout),
                        mRecyclerView,
                        inviteShopAdapter
                )
            }
            2 -> {
                listDelegate = RecyclerDelegate(
                        context,
                        mMultiStateView,
                        NativeRefreshLayoutImp(mRefreshLayout),
                        mRecyclerView,
                        mAdapter
                )

            }

        }

        // Pull-to-refresh restarts at the first page and load-more asks for the next one. Both use
        // the order current at call time, so paging keeps the chosen sort.
        listDelegate.setOnRecyclerDelegateActionListener(object : RecyclerDelegate.OnRecyclerDelegateActionListener {
            override fun beginHeaderRefreshing() {
                requestFirstPage(order)
            }

            override fun beginLoadNextPage() {
                requestNextPage(order)
            }

        })
        // The presenter gets the same delegate the fragment pages with, and is then tied to the
        // fragment lifecycle as an observer.
        mPresenter = MyWalletPresenterImpl(this, listDelegate)
        lifecycle.addObserver(mPresenter)
        // The !! throws if a row has no user. Passes the user id and name with mode 0.
        inviteVipAdapter.setOnItemClick { item, position ->
            startActivity(BonusListActivity.newIntent(context, item.user!!.id, item.user!!.name, 0))
        }
        // Passes the shop id and name with mode 1, and throws if shopId is null.
        inviteShopAdapter.setOnItemClick { item, position ->
            startActivity(BonusListActivity.newIntent(context, item.shopId!!, item.shopName, 1))
        }

    }


    // Uses whatever page number listDelegate.mPage holds now, with the same page size as the first
    // page.
    private fun requestNextPage(order: Int) {
        when (type) {
            0 -> {
                mPresenter.getreferrerList(listDelegate.mPage, listDelegate.mPageSize, order)
            }
            1 -> {
                mPresenter.getInviteShopList(listDelegate.mPage, listDelegate.mPageSize, order)
            }
            2 -> {
                mPresenter.getPayAwardList(listDelegate.mPage, listDelegate.mPageSize, order)
            }
        }
    }

    // Always asks for listDelegate.defaultPage, so a refresh or a sort change reloads from the
    // start.
    private fun requestFirstPage(order: Int) {
        when (type) {
            0 -> {
                mPresenter.getreferrerList(listDelegate.defaultPage, listDelegate.mPageSize, order)
            }
            1 -> {
                mPresenter.getInviteShopList(listDelegate.defaultPage, listDelegate.mPageSize, order)
            }
            2 -> {
                mPresenter.getPayAwardList(listDelegate.defaultPage, listDelegate.mPageSize, order)
            }

        }
    }


}
