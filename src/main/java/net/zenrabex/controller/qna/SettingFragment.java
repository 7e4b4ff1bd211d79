/*
 * Settings menu fragment whose four text rows lead to other screens. History settings and the
 * block list replace the content of ll_setting_content, and each is added to the back stack.
 * Profile editing opens EditProfileActivity, and the terms row opens a web page with ACTION_VIEW.
 * The left navigation button pops the back stack.
 */
package net.zenrabex.controller.qna;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zenrabex.R;

public class SettingFragment extends Fragment implements INavigationQAOnClick, View.OnClickListener {
	private CustomQANavigationBar navigationbar;
	private TextView tvHistorySetting,tvUpdateProfile,tvBlockList, tvTermOfUse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_setting, container, false);
		navigationbar = (CustomQANavigationBar) root.findViewById(R.id.nav_bar_setting);
		setNavigationBar();
		intiUI(root);
		return root;
	}

	private void setNavigationBar() {
		navigationbar.setShowLeft();
		// Only a back action is offered, so the right button is hidden and onRightClick stays
		// empty.
		navigationbar.setHideRight();
		navigationbar.setINavigationOnClick(this);
	}

	private void intiUI(View view) {
		tvHistorySetting = (TextView)view.findViewById(R.id.tvSettingHistory);
	    tvUpdateProfile = (TextView)view.findViewById(R.id.tvUpdateProfile);
	    tvBlockList = (TextView)view.findViewById(R.id.tvBlockList);
	    tvTermOfUse = (TextView)view.findViewById(R.id.tvTermOfUse);
	    // All four rows share this fragment as their listener, and onClick tells them apart by
	    // view id.
	    tvTermOfUse.setOnClickListener(this);
	    tvHistorySetting.setOnClickListener(this);
	    tvUpdateProfile.setOnClickListener(this);
	    tvBlockList.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSettingHistory:
			SettingHistoryFragment settingHistoryFragment = new SettingHistoryFragment();
			// addToBackStack lets that child's back action, which pops the back stack, return to
			// this menu. getTag() is still null before the commit, so the back stack entry has no
			// name.
			getFragmentManager().beginTransaction().replace(R.id.ll_setting_content, settingHistoryFragment)
			.addToBackStack(settingHistoryFragment.getTag()).commit();
			break;
		case R.id.tvUpdateProfile:
			Intent i = new Intent(getActivity(),EditProfileActivity.class);
			startActivity(i);
			break;
		case R.id.tvBlockList:
			BlockFragment blockFragment = new BlockFragment();
			getFragmentManager().beginTransaction().replace(R.id.ll_setting_content, blockFragment)
			.addToBackStack(blockFragment.getTag()).commit();
			break;
		case R.id.tvTermOfUse:
			// The terms page opens in an external viewer through ACTION_VIEW rather than inside
			// the app.
			Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse("http://blog.gallenor.ne.jp/oshietegoo/c/4b0e32855788a6793ae45d0eeb59f1bc"));
			startActivity(browse);
		default:
			break;
		}
	}

	@Override
	public void onLeftClick() {
		// Pops the most recent back stack transaction; if the stack is empty, nothing happens.
		getFragmentManager().popBackStack();
	}

	@Override
	public void onRightClick() {

	}
}
