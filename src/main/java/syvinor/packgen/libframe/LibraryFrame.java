package syvinor.packgen.libframe;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import syvinor.packgen.alertframe.AlertFrame;

/**
 * The element list is kept in a static field that LibraryList and LibraryButtonPanel read while
 * prepareGUI runs, so it has to be set before prepareGUI is called.
 */
public class LibraryFrame {
	// frame
	private Frame libraryFrame;
	// gridBagLayout
	private GridBagLayout gridBag;
	private GridBagConstraints gridBagConst;
	// List panel
	private List libraryList;
	private List elementList;
	// Panel
	private Panel eValuePanel;
	private Panel buttonPanel;
	// ElementList Object
	static ElementList elementListClass;

	/**
	 * Constructor ( mainFrame : frame that opened the library frame )
	 */
	public LibraryFrame(final Frame mainFrame) {
		// Initialize ArrayList
		elementListClass = new ElementList();
		// 1. prepareGUI()
		prepareGUI();

		// 2. mainFrame ActionListener
		libraryFrame.addWindowListener(new WindowAdapter() {
			// Close order: an enabled Apply (unsaved changes) wins over a count of earlier
			// applies, and the frame closes directly only when neither is true.
			public void windowClosing(WindowEvent e) {
				if (LibraryButtonPanel.getApplyButton() != null
						&& LibraryButtonPanel.getApplyButton().isEnabled()) {
					// The trailing int picks the alert kind: Ok, No and Cancel here for unsaved
					// changes, Ok and Cancel below for applied changes that need a restart.
					new AlertFrame(mainFrame, libraryFrame,
							"Change value exists. do you save library?\n"
									+ " you do ok button press, library "
									+ "save after restart application."
									+ "", AlertFrame.OK_NO_CANCEL);
				} else {
					if (LibraryButtonPanel.getApplyButtonCount() > 0) {
						new AlertFrame(
								mainFrame,
								libraryFrame,
								"Library had been changed. you need "
										+ "must restart application. continue?",
								AlertFrame.OK_CANCEL);
					} else {
						// 2-1. Initialize apply_button_change_count
						LibraryButtonPanel.setApplyButtonCountReset();
						// 2-2. Hidden subframe
						libraryFrame.setVisible(false);
						// The main frame is re-enabled only on this path; on the alert paths it
						// stays disabled.
						libraryFrame.dispose();
						mainFrame.setEnabled(true);
						mainFrame.requestFocus();
					}
				}
			}
		});
	}

	/**
	 * prepareGUI : Feature function of Library Frame
	 */
	private void prepareGUI() {
		// Library Frame Initialized
		libraryFrame = new Frame();
		libraryFrame.setLocation(100, 100);
		libraryFrame.setSize(720, 480);

		// Grid bag layout Initialized
		gridBag = new GridBagLayout();
		// Initialized layout on frame
		libraryFrame.setLayout(gridBag);
		// Constraints Initialized
		gridBagConst = new GridBagConstraints();
		gridBagConst.fill = GridBagConstraints.BOTH;
		// These constraints are attached to the frame itself, which is not a child of this layout,
		// so they do not place anything; the children get their own constraints in
		// InsertComponent.
		gridBag.setConstraints(libraryFrame, gridBagConst);

		// Value Panel
		eValuePanel = new Panel();
		eValuePanel.setLayout(new GridBagLayout());
		buttonPanel = new Panel();
		buttonPanel.setLayout(new GridBagLayout());
		// Initialize each of component
		// Library List
		libraryList = LibraryList.showList();
		// Element List
		elementList = elementListClass.showList();
		// Element Value Panel
		ElementValuePanel.showPanel(eValuePanel);
		// Button Panel
		LibraryButtonPanel.showPanel(buttonPanel);
		// Component Insert Panel : (container, comp, x, y, width, height)
		// List
		InsertComponent(libraryFrame, libraryList, 0, 0, 1, 1);
		// The frame is a 2x2 grid: the two lists on top, the value panel and the button panel
		// below, each with weight 1.0 so all four cells grow evenly.
		InsertComponent(libraryFrame, elementList, 1, 0, 1, 1);
		InsertComponent(libraryFrame, eValuePanel, 0, 1, 1, 1);
		InsertComponent(libraryFrame, buttonPanel, 1, 1, 1, 1);
		// Display Library Frame
		libraryFrame.setVisible(true);
	}

	/**
	 * Component added on panel ( container : LibraryFrame, comp : component,
	 * x : X index, y : Y index, width : width of comp, height : height of comp )
	 * 
	 * @param container
	 * @param comp
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	private void InsertComponent(Container container, Component comp, int x,
			int y, int width, int height) {
		/* Constraint 1. gridx = comp x axis position 2. gridy = comp y axis */
		/* position 3. gridwidth = width of comp 4. gridheight = height of comp */
		/* 5. weightx = x axis ratio 6. weighty = y axis ratio 7. fill = */
		/* component size option */
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gridBag.setConstraints(comp, gbc);
		container.add(comp);
	}

	public static ElementList getElementListClass() {
		return elementListClass;
	}

}
