/*
 * Builds the four-row editor for one library element (name, value, byte length, mode) on a panel
 * that must already use GridBagLayout, and keeps its parts in static fields so other classes can
 * fill them. setValuePanel copies an entry into the fields. In the other direction, each key
 * release in a text field or change in either choice rebuilds the whole entry, stores it through
 * ElementList at the selected index, and enables the apply and restore buttons. A value that
 * PacketCommon.packetValid rejects is stored as 0 instead of the typed text.
 */
package syvinor.packgen.libframe;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import syvinor.packgen.packet.PacketCommon;

public class ElementValuePanel {
	
	private static GridBagLayout gridBag;
	private static Label nameLabel;
	private static TextField nameField;
	private static Label valueLabel;
	private static TextField valueField;
	private static Label byteLenLabel;
	private static Choice byteLenChoice;
	private static Label modeLabel;
	private static Choice modeChoice;
	
	/**
	 * Captured once in showPanel, so showPanel must run after LibraryFrame has created its
	 * ElementList.
	 */
	static ElementList elementListClass;
	
	//複数フレームアクセスの定数
	protected static final int ELEMENT_NAME = 0;
	protected static final int ELEMENT_VALUE = 1;
	protected static final int ELEMENT_BYTE_LENGTH = 2;
	protected static final int ELEMENT_MODE = 3;
	
	//グリッドレイアウトの定数
	private static final int NAME_ROW = 0;
	private static final int VALUE_ROW = 1;
	private static final int BYTE_LENGTH_ROW = 2;
	private static final int MODE_ROW = 3;

	public static void showPanel(Panel panel) {
		elementListClass = LibraryFrame.getElementListClass();
		
		// Throws ClassCastException if the panel's layout is not a GridBagLayout.
		gridBag = (GridBagLayout) panel.getLayout();
		nameLabel = new Label("Name");
		nameField = new TextField();
		valueLabel = new Label("Value");
		valueField = new TextField();
		byteLenLabel = new Label("Byte Length");
		byteLenChoice = new Choice();
		modeLabel = new Label("Mode");
		modeChoice = new Choice();
		
		
		nameField.addKeyListener(new KeyListener() {
			public void keyTyped(final KeyEvent e) {}
			public void keyPressed(final KeyEvent e) {}
			public void keyReleased(final KeyEvent e) {
				
				//リスト選択状況を取得
				int index = elementListClass.getElementList().getSelectedIndex();
				
				//バイト数と値の齟齬チェック
				boolean valid = PacketCommon.packetValid(valueField.getText());
				
				// Byte length is stored as the choice's text and mode as its index, so a stored
				// entry looks like {name, value or 0, "2", 1}.
				elementListClass.setElementArrayList(
											new Object[] { 
											nameField.getText(), 
											(valid == true) ? valueField.getText() : 0, 
											byteLenChoice.getSelectedItem(),
											modeChoice.getSelectedIndex() });
				//リスト名を更新
				elementListClass.getElementList().replaceItem(nameField.getText(), elementListClass.getElementList().getSelectedIndex());
				elementListClass.getElementList().select(index);
				//イベントの通知
				LibraryButtonPanel.setEnabledApplyButton(true);
				LibraryButtonPanel.setEnabledRestoreButton(true);
			}
			});
		
		// Same rebuild as the name handler, but the list label is left as it is.
		valueField.addKeyListener(new KeyListener() {
			public void keyTyped(final KeyEvent e) {}
			public void keyPressed(final KeyEvent e) {}
			public void keyReleased(final KeyEvent e) {
				
				//バイト数と値の齟齬チェック
				boolean valid = PacketCommon.packetValid(valueField.getText());
				
				elementListClass.setElementArrayList(
											new Object[] { 
											nameField.getText(), 
											(valid == true) ? valueField.getText() : 0, 
											byteLenChoice.getSelectedItem(), 
											modeChoice.getSelectedIndex() });
				//イベントの通知
				LibraryButtonPanel.setEnabledApplyButton(true);
				LibraryButtonPanel.setEnabledRestoreButton(true);
			}
			});
		
		
		// Choice changes store the entry exactly as typing does, including the 0 substitution for
		// a rejected value.
		byteLenChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				
				//バイト数と値の齟齬チェック
				boolean valid = PacketCommon.packetValid(valueField.getText());
				
				elementListClass.setElementArrayList(
											new Object[] { 
											nameField.getText(), 
											(valid == true) ? valueField.getText() : 0, 
											byteLenChoice.getSelectedItem(), 
											modeChoice.getSelectedIndex() });
				//イベントの通知
				LibraryButtonPanel.setEnabledApplyButton(true);
				LibraryButtonPanel.setEnabledRestoreButton(true);
			}
			});
		
		modeChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				
				//バイト数と値の齟齬チェック
				boolean valid = PacketCommon.packetValid(valueField.getText());
				
				elementListClass.setElementArrayList(
											new Object[] { 
											nameField.getText(), 
											(valid == true) ? valueField.getText() : 0, 
											byteLenChoice.getSelectedItem(),
											modeChoice.getSelectedIndex() });
				//イベントの通知
				LibraryButtonPanel.setEnabledApplyButton(true);
				LibraryButtonPanel.setEnabledRestoreButton(true);
			}
			});
		
		// The choices are filled before layout, so the mode list already has the four entries that
		// ElementList edits at index 3.
		setChoiceByteLength(byteLenChoice);
		setChoiceMode(modeChoice);
		addComponent(panel, nameLabel,		0, NAME_ROW);
		addComponent(panel, nameField,		1, NAME_ROW);
		addComponent(panel, valueLabel,		0, VALUE_ROW);
		addComponent(panel, valueField,		1, VALUE_ROW);
		addComponent(panel, byteLenLabel,	0, BYTE_LENGTH_ROW);
		addComponent(panel, byteLenChoice,	1, BYTE_LENGTH_ROW);
		addComponent(panel, modeLabel, 		0, MODE_ROW);
		addComponent(panel, modeChoice, 	1, MODE_ROW);
		
	}
	
	/**
	 * Constraints reach the layout through addLayoutComponent before add, and every cell gets
	 * weight 1 in both directions.
	 */
	private static void addComponent(Container container, Component comp, int x, int y) {
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gridBag.addLayoutComponent(comp, gbc);
		container.add(comp);
	}
	
	/**
	 * Doubles from 1 while below 8, giving the entries 1, 2 and 4.
	 */
	private static void setChoiceByteLength(Choice choice) {
		for(int i=1; i < 8; i *= 2) {
			choice.add(Integer.toString(i));
		}
	}
	
	/**
	 * The fourth entry is a placeholder that ElementList.changeElement replaces for each library.
	 */
	private static void setChoiceMode(Choice choice) {
		choice.add("Default");
		choice.add("Sequence");
		choice.add("Repeat");
		choice.add("Fixed");
	}
	
	public static Choice getChoiceMode() {
		return modeChoice;
	}
	
	/**
	 * A null value shows as empty, and the mode is parsed from its text, so both Integer and
	 * String forms work. Setting fields from code fires no key or item events, so loading an entry
	 * neither writes it back nor enables apply.
	 */
	protected static void setValuePanel(Object item[]) {
		try {
			nameField.setText(item[ELEMENT_NAME].toString());
			if(item[ELEMENT_VALUE] != null) {
				valueField.setText(item[ELEMENT_VALUE].toString());
			} else {
				valueField.setText("");
			}
			byteLenChoice.select(item[ELEMENT_BYTE_LENGTH].toString());
			modeChoice.select(Integer.parseInt(item[ELEMENT_MODE].toString()));
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			//単にLibraryがない場合に例外が発生するだけで、動作上問題はない。
			return;
		}
	}
}
