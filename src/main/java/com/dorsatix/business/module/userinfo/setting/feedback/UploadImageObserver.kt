/*
 * Handles one feedback image's upload response, reaching the batch state through
 * consumer.presenter and adding each returned key to targetList.
 */
package com.dorsatix.business.module.userinfo.setting.feedback

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.pelvovel.repository.bean.UploadImageResultB

class UploadImageObserver(private val consumer: UploadImageConsumer) : OnRequestObserver<UploadImageResultB>(){

    override fun onSucceed(result: UploadImageResultB?): Boolean {
        consumer.presenter.targetList?.add(result?.key!!)
        // With three paths, currentIndex 2 >= 2 ends the batch; otherwise the index advances and
        // the next path is compressed and uploaded.
        if (consumer.presenter.currentIndex >= consumer.presenter.dataList!!.size - 1){
            //说明所有的元素都已经遍历完成，隐藏dialog，回掉界面
            consumer.presenter.mView.hideProgressBar()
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
     * Hides the progress bar; no further uploadImage call is made, so the batch stops here.
     */
    override fun onFailure(message: String?): Boolean {
        consumer.presenter.mView.hideProgressBar()
        return super.onFailure(message)
    }
}
