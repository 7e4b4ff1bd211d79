/*
 * Holds one user label as an id, a name and a job name. Question, answer, thanks and supplement
 * models each keep a list of these for their poster.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;

/**
 * ユーザーのラベル
 */
public class QCUserLabelModel implements Serializable {
    //ラベルのid
    public int label_id;
    //ラベルの名前
    public String label_name;
    //職業
    public String job_name;

    public QCUserLabelModel() {
    }

    public QCUserLabelModel(int label_id, String label_name, String job_name) {
        this.label_id = label_id;
        this.label_name = label_name;
        this.job_name = job_name;
    }
}
