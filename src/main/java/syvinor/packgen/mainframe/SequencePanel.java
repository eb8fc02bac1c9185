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

/**
 * This panel is a panel where user can decide intervals of thread.
 *
 */
public class SequencePanel {

	/** Handles panel. */
	private static Panel SequencePanel;

	/** Checking pattern to check legal value. */
	private static String SequencePattern = "^[0-9]+$";

	/** Handles Sequence. Default is 1 */
	private static int sequence = 1;

	/** Handles Repeat. Default is 1 */
	private static int repeat = 1;

	/**
	 * End sequence TextField component.
	 */
	final static TextField endSequenceField = new TextField(10);

	/**
	 * End repeat TextField component.
	 */
	final static TextField endRepeatField = new TextField(10);

	/**
	 * single packet processing TextField component.
	 */
	final static TextField intervalField = new TextField(10);

	/**
	 * GridBag layouts.
	 */
	static GridBagLayout myLayout;

	/** Shows text on panel. */
	public static void showText(Panel panel) {

		SequencePanel = panel;

		myLayout = (GridBagLayout)panel.getLayout();

		Label namelabel = new Label("7. Sequence Setting", Label.CENTER);

		Label endSequenceText = new Label("End Sequence Count", Label.CENTER);
		Label endRepeatText = new Label("Repeat Count", Label.CENTER);
		Label intervalText = new Label("Interval(ms)", Label.CENTER);

		// Only the sequence and repeat fields refresh the status; interval changes do not.
		final KeyListener keyListener =	new KeyListener()	{
			public void keyTyped (KeyEvent e) {}
			public void keyPressed (KeyEvent e) {}
			// Uses key release so the field text already includes the typed key.
			public void keyReleased (KeyEvent e) { renewStatusPanel();}
		};

		endSequenceField.addKeyListener(keyListener);
		endRepeatField.addKeyListener(keyListener);

		InsertComponent(panel, namelabel, 0, 0, 2, 1, 0.5, 0.5);

		InsertComponent(panel, endSequenceText, 0, 1, 1, 1, 0.5, 0.5);
		InsertComponent(panel, endSequenceField, 1, 1, 1, 1, 0.5, 0.5);

		InsertComponent(panel, endRepeatText, 0, 2, 1, 1, 0.5, 0.5);
		InsertComponent(panel, endRepeatField, 1, 2, 1, 1, 0.5, 0.5);

		InsertComponent(panel, intervalText, 0, 3, 1, 1, 0.5, 0.5);
		InsertComponent(panel, intervalField, 1, 3, 1, 1, 0.5, 0.5);

	}

	/**
	 * Return sequence information. <br/><br/>
	 * [ 0 ] : end sequence info <br/>
	 * [ 1 ] : end repeat info <br/>
	 * [ 2 ] : interval info
	 * @return sequence settings
	 */
	public static int[] getSequence() {

		int sequenceSetting[] = new int[3];

		try {
			// Empty or non-numeric text falls back to a default, and the default is written back
			// into the field.
			sequenceSetting[0] = Integer.parseInt(endSequenceField.getText());
		} catch (Exception e) {
			sequenceSetting[0] = 10;
			endSequenceField.setText("10");
		}

		try {
			sequenceSetting[1] = Integer.parseInt(endRepeatField.getText());
		} catch (Exception e) {
			sequenceSetting[1] = 5;
			endRepeatField.setText("5");
		}

		try	{
			sequenceSetting[2] = Integer.parseInt(intervalField.getText());
		} catch (Exception e){
			sequenceSetting[2] = 1000;
			intervalField.setText("1000");
		}

		return sequenceSetting;
	}

	private static void renewStatusPanel() {
		int endSequence;
		int endRepeat;
		int requiredPacket;
		
		try {
			// Inclusive count, hence the +1. The fallback 11 equals the default 10 plus 1,
			// matching getSequence.
			endSequence = Integer.parseInt(endSequenceField.getText())+1 ;
		} catch (NumberFormatException e) {
			endSequence = 11;
		}
		
		try {
			endRepeat = Integer.parseInt(endRepeatField.getText());
		} catch (NumberFormatException e) {
			endRepeat = 5;
		}
		
		// For example, 11 times 5 gives 55 required packets.
		requiredPacket = endSequence * endRepeat;
		
		SendStatusPanel.renewStatus(endSequence,	endRepeat, requiredPacket);
	}

	/**
	 * Insert component
	 * @param container Panel to put component.
	 * @param c Components to put.
	 * @param ax layout grid x
	 * @param ay layout grid y
	 * @param w width
	 * @param h height
	 * @param aWeightX weight of x
	 * @param aWeightY weight of y
	 */
	private static void InsertComponent(Container container, Component c, int ax, int ay, int w, int h, double aWeightX, double aWeightY) {
		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridx = ax;
		c2.gridy = ay;
		c2.gridwidth = w;
		c2.gridheight = h;
		c2.weightx = aWeightX;
		c2.weighty = aWeightY;
		c2.fill = -1;

		myLayout.setConstraints(c, c2);
		container.add(c);
	}
}
