/*
 * Compresses a chosen image off the main thread, uploads it as a multipart form and passes the
 * upload result to the view as either a licence or a permit. It then sends the keys of both
 * uploaded images to the server as a store certification. Both requests are keyed by name: the key
 * is checked with isDisposable before the request starts and given to addDisposable once the
 * observer starts. uploadCertification needs the two results that earlier uploadImage calls
 * produce.
 */
package com.dorsatix.client.module.store.settle.step2

import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.pelvovel.repository.bean.UploadImageResultB
import com.pelvovel.repository.bean.store.StoreCertificationInfoB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.RequestBodyHelper
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Calendar
import okhttp3.MultipartBody
import okhttp3.RequestBody
import top.zibin.luban.Luban

class StoreSettleStep2PresenterImpl(var mView: StoreSettleStep2Contract.View) : BasePresenterImpl(), StoreSettleStep2Contract.Presenter {

	override fun uploadImage(filePath: String, type: Int) {
		// Nothing is sent when isDisposable returns false for this key.
		if (!isDisposable("uploadImage")) { return }
		Flowable.just(filePath)
				.observeOn(Schedulers.io())
				.map { Luban.with(mView.context).load(it).get() }
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : Consumer<List<File>> {
					override fun accept(files: List<File>) {
						// fall back to the original file when compression produced nothing
						var file:File
						// An empty list makes files[0] throw, and the catch below turns that into
						// the uncompressed original.
						try{
							file = files[0]
						}catch (e:Exception){
							file = File(filePath)
						}

						val part = MultipartBody.Part.createFormData("flagRequest", "1")
						// The file name is the current time in milliseconds plus ".jpg", and the
						// body is sent with the form media type.
						val photoPart = MultipartBody.Part.createFormData("file", Calendar.getInstance().time.time.toString()+".jpg",RequestBody.create(MultipartBody.FORM,file))

						RepositoryFactory
								.remote()
								.appRepository()
								.uploadImage(1,part,photoPart)
								.subscribe(object : OnRequestObserver<UploadImageResultB>(mView, "上传中...") {
									override fun onStart(d: Disposable) {
										addDisposable("uploadImage", d)
									}
									override fun onSucceed(result: UploadImageResultB?): Boolean {
										// A type of 0 shows the result as the licence. Any other
										// value shows it as the permit.
										if (type == 0) {
											mView.showLicence(result!!)
										} else {
											mView.showPermit(result!!)
										}
										return true
									}
								})
					}
				}, Consumer { mView.hideProgressBar(); mView.toastFail(it.message) })
	}

	override fun uploadCertification(id: Int, licenceEntity: UploadImageResultB, permitEntity: UploadImageResultB) {
		if (!isDisposable("uploadCertification")) { return }

		// Only the key of each upload result goes into the body.
		val body = RequestBodyHelper()
				.addRaw("businessLicenceUrl", licenceEntity.key)
				.addRaw("permitUrl",permitEntity.key)
				.build()

		RepositoryFactory
				.remote()
				.storeRepository()
				.uploadStoreCertification(id,body)
				.subscribe(object : OnRequestObserver<StoreCertificationInfoB>(mView) {
					override fun onStart(d: Disposable) { addDisposable("uploadCertification", d) }
					override fun onSucceed(result: StoreCertificationInfoB?): Boolean {
						// The page closes only after the server accepts the certification.
						mView.closePage()
						return true
					}
				})

	}
}
