/*
 * Handles one real-name image's upload response through consumer.presenter, collecting each
 * returned URL into targetList and moving the batch to the next index.
 */
package com.dorsatix.business.module.userinfo.setting.realname

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.pelvovel.repository.bean.UploadImageResultB
import com.pelvovel.universalib.ktx.toast

class UploadImageObserver(private val consumer: UploadImageConsumer) : OnRequestObserver<UploadImageResultB>(){

    override fun onSucceed(result: UploadImageResultB?): Boolean {
        consumer.presenter.targetList?.add(result?.url!!)
        // For two paths, currentIndex 1 >= 1 finishes; this branch reports the list but does not
        // hide the progress bar.
        if (consumer.presenter.currentIndex >= consumer.presenter.dataList!!.size - 1){
            //说明所有的元素都已经遍历完成，回掉界面
            val targetList = consumer.presenter.targetList
            if (targetList!!.size > 0){
                consumer.presenter.mView.upLoadSuccess(targetList)
            }
            return true
        }
        // 这里需要进行可能遍历下一个元素
        consumer.presenter.currentIndex++
        consumer.presenter.uploadImage(consumer.presenter.dataList!![consumer.presenter.currentIndex])
        return true
    }

    /**
     * Hides the progress bar, toasts the message and ends the batch without another uploadImage
     * call.
     */
    override fun onFailure(message: String?): Boolean {
        consumer.presenter.mView.hideProgressBar()
        toast(message!!)
        return true
    }
}
