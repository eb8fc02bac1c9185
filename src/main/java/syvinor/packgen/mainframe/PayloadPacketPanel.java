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
 * Manages Payload Packet Panel<br/>
 *
 */
public class PayloadPacketPanel {
	
	/** Handles payload library. (ROM + Library) */
	private static Object[][] payloadList;	
	/** Handles panel layout. */
	private static GridBagLayout gridBag;
	/** Handles the payload panel; row i is component i + 1, after the section label. */
	private static Panel payloadMainPanel;

	/** Handles (payload, payload value, payload length, payload mode). */
	private static ArrayList<Integer[]> payloadPacket = new ArrayList<Integer[]>();
	/** Handles how many component this panel is having. If this value is 0, initialize called. */
	private static int callCount = 0;
	
	/**
	 * Shows text.
	 * @param panel panel that displays payload packet informations.
	 */
	protected static void showText(Panel panel) {

		// Builds one payload row. Each call appends one entry to payloadPacket, and callCount is
		// that entry's index.
		Panel showTextPanel = new Panel();

		Choice payloadName = new Choice();
		Choice payloadMode = new Choice();

		// If this method called first, intialize variable.
		if(callCount == 0) Initialize(panel);

		Choice packetPayloadByte = new Choice();
		TextField packetPayloadValue = new TextField(10);
		Button addPacketPayloadText = new Button("+");

		// The number after each name prefix is this row's index into payloadPacket. The listeners
		// parse it back, so names and list order must stay aligned.
		packetPayloadValue.setName("payloadValue" + callCount);
		payloadName.setName("payloadName" + callCount);

		// add payload items that need select at first.
		for(int i = 0; i < payloadList.length; i++) {
			payloadName.add( payloadList[i][0].toString() );
		}

		// add byte length items.
		for(int i = 1; i < 5; i*=2) {
			packetPayloadByte.add(Integer.toString(i));
		}

		packetPayloadByte.setName("payloadByte" + callCount);

		// A new row starts as no payload, value 0, length 1 (the first byte choice) and mode
		// Default.
		payloadPacket.add(
				new Integer[] 
						{ 0,0,Integer.parseInt(packetPayloadByte.getItem(0)),0 });
		
		payloadModeInsert(payloadMode);

		addPacketPayloadText.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showText(panel);
				panel.revalidate();
			}	
		});
		
		payloadName.addItemListener( new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				
				Choice src = (Choice)e.getSource();
				int nameIndex = src.getSelectedIndex();
				
				String searchKey = src.getName();

				// Index 0 is the "# Select Payload Name" placeholder, so choosing it leaves the
				// fields as they are.
				if(nameIndex != 0) {

					// load payload data.
					if(payloadList[nameIndex][1] != null)	packetPayloadValue.setText( payloadList[nameIndex][1].toString() );
					else									packetPayloadValue.setText("");
					
					// Selects by text, so a library entry's length must match one of "1", "2" or
					// "4" for the choice to change.
					packetPayloadByte .select( payloadList[nameIndex][2].toString() );
					
					// Column 3 of a library entry is a mode index in the order Default, Sequence,
					// Repeat, Random.
					payloadMode.select(Integer.parseInt(payloadList[nameIndex][3].toString()));
					
					if(payloadMode.getSelectedIndex() != 0) {
						packetPayloadValue.setEnabled(false);
						payloadMode.setEnabled(false);
						
						// The last mode (Random) also locks the byte length.
						if(payloadMode.getSelectedIndex() == payloadMode.getItemCount()-1)
							packetPayloadByte.setEnabled(false);
					}
					else {
						packetPayloadValue.setEnabled(true);
						payloadMode.setEnabled(true);
						packetPayloadByte.setEnabled(true);
					}
				
				}	
				
				// The last entry is "* Others", which always leaves value and mode editable.
				if(nameIndex == src.getItemCount()-1) {
					packetPayloadValue.setEnabled(true);
					payloadMode.setEnabled(true);
				}
				
				Integer[] getPayload = payloadPacket.get( Integer.parseInt( searchKey.split("payloadName")[1] ) );
				payloadUpdate(getPayload, payloadName.getSelectedIndex(),  
						PacketCommon.packetStringToInt(packetPayloadValue.getText()), 
						Integer.parseInt(packetPayloadByte.getSelectedItem()), payloadMode.getSelectedIndex());
				
				// Recomputes the total over every row, not just this one.
				PayloadLengthSum();
				
				
				MainFrame.ShowReviewPacket();
			}
		});
		
		packetPayloadByte.addItemListener( new ItemListener() {
			
			public void itemStateChanged(ItemEvent e) {
				
				Choice src = (Choice)e.getSource();
				// only update when a payload name is selected.
				int nameIndex = payloadName.getSelectedIndex();
				
				String searchKey = src.getName();
			
				// Rows without a payload keep their stored values, but the total and review are
				// still refreshed.
				if(nameIndex != 0) {
					
					Integer[] getPayload = payloadPacket.get( Integer.parseInt( searchKey.split("payloadByte")[1] ) );
					payloadUpdate(getPayload, payloadName.getSelectedIndex(), 
							PacketCommon.packetStringToInt(packetPayloadValue.getText()), 
							Integer.parseInt(packetPayloadByte.getSelectedItem()), payloadMode.getSelectedIndex());
					
				}
				
				PayloadLengthSum();
				MainFrame.ShowReviewPacket();
			}
		
		});
		
		payloadMode.addItemListener( new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {

				// Sequence, Repeat and Random produce the value themselves, so manual entry is
				// disabled.
				if(payloadMode.getSelectedIndex() == 1 || payloadMode.getSelectedIndex() == 2
						|| payloadMode.getSelectedIndex() == 3)
					packetPayloadValue.setEnabled(false);

				else packetPayloadValue.setEnabled(true);
				
				// This name gets its suffix in payloadModeInsert from the same callCount as the
				// other components.
				Integer[] getPayload = payloadPacket.get( Integer.parseInt( payloadMode.getName().split("payloadMode")[1] ) );
				payloadUpdate(getPayload, payloadName.getSelectedIndex(), 
						PacketCommon.packetStringToInt(packetPayloadValue.getText()), 
						Integer.parseInt(packetPayloadByte.getSelectedItem()), payloadMode.getSelectedIndex());
				MainFrame.ShowReviewPacket();
			}
			
		});
		
		packetPayloadValue.addKeyListener( new KeyListener() {

			@Override
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) { 
			
				Integer[] getPayload = payloadPacket.get( Integer.parseInt( packetPayloadValue.getName().split("payloadValue")[1] ) );
				payloadUpdate(getPayload, payloadName.getSelectedIndex(), 
						PacketCommon.packetStringToInt(packetPayloadValue.getText()), 
						Integer.parseInt(packetPayloadByte.getSelectedItem()), payloadMode.getSelectedIndex());
				MainFrame.ShowReviewPacket();
			
			}

			public void keyTyped(KeyEvent e) { }

		});
		
		showTextPanel.add(payloadName);
		showTextPanel.add(packetPayloadValue);
		showTextPanel.add(packetPayloadByte);
		showTextPanel.add(payloadMode);
		showTextPanel.add(addPacketPayloadText);

		// Uses y = callCount + 1 because row 0 holds the section label added in Initialize.
		addShowText(panel, showTextPanel, 0, callCount+1);
		
		// Incremented last so that every name built above used this row's index.
		callCount+=1;
	}

	/** This method is called at first to initialize layout and payload list at once. */
	private static void Initialize(Panel panel) {
		// The panel must already use a GridBagLayout, otherwise this cast throws.
		gridBag = (GridBagLayout)panel.getLayout();
		payloadMainPanel = panel;
		InitializeList();

		Label namelabel = new Label("4. Packet Payload", Label.LEFT);
		panel.add( namelabel );
	}
	
	/** Initializes List. */
	public static void InitializeList() {
			
		Object[][] ROMPayloadLibrary = ROMPayload();			// Gains ROM Library
		Object[][] userPayloadLibrary = CommonXML.readLibrary("Payload");	// Gains Library from User Library File.
		
		int index = 0;
		// The two extra slots hold the placeholder and "* Others". For example, 3 ROM and 2 user
		// entries give 7 slots.
		payloadList = new Object[2 + ROMPayloadLibrary.length + userPayloadLibrary.length][];
		
		// Entry layout: {name, value or null, byte length, mode index}.
		payloadList[index++] = new Object[] { "# Select Payload Name", null, 0, 0 };	// Add Default Payload Message at first.
		
		for(int i = 0; i < ROMPayloadLibrary.length; i++)
			payloadList[index++] = ROMPayloadLibrary[i];
		
		for(int i = 0; i < userPayloadLibrary.length; i++)
			payloadList[index++] = userPayloadLibrary[i];
		
		payloadList[index] = new Object[] { "* Others", 0, 2, 0 };			// Add Others at the last.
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

		gridBag.addLayoutComponent(panelName, c);

		container.add(panelName);

	}
	
	/** Sets Payload Length to Send Status Panel */
	private static void PayloadLengthSum() {
		
		int sum = 0;
		
		for(int i = 0; i < payloadPacket.size(); i++) {
		
			Integer[] payload = payloadPacket.get(i);
			
			// Rows still on the placeholder (index 0) add nothing to the length.
			if(payload[0] != 0) sum+=payload[2];
		}
		
		SendStatusPanel.setLength(sum, "Payload");		
	}
	
	/** Inserts Payload Mode List to choice command */
	private static void payloadModeInsert(Choice c) {
		c.add("Default");
		c.add("Sequence");
		c.add("Repeat"); c.add("Random");
		c.setName("payloadMode"+callCount);
	}
	
	private static void payloadUpdate(Integer[] payload, int index, int value, int length, int mode) {
		payload[0] = index;
		payload[1] = value;
		payload[2] = length;
		payload[3] = mode;
	}
	
	/**
	 * Fills the rows from one button library entries {name, value, byte length, mode}, adding
	 * rows as "+" does; rows past the last entry go back to the placeholder.
	 */
	protected static void loadPayloadSettings(ArrayList<Object[]> payloads) {
		int payloadCount = payloads.size();
		while(callCount < payloadCount)
			showText(payloadMainPanel);
		for(int i = 0; i < callCount; i++)
			HeaderPacketPanel.loadRow((Panel)payloadMainPanel.getComponent(i+1), payloadList, payloadPacket.get(i),
					i < payloadCount ? payloads.get(i) : payloadList[0]);
		payloadMainPanel.revalidate();
		PayloadLengthSum();
		MainFrame.ShowReviewPacket();
	}
	
	/** Returns all payload entries as int arrays. */
	public static int[][] getPayloadPacket() {
		
		// Unboxes into a new array, so callers cannot change the stored rows.
		int[][] returnPayload = new int[payloadPacket.size()][4];
		
		for(int i = 0; i < returnPayload.length; i++) {
			Integer[] selectPayload = payloadPacket.get(i);
			
			for(int j = 0; j < returnPayload[i].length; j++)
				returnPayload[i][j] = selectPayload[j];
		}
		
		return returnPayload;
	}
	
	private static Object[][] ROMPayload() {
		int index = 0;
		
		Object[][] return2Dim = new Object[3][];
		
		// Modes 1 to 3 match the Sequence, Repeat and Random positions in payloadModeInsert.
		return2Dim[index++] = new Object[] { "* Sequence", 0, 2, 1 };
		return2Dim[index++] = new Object[] { "* Repeat", null, 2, 2 };
		return2Dim[index++] = new Object[] { "* Random", null, 2, 3 };
		
		return return2Dim;
	}
}
