package syvinor.packgen.libframe;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

/**
 * Button state lives in static fields, so only one button panel can exist at a time; every static
 * setter acts on the panel built by the latest showPanel call.
 */
public class LibraryButtonPanel {
	// Panel
	private static GridBagLayout gridBag;
	// Button
	private static Button newButton;
	/**
	 * The setters below dereference these fields without a check, so calling them before showPanel
	 * throws a NullPointerException.
	 */
	private static Button deleteButton;
	private static Button applyButton;
	private static Button restoreButton;
	// ElementListClass Object
	static ElementList elementListClass;

	// Value Count (Initialized as 0)
	private static int applyButtonCount = 0;

	/**
	 * ButtonPanel Show Function
	 * 
	 * @param p
	 *            : LibraryButtonPanel
	 */
	public static void showPanel(Panel p) {
		// Get arrayList from elementListClass
		elementListClass = LibraryFrame.getElementListClass();
		// Layout of the given panel
		gridBag = (GridBagLayout) p.getLayout();
		// Initialize
		newButton = new Button("New");
		// Each showPanel call builds new buttons and listeners; buttons from an earlier panel stop
		// being reachable through the static setters.
		deleteButton = new Button("Delete");
		applyButton = new Button("Apply");
		restoreButton = new Button("Restore");
		// First, all buttons disabled
		applyButton.setEnabled(false);
		restoreButton.setEnabled(false);
		deleteButton.setEnabled(false);
		// New stays disabled until LibraryList sees a selected library, and Delete stays disabled
		// until an element is selected.
		newButton.setEnabled(false);

		// ActionListener of applyButton
		applyButton.addActionListener(new ActionListener() {
			// ActionPerformed
			public void actionPerformed(ActionEvent e) {
				// Apply List Change on arrayList
				elementListClass.SaveXMLArrayList();
				// Count apply_button_change_count++
				applyButtonCount++;
				// When no item is selected
				if (elementListClass.getElementList().getSelectedIndex() == -1) {
					// Apply leaves Delete as it is when an element is still selected, so the user
					// can go on deleting without picking it again.
					deleteButton.setEnabled(false);
				}
				applyButton.setEnabled(false);
				restoreButton.setEnabled(false);
			}
		});
		// ActionListener of restoreButton
		restoreButton.addActionListener(new ActionListener() {
			// actionPerformed
			public void actionPerformed(ActionEvent e) {
				// restore arrayList
				elementListClass.restoreArrayList();
				// when no item is selected
				if (elementListClass.getElementList().getSelectedIndex() == -1) {
					// Restore follows the same rule as Apply: Delete drops only when no element is
					// selected after the list is reloaded.
					deleteButton.setEnabled(false);
				}
				applyButton.setEnabled(false);
				restoreButton.setEnabled(false);
			}
		});
		// ActionListener of deleteButton
		deleteButton.addActionListener(new ActionListener() {
			// ActionPerformed
			public void actionPerformed(ActionEvent e) {
				// When selected item exists
				if (elementListClass.getElementList().getSelectedIndex() != -1) {
					/*
					 * index = List Index 1. select selected item register 2.
					 * select selected item delete 3. select selected index -1
					 * 4. List Updating
					 */
					// 1. element index register
					int index = elementListClass.getElementList()
							.getSelectedIndex();
					// 2. selected item delete
					elementListClass.getElementList().remove(
							elementListClass.getElementList()
									.getSelectedIndex());
					// 3. select the element before it, or the new first element when the first was
					// deleted (-1 only when the list is now empty)
					elementListClass.getElementList().select(Math.min(Math.max(index - 1, 0),
							elementListClass.getElementList().getItemCount() - 1));
					// 4. arrayList data remove, value insert
					elementListClass.removeArrayList(index);
					// List Update(Value Update)
					elementListClass
							.getElementList()
							.dispatchEvent(
									new ItemEvent(elementListClass
											.getElementList(),
											ItemEvent.ITEM_FIRST,
											elementListClass.getElementList()
													.getSelectedItem(),
											ItemEvent.SELECTED));
				}
				// Apply and Restore are enabled even when nothing was deleted, so a Delete click
				// with no selection still marks the list as changed.
				applyButton.setEnabled(true);
				restoreButton.setEnabled(true);
			}
		});
		// ActionListener of newButton
		newButton.addActionListener(new ActionListener() {
			// ActionPerformed
			public void actionPerformed(ActionEvent e) {
				// After adding an element, Apply and Restore become available, which is the
				// pending-change state LibraryFrame checks on close.
				elementListClass.addElementInArrayList();
				applyButton.setEnabled(true);
				restoreButton.setEnabled(true);
			}
		});

		// gridBag.setLayout : (p, component, x, y, weightx, weighty)
		addComponent(p, newButton, 0, 0, 0.25, 0.25);
		// The top row weighs 0.25 and the bottom row 0.5, so Apply and Restore get twice the spare
		// width and height of New and Delete.
		addComponent(p, deleteButton, 1, 0, 0.25, 0.25);
		addComponent(p, applyButton, 0, 1, 0.5, 0.5);
		addComponent(p, restoreButton, 1, 1, 0.5, 0.5);
	}

	/**
	 * Component added on panel ( container : ButtonPanel, comp : component, x :
	 * X index, y : Y index, weightx : X-axis layout weight, weighty : Y-axis
	 * layout weight )
	 * 
	 * @param container
	 * @param comp
	 * @param x
	 * @param y
	 * @param weightx
	 * @param weighty
	 */
	private static void addComponent(Container container, Component comp,
			int x, int y, double weightx, double weighty) {
		/* Constraint 1. gridx = comp x axis position 2. gridy = comp y axis */
		/* position 3. gridwidth = width of comp (default = 1) 4. gridheight = */
		/* height of comp (default = 1) 5. weightx = x axis ratio 6. weighty = */
		/* y axis ratio 7. fill = component size option */
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.fill = GridBagConstraints.BOTH;

		// The constraints go straight to the layout of the panel passed to showPanel; the
		// container must use that same GridBagLayout, or the constraints are lost.
		gridBag.addLayoutComponent(comp, gbc);
		container.add(comp);
	}

	/**
	 * Apply Button Setting Enable(boolean b);
	 * 
	 * @param b
	 */
	public static void setEnabledApplyButton(boolean b) {
		applyButton.setEnabled(b);
	}

	/**
	 * Restore Button Setting Enable(boolean b);
	 * 
	 * @param b
	 */
	public static void setEnabledRestoreButton(boolean b) {
		restoreButton.setEnabled(b);
	}

	/**
	 * New Button Setting Enable(boolean b);
	 * 
	 * @param b
	 */
	public static void setEnabledNewButton(boolean b) {
		newButton.setEnabled(b);
	}

	/**
	 * Delete Button Setting Enable(boolean b);
	 * 
	 * @param b
	 */
	public static void setEnabledDeleteButton(boolean b) {
		deleteButton.setEnabled(b);
	}

	/**
	 * LibraryFrame checks whether this button is enabled to tell if there are unsaved changes, and
	 * checks for null in case it runs before showPanel.
	 */
	public static Button getApplyButton() {
		return applyButton;
	}

	/**
	 * The count is the number of Apply clicks since the last reset; any value above zero means a
	 * saved change that needs a restart.
	 */
	protected static int getApplyButtonCount() {
		return applyButtonCount;
	}

	/**
	 * Called only when the library frame closes with nothing applied, so a later session starts
	 * from zero.
	 */
	public static void setApplyButtonCountReset() {
		applyButtonCount = 0;
	}

}
