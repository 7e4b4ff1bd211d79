/*
 * Lets a user report a question, answer, addition or thank to the Q&A service. onCreate reads the
 * target ids from the intent, shows an explanatory text with two linked phrases, and loads the
 * report reasons into the spinner. arrReason keeps the reason models in the same order as the
 * spinner entries, so a selected position maps back to a reason id. The right navigation button
 * posts the report if a user id is stored. Otherwise it shows a register dialog whose OK button
 * opens RegisterActivity.
 */
package net.zenrabex.controller.qna;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostReportAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCReportReasonListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCReportModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCReportReasonModel;

import net.zenrabex.R;
import net.zenrabex.controller.custom.LemonProgressDialog;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.utils.DataPreferences;
import net.zenrabex.framework.utils.DialogUtils;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.interfaces.IDialogRegisterListener;

public class ReportActivity extends Activity implements IDialogRegisterListener,INavigationQAOnClick, View.OnClickListener {

	private TextView txtRepost;
	private Spinner spRepost;
	private EditText etDetailReport;
	private CustomQANavigationBar navigationBar;
	/**
	 * These ids default to an empty string, so any id the intent lacks is passed to postReport as
	 * "" rather than null.
	 */
	private String questionId = "";
	private String answerId = "";
	private String additionId = "";
	private String thankId = "";
	private ImageView ivPower;
	/**
	 * This stays null until the reason list request succeeds, and onRightClick does nothing while
	 * it is null.
	 */
	private ArrayList<QCReportReasonModel> arrReason;
	private ScrollView svReport;
	private LemonProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		navigationBar = (CustomQANavigationBar) findViewById(R.id.nav_bar_report);
		txtRepost = (TextView)findViewById(R.id.txtRepost); 
		ivPower = (ImageView) findViewById(R.id.iv_powered);
		ivPower.setOnClickListener(this);
		spRepost = (Spinner)findViewById(R.id.spRepostReason);
		etDetailReport = (EditText)findViewById(R.id.etDetailRepost);
		progressDialog = new LemonProgressDialog(ReportActivity.this);
		svReport = (ScrollView) findViewById(R.id.svReport);
		// Each extra is copied only when present, which keeps the empty-string default for the
		// others.
		if(getIntent().getStringExtra(Constant.QUESTION_ID) !=null) questionId = getIntent().getStringExtra(Constant.QUESTION_ID);
		if(getIntent().getStringExtra(Constant.ANSWER_ID) !=null) answerId = getIntent().getStringExtra(Constant.ANSWER_ID);
		if(getIntent().getStringExtra(Constant.ADDITION_ID) !=null) additionId = getIntent().getStringExtra(Constant.ADDITION_ID);
		if(getIntent().getStringExtra(Constant.THANK_ID) !=null) thankId = getIntent().getStringExtra(Constant.THANK_ID);
		
		// arrString and urls are passed to StringUtils.colorText as parallel arrays of two entries
		// each, together with the body text and a colour.
		String[] arrString = {"禁止事項",
				getString(R.string.term_report)
				};
		String[] urls = {
				"http://blog.gallenor.ne.jp/oshietegoo/c/2fd47a0436464f7e861d622ad803e8ab",
				"http://blog.gallenor.ne.jp/oshietegoo/c/4b0e32855788a6793ae45d0eeb59f1bc"
				};  
		txtRepost.setText(StringUtils.colorText(this,
				arrString,
				urls,
				"Ｑ＆Ａを見たユーザーから「個人情報を開示した投稿がある」「個人を誹謗中傷する投稿がある」といった声が寄せられることがあります。このような「禁止事項」に該当する投稿や不快な投稿を発見された場合、下記のフォームから運営スタッフに連絡することができます。運営スタッフはその内容を確認し、問題があると判断した場合は、「利用規約」に基づき登録情報を編集・削除いたします。みなさんに気持ちよくご利用いただくために、ご協力の上、よろしくお願いいたします。"
			      + "\n【ご注意】"
			      + "\n    ●このご連絡に、運営スタッフが個別にご返信することはありません。"
	              +"\n このご連絡により、運営スタッフが投稿内容を確認しますが、編集・削除の対応を行わない場合もございます。あらかじめご了承ください。"
	              +"\n   ●使い方等に関するお問い合わせ、ご意見などは、「違反内容」で「問い合わせ」を選択の上、送信ください。"
	              +"\n なお「問い合わせ」を選択の場合でも、その内容が違反投稿や不快な投稿に関する通報と判断した場合、通常の通報と同様に返信は行いません。",getResources().getColor(R.color.back_green)));
		
		// LinkMovementMethod makes the clickable spans in the text react to taps; without it, the
		// linked phrases would render but do nothing.
		MovementMethod m = LinkMovementMethod.getInstance();  
		txtRepost.setMovementMethod(m); 
		// The request is asynchronous, so the spinner stays empty until success runs.
		getReasonRepostList();
		initNavigationBar();
	}
	
	private void initNavigationBar()
	{
		navigationBar.setRightText("投稿");
		navigationBar.setShowRight();
        navigationBar.setShowLeft();
        navigationBar.setINavigationOnClick(this);
	}
	
	private void getReasonRepostList(){
		
		MyQCQuestionManager.getReportReasonList(new QCReportReasonListAction() {

			@Override
			public void success(ArrayList<QCReportReasonModel> listReasonModel) {
				// Labels are added in list order, so spinner position n is the same reason as
				// arrReason.get(n).
				ArrayList<String> arr = new ArrayList<String>();
				arrReason = listReasonModel;
				for(QCReportReasonModel model : listReasonModel)
				{
					arr.add(model.getReason_name());
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(ReportActivity.this,android.R.layout.simple_spinner_item,arr);
				spRepost.setAdapter(adapter);
			}

			@Override
			public void failure(QCErrorResponseModel errorModel) {
				// On failure, only the first user message is shown, and the spinner stays empty.
				if(errorModel != null && errorModel.user_messages !=null && errorModel.user_messages.size() > 0)
					Toast.makeText(ReportActivity.this, errorModel.user_messages.get(0), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void postReport(int reason_id, String detail)
	{
		// The dialog is shown before the request and dismissed in both callbacks, so it never
		// stays up after a response.
		progressDialog.show();
		MyQCQuestionManager.postReport(reason_id, detail, questionId, answerId, thankId, additionId, new QCPostReportAction()
		{
			@Override
			public void success(QCReportModel report) {
				super.success(report);
				progressDialog.dismiss();
				Toast.makeText(ReportActivity.this, getResources().getString(R.string.alert_report_success), Toast.LENGTH_SHORT).show();
				// A successful report closes the screen; a failed one leaves it open so the user
				// can retry.
				ReportActivity.this.finish();
			}

			@Override
			public void failure(QCErrorResponseModel errorModel) {
				super.failure(errorModel);
				progressDialog.dismiss();
				if(errorModel.user_messages !=null && errorModel.user_messages.size() > 0)
					Toast.makeText(ReportActivity.this, errorModel.user_messages.get(0), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClickOk(Dialog mDialog) {
		mDialog.dismiss();
		Intent i = new Intent(getApplicationContext(), RegisterActivity.class);
		startActivity(i);
		
	}

	@Override
	public void onRightClick() {
		// A stored user id of 0 (also the default when none is saved) means no registered user, so
		// a registration prompt is shown instead of posting.
		if(DataPreferences.getUserID(this,0)==0)
		{
			DialogUtils.createRegisterDialog(this, this);
		}
		else
		{
			int position = spRepost.getSelectedItemPosition();
			// Posting is skipped when reasons have not loaded, when nothing is selected (position
			// -1), or when the position is out of range.
			if(arrReason == null || position < 0 || position >= arrReason.size()) return;
			// For example, selected position 2 sends arrReason.get(2).getReason_id() along with
			// the detail text, which may be empty.
			postReport(arrReason.get(position).getReason_id(), etDetailReport.getText().toString());
		}
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_powered:
			// Constant.LINK_BY is opened with ACTION_VIEW, so any app that handles the URI,
			// usually a browser, shows it.
			Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(Constant.LINK_BY) );
			startActivity(browse);
			break;
		default:
			break;
		}
	}
}
