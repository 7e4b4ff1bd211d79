/*
 * Holds one notification: its id, a related event id, the text, a read flag, a URL and an update
 * time string.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;

public class QCNotificationModel implements Serializable {
    //id
    public int notification_id;
    //告知id
    public int event_id;
    //告知の内容
    public String body;
    //既読かどうか
    public boolean is_read;
    //URL
    public String url;
    //アップデートな時間
    public String updated_date;

    public QCNotificationModel() {
    }

    /**
     * updated_date is kept as a raw string that nothing here parses, and is_read changes only by
     * direct assignment.
     */
    public QCNotificationModel(int notification_id, int event_id, String body, boolean is_read, String url, String updated_date) {
        this.notification_id = notification_id;
        this.event_id = event_id;
        this.body = body;
        this.is_read = is_read;
        this.url = url;
        this.updated_date = updated_date;
    }
}
