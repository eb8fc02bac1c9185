/*
 * Shows the total packet length and lets the user submit a target length. The total is recomputed
 * whenever another panel reports its header, payload or tail byte count through setLength.
 * Submitting a digits-only value locks the field and shows "current / target", and Cancel unlocks
 * it and restores the target. getPacketLength hands the stored counts back to callers.
 */
package syvinor.packgen.mainframe;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigInteger;

public class PacketLengthPanel {

	private static Panel packetLengthPanel;
	private static String submitByteLength;
	/**
	 * Last accepted target length; it is null until the first submit and is kept after Cancel.
	 */
	private static String tempSubmitByte;
	private static String currentByteLength;

	private static int headerByte = 0;
	private static int payloadByte = 0;
	private static int tailByte = 0;

	private static String packetLengthPattern = "^[0-9]+$";
	
	static final TextField packetLengthField = new TextField(10);
	
	public static void showText(Panel p){
		
		packetLengthPanel = p;
		
		Label namelabel = new Label("2. Packet Length", Label.RIGHT);
	
		Button submitButton = new Button("Submit");
		
		submitButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// When the field is disabled the click acts as Cancel, so the text read here is
				// not checked.
				submitByteLength = packetLengthField.getText();
				
				if(!packetLengthField.isEnabled()){
					packetLengthField.setText(tempSubmitByte);
					packetLengthField.setEnabled(true);
					submitButton.setLabel("Submit");
				} else {
					// Anything other than digits, including an empty field, leaves all state
					// unchanged.
					if(!submitByteLength.matches(packetLengthPattern)){
						return;
					} else {
						packetLengthField.setEnabled(false);
						tempSubmitByte = submitByteLength;
						submitButton.setLabel("Cancel");
					}
				} 
				setTextField(packetLengthField);
				
			}
		});
		
		packetLengthField.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent arg0) {
				
			}
			
			@Override
			public void mousePressed(MouseEvent arg0) {
				
			}
			
			@Override
			public void mouseExited(MouseEvent arg0) {
				
			}
			
			@Override
			public void mouseEntered(MouseEvent arg0) {
				
			}
			
			@Override
			public void mouseClicked(MouseEvent arg0) {
				
			}
		});
		
		packetLengthField.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {
				
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
				
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
			}
		});
		
		packetLengthPanel.add(namelabel);
		packetLengthPanel.add(packetLengthField);
		packetLengthPanel.add(submitButton);
		
	}
	
	public static void setLength(int length, String identify){
		if(identify.equals("Header")){
			headerByte = length;
		} else if(identify.equals("Payload")){
			payloadByte = length;
		} else if(identify.equals("Tail")){
			tailByte = length;
		}
		
		setTextField(packetLengthField);
	}
	
	private static void setTextField(TextField tf){
		calculateLength();
		
		if(tf.isEnabled()){
			if(tempSubmitByte == null){
				tf.setText(currentByteLength);
			} else {
				// BigInteger compares digit strings of any length, since the pattern puts no limit
				// on how many digits a target has. The larger value is shown: a target of 20 with
				// a current total of 14 shows 20, and with a total of 30 shows 30.
				if(new BigInteger(tempSubmitByte).compareTo(new BigInteger(currentByteLength)) >= 0){
					tf.setText(tempSubmitByte);
				} else {
					tf.setText(currentByteLength);
				}
				
			}
		} else {
			// While the field is locked, a current total of 14 and a target of 20 show "14 / 20".
			tf.setText(currentByteLength + " / " +tempSubmitByte);
		}
		
	
	}
	
	private static void calculateLength(){
		// The 2 bytes added are the start and end delimiters; for example, header 4 +
		// payload 6 + tail 2 gives "14".
		currentByteLength = Integer.toString(headerByte+payloadByte+tailByte+2);
	}
	
	public static int getPacketLength(String identify){
		if(identify.equals("Header")){
			return headerByte;
		} else if(identify.equals("Payload")){
			return payloadByte;
		} else if(identify.equals("Tail")){
			return tailByte;
		} else {
			// Any other identifier gives the sum of the three parts, without the 2 delimiter bytes
			// that the displayed total includes.
			return headerByte+payloadByte+tailByte;
		}
	}
}
