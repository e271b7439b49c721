/*
 * Receives the output of compressing one image and posts it to the remote upload endpoint as
 * multipart form data. It hands the response to a new UploadImageObserver that holds this consumer
 * and, through it, the feedback presenter.
 */
package com.dorsatix.business.module.userinfo.setting.feedback

import com.pelvovel.repository.core.RepositoryFactory
import io.reactivex.functions.Consumer
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Uploads one compressed image (the original when compression gave none); UploadImageObserver
 * then starts the next one.
 */
class UploadImageConsumer(val presenter: FeedbackPresenterImpl, private val filePath: String) : Consumer<List<File>> {

    override fun accept(files: List<File>) {
        val file = files.firstOrNull() ?: File(filePath)
        val flagRequest = MultipartBody.Part.createFormData("flagRequest", "0")
        // The file part is named after the current time in milliseconds, so two uploads in the
        // same millisecond share a name.
        val body = MultipartBody.Part.createFormData("file", "${System.currentTimeMillis()}.jpg",
                RequestBody.create(MultipartBody.FORM, file))
        RepositoryFactory.remote().appRepository().uploadImage(0, flagRequest, body).subscribe(UploadImageObserver(this))
    }
}
