/*
 * Common base for the app's activities. It wraps the base context with Calligraphy, caches the
 * Application as SRLivescore, and reports each resume and pause to it. It also sends both the
 * toolbar home button and btnBack clicks to onBackPressed.
 */
package ag.sportradar.android.livescore.base;

import ag.sportradar.android.livescore.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Abstract base class for all activities.
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

	protected SRLivescore livescore;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException unless the Application is an SRLivescore; onResume and onPause
		// depend on this field being set here.
		livescore = (SRLivescore) getApplication();
	}

	@Override
	protected void onResume() {
		super.onResume();
		livescore.activityResumes(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		livescore.activityPauses(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			//the home/up button goes back in the activity chain
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnBack) {
			onBackPressed();
		} else {
			// Any other view that uses this activity as its click listener is only logged.
			Log.i("SRLivescoreLog", "Unhandled click event. View id: " + view.getId());
		}
	}
}
