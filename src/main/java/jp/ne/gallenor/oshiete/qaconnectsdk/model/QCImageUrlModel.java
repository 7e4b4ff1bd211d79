/*
 * Pairs a size label with an image URL as two unchecked strings; lists of these back the profile,
 * media and stamp image models.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;

/**
 * 画像のサイズとURL
 */
public class QCImageUrlModel implements Serializable {
    //画像のサイズ
    public String size;
    //画像のURL
    public String url;

    public QCImageUrlModel() {
    }

    public QCImageUrlModel(String size, String url) {
        this.size = size;
        this.url = url;
    }
}
