/*
 * Declares the two sides of the comment page: the presenter uploads images, posts a comment for a
 * given type and id, and loads comment tags, and it reports each result back through the view's
 * callbacks.
 */
package com.dorsatix.client.module.comment.action

import com.pelvovel.repository.bean.comment.CommentTagB
import com.pelvovel.repository.bean.requestbean.CommentReq
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface CommentPageContract {

    interface View: BaseView {

        fun loadUploadImage(uploadUrl: String, localUrl: String)

        fun loadCommentTags(dataList: List<CommentTagB>)

        fun backPreviewPage()

    }

    interface Presenter: BasePresenter {

        fun uploadImages(filePaths: List<String>)

        fun postComment(
            type: CommentPageActivity.COMMENT_TYPE,
            id: Int,
            request: CommentReq
        )

        fun getCommentTags()

    }

}
