/*
 * Edits two privacy toggles, for whether the user's question history and answer history are
 * public. The checkboxes start from values cached in DataPreferences, where 1 means public. Each
 * change sends both current states to the server through QCUserManager.updateUserSetting. On
 * success the server's values are cached; on failure the boxes are reset to the cached values.
 * isReverting stops those reset calls from sending another update.
 */
package net.zenrabex.controller.qna;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCGetMeAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCUserManager;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCUserModel;

import net.zenrabex.R;
import net.zenrabex.controller.custom.LemonProgressDialog;
import net.zenrabex.framework.utils.DataPreferences;

public class SettingHistoryFragment extends Fragment implements INavigationQAOnClick {
    private CheckBox cbPublicQuestion,cbPublicAnswer;
    private LemonProgressDialog progressDialog;
    /**
     * This is true only while failure resets the checkboxes. setChecked fires the change listener
     * at once when the state changes, so without this flag each reverted box would send a new
     * request.
     */
    private boolean isReverting;
	private CustomQANavigationBar navigationbar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_history_setting, container, false);
		navigationbar = (CustomQANavigationBar) root.findViewById(R.id.nav_history_setting);
		setNavigationBar();
		cbPublicQuestion = (CheckBox) root.findViewById(R.id.cbPublicQuestion);
        cbPublicAnswer = (CheckBox) root.findViewById(R.id.cbPublicAnswer);
        // Initial states are set before the listeners are attached, so loading them does not
        // trigger an update.
        cbPublicQuestion.setChecked(DataPreferences.getPublicQuestion(getActivity(),0)==1);
        cbPublicAnswer.setChecked(DataPreferences.getPublicAnswer(getActivity(),0)==1);
        cbPublicQuestion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateUserSetting();
			}
		});
        cbPublicAnswer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateUserSetting();
			}
		});
        // The dialog is created before any check change can call updateUserSetting, because those
        // happen only after the view is returned.
        progressDialog = new LemonProgressDialog(getActivity());
		return root;
	}
	
	public void updateUserSetting() {
        if (isReverting) return;
        progressDialog.show();
        // Both flags are sent, not just the one changed. For example, checking questions while
        // answers stay unchecked sends (true, false).
        QCUserManager.updateUserSetting(cbPublicQuestion.isChecked(), cbPublicAnswer.isChecked(), new QCGetMeAction() {
            @Override
            public void success(QCUserModel userModel) {
                super.success(userModel);
                
                // The cache is filled from the server's response rather than the checkbox states.
                // A later failure reverts to these values.
                DataPreferences.savePublicAnswer(userModel.settings.is_answer_history_public,getActivity());
                DataPreferences.savePublicQuestion(userModel.settings.is_question_history_public,getActivity());
                progressDialog.dismiss();
            }
            @Override
            public void failure(QCErrorResponseModel errorModel) {
                super.failure(errorModel);
                // The flag is raised around the two setChecked calls, so the listener's
                // updateUserSetting call returns immediately.
                isReverting = true;
                cbPublicQuestion.setChecked(DataPreferences.getPublicQuestion(getActivity(),0)==1);
        		cbPublicAnswer.setChecked(DataPreferences.getPublicAnswer(getActivity(),0)==1);
                isReverting = false;
                // Only the first user message is shown; the boxes are already back to their cached
                // states.
                if(errorModel.user_messages !=null && errorModel.user_messages.size() > 0)  Toast.makeText(getActivity(), errorModel.user_messages.get(0), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }); 
    }
	

	private void setNavigationBar() {
		navigationbar.setShowLeft();
		navigationbar.setINavigationOnClick(this);
	}

	@Override
	public void onLeftClick() {
		// Pops the transaction that SettingFragment added to the back stack, which returns to the
		// settings menu.
		getActivity().getFragmentManager().popBackStack();
	}

	@Override
	public void onRightClick() {

	}

	

}
