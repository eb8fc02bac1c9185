package syvinor.packgen.mainframe;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import syvinor.packgen.library.CommonXML;
import syvinor.packgen.packet.PacketCommon;

/**
 * Manages Tail Packet Panel<br/>
 *
 */
public class TailPacketPanel {

	/** Handles tail library. (ROM + Library) */
	private static Object[][] tailList;
	/** Handles panel layout. */
	private static GridBagLayout gridBag;
	/** Handles the tail panel; row i is component i + 1, after the section label. */
	private static Panel tailMainPanel;

	/** Handles (tail, tail value, tail length, tail mode). */
	private static ArrayList<Integer[]> tailPacket = new ArrayList<Integer[]>();
	/** Handles how many component this panel is having. If this value is 0, initialize called. */
	private static int callCount = 0;

	/**
	 * Shows text.
	 * @param panel panel that displays tail packet informations.
	 */
	protected static void showText(Panel panel) {

		// Builds one tail row. Each call appends one entry to tailPacket, and callCount is that
		// entry's index.
		Panel showTextPanel = new Panel();

		// The two Choices are created before Initialize, but their listeners read tailList and
		// tailPacket only after it has filled both.
		Choice tailName = new Choice();
		Choice tailMode = new Choice();

		// If this method called first, intialize variable.
		if(callCount == 0) Initialize(panel);

		Choice packetTailByte = new Choice();
		TextField packetTailValue = new TextField(10);
		Button addPacketTailText = new Button("+");

		// The number after each name prefix is this row's index into tailPacket.
		packetTailValue.setName("tailValue" + callCount);
		tailName.setName("tailName" + callCount);

		// add tail items that need select at first.
		for(int i = 0; i < tailList.length; i++) {
			tailName.add( tailList[i][0].toString() );
		}

		// add byte length items.
		for(int i = 1; i < 5; i*=2) {
			packetTailByte.add(Integer.toString(i));
		}

		packetTailByte.setName("tailByte" + callCount);

		// A new row starts as no tail, value 0, length 1 and mode Default.
		tailPacket.add(
				new Integer[]
						{ 0,0,Integer.parseInt(packetTailByte.getItem(0)),0 });

		// This also names the mode Choice with the current callCount, so it must run before
		// callCount is incremented at the end of this method.
		tailModeInsert(tailMode);

		addPacketTailText.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each "+" appends a fresh row after all others, whichever row's button was
				// pressed.
				showText(panel);
				panel.revalidate();
			}
		});

		tailName.addItemListener( new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {

				Choice src = (Choice)e.getSource();
				int nameIndex = src.getSelectedIndex();

				String searchKey = src.getName();

				// Index 0 is the "# Select Tail Name" placeholder, so choosing it leaves the
				// fields as they are.
				if(nameIndex != 0) {

					// load tail data.
					if(tailList[nameIndex][1] != null)	packetTailValue.setText( tailList[nameIndex][1].toString() );
					else								packetTailValue.setText("");

					// The library byte length must match one of the items "1", "2" or "4" as text.
					// Index 0, whose length is 0, never reaches this line.
					packetTailByte .select( tailList[nameIndex][2].toString() );

					// Column 3 of a library entry is a mode index in the order Default, Sequence,
					// Repeat, CRC.
					tailMode.select(Integer.parseInt(tailList[nameIndex][3].toString()));

					// A library mode other than Default fixes the value and the mode, so the user
					// cannot override them.
					if(tailMode.getSelectedIndex() != 0) {
						packetTailValue.setEnabled(false);
						tailMode.setEnabled(false);

						// The last mode (CRC) also locks the byte length.
						if(tailMode.getSelectedIndex() == tailMode.getItemCount()-1)
							packetTailByte.setEnabled(false);
					}
					else {
						packetTailValue.setEnabled(true);
						tailMode.setEnabled(true);
						packetTailByte.setEnabled(true);
					}

				}

				// The last entry is "* Others", which always leaves value and mode editable.
				if(nameIndex == src.getItemCount()-1) {
					packetTailValue.setEnabled(true);
					tailMode.setEnabled(true);
				}

				// The row index comes from the Choice's name, so "tailName3" gives row 3.
				Integer[] getTail = tailPacket.get( Integer.parseInt( searchKey.split("tailName")[1] ) );
				tailUpdate(getTail, tailName.getSelectedIndex(),
						PacketCommon.packetStringToInt(packetTailValue.getText()),
						Integer.parseInt(packetTailByte.getSelectedItem()), tailMode.getSelectedIndex());

				// Only name and byte changes recount the length. Mode and value changes never
				// alter a row's length.
				TailLengthSum();

				MainFrame.ShowReviewPacket();
			}
		});

		packetTailByte.addItemListener( new ItemListener() {

			public void itemStateChanged(ItemEvent e) {

				Choice src = (Choice)e.getSource();
				// only update when a tail name is selected.
				int nameIndex = tailName.getSelectedIndex();

				String searchKey = src.getName();

				// A row still on the placeholder is not updated, and TailLengthSum skips it.
				if(nameIndex != 0) {

					Integer[] getTail = tailPacket.get( Integer.parseInt( searchKey.split("tailByte")[1] ) );
					tailUpdate(getTail, tailName.getSelectedIndex(),
							PacketCommon.packetStringToInt(packetTailValue.getText()),
							Integer.parseInt(packetTailByte.getSelectedItem()), tailMode.getSelectedIndex());

				}

				TailLengthSum();
				MainFrame.ShowReviewPacket();
			}

		});

		// Unlike the name and byte listeners, this one does not recount the length.
		tailMode.addItemListener( new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {

				// Sequence, Repeat and CRC produce the value themselves, so manual entry is
				// disabled.
				if(tailMode.getSelectedIndex() == 1 || tailMode.getSelectedIndex() == 2
						|| tailMode.getSelectedIndex() == 3)
					packetTailValue.setEnabled(false);

				else packetTailValue.setEnabled(true);

				Integer[] getTail = tailPacket.get( Integer.parseInt( tailMode.getName().split("tailMode")[1] ) );
				tailUpdate(getTail, tailName.getSelectedIndex(),
						PacketCommon.packetStringToInt(packetTailValue.getText()),
						Integer.parseInt(packetTailByte.getSelectedItem()), tailMode.getSelectedIndex());
				MainFrame.ShowReviewPacket();
			}

		});

		packetTailValue.addKeyListener( new KeyListener() {

			@Override
			public void keyPressed(KeyEvent e) {}
			// keyReleased is used so that getText already includes the key just typed.
			public void keyReleased(KeyEvent e) {

				Integer[] getTail = tailPacket.get( Integer.parseInt( packetTailValue.getName().split("tailValue")[1] ) );
				tailUpdate(getTail, tailName.getSelectedIndex(),
						PacketCommon.packetStringToInt(packetTailValue.getText()),
						Integer.parseInt(packetTailByte.getSelectedItem()), tailMode.getSelectedIndex());
				MainFrame.ShowReviewPacket();

			}

			public void keyTyped(KeyEvent e) { }

		});

		showTextPanel.add(tailName);
		showTextPanel.add(packetTailValue);
		showTextPanel.add(packetTailByte);
		showTextPanel.add(tailMode);
		showTextPanel.add(addPacketTailText);

		// Uses y = callCount + 1 because row 0 holds the section label added in Initialize.
		addShowText(panel, showTextPanel, 0, callCount+1);

		// This runs last, so every name suffix set above equals this row's index into tailPacket.
		callCount+=1;
	}

	/** This method is called at first to initialize layout and tail list at once. */
	private static void Initialize(Panel panel) {
		// The panel must already use a GridBagLayout, or this cast throws ClassCastException.
		gridBag = (GridBagLayout)panel.getLayout();
		tailMainPanel = panel;
		InitializeList();

		Label namelabel = new Label("5. Packet Tail", Label.LEFT);
		panel.add( namelabel );
	}

	/** Initializes List. */
	public static void InitializeList() {

		Object[][] ROMTailLibrary = ROMTail();			// Gains ROM Library
		Object[][] userTailLibrary = CommonXML.readLibrary("Tail");	// Gains Library from User Library File.

		// With the three ROM entries and no user entries, tailList holds 5 items: placeholder,
		// three ROM, "* Others".
		int index = 0;
		// The two extra slots hold the placeholder and "* Others".
		tailList = new Object[2 + ROMTailLibrary.length + userTailLibrary.length][];

		// Entry layout: {name, value or null, byte length, mode index}.
		tailList[index++] = new Object[] { "# Select Tail Name", null, 0, 0 };	// Add Default Tail Message at first.

		for(int i = 0; i < ROMTailLibrary.length; i++)
			tailList[index++] = ROMTailLibrary[i];

		for(int i = 0; i < userTailLibrary.length; i++)
			tailList[index++] = userTailLibrary[i];

		tailList[index] = new Object[] { "* Others", 0, 2, 0 };			// Add Others at the last.
	}

	/**
	 * Adds show text to panel.
	 * @param container Target container to contain components.
	 * @param panelName target panel name to insert.
	 * @param x panel grid x
	 * @param y panel grid y
	 */
	private static void addShowText(Container container, Panel panelName, int x, int y) {

		GridBagConstraints c = new GridBagConstraints();

		c.gridx = x;
		c.gridy = y;

		c.gridwidth = 1;
		c.gridheight = 1;

		c.weightx = 1;
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;

		// Registering the constraints first lets container.add, which passes none, keep them.
		gridBag.addLayoutComponent(panelName, c);

		container.add(panelName);

	}

	/** Sets Tail Length to Send Status Panel */
	private static void TailLengthSum() {

		int sum = 0;

		for(int i = 0; i < tailPacket.size(); i++) {

			Integer[] tail = tailPacket.get(i);

			// Rows still on the placeholder (index 0) add nothing to the length.
			if(tail[0] != 0) sum+=tail[2];
		}

		// For example, rows of length 2 and 1 plus one placeholder row give 3.
		SendStatusPanel.setLength(sum, "Tail");
	}

	/** Inserts Tail Mode List to choice command */
	private static void tailModeInsert(Choice c) {
		c.add("Default");
		c.add("Sequence");
		c.add("Repeat"); c.add("CRC");
		// The suffix matches the other Choices of the same row, because callCount has not yet
		// advanced.
		c.setName("tailMode"+callCount);
	}

	/**
	 * The argument order matches the {tail, value, length, mode} layout of a tailPacket entry.
	 */
	private static void tailUpdate(Integer[] tail, int index, int value, int length, int mode) {
		tail[0] = index;
		tail[1] = value;
		tail[2] = length;
		tail[3] = mode;
	}

	/**
	 * Fills the rows from one button library entries {name, value, byte length, mode}, adding
	 * rows as "+" does; rows past the last entry go back to the placeholder.
	 */
	protected static void loadTailSettings(ArrayList<Object[]> tails) {
		int tailCount = tails.size();
		// Rows are only ever added here, never removed, so callCount can exceed tailCount.
		while(callCount < tailCount)
			showText(tailMainPanel);
		// The index i + 1 skips the section label, which is component 0 of tailMainPanel.
		for(int i = 0; i < callCount; i++)
			HeaderPacketPanel.loadRow((Panel)tailMainPanel.getComponent(i+1), tailList, tailPacket.get(i),
					i < tailCount ? tails.get(i) : tailList[0]);
		tailMainPanel.revalidate();
		TailLengthSum();
		MainFrame.ShowReviewPacket();
	}

	/** Returns all tail entries as int arrays, the form TailPacket.MakeTail reads. */
	public static int[][] getTailPacket() {

		// Each entry is unboxed into a fresh int array, so callers cannot change tailPacket
		// through the result.
		int[][] returnTail = new int[tailPacket.size()][4];

		for(int i = 0; i < returnTail.length; i++) {
			Integer[] selectTail = tailPacket.get(i);

			for(int j = 0; j < returnTail[i].length; j++)
				returnTail[i][j] = selectTail[j];
		}

		return returnTail;
	}

	private static Object[][] ROMTail() {
		int index = 0;

		// The Repeat and CRC entries carry a null value, so selecting them empties the value
		// field.
		Object[][] return2Dim = new Object[3][];

		// Modes 1 to 3 match the Sequence, Repeat and CRC positions in tailModeInsert.
		return2Dim[index++] = new Object[] { "* Sequence", 0, 2, 1 };
		return2Dim[index++] = new Object[] { "* Repeat", null, 2, 2 };
		return2Dim[index++] = new Object[] { "* CRC", null, 2, 3 };

		return return2Dim;
	}
}
