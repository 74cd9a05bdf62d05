/*
 * Keeps the tea timer list in memory as one shared instance and mirrors it to a text file, one
 * item per line. getInstance creates the instance on its first call and loads the file, or writes
 * a default list if the file is missing. Delete and update calls change the in-memory items, then
 * sortAndSave sorts them, renumbers their ids from zero and rewrites the whole file. Because ids
 * are renumbered on each save, an id stays valid only until the next change.
 */
package com.DrateDor.TeaTimer;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Vector;

public class ListHandler {

	private Context context;

	private static ListHandler instance = null;

	private Vector<TeaListItem> teaListItems;

	private ListHandler(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call builds and loads the instance, and later calls ignore their context
	 * argument. If loading throws an IOException, the stack trace is printed and the instance is
	 * still returned.
	 */
	public static ListHandler getInstance(Context context) {
		if (ListHandler.instance == null) {
			ListHandler.instance = new ListHandler(context);
			try {
				ListHandler.instance.loadList();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ListHandler.instance;
	}

	public Vector<TeaListItem> getTeaListItems() {
		return this.teaListItems;
	}
	
	/**
	 * Returns the item with the given id, or the first item if none matches. On an empty list,
	 * get(0) throws.
	 */
	public TeaListItem getFirstOrDefault(int id) {
		TeaListItem selectItem = this.teaListItems.get(0);
		for (TeaListItem item : this.teaListItems) {
			if (item.getId() == id) {
				selectItem = item;
				break;
			}
		}		
		return selectItem;		
	}
	
	/**
	 * Uses external storage when it is mounted, otherwise the app's private files directory.
	 * Creates the .lateatimer folder if needed and returns the path of tealist.txt inside it.
	 */
	private File getFile() {
		File file;
		
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			file = Environment.getExternalStorageDirectory();
		} else {
			file = this.context.getFilesDir();
		}
		(new File(file.getAbsolutePath() + File.separator + ".lateatimer"))
				.mkdirs();

		file = new File(file.getAbsolutePath() + File.separator + ".lateatimer"
				+ File.separator + "tealist.txt");
		return file;
	}

	private void loadList() throws IOException {
		File file = this.getFile();
		this.loadFile(file);
	}

	private void loadFile(File file) throws IOException {
		if (file.exists()) {
			Vector<String> values = new Vector<String>();
			BufferedReader reader = new BufferedReader(new FileReader(file));
			for (String line; (line = reader.readLine()) != null;) {
				values.add(line);
			}
			reader.close();

			// every line contains one tea timer as comma separated values
			this.teaListItems = new Vector<TeaListItem>();
			// A line with five fields is read as id, cooldown, brew, unit, title, e.g.
			// "3,0,120,12,Darjeeling". Any other count is read as id, cooldown, brew, title with
			// unit 12, e.g. "3,0,120,Darjeeling".
			for (String value : values) {
				String[] splitted = value.split(",");
				TeaListItem listItem;
				if (splitted.length == 5)
					listItem = new TeaListItem(Integer.parseInt(splitted[0]),
							splitted[4], Integer.parseInt(splitted[1]),
							Integer.parseInt(splitted[2]),
							Integer.parseInt(splitted[3]));
				else
					listItem = new TeaListItem(Integer.parseInt(splitted[0]),
							splitted[3], Integer.parseInt(splitted[1]),
							Integer.parseInt(splitted[2]), 12);
				this.teaListItems.add(listItem);
			}
		} else {
			file.createNewFile();
			// file does not exists, fill some standard viewItem
			Vector<TeaListItem> items = new Vector<TeaListItem>();
			items.add(new TeaListItem(0, "Gunpowder", 240, 60, 12));
			items.add(new TeaListItem(1, "Sencha", 240, 60, 12));
			items.add(new TeaListItem(2, this.context
					.getString(R.string.TeeJasmine), 240, 120, 12));
			items.add(new TeaListItem(3, "Darjeeling", 0, 120, 12));
			items.add(new TeaListItem(4, "Ceylon", 0, 120, 12));
			items.add(new TeaListItem(5, "Assam", 0, 180, 12));
			items.add(new TeaListItem(6, "Oolong", 0, 120, 12));
			items.add(new TeaListItem(7, this.context
					.getString(R.string.TeeHerbal), 0, 600, 12));

			// write to persisted list
			this.teaListItems = items;
			// Writes the defaults into the newly created file, so the next load takes the reading
			// branch.
			this.sortAndSave();
		}
	}

	/**
	 * Puts a newline between values and none after the last, so reading the file back yields the
	 * same lines.
	 */
	private void writeTextFile(File file, Vector<String> values)
			throws IOException {
		BufferedWriter writer = new BufferedWriter(new FileWriter(file));
		boolean isFirstLine = true;
		for (String value : values) {
			if (!isFirstLine) {
				writer.newLine();
			}
			isFirstLine = false;
			writer.write(value);
		}
		writer.flush();
		writer.close();
	}

	/**
	 * If no item has the id, remove(null) changes nothing, but the file is still rewritten.
	 */
	public void deleteItem(int id) throws IOException {
		TeaListItem itemToRemove = null;
		for (TeaListItem item : this.teaListItems) {
			if (item.getId() == id) {
				itemToRemove = item;
			}
		}
		this.teaListItems.remove(itemToRemove);
		this.sortAndSave();
	}

	public void updateTeaListItem(int id, String title, int coolDownSeconds,
			int brewSeconds, int unitValue) throws IOException {
		for (TeaListItem item : this.teaListItems) {
			if (item.getId() == id) {
				item.setText(title);
				item.setCoolDownSeconds(coolDownSeconds);
				item.setBrewSeconds(brewSeconds);
				item.setUnitValue(unitValue);
			}
		}

		// An id of -1 matches no stored item, since stored ids start at 0, so it appends a new
		// item; sortAndSave then gives that item a real id.
		if (id == -1) {
			// new item, add it to the list
			this.teaListItems.add(new TeaListItem(id, title, coolDownSeconds,
					brewSeconds, unitValue));
		}

		this.sortAndSave();
	}

	/**
	 * Sorts by TeaListItem's natural order, then sets each id to the item's position, e.g. three
	 * items become 0, 1, 2. As a result, an item's id can change after any edit.
	 */
	private void sortAndSave() throws IOException {
		Collections.sort(this.teaListItems);
		int id = 0;
		for (TeaListItem item : this.teaListItems) {
			item.setId(id++);
		}
		Vector<String> values = new Vector<String>();
		for (TeaListItem item : this.teaListItems) {
			values.add(item.toCsv());
		}
		File file = this.getFile();
		file.delete();
		file.createNewFile();
		this.writeTextFile(file, values);
	}
}
