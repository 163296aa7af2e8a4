/*
 * A feedback screen where the user picks a problem type, types comments, and sends them by email.
 * The email body joins four sections: the checked radio button's text, the trimmed comments, the
 * operation log from AppData, and the device details from WifiAPActivity's crash reporter. The
 * screen also loads a banner ad and reports to Google Analytics. Analytics tracking is tied to
 * onStart and onStop, and the ad view is destroyed in onDestroy.
 */
package ng6.android.hotspot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ng6.android.ui.ActionBar;

public class TroubleShootActivity extends Activity {

	private ActionBar titleActionBar;
	private AdView adView;
	private EasyTracker easyTracker = null;
	private EditText userComments;
	private RadioGroup problemType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.troubleshoot);
		WifiAPActivity.overrideFonts(TroubleShootActivity.this,findViewById(R.id.troubleLayout));
		titleActionBar = ((ActionBar) findViewById(R.id.actionbar));
		titleActionBar.setTitle("Mobile Hotspot: Troubleshoot");
		
		// Adds an action bar button with the question icon that opens InfoActivity.
		titleActionBar.addAction(new WifiAPActivity.ShowPrefrenceActivity(TroubleShootActivity.this, new Intent(TroubleShootActivity.this, InfoActivity.class), R.drawable.questionblue));
		
		userComments = ((EditText)findViewById(R.id.comments));
		problemType = (RadioGroup)findViewById(R.id.type);
		integrateGoogleAdvts();
		integrateGoogleAnalytics();
		
	}
	private void integrateGoogleAnalytics(){
		easyTracker = EasyTracker.getInstance(this);

		// Tags this tracker's hits with this screen's name under the "&cd" field.
		easyTracker.set("&cd", "TroubleShoot Screen");
	}
	@Override
	public void onStart() {
	  super.onStart();
	  // Tracking starts in onStart and stops in onStop. Any failure while stopping is ignored.
	  EasyTracker.getInstance(TroubleShootActivity.this).activityStart(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		try{
			EasyTracker.getInstance(TroubleShootActivity.this).activityStop(this);
		}catch(Exception e){
			
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adView is always set in onCreate, so it is non-null here.
		adView.destroy();
	}
	private void integrateGoogleAdvts() {
		// Create an ad.
		adView = new AdView(this);
		adView.setAdUnitId(this.getResources().getString(R.string.ad_unit_id));
		adView.setAdSize(AdSize.BANNER);

		AdRequest adRequest = new AdRequest.Builder().addTestDevice("9FEDC512F523355681E77A90817E9761")
				.build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		// Add the AdView to the view hierarchy.
		LinearLayout layout = (LinearLayout) findViewById(R.id.adView);
		layout.addView(adView);
	}
	
	/**
	 * Dispatches by view id; ids other than cancel and send do nothing.
	 */
	public void buttonHandler(View v){
		switch(v.getId()){
			case R.id.cancel: finish();break;
			case R.id.send: sendEmailIntent(); break;
		}
	}

	/**
	 * Sends an e-mail intent with the feedback details.
	 */
	public void sendEmailIntent ()
	{

		// lets the user pick the mail client
		Intent emailIntent = new Intent (Intent.ACTION_SEND);
		emailIntent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
		emailIntent.setType ("vnd.android.cursor.item/email");
		emailIntent.putExtra (Intent.EXTRA_EMAIL, new String [] {"feedback@mail.example"});
		emailIntent.putExtra (Intent.EXTRA_SUBJECT, "Mobile Hotspot User feedback ");
		emailIntent.putExtra (Intent.EXTRA_TEXT, BuildEmailContent ()); 
		// createChooser shows the app picker every time, even if the user has set a default mail
		// app.
		startActivity (Intent.createChooser (emailIntent, "Send Log by using..."));
	}

	private String BuildEmailContent() {
		String problem="";
		String comments="";
		String opLog="";
		String deviceDetails="";
		String emailBody = "";
		// Needs one radio button checked: with none, getCheckedRadioButtonId gives -1,
		// findViewById returns null, and this line throws.
		problem = ((RadioButton)findViewById(problemType.getCheckedRadioButtonId())).getText().toString();
		problem = "\n\nProblem Type:" + "\n" + "---------------" + "\n\n " + problem; 
		comments = "\n\nComments:" + "\n" + "-----------" + "\n\n  " + userComments.getText().toString().trim();
		opLog = "\n\nOperation Log:" + "\n" + "-------------" + " " + AppData.getOperationLog ();
		// Relies on the static crash reporter in WifiAPActivity already being set.
		deviceDetails ="\n\nDevice Details:" + "\n" + "--------------" + "\n\n " + WifiAPActivity.mCrashErrorReporter.CreateInformationString();
		// The sections are appended in a fixed order: problem, comments, operation log, then
		// device details.
		emailBody = "Hi,\n\n"
						+ "Sending with reference from Mobile Hotspot Limited version application." + "\n\n"
						+ "Below are the details and please fix asap." + problem + comments + opLog + deviceDetails;
		return emailBody;
	}
}
