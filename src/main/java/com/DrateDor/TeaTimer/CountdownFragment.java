/*
 * Runs a two-phase tea timer, an optional cooldown followed by the brew, and shows the remaining
 * time, phase label and amount for the selected tea. showTimer starts one phase with both an
 * on-screen CountDownTimer and an AlarmManager alarm to AlarmReceiver, so the user is told even
 * when the fragment is gone. step advances to the next phase, or resets once no phase is left. The
 * running, coolDownCompleted, justCoolDown and finished flags carry the phase between calls; save
 * writes them to preferences, and resumeState rebuilds them from a notification intent or from
 * those preferences. The host activity must implement OnTimerEventListener to receive the phase
 * messages.
 */
package com.DrateDor.TeaTimer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CountdownFragment extends Fragment implements View.OnClickListener {

    /**
     * The host activity, cast in onAttach; receives the text shown when a phase ends or state is
     * restored.
     */
    OnTimerEventListener mListener;
    private CountDownTimer countDownTimer;
    private PowerManager.WakeLock wakeLock;
    private boolean running;
    /**
     * True once the cooldown phase has ended or was skipped, so the next showTimer runs the brew.
     */
    private boolean coolDownCompleted = false;
    /**
     * True when the tea has no brew time, which makes the cooldown its only phase.
     */
    private boolean justCoolDown;
    /**
     * True when no phase is left to run; step then resets instead of starting another countdown.
     */
    private boolean finished = false;
    /**
     * Index passed to ListHandler.getTeaListItems().get, and also persisted as "currentTea".
     */
    private int selectedTea;
    private View myView;

    // Container Activity must implement this interface
    public interface OnTimerEventListener {
        /**
         * Called with a localized message each time a phase ends or a saved timer is restored.
         */
        public void onTimerEvent(String message);
    }

    public Boolean getIsRunning() {
        return running;
    }

    /**
     * Writes the phase state under the same keys resumeState reads when the launch intent has no
     * extras.
     */
    public void save(SharedPreferences.Editor settingsEditor) {
        Logger.LogInfo("save state");

        settingsEditor.putBoolean("running", running);
        //coolDownCompleted is inversed in this context. We should store "cooldown"
        //Cooldown is true if it is not completed
        settingsEditor.putBoolean("cooldown", !coolDownCompleted);
        settingsEditor.putInt("currentTea", selectedTea);
        settingsEditor.putBoolean("justCooldown", justCoolDown);

        Logger.LogInfo("save state: running: " + running);
    }

    /**
     * Leaves "currentTea" as it is, so the last selected tea is still shown on the next start
     * while resumeState finds nothing running to restore.
     */
    public void clear(SharedPreferences.Editor settingsEditor) {
        Logger.LogInfo("clear state");

        settingsEditor.putBoolean("running", false);
        settingsEditor.putBoolean("cooldown", false);
        settingsEditor.putBoolean("justCooldown", false);
    }

    public static CountdownFragment newInstance() {
        return new CountdownFragment();
    }

    public CountdownFragment() {
        super();
    }

    public void setSelectedTea(int id) {
        this.selectedTea = id;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            Logger.LogInfo("CountdownFragment: attached");
            mListener = (OnTimerEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnTimerEventListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.countdownfragment, container, false);

        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/akashi.ttf");
        TextView clock = (TextView) myFragmentView.findViewById(R.id.Clock);
        clock.setTypeface(myTypeface);
        TextView currentTea = (TextView) myFragmentView.findViewById(R.id.CurrentTea);
        currentTea.setTypeface(myTypeface);
        TextView currentOp = (TextView) myFragmentView.findViewById(R.id.CurrentOp);
        currentOp.setTypeface(myTypeface);

        ImageButton startButton = (ImageButton) myFragmentView.findViewById(R.id.startButton);
        startButton.setOnClickListener(this);
        startButton.setImageResource(R.drawable.teatimer_play);

        ListHandler listHandler = ListHandler.getInstance(getActivity().getApplicationContext());
        Logger.LogInfo("using listHandler. ListHandler is null: " + (listHandler == null ? "true" : "false"));

        SharedPreferences settings = getActivity().getSharedPreferences("TeaTimer", MainActivity.MODE_PRIVATE);
        // Restores the last chosen tea; 0 when nothing was saved.
        selectedTea = settings.getInt("currentTea", 0);

        TeaListItem teaItem = listHandler.getFirstOrDefault(selectedTea);

        TextView currentItem = (TextView) myFragmentView.findViewById(R.id.CurrentTea);
        currentItem.setText(teaItem.toString());

        // A tea with a cooldown starts on its cooldown time and label, otherwise on its brew; e.g.
        // a 90 s cooldown with a 180 s brew shows 1:30 and the cooldown label.
        setTimeToClock(clock, teaItem.getCoolDownSeconds() == 0 ? teaItem.getBrewSeconds() * 1000 : teaItem.getCoolDownSeconds() * 1000);
        _setCurrentOpText(currentOp, teaItem.getCoolDownSeconds() == 0 ? R.string.brew : R.string.cooldown);
        setTeaInfo(teaItem.getUnitValue(), (TextView) myFragmentView.findViewById(R.id.TeaInfo));

        Logger.LogInfo("CountdownFragment: view created");

        myView = myFragmentView;
        return myFragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Skipped while a countdown is live in memory, so restored values can't overwrite it.
        if (!running) {
            resumeState();
        }

        Logger.LogInfo("CountdownFragment: start called");
    }

    private void resumeState() {

        Logger.LogInfo("Resuming state");

        SharedPreferences settings = getActivity().getSharedPreferences("TeaTimer", MainActivity.MODE_PRIVATE);

        boolean notification = false;
        boolean _running = false;
        boolean cooldown = false;
        int _currentTea = 0;
        boolean _justCoolDown = false;

        // A launch from the notification carries the extras AlarmReceiver set; otherwise the
        // values come from what save wrote.
        if (getActivity().getIntent().getExtras() != null) {

            Logger.LogInfo("Resuming state: extras is not null");

            notification = getActivity().getIntent().getExtras().getBoolean("notification", false);
            _running = getActivity().getIntent().getExtras().getBoolean("running", false);
            cooldown = getActivity().getIntent().getExtras().getBoolean("cooldown", false);
            _currentTea = getActivity().getIntent().getExtras().getInt("currentTea", 0);
            _justCoolDown = getActivity().getIntent().getExtras().getBoolean("justCooldown", false);

            Logger.LogInfo("Resuming state from notification. coolDown: " + cooldown);

            String random = getActivity().getIntent().getExtras().getString("random");
            Logger.LogInfo("Resuming state from notification. random: " + random);
        } else {
            Logger.LogInfo("Resuming state: extras was null, using preferences");

            notification = settings.getBoolean("notification", false);//So we can check if it was a notification
            _running = settings.getBoolean("running", false);
            cooldown = settings.getBoolean("cooldown", false);
            _currentTea = settings.getInt("currentTea", 0);
            _justCoolDown = settings.getBoolean("justCooldown", false);
        }

        // Nothing is restored unless the launch came from a notification or a timer was saved as
        // running.
        if (!notification && !_running) {
            Logger.LogInfo("Resuming state. returning because nothing saved");
            return;
        }

        String contextText;

        // Mirrors the messages chosen in onFinish: cooldown-only tea done, cooldown done with the
        // brew still ahead, or brew done.
        if (cooldown && _justCoolDown) {
            contextText = getActivity().getApplicationContext().getString(R.string.CountdownCooldownDone);
        } else if (cooldown) {
            contextText = getActivity().getApplicationContext().getString(R.string.CountdownInsertTea);
        } else {
            contextText = getActivity().getApplicationContext().getString(R.string.NotificationBrew);
        }

        ListHandler listHandler = ListHandler.getInstance(getActivity().getApplicationContext());
        TeaListItem teaItem = listHandler.getFirstOrDefault(_currentTea);

        TextView currentItem = (TextView) getView().findViewById(R.id.CurrentTea);
        currentItem.setText(teaItem.toString());

        TextView clock = (TextView) getView().findViewById(R.id.Clock);
        setTimeToClock(clock, teaItem.getCoolDownSeconds() == 0 ? teaItem.getBrewSeconds() * 1000 : teaItem.getCoolDownSeconds() * 1000);

        TextView currentOp = (TextView) getView().findViewById(R.id.CurrentOp);
        _setCurrentOpText(currentOp, teaItem.getCoolDownSeconds() == 0 ? R.string.brew : R.string.cooldown);

        setTeaInfo(teaItem.getUnitValue());

        selectedTea = _currentTea;
        justCoolDown = _justCoolDown;
        running = true;
        // The "cooldown" flag was true for an alarm from the cooldown phase, so that phase now
        // counts as completed and the next step starts the brew.
        coolDownCompleted = cooldown;
        // Nothing remains after the brew phase, or after the cooldown of a tea without brew time;
        // e.g. cooldown true with justCoolDown false leaves finished false, so step runs the brew.
        finished = (!cooldown || justCoolDown);

        setSelectedItem(_currentTea, getActivity().getApplicationContext());

        mListener.onTimerEvent(contextText);
    }

    @Override
    public void onClick(View v) {
        // While running, the same button stops: the countdown is cancelled and the alarm and
        // display are reset.
        if (!running) {
            showTimer();
        } else {
            countDownTimer.cancel();
            reset();
        }
    }

    /**
     * Advances after a phase ends: e.g. for a 60 s cooldown and a 180 s brew, the first step after
     * the cooldown runs the brew and the next one resets.
     */
    public void step() {
        if (!finished)
            showTimer();
        else
            reset();
    }

    private void reset() {

        // Undoes the keep-screen-on flag added in showTimer.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // If it was a notification the alarm will be erased, let's cancel it anyway...
        Intent intent = new Intent(getActivity().getApplicationContext(), AlarmReceiver.class);
        // Same target class and request code 192837 as in showTimer, so this PendingIntent matches
        // the scheduled alarm and cancel removes it; extras play no part in that match.
        PendingIntent sender = PendingIntent.getBroadcast(getActivity().getApplicationContext(), 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getActivity().getSystemService(Activity.ALARM_SERVICE);
        am.cancel(sender);

        running = false;
        finished = false;
        coolDownCompleted = false;

        ImageButton startButton = (ImageButton) getView().findViewById(R.id.startButton);
        startButton.setImageResource(R.drawable.teatimer_play);

        ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.ProgressBar);
        // A max of 0 empties the bar until the next showTimer sets a new max.
        progressBar.setMax(0);

        ListHandler listHandler = ListHandler.getInstance(getActivity().getApplicationContext());
        TeaListItem teaItem = listHandler.getTeaListItems().get(selectedTea);

        // Shows the tea's first phase again, as onCreateView does.
        setTimeToClock(teaItem.getCoolDownSeconds() == 0 ? teaItem.getBrewSeconds() * 1000 : teaItem.getCoolDownSeconds() * 1000);
        _setCurrentOpText(teaItem.getCoolDownSeconds() == 0 ? R.string.brew : R.string.cooldown);

        _setWakeLock(false);
    }

    // Wake lock handling is currently disabled; the screen is kept on through window flags instead
    private void _setWakeLock(boolean aquire) {
    }

    public void setSelectedItem(int id, Context context) {

        // The displayed tea can't change while a countdown runs; the call then has no effect.
        if (!running) {

            Logger.LogInfo("param context is null: " + (context == null ? "true" : "false"));

            Logger.LogInfo("mListener is null: " + (mListener == null ? "true" : "false"));
            Logger.LogInfo("getActivity is null: " + (getActivity() == null ? "true" : "false"));

            ListHandler listHandler = ListHandler.getInstance(context);
            // The id is used as a list index, so it must lie within the list.
            TeaListItem teaItem = listHandler.getTeaListItems().get(id);

            Logger.LogInfo("getView is null: " + (getView() == null ? "true" : "false"));

            Logger.LogInfo("myView is null: " + (myView == null ? "true" : "false"));

            TextView currentItem = (TextView) getView().findViewById(R.id.CurrentTea);
            currentItem.setText(teaItem.toString());

            selectedTea = id;

            setTimeToClock(teaItem.getCoolDownSeconds() == 0 ? teaItem.getBrewSeconds() * 1000 : teaItem.getCoolDownSeconds() * 1000);
            _setCurrentOpText(teaItem.getCoolDownSeconds() == 0 ? R.string.brew : R.string.cooldown);
            setTeaInfo(teaItem.getUnitValue());
        }
    }

    /**
     * Refreshes only the amount line, rereading the tea's unit value and the unit setting.
     */
    public void update() {
        ListHandler listHandler = ListHandler.getInstance(getActivity().getApplicationContext());
        TeaListItem teaItem = listHandler.getTeaListItems().get(selectedTea);

        setTeaInfo(teaItem.getUnitValue());
    }

    private void setTeaInfo(int unitValue) {
        TextView teaInfo = (TextView) getView().findViewById(R.id.TeaInfo);

        setTeaInfo(unitValue, teaInfo);
    }

    private void setTeaInfo(int unitValue, TextView teaInfo) {
        // The unit setting is stored as a string holding an index into the unitTitels array; e.g.
        // unitValue 12 with setting "1" shows 12 followed by the second title.
        String selectedUnit = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext()).getString("lateatimer_unit", "0");
        String[] unitTitels = getResources().getStringArray(R.array.unitTitels);
        String infoText = unitValue + " " + unitTitels[Integer.parseInt(selectedUnit)];
        teaInfo.setText(infoText);
    }

    private void showTimer() {

        ImageButton startButton = (ImageButton) getView().findViewById(R.id.startButton);
        startButton.setImageResource(R.drawable.teatimer_stop);

        ListHandler listHandler = ListHandler.getInstance(getActivity().getApplicationContext());
        TeaListItem teaItem = listHandler.getTeaListItems().get(selectedTea);

        ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.ProgressBar);

        long milliseconds = 0;
        // The cooldown runs only if it is not yet done and the tea has one; otherwise the brew
        // runs and the cooldown is marked done, so a tea without a cooldown goes straight to
        // brewing.
        if (!coolDownCompleted && teaItem.getCoolDownSeconds() > 0) {
            milliseconds = teaItem.getCoolDownSeconds() * 1000;
            _setCurrentOpText(R.string.cooldown);
        } else {
            milliseconds = teaItem.getBrewSeconds() * 1000;
            _setCurrentOpText(R.string.brew);
            coolDownCompleted = true;
        }

        // Derived from the tea, not from the phase, so onFinish knows the cooldown is the last
        // phase when the brew time is 0.
        justCoolDown = teaItem.getBrewSeconds() == 0;

        setTimeToClock((int) milliseconds);
        // onTick sets the remaining milliseconds as progress, so the bar shrinks: for 60000 ms,
        // 45000 left shows three quarters.
        progressBar.setMax((int) milliseconds);//Max in milliseconds, matching the tick values

        // Register the alarm
        Intent intent = new Intent(getActivity().getApplicationContext(), AlarmReceiver.class);
        // True while the cooldown phase is scheduled; AlarmReceiver uses it for its message and
        // passes it on for resumeState.
        intent.putExtra("cooldown", !coolDownCompleted);
        intent.putExtra("currentTea", selectedTea);
        intent.putExtra("justCoolDown", justCoolDown);
        PendingIntent sender = PendingIntent.getBroadcast(getActivity().getApplicationContext(), 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) getActivity().getSystemService(Activity.ALARM_SERVICE);

        java.util.Calendar cal = java.util.Calendar.getInstance();

        cal.add(java.util.Calendar.MILLISECOND, (int) milliseconds);

        // RTC_WAKEUP fires at wall-clock time and wakes the device, so the notification comes even
        // when this fragment no longer runs.
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);

        running = true;
        // Ticks every 100 ms; the rounding up in setTimeToClock keeps the clock from showing a
        // second less than is left.
        countDownTimer = new CountDownTimer(milliseconds, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can arrive after the view was destroyed, so they are dropped then.
                if (getView() != null) {
                    ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.ProgressBar);
                    progressBar.setProgress((int) millisUntilFinished);
                    setTimeToClock((int) millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.ProgressBar);
                    progressBar.setMax(0);

                    setTimeToClock(0);
                    _setCurrentOpText(R.string.empty);

                    running = false;

                    String contextText;
                    // Ends the cooldown phase: it is marked done and step will run the brew,
                    // unless the tea has no brew time, in which case finished makes step reset.
                    if (!coolDownCompleted) {
                        coolDownCompleted = true;
                        contextText = justCoolDown ? getActivity().getApplicationContext().getString(R.string.CountdownCooldownDone) : getActivity().getApplicationContext().getString(R.string.CountdownInsertTea);

                        if (justCoolDown) {
                            // No brew-time, let's just reset the timer
                            finished = true;
                        }

                        mListener.onTimerEvent(contextText);
                    } else {
                        // Ends the brew phase: the flag is cleared for the next round and finished
                        // makes the next step reset.
                        coolDownCompleted = false;
                        finished = true;

                        contextText = getActivity().getApplicationContext().getString(R.string.NotificationBrew);
                        mListener.onTimerEvent(contextText);
                    }

                    _setWakeLock(false);
                }
            }
        };

        countDownTimer.start();

        // Keep the screen on while the timer runs
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        _setWakeLock(true);
    }

    private void _setCurrentOpText(TextView currentOp, int id) {
        currentOp.setText(getResources().getText(id));
    }

    /**
     * Looks up the label view on each call, so the fragment's view must exist.
     */
    private void _setCurrentOpText(int id) {
        TextView currentOp = (TextView) getView().findViewById(R.id.CurrentOp);

        _setCurrentOpText(currentOp, id);
    }

    private void setTimeToClock(int milliseconds) {

        TextView timeToClock = (TextView) getView().findViewById(R.id.Clock);

        setTimeToClock(timeToClock, milliseconds);
    }

    private void setTimeToClock(TextView clock, int milliseconds) {
        // Rounds up so that, for example, 1500 ms shows 0:02 and 0:00 appears only at zero.
        int totalSeconds = (int) Math.ceil(milliseconds / 1000.0);
        // E.g. 90500 ms becomes 91 s, shown as 1:31; seconds are padded to two digits.
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        String clockText = minutes + ":" + String.format("%02d", seconds);

        clock.setText(clockText);
    }
}
