/*
 * Uploads a bitmap to the server, either as a general image or as the user's profile image. Each
 * method first requests an access token through QCCommonManager.createAccessToken, then, inside
 * that token callback, posts the image as multipart with the returned token. A token failure goes
 * straight to the caller's action. QCCommonManager.initialize must run first, since
 * createAccessToken reads its prefs.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.manager;

import android.graphics.Bitmap;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCAccessTokenAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCUploadImageAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAccessTokenModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCCreateBaseURL;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

import okhttp3.HttpUrl;

/**
 * Class containing methods upload image and upload profile image
 */
public class QCMediaManger {

    /**
     * Upload image to server
     *
     * @param image Image bitmap
     * @param action uploadImage Handle
     */
    public static void uploadImage(final Bitmap image,
                                final QCUploadImageAction action) {
        // A fresh token is requested on every upload; nothing is cached here.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            public void success(QCAccessTokenModel accessTokenModel) {
                HttpUrl urlUploadImage =
                        QCCreateBaseURL.createUploadImageUrl();
                // The caller's action receives the upload result directly from postMultipart.
                QCNetworkConnector.postMultipart(urlUploadImage.newBuilder().build(),
                        image, action, accessTokenModel.access_token);
            }

            public void failure(QCErrorResponseModel error) {
                // If the token request fails, the upload is never attempted and the caller sees
                // this error instead.
                action.failure(error);
            }
        });
    }

    /**
     * Update user avatar
     *
     * @param image Avatar image bitmap
     * @param action upLoadProfileImage Handle
     */
    public static void uploadProfileImage(final Bitmap image,
                                       final QCUploadImageAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            public void success(QCAccessTokenModel accessTokenModel) {
                // Same flow as uploadImage, differing only in the profile-image endpoint.
                HttpUrl urlUploadProfileImage = QCCreateBaseURL.createUpdateProfileImageUrl();
                QCNetworkConnector.postMultipart(urlUploadProfileImage.newBuilder().build(),
                        image, action, accessTokenModel.access_token);

            }

            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }
}
