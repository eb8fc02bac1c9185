/*
 * Holds the start/end and escape byte settings used for packet framing, shown as two text fields
 * that default to 0x7e and 0x7d. On each key release the field's text is checked and stored as a
 * normalized "0x" string, or the default is stored if it is not a valid byte, and the packet
 * review is redrawn. getPacketDefault turns the stored strings into byte values for the other
 * classes.
 */
package syvinor.packgen.mainframe;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class PacketDefaultPanel {
	private static Panel packetDefaultPanel;
	/**
	 * The {2}+ is a possessive quantifier on exactly two hex digits, so only two-digit values pass
	 * and "7e7e" fails.
	 */
	private static String hexPattern = "^[0-9A-Fa-f]{2}+$";
	private static final String defaultStartEndByte = "0x7e";
	private static final String defaultEscapeByte = "0x7d";
	/**
	 * Stored values always have the form 0x plus two hex digits, which getPacketDefault relies on
	 * when it takes characters 2 to 4; the field text itself may differ.
	 */
	private static String StartEndByte = defaultStartEndByte;
	private static String EscapeByte = defaultEscapeByte;

	static final TextField escapeByteField = new TextField(10);
	static final TextField startEndByteField = new TextField(10);
	
	static GridBagLayout myLayout;
	
	public static void showText(Panel panel){
		packetDefaultPanel = panel;
		myLayout = (GridBagLayout) panel.getLayout();
		
		Label namelabel = new Label("1. Packet Default", Label.RIGHT);
		
		Label startEndText = new Label("Start End Byte", Label.RIGHT);
		Label escapeText = new Label("Escape Byte", Label.RIGHT);
		
		// HexStringCheck uses these names to choose which stored value to update.
		escapeByteField.setName("Escape");
		startEndByteField.setName("StartEnd");
		
		escapeByteField.setText(defaultEscapeByte);
		startEndByteField.setText(defaultStartEndByte);
		
		escapeByteField.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent event) {
				
			}
			
			@Override
			public void keyReleased(KeyEvent event) {
				HexStringCheck(escapeByteField);
				MainFrame.ShowReviewPacket();
			}
			
			@Override
			public void keyPressed(KeyEvent event) {
				
			}
		});
		
		startEndByteField.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent event) {
				
			}
			
			@Override
			public void keyReleased(KeyEvent event) {
				HexStringCheck(startEndByteField);
				MainFrame.ShowReviewPacket();
			}
			
			@Override
			public void keyPressed(KeyEvent event) {
				
			}
		});
		
		InsertComponent(panel, namelabel, 0, 0, 2, 1, 1.0, 1.0);
		InsertComponent(panel, startEndText, 0, 1, 1, 1, 1.0, 1.0);
		InsertComponent(panel, startEndByteField, 1, 1, 1, 1, 1.0, 1.0);
		InsertComponent(panel, escapeText, 0, 2, 1, 1, 1.0, 1.0);
		InsertComponent(panel, escapeByteField, 1, 2, 1, 1, 1.0, 1.0);
		
	}
	
	/**
	 * Normalizes the text into StartEndByte or EscapeByte: "0xa" is padded to 0x0a, and "7e" gets
	 * the prefix. A one-character text such as "f" makes substring throw, and the catch turns it
	 * into 0x0f. Empty, too long or non-hex text stores the default, but the field keeps what was
	 * typed.
	 */
	private static void HexStringCheck(TextField field){
		String hex = "";
		
		
		if(0 == field.getText().length()){
			if(field.getName().equals("StartEnd")){
				StartEndByte = defaultStartEndByte;
			} else if(field.getName().equals("Escape")){
				EscapeByte = defaultEscapeByte;
			}
		} else {
			try {
				if(field.getText().substring(0,2).equals("0x")){
					hex = field.getText().substring(2, field.getText().length());
					if(hex.length() == 1){
						hex = "0"+hex;
					}
				} else {
					hex = field.getText();
				}
				
			} catch(StringIndexOutOfBoundsException ex){
				hex = "0"+field.getText();
			} finally {
				if(hex.matches(hexPattern)){
					hex = "0x" + hex;
					if(field.getName().equals("StartEnd")){
						StartEndByte = hex;
					} else if(field.getName().equals("Escape")){
						EscapeByte = hex;
					}
				} else {
					if(field.getName().equals("StartEnd")){
						StartEndByte = defaultStartEndByte;
					} else if(field.getName().equals("Escape")){
						EscapeByte = defaultEscapeByte;
					}
				}
			}
		}
		
	}
	
	public static int[] getPacketDefault(){
		int[] defaultSetting = new int[2];
		
		// Parses the two hex digits after the prefix in base 16, giving a value from 0 to 255.
		defaultSetting[0] = Integer.parseInt(StartEndByte.substring(2, 4), 16);
		defaultSetting[1] = Integer.parseInt(EscapeByte.substring(2, 4), 16);
		
		// Escape byte must differ from the start/end byte
		if(defaultSetting[0] == defaultSetting[1]){
			// For example, 0x7e and 0x7e give an escape of 0x7d; 0x00 and 0x00 give 0xff.
			defaultSetting[1] = (defaultSetting[1] + 0xff) & 0xff;
			// Only the field text changes; EscapeByte keeps the clashing value, so the adjustment
			// repeats on each call until the field is edited again.
			escapeByteField.setText("0x"+Integer.toHexString(defaultSetting[1]));
		}
		
		return defaultSetting;
	}
	

	/**
	 * Adds a component to this panel's grid using myLayout, so showText must set that field first.
	 */
	private static void InsertComponent(Container container,Component comp,int x,int y,int width,int height,double weightx, double weighty){
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.fill = -1;
		
		myLayout.setConstraints(comp, gbc);
		container.add(comp);
	}

}
