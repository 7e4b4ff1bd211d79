/*
 * Describes an image attached to a post as a key plus a list of size/URL pairs. The constructor
 * keeps the caller's list itself rather than a copy.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 投稿したイメージ
 */
public class QCMediaImageModel implements Serializable {
    //イメージのkey
    public String image_key;
    //イメージのURL
    public ArrayList<QCImageUrlModel> image_urls;

    public QCMediaImageModel() {
    }

    public QCMediaImageModel(String image_key, ArrayList<QCImageUrlModel> image_urls) {
        this.image_key = image_key;
        this.image_urls = image_urls;
    }
}
