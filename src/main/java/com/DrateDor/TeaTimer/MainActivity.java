/*
 * Hosts a two-page pager, with the countdown at position 0 and the tea list at 1, and routes
 * events between them and the dialogs. onPause sets mPause and saves countdown state to the
 * "TeaTimer" preferences. A timer event that arrives while paused is deferred; onPostResume then
 * shows that dialog or cancels notification 1, and refreshes the countdown. Without a prior pause,
 * it restores the saved tea unless the intent says it came from a notification or a running timer.
 * onStop finishes the activity only when no timer runs and neither a dialog nor settings is open.
 */
package com.DrateDor.TeaTimer;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

public class MainActivity extends FragmentActivity implements
		CountdownFragment.OnTimerEventListener,
		TeaListFragment.OnItemSelectedEventListener,
		TeaListFragment.OnItemEditEventListener {

	/**
	 * Set by onTimerEvent while paused; onPostResume resets it and shows a dialog with
	 * showDialogOnResumeText.
	 */
	private boolean showDialogOnResume;
	private String showDialogOnResumeText;
	private PagerAdapter mPagerAdapter;
	/**
	 * True while the timer dialog is open, which keeps onStop from finishing the activity;
	 * doDialogOkClick clears it.
	 */
	private boolean mDialogDisplayed;
	/**
	 * Set when settings open, so onStop does not finish the activity during that visit; onStart
	 * resets it.
	 */
	private boolean mOptionsDisplayed;
	/**
	 * True from onPause until the next onPostResume, and decides whether a timer event shows its
	 * dialog now or later.
	 */
	private boolean mPause;
	/**
	 * This and the next fields are copied from the launching intent's extras in onPostResume.
	 */
	private boolean fromNotification;
	private boolean running;
	private boolean cooldown;
	private int currentTea;
	private boolean justCooldown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.LogInfo("Main activity view created");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		this.mPagerAdapter = new PagerAdapter(super.getSupportFragmentManager());
		ViewPager vpPager = (ViewPager) super.findViewById(R.id.viewpager);
		vpPager.setAdapter(mPagerAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();

		this.mPause = true;

		// onPostResume reads the "currentTea" key back from these same preferences.
		SharedPreferences pref = getSharedPreferences("TeaTimer", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		((CountdownFragment) this.mPagerAdapter.getItem(0)).save(editor);
		editor.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.LogInfo("OnStart called");
		this.mOptionsDisplayed = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.LogInfo("OnStop called");
		if (!((CountdownFragment) this.mPagerAdapter.getItem(0)).getIsRunning()
				&& this.mDialogDisplayed != true
				&& this.mOptionsDisplayed != true) {
			Logger.LogInfo("The end...");
			this.finish();
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		Logger.LogInfo("OnPostResume, getExtras is null: "
				+ (getIntent().getExtras() == null ? "true" : "false"));
		// Extras stay on the intent, so each resume reads them again.
		if (getIntent().getExtras() != null) {
			this.fromNotification = getIntent().getExtras().getBoolean(
					"notification", false);
			this.running = getIntent().getExtras().getBoolean("running");
			this.cooldown = getIntent().getExtras().getBoolean("cooldown");
			this.currentTea = getIntent().getExtras().getInt("currentTea");
			this.justCooldown = getIntent().getExtras().getBoolean(
					"justCooldown");
		}

		// if we paused once, check if we need to show a dialog
		if (this.mPause) {
			this.mPause = false;
			if (this.showDialogOnResume) {
				this.showDialogOnResume = false;
				this.clearPreferences();
				this.mDialogDisplayed = true;
				DialogFragment newFragment = MessageDialog.newInstance(0,
						this.showDialogOnResumeText);
				newFragment.setCancelable(false);
				newFragment.show(this.getSupportFragmentManager(),
						this.showDialogOnResumeText);
			} else {
				// cancel notification
				NotificationManager mNotificationManager = (NotificationManager) this
						.getSystemService(NOTIFICATION_SERVICE);
				mNotificationManager.cancel(1);
			}

			// make sure correct information is shown
			((CountdownFragment) this.mPagerAdapter.getItem(0)).update();
		} else {
			// When launched from a notification or with a running timer, the saved tea is not
			// applied to the countdown.
			if (this.fromNotification || this.running) {
				this.fromNotification = false;
			} else {
				Logger.LogInfo("OnPostResume set current tea");
				int currentTea = this.getSharedPreferences("TeaTimer", MODE_PRIVATE)
						.getInt("currentTea", 0);
				Logger.LogInfo("OnPostResume set current tea: " + currentTea);
				((CountdownFragment) this.mPagerAdapter.getItem(0))
						.setSelectedTea(currentTea);
			}
		}
	}

	@Override
	public void onTimerEvent(String tea) {
		// The dialog cannot be shown while paused, so the tea text is stored for onPostResume.
		if (this.mPause) {
			// activity is paused, show the dialog once it resumes
			this.showDialogOnResume = true;
			this.showDialogOnResumeText = tea;
		} else {
			ViewPager vpPager = (ViewPager) super.findViewById(R.id.viewpager);
			vpPager.setCurrentItem(0, true);
			// Clears the saved countdown state before the dialog appears, as the deferred path
			// also does.
			this.clearPreferences();

			// show the dialog
			this.mDialogDisplayed = true;
			DialogFragment newFragment = MessageDialog.newInstance(0, tea);
			// Not cancelable, so back presses and outside taps do not dismiss it.
			newFragment.setCancelable(false);
			newFragment.show(this.getSupportFragmentManager(), tea);
		}
	}

	/**
	 * Clears the dialog flag so onStop may finish the activity again. Also lets the screen turn
	 * off, cancels notification 1 and advances the countdown one step.
	 */
	public void doDialogOkClick() {
		this.mDialogDisplayed = false;
		// allow the screen to turn off again
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// cancel notification
		NotificationManager mNotificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		mNotificationManager.cancel(1);

		// advance the countdown
		((CountdownFragment) this.mPagerAdapter.getItem(0)).step();
	}

	private void clearPreferences() {
		SharedPreferences pref = getSharedPreferences("TeaTimer", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		((CountdownFragment) this.mPagerAdapter.getItem(0)).clear(editor);
		editor.commit();
	}

	@Override
	public void onItemSelectedEvent(int id) {
		// A non-negative id selects that tea and switches to the countdown page. A negative id
		// opens the edit dialog with that id instead.
		if (id >= 0) {
			ViewPager vpPager = (ViewPager) super.findViewById(R.id.viewpager);
			vpPager.setCurrentItem(0, true);
			((CountdownFragment) this.mPagerAdapter.getItem(0)).setSelectedItem(
					id, vpPager.getContext());
		} else {
			this.onItemEditEvent(id);
		}
	}

	@Override
	public void onItemEditEvent(int id) {
		EditDialog newFragment = EditDialog.newInstance(0, id);
		newFragment.show(this.getSupportFragmentManager(), "editdialog");
	}

	/**
	 * Dismisses the dialog tagged "editdialog" if it is present, then tells the list page to
	 * reload so edits appear.
	 */
	public void closeEditor() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				"editdialog");
		if (prev != null) {
			EditDialog df = (EditDialog) prev;
			df.dismiss();
		}
		ft.addToBackStack(null);
		ft.commit();

		// update the listview
		((TeaListFragment) this.mPagerAdapter.getItem(1)).updateList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, getString(R.string.MenuItemSettings));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent settingsIntent = new Intent(getApplicationContext(),
				Settings.class);
		this.mOptionsDisplayed = true;
		startActivity(settingsIntent);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back sends the whole task to the background instead of finishing this activity.
		moveTaskToBack(true);
	}
}
