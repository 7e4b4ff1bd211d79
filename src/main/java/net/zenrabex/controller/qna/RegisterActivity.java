/*
 * Hosts the registration screen: the navigation bar shows only its left button, and a
 * ProfileFragment is added into the activity's layout. Both that button and the fragment's
 * registration callback finish the activity, which returns to the screen that launched it, such as
 * ReportActivity after its register dialog.
 */
package net.zenrabex.controller.qna;

import android.app.Activity;
import android.os.Bundle;

import net.zenrabex.R;

/**
 * Activity for user Register!
 */
public class RegisterActivity extends Activity implements ProfileFragment.IOnRegisterListener, INavigationQAOnClick{
	CustomQANavigationBar navigationBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_register);
	    navigationBar = (CustomQANavigationBar) findViewById(R.id.nav_bar_register_activity);
        // Only a back action is offered here, so the right button is hidden and taps are routed to
        // onLeftClick.
        navigationBar.setShowLeft();
        navigationBar.setHideRight();
        navigationBar.setINavigationOnClick(this);
        
	    ProfileFragment fragment = ProfileFragment.newInstance();
	    // Registers this activity so that ProfileFragment's completion callback reaches
	    // onRegistered.
	    fragment.setOnRegisterListener(this);
	    getFragmentManager().beginTransaction()
	    .add(R.id.activity_register,fragment,fragment.getTag()).commit();
	}
	
	 @Override
    public void onRegistered() {
		finish();
    }

 
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		
	}
	
	
}
