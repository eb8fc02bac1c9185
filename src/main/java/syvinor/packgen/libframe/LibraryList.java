package syvinor.packgen.libframe;

import java.awt.List;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The list and its element reference are static, so showList must run after LibraryFrame has
 * created its ElementList.
 */
public class LibraryList {
	// List
	private static List libraryList;
	// Element List Class
	static ElementList elementListClass;

	/**
	 * List Show
	 * 
	 * @return List : LibraryList
	 */
	public static List showList() {
		// ElementList Class from Library Frame class
		elementListClass = LibraryFrame.getElementListClass();
		// Field Initialized.
		libraryList = new List(4, false);
		// Library List Insert on list
		libraryListInsert(libraryList);
		// visible true
		libraryList.setVisible(true);
		// Add Action Listener in LibraryList
		libraryList.addItemListener(new ItemListener() {
			// Any change of library resets the value panel to empty name and value, byte length 1
			// and mode 0, before the button states are worked out again.
			public void itemStateChanged(ItemEvent e) {
				// Element Change By Library
				elementChange(libraryList.getSelectedItem());
				// Setting headerValuePanel
				ElementValuePanel.setValuePanel(new Object[] { "", "", 1, 0 });
				// Control New Button Enable. if library list exist selected
				// item. New
				// Button enabled.
				if (libraryList.getSelectedIndex() != -1) {
					LibraryButtonPanel.setEnabledNewButton(true);
				}
				// Except situation
				else {
					LibraryButtonPanel.setEnabledNewButton(false);
				}
				// Control Delete Button Enable. if element list exist selected
				// item. Delete
				// Button enabled.
				if (elementListClass.getElementList().getSelectedIndex() != -1) {
					// Delete follows the element selection still held after changeElement, not the
					// library selection.
					LibraryButtonPanel.setEnabledDeleteButton(true);
				}
				// Except situation
				else {
					LibraryButtonPanel.setEnabledDeleteButton(false);
				}
			}
		});
		// return List
		return libraryList;
	}

	/**
	 * List Insert Function ( list : LibraryList )
	 * 
	 * @param list
	 */
	private static void libraryListInsert(List list) {
		// These three names must match the identifiers that CommonXML.readLibrary and
		// updateLibrary accept; any other name makes readLibrary exit the process.
		list.add("Header");
		list.add("Payload");
		list.add("Tail");
	}

	/**
	 * Element Change( String library : libraryList value )
	 * 
	 * @param library
	 */
	private static void elementChange(String library) {
		elementListClass.changeElement(library);
	}

	/**
	 * Get methods
	 * 
	 * @return List : LibraryList
	 */
	protected static List getLibraryList() {
		return libraryList;
	}

}
