/*
 * Shows the stored teas in a ListView and passes the user's choices to the hosting activity.
 * onAttach casts the activity to both listener interfaces. onCreateView inflates the layout,
 * registers the list for a context menu, fills an ArrayAdapter from ListHandler and sets this
 * fragment as click listener. A tap sends the tea's id, or -1 for a click from another list, to
 * the selection listener. The context menu sends edit requests to the edit listener and deletes
 * through ListHandler, after which updateList rebuilds the adapter.
 */
package com.DrateDor.TeaTimer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;

public class TeaListFragment extends Fragment implements OnItemClickListener, OnItemLongClickListener{
	
	/**
	 * Both listener fields are set from the host activity in onAttach and are read in the click
	 * and menu callbacks.
	 */
	OnItemSelectedEventListener itemSelectedEventListener;
	OnItemEditEventListener itemEditEventListener;
	
	public static TeaListFragment newInstance(){
		return new TeaListFragment();
	}
	
	public interface OnItemSelectedEventListener{
		void onItemSelectedEvent(int itemId);
	}
	
	public interface OnItemEditEventListener{
		void onItemEditEvent(int itemId);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
		// Only R.id.ListView resolves a tea through its adapter; onCreateView also wires ListView1
		// to this method, and its clicks report -1.
		if(parent.getId() == R.id.ListView){
			Logger.LogInfo("Item selected");
			
			Logger.LogInfo("getActivity from fragment is null: " + ((getActivity()==null)?"true":"false"));
			Logger.LogInfo("context from view is null: " + ((getView().getContext()==null)?"true":"false"));
			
			TeaListItem teaItem = ((TeaListItem)((ListView)getView().findViewById(R.id.ListView)).getAdapter().getItem(position));
			itemSelectedEventListener.onItemSelectedEvent(teaItem.getId());
		}else{
			itemSelectedEventListener.onItemSelectedEvent(-1);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo){
		// The menu info holds the position of the long-pressed row in the list registered in
		// onCreateView.
		AdapterContextMenuInfo info = (AdapterContextMenuInfo)menuInfo;
		TeaListItem teaItem = (TeaListItem)((ListView)getView().findViewById(R.id.ListView)).getAdapter().getItem(info.position);
		menu.setHeaderTitle(teaItem.toString());
		// Both entries use group 0 and order 0; onContextItemSelected dispatches on these two ids.
		menu.add(0,R.id.menuItemEdit, 0, v.getContext().getString(R.string.ContextMenuItemEdit));
		menu.add(0,R.id.menuItemDelete, 0, v.getContext().getString(R.string.ContextMenuItemDelete));
	}
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo)item.getMenuInfo();
		TeaListItem teaItem = (TeaListItem)((ListView)getView().findViewById(R.id.ListView)).getAdapter().getItem(info.position);
		// Edit hands the id to the host activity; delete removes it through ListHandler, and an
		// IOException is only printed.
		switch (item.getItemId()) {
		case R.id.menuItemEdit:
			itemEditEventListener.onItemEditEvent(teaItem.getId());
		    break;
		case R.id.menuItemDelete:
			ListHandler listHandler;
			try {
				listHandler = ListHandler.getInstance(getActivity().getApplicationContext());
				listHandler.deleteItem(teaItem.getId());	
			} catch (IOException e) {
				e.printStackTrace();
			}
		    break;
	    default:
	    }
	
		// Runs for every menu id, unknown ones included, so the list is reloaded from ListHandler
		// after a delete; returning true marks the item as handled.
		updateList();
		return true;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(parent.getId() == R.id.ListView){
			TeaListItem teaItem = ((TeaListItem)((ListView)getView().findViewById(R.id.ListView)).getAdapter().getItem(position));
			itemEditEventListener.onItemEditEvent(teaItem.getId());
		}
		// Returns true for any list, so the long press is always consumed.
		return true;
	}
	
	/**
	 * Builds a new adapter from the current ListHandler items instead of changing the old one; the
	 * fragment must be attached and its view created.
	 */
	public void updateList(){
		ListHandler listHandler = ListHandler.getInstance(getActivity().getApplicationContext());
		ArrayAdapter<TeaListItem> adapter = new ArrayAdapter<TeaListItem>(getActivity().getApplicationContext(),android.R.layout.simple_list_item_1, listHandler.getTeaListItems());
		((ListView)getView().findViewById(R.id.ListView)).setAdapter(adapter);
	}
    
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	    try {
	    	// Both casts share one catch, so an activity lacking either interface fails here at
	    	// attach time.
	    	itemSelectedEventListener = (OnItemSelectedEventListener) activity;
	    	itemEditEventListener = (OnItemEditEventListener) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString() + " must implement OnItemSelectedEventListener");
	    }
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	View myFragmentView = inflater.inflate(R.layout.tealistfragment, container, false);
		
  		// Registering the list makes a long press on a row open onCreateContextMenu.
  		registerForContextMenu(myFragmentView.findViewById(R.id.ListView));
  		
  		ListHandler listHandler = ListHandler.getInstance(getActivity().getApplicationContext());
		ArrayAdapter<TeaListItem> adapter = new ArrayAdapter<TeaListItem>(getActivity().getApplicationContext(),android.R.layout.simple_list_item_1, listHandler.getTeaListItems());
		((ListView)myFragmentView.findViewById(R.id.ListView)).setAdapter(adapter);
				 
		((ListView)myFragmentView.findViewById(R.id.ListView)).setOnItemClickListener(this);
		((ListView)myFragmentView.findViewById(R.id.ListView1)).setOnItemClickListener(this);

		return myFragmentView;
    }
}
