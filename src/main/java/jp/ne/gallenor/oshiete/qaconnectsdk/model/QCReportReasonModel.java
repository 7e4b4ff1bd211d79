/*
 * Report reason with an id and a display name, read through getters only; both fields stay 0 and
 * null unless something sets them outside these methods.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;

/**
 * 報告の理由
 */
public class QCReportReasonModel implements Serializable {
    private int reason_id; //理由のID
    private String reason_name; //理由の名前

    public QCReportReasonModel() {
    }

    public int getReason_id() {
        return reason_id;
    }

    public String getReason_name() {
        return reason_name;
    }
}
