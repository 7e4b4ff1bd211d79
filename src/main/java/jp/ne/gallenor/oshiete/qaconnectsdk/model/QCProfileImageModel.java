/*
 * Describes a user's avatar as an image key plus a list of size/URL pairs. It has the same shape
 * as the media image model but is a separate type.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QCProfileImageModel implements Serializable {
    //イメージキー
    public String image_key;
    //イメージ情報
    public ArrayList<QCImageUrlModel> image_urls;

    public QCProfileImageModel() {
    }

    public QCProfileImageModel(String image_key, ArrayList<QCImageUrlModel> image_urls) {
        this.image_key = image_key;
        this.image_urls = image_urls;
    }
}
