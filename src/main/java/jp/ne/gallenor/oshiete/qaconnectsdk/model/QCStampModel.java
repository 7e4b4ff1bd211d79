/*
 * Describes a stamp by its id, text and image URLs. The constructor sets only the id, the text and
 * the URL list.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QCStampModel implements Serializable {
    public int stamp_id;//スタンプのID
    public String stamp_text;//スタンプの文言
    public ArrayList<QCImageUrlModel> stamp_image_urls;//イメージURLのリスト
    /**
     * Neither constructor sets this field or the two int fields below, so they stay null or 0
     * unless assigned directly.
     */
    public String stamp_image_url;
    public int stamp_status;
    public int stamp_type;

    public QCStampModel() {
    }

    public QCStampModel(int stamp_id, String stamp_text, ArrayList<QCImageUrlModel> stamp_image_urls) {
        this.stamp_id = stamp_id;
        this.stamp_text = stamp_text;
        this.stamp_image_urls = stamp_image_urls;
    }
}
