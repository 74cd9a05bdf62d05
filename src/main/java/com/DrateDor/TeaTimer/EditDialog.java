/*
 * Dialog for editing one tea: its name, amount, cooldown time and brew time. newInstance stores
 * the tea id both in a field and in the arguments, and onCreateView reads it back from the
 * arguments, finds the matching tea in ListHandler and fills the views from it. Pressing save
 * reads the views back, converts minutes and seconds into seconds, hands the values to
 * ListHandler.updateTeaListItem and then asks MainActivity to close the editor, so the host must
 * be MainActivity.
 */
package com.DrateDor.TeaTimer;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;

public class EditDialog extends DialogFragment implements View.OnClickListener {

    private TeaListItem currentTeaListItem;
    private int selectedItem;

    /**
     * The id also goes into the arguments because the arguments are kept when the system recreates
     * the fragment, while the field is not.
     */
    public static EditDialog newInstance(int title, int id) {
        EditDialog frag = new EditDialog();

        frag.setSelectedItem(id);

        Bundle args = new Bundle();
        args.putInt("selectedItem", id);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.editdialog, container, false);
        selectedItem = getArguments().getInt("selectedItem");

        myFragmentView.findViewById(R.id.ButtonSave).setOnClickListener(this);

        String selectedUnit = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext()).getString("lateatimer_unit", "0");
        String[] unitTitels = getResources().getStringArray(R.array.unitTitels);

        TextView teaUnit = (TextView) myFragmentView.findViewById(R.id.TeaUnitText);
        // Same index lookup as in CountdownFragment: the stored string picks an entry of
        // unitTitels.
        teaUnit.setText(unitTitels[Integer.parseInt(selectedUnit)]);

        // For id -1, a placeholder item is made with an empty name, zero times and unit value 12.
        if (selectedItem == -1) {
            currentTeaListItem = new TeaListItem(-1, "", 0, 0, 12);
        }

        ListHandler listHandler = ListHandler.getInstance(getActivity().getApplicationContext());
        // Items are matched by their id, not by their position in the list; setUp runs only for a
        // match.
        for (TeaListItem item : listHandler.getTeaListItems()) {
            if (item.getId() == selectedItem) {
                currentTeaListItem = item;

                setUp(myFragmentView);
            }
        }

        return myFragmentView;
    }

    private void setUp(View view) {

        TextView teaName = (TextView) view.findViewById(R.id.TeaName);
        teaName.setText(currentTeaListItem.toString());

        EditText unit = (EditText) view.findViewById(R.id.TeaUnit);
        unit.setText(String.valueOf(currentTeaListItem.getUnitValue()));

        // A time of 0 leaves the pickers at their layout values.
        if (currentTeaListItem.getCoolDownSeconds() > 0) {
            // Splits the stored seconds for the pickers, e.g. 150 s becomes 2 minutes and 30
            // seconds.
            int minutes = (currentTeaListItem.getCoolDownSeconds() % 3600) / 60;
            int seconds = currentTeaListItem.getCoolDownSeconds() % 60;

            NumberPicker cMinutes = (NumberPicker) view.findViewById(R.id.CoolTimeMinutes);
            NumberPicker cSeconds = (NumberPicker) view.findViewById(R.id.CoolTimeSeconds);

            cMinutes.setCurrent(minutes);
            cSeconds.setCurrent(seconds);
        }
        
        if (currentTeaListItem.getBrewSeconds() > 0) {
            int minutes = (currentTeaListItem.getBrewSeconds() % 3600) / 60;
            int seconds = currentTeaListItem.getBrewSeconds() % 60;

            NumberPicker bMinutes = (NumberPicker) view.findViewById(R.id.BrewTimeMinutes);
            NumberPicker bSeconds = (NumberPicker) view.findViewById(R.id.BrewTimeSeconds);

            bMinutes.setCurrent(minutes);
            bSeconds.setCurrent(seconds);
        }
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public void onClick(View v) {

        TextView teaNameView = (TextView) getView().findViewById(R.id.TeaName);
        String teaName = teaNameView.getText().toString();

        NumberPicker cMinutesView = (NumberPicker) getView().findViewById(R.id.CoolTimeMinutes);
        int coolDownMin = cMinutesView.getCurrent();

        NumberPicker cSecondsView = (NumberPicker) getView().findViewById(R.id.CoolTimeSeconds);
        int coolDownSec = cSecondsView.getCurrent();

        NumberPicker bMinutesView = (NumberPicker) getView().findViewById(R.id.BrewTimeMinutes);
        int brewMin = bMinutesView.getCurrent();

        NumberPicker bSecondsView = (NumberPicker) getView().findViewById(R.id.BrewTimeSeconds);
        int brewSec = bSecondsView.getCurrent();

        EditText editTextUnit = (EditText) getView().findViewById(R.id.TeaUnit);
        String unitValueText = editTextUnit.getText().toString();
        // An empty amount field is saved as 0.
        int unitValue = unitValueText.isEmpty() ? 0 : Integer.parseInt(unitValueText);

        try {
            ListHandler listHandler = ListHandler.getInstance(getActivity().getApplicationContext());
            // Times go in as seconds, e.g. 2 minutes 30 seconds becomes 150, under the same id
            // used to load the tea.
            listHandler.updateTeaListItem(selectedItem, teaName, coolDownMin * 60 + coolDownSec, brewMin * 60 + brewSec, unitValue);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ((MainActivity) getActivity()).closeEditor();
    }
}
