/*
 * Holds three element libraries, Header, Payload and Tail, as lists of four-slot Object arrays
 * (name, value, byte length, mode) read from CommonXML, and mirrors the chosen library in an AWT
 * List. changeElement sets which library later calls act on, so it must run before add, set or
 * remove. The list's selection index also serves as the index into that library's array. Edits
 * stay in memory until SaveXMLArrayList writes all three back and reloads them, while
 * restoreArrayList just reloads and drops the edits.
 */
package syvinor.packgen.libframe;

import java.awt.Choice;
import java.awt.List;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import syvinor.packgen.library.CommonXML;

public class ElementList {
	
	private List elementsList;
	private int libraryCount = 0;
	private String libraryName;
	
	private ArrayList<Object[]> elementListHeader = new ArrayList<Object[]>();
	private ArrayList<Object[]> elementListPayload = new ArrayList<Object[]>();
	private ArrayList<Object[]> elementListTail = new ArrayList<Object[]>();
	
	boolean loadHeader = false;
	boolean loadPayload = false;
	boolean loadTail = false;
	
	public ElementList() {
		renewArrayList();
	}
	
	/**
	 * Creates a new list on each call and keeps only the latest one in elementsList. Selecting an
	 * item pushes the matching entry to ElementValuePanel; clearing the selection shows a blank
	 * entry with byte length 1 and mode 0.
	 */
	public List showList() {
		elementsList = new List(15, false);
		elementsList.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				if(elementsList.getSelectedIndex() != -1) {
					if(libraryName.equals("Header")) {
						ElementValuePanel.setValuePanel(elementListHeader.get(elementsList.getSelectedIndex()));
					} else if(libraryName.equals("Payload")) {
						ElementValuePanel.setValuePanel(elementListPayload.get(elementsList.getSelectedIndex()));
					} else if(libraryName.equals("Tail")) {
						ElementValuePanel.setValuePanel(elementListTail.get(elementsList.getSelectedIndex()));
					}
				} else {
					ElementValuePanel.setValuePanel(new Object[] { "", "",1, 0 });
				}
				
				// Delete is enabled only when both an element and a library are selected.
				if(elementsList.getSelectedIndex() != -1 && LibraryList.getLibraryList().getSelectedIndex() != -1) {
					LibraryButtonPanel.setEnabledDeleteButton(true);
				} else {
					LibraryButtonPanel.setEnabledDeleteButton(false);
				}
			}
		});
		return elementsList;
	}
	
	/**
	 * Refills the list from the chosen library and swaps the fourth mode choice for that library's
	 * label: Fixed for Header, Random for Payload, CRC for Tail. An unknown name clears the list
	 * and leaves the choice unchanged.
	 */
	protected void changeElement(String library) {
		elementsList.removeAll();
		libraryName = library;
		Choice choice = ElementValuePanel.getChoiceMode();
		if(library.equals("Header")) {
			for(int i=0; i < elementListHeader.size(); i++) {
				elementsList.add(elementListHeader.get(i)[ElementValuePanel.ELEMENT_NAME].toString());
			}
			// Index 3 must already exist, which setChoiceMode ensures by adding four entries.
			choice.remove(3);
			choice.insert("Fixed", 3);
		} else if(library.equals("Payload")) {
			for(int i=0; i < elementListPayload.size(); i++) {
				elementsList.add(elementListPayload.get(i)[ElementValuePanel.ELEMENT_NAME].toString());
			}
			choice.remove(3);
			choice.insert("Random", 3);
		} else if(library.equals("Tail")) {
			for(int i=0; i < elementListTail.size(); i++) {
				elementsList.add(elementListTail.get(i)[ElementValuePanel.ELEMENT_NAME].toString());
			}
			choice.remove(3);
			choice.insert("CRC", 3);
		}
		choice.invalidate();
		elementsList.invalidate();
	}
	
	protected List getElementList() {
		return elementsList;
	}
	
	/**
	 * libraryCount is shared by all three libraries and never reset, so adding to Header and then
	 * to Payload gives New Header 1 and then New Payload 2.
	 */
	protected synchronized void addElementInArrayList() {
		libraryCount++;
		if(libraryName.equals("Header")) {
			elementListHeader.add(new Object[]{ "New " + libraryName + " " + libraryCount, "", 1, 0 });
			elementsList.add((elementListHeader.get(elementListHeader.size()-1)[ElementValuePanel.ELEMENT_NAME]).toString());
		} else if(libraryName.equals("Payload")) {
			elementListPayload.add(new Object[]{ "New " + libraryName + " " + libraryCount, "", 1,  0});
			elementsList.add((elementListPayload.get(elementListPayload.size()-1)[ElementValuePanel.ELEMENT_NAME]).toString());
		} else if(libraryName.equals("Tail")) {
			elementListTail.add(new Object[]{ "New " + libraryName + " " + libraryCount, "", 1, 0 });
			elementsList.add((elementListTail.get(elementListTail.size()-1)[ElementValuePanel.ELEMENT_NAME]).toString());
		}
		elementsList.revalidate();
		// Selecting from code fires no ItemEvent in AWT, so one is dispatched by hand to refresh
		// the value panel and the delete button.
		elementsList.select(elementsList.getItemCount()-1);
		elementsList.dispatchEvent(new ItemEvent(elementsList, ItemEvent.ITEM_STATE_CHANGED, elementsList.getSelectedItem(), ItemEvent.SELECTED));
	}
	
	/**
	 * Overwrites the entry at the list's current selection in the active library; a selection of
	 * -1 makes the set call throw.
	 */
	protected synchronized void setElementArrayList(Object element[]) {
		if(libraryName.equals("Header")) {
			elementListHeader.set(elementsList.getSelectedIndex(), element);
		} else if(libraryName.equals("Payload")) {
			elementListPayload.set(elementsList.getSelectedIndex(), element);
		} else if(libraryName.equals("Tail")) {
			elementListTail.set(elementsList.getSelectedIndex(), element);
		}
	}
	
	/**
	 * index must be a valid position in the active library; trimToSize only shrinks spare
	 * capacity.
	 */
	protected synchronized void removeArrayList(int index) {
		if(libraryName.equals("Header")) {
			elementListHeader.remove(index);
			elementListHeader.trimToSize();
		} else if(libraryName.equals("Payload")) {
			elementListPayload.remove(index);
			elementListPayload.trimToSize();
		} else if(libraryName.equals("Tail")) {
			elementListTail.remove(index);
			elementListTail.trimToSize();
		}
	}
	
	protected void restoreArrayList() {
		renewArrayList();
		changeElement(libraryName);
	}
	
	/**
	 * Writes every library, not just the active one, and then reloads so memory matches what was
	 * stored.
	 */
	public synchronized void SaveXMLArrayList() {
		CommonXML.updateLibrary("Header", elementListHeader);
		CommonXML.updateLibrary("Payload", elementListPayload);
		CommonXML.updateLibrary("Tail", elementListTail);
		restoreArrayList();
	}
	
	/**
	 * Reloads the three libraries in order. If a read returns null, that library and all later
	 * ones stay empty; for example, a null Payload leaves both Payload and Tail empty.
	 */
	private void renewArrayList() {
		loadHeader = true;
		elementListHeader.clear();
		loadPayload = true;
		elementListPayload.clear();
		loadTail = true;
		elementListTail.clear();
		
		Object [][] elementListArr = null;
		elementListArr = CommonXML.readLibrary("Header");
		if(elementListArr == null) {
			return;
		}
		for(int i=0; i < elementListArr.length; i++) {
			elementListHeader.add(elementListArr[i]);
		}
		
		elementListArr = CommonXML.readLibrary("Payload");
		if(elementListArr == null) {
			return;
		}
		for(int i=0; i < elementListArr.length; i++) {
			elementListPayload.add(elementListArr[i]);
		}
		
		elementListArr = CommonXML.readLibrary("Tail");
		if(elementListArr == null) {
			return;
		}
		for(int i=0; i < elementListArr.length; i++) {
			elementListTail.add(elementListArr[i]);
		}
	} 
}
