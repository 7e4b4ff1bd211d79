/*
 * Holds one report: its id and type, a reason object, the id of the reported question, answer,
 * thanks or supplement, free text and a report time string. Unlike most models here, the fields
 * are private and reached through getter and setter pairs. Each of those only reads or writes one
 * field, with no checks.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;

/**
 * 報告
 */
public class QCReportModel implements Serializable {
    /**
     * Stays 0 after the no-arg constructor until setReport_id is called.
     */
    private int report_id; //報告のID
    private int report_type; //報告のタイプ
    private QCReportReasonModel report_reason; //報告の理由
    /**
     * The four target ids are independent fields; nothing here requires exactly one of them to be
     * set or ties them to report_type.
     */
    private String question_id; //質問の報告
    private String answer_id; //回答の報告
    private String thank_id; //お礼の報告
    private String addition_id; //補足の報告
    private String body; //報告の内容
    private String reported_at; //報告された時間

    public QCReportModel() {
    }

    /**
     * Stores every argument as given, including a null reason, and keeps the reason object by
     * reference.
     */
    public QCReportModel(int report_id, int report_type, QCReportReasonModel report_reason, String question_id, String answer_id, String thank_id, String addition_id, String body, String reported_at) {
        this.report_id = report_id;
        this.report_type = report_type;
        this.report_reason = report_reason;
        this.question_id = question_id;
        this.answer_id = answer_id;
        this.thank_id = thank_id;
        this.addition_id = addition_id;
        this.body = body;
        this.reported_at = reported_at;
    }

    public int getReport_id() {
        return report_id;
    }

    public void setReport_id(int report_id) {
        this.report_id = report_id;
    }

    public int getReport_type() {
        return report_type;
    }

    public void setReport_type(int report_type) {
        this.report_type = report_type;
    }

    public QCReportReasonModel getReport_reason() {
        return report_reason;
    }

    public void setReport_reason(QCReportReasonModel report_reason) {
        this.report_reason = report_reason;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public String getThank_id() {
        return thank_id;
    }

    public void setThank_id(String thank_id) {
        this.thank_id = thank_id;
    }

    public String getAddition_id() {
        return addition_id;
    }

    public void setAddition_id(String addition_id) {
        this.addition_id = addition_id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Returns the time string as stored, with no parsing or formatting.
     */
    public String getReported_at() {
        return reported_at;
    }

    public void setReported_at(String reported_at) {
        this.reported_at = reported_at;
    }
}
