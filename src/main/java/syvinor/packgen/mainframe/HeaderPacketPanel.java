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

public class HeaderPacketPanel {
	// 최초 헤더 목록
	private static Object[][] headerList;
	// 패킷 전역번호
	private static int callCount = 0;
	// 그리드 레이아웃
	private static GridBagLayout gridBag;
	// Header panel; row i is component i + 1, after the section label.
	private static Panel headerMainPanel;
	// ItemListener
	private static ItemListener nameListener;
	// Current Header Value
	private static ArrayList<Integer[]> headerPacket = new ArrayList<Integer[]>();

	// Show TextField & Menu & TextArea
	protected static void showText(Panel p) {
		// 패킷 패널
		Panel headerPanel = new Panel();
		// Header Menu List
		Choice headerName = new Choice();
		// The first call sets up the shared header list, layout and section label; later calls
		// only add another row.
		if (callCount == 0)
			Initialize(p);

		// headerByte Menu List
		Choice headerByte = new Choice();
		// 패킷 입력 TextField
		TextField packetHeaderValue = new TextField(10);
		// Mode 설정
		Choice headerMode = new Choice(); // 고정, 반복, 순차 등등
		// 패킷 추가 버튼
		Button submitButton = new Button("+");

		// 패킷 입력 TextField 개별 ID 부여
		packetHeaderValue.setName("headerValue" + callCount);
		// Header Menu List 개별 ID 부여
		headerName.setName("headerName" + callCount);

		// List 최초 값 삽입
		for (int i = 0; i < headerList.length; i++) {
			headerName.add(headerList[i][0].toString());
		}

		// 기본 Length 설정
		for (int baseLength = 1; baseLength < 5; baseLength *= 2)
			headerByte.add(Integer.toString(baseLength));
		// Header Byte Menu List 개별 ID 부여
		headerByte.setName("headerByte" + callCount);
		// 초기값 설정
		headerPacket.add(new Integer[] { 0, 0, Integer.parseInt(headerByte.getItem(0)), 0 });

		// Mode 설정
		headerModeInsert(headerMode);

		// Button Event
		submitButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showText(p);
				p.revalidate();
			}
		});

		// 패킷 Name ItemListener
		headerName.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				Choice c = (Choice) e.getSource();
				// 선택된 Index
				int index = c.getSelectedIndex();
				String elementName = c.getName();

				// A library entry fills in value, length and mode; a non-Default mode locks the
				// value and mode, and the last mode, Fixed, also locks the length.
				if (index != 0) {
					// 값 설정
					// Null 포인터가 있을경우, 즉 me 항목 처리
					if (headerList[index][1] != null)
						packetHeaderValue.setText(headerList[index][1].toString());
					else
						packetHeaderValue.setText("");
					// Length 설정
					headerByte.select(headerList[index][2].toString());
					// Mode 설정
					headerMode.select(Integer.parseInt(headerList[index][3].toString()));

					if (headerMode.getSelectedIndex() != 0) {
						// TextField Disable
						packetHeaderValue.setEnabled(false);
						headerMode.setEnabled(false);
						// Special Packet Length Disable
						if (headerMode.getSelectedIndex() == headerMode.getItemCount() - 1) {
							headerByte.setEnabled(false);
						}
					} else {
						// TextField Enable
						packetHeaderValue.setEnabled(true);
						headerMode.setEnabled(true);
						headerByte.setEnabled(true);
					}
				}
				// Update 유리 값 업데이트
				Integer[] getHeader = headerPacket.get((Integer.parseInt(elementName.split("headerName")[1])));
				headerUpdate(getHeader, headerName.getSelectedIndex(),
						PacketCommon.packetStringToInt(packetHeaderValue.getText()),
						Integer.parseInt(headerByte.getSelectedItem()), headerMode.getSelectedIndex());
				// Packet Length
				HeaderLengthSum();
				MainFrame.ShowReviewPacket();
			}
		});
		// Default Packet Byte ItemListener
		headerByte.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				Choice c = (Choice) e.getSource();
				String elementName = c.getName();
				// 선택된 Index
				int parentIndex = headerName.getSelectedIndex();
				if (parentIndex != 0) {
					// Update 유리 값 업데이트
					Integer[] getHeader = headerPacket.get(Integer.parseInt(elementName.split("headerByte")[1]));
					headerUpdate(getHeader, headerName.getSelectedIndex(),
							PacketCommon.packetStringToInt(packetHeaderValue.getText()),
							Integer.parseInt(headerByte.getSelectedItem()), headerMode.getSelectedIndex());
				}
				// 패킷 길이 부여
				HeaderLengthSum();
				MainFrame.ShowReviewPacket();
			}
		});
		// HeaderMode listener
		headerMode.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Fixed is reserved for library entries, so picking it by hand falls back to
				// Default.
				if (headerMode.getSelectedIndex() == headerMode.getItemCount() - 1)
					headerMode.select(0);
				if (headerMode.getSelectedIndex() != 0) {
					packetHeaderValue.setEnabled(false);
				} else {
					packetHeaderValue.setEnabled(true);
				}
				// Update 유리 값 업데이트
				Integer[] getHeader = headerPacket
						.get(Integer.parseInt(headerMode.getName().split("headerMode")[1]));
				headerUpdate(getHeader, headerName.getSelectedIndex(),
						PacketCommon.packetStringToInt(packetHeaderValue.getText()),
						Integer.parseInt(headerByte.getSelectedItem()), headerMode.getSelectedIndex());
				MainFrame.ShowReviewPacket();
			}
		});

		// TextField Update Listener
		packetHeaderValue.addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// Update 유리 값 업데이트
				Integer[] getHeader = headerPacket
						.get(Integer.parseInt(packetHeaderValue.getName().split("headerValue")[1]));
				headerUpdate(getHeader, headerName.getSelectedIndex(),
						PacketCommon.packetStringToInt(packetHeaderValue.getText()),
						Integer.parseInt(headerByte.getSelectedItem()), headerMode.getSelectedIndex());
				MainFrame.ShowReviewPacket();
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		});

		headerPanel.add(headerName);
		headerPanel.add(packetHeaderValue);
		headerPanel.add(headerByte);
		headerPanel.add(headerMode);
		headerPanel.add(submitButton);

		addShowText(p, headerPanel, 0, callCount + 1);
		// 패킷 전역번호 추가
		callCount++;
	} // showText

	// ROM 상에 저장된 HeaderLibrary
	private static Object[][] ROMHeader() {
		// Each entry is {name, default value, length in bytes, mode index}; mode 3 is Fixed, and a
		// null value shows an empty field.
		Object[][] return2Dim = new Object[3][];
		int index = 0;

		// Source IP
		return2Dim[index++] = new Object[] { "* Source IP", null, 4, 3 };
		// Destination IP
		return2Dim[index++] = new Object[] { "* Destination IP", null, 4, 3 };
		// Destination Port
		return2Dim[index++] = new Object[] { "* Destination Port", null, 2, 3 };
		return return2Dim;
	}

	// 패킷 헤더 옵션 목록 초기화 메소드 ( 모든 패킷들에 대한 공유 자원. global )
	private static void Initialize(Panel p) {
		gridBag = (GridBagLayout) p.getLayout();
		headerMainPanel = p;
		InitializeList();
		// header name
		Label namelabel = new Label("3. Packet Header", Label.LEFT);
		p.add(namelabel);
	}

	public static void InitializeList() {
		Object[][] ROMHeaderLibrary = ROMHeader();
		Object[][] userHeaderLibrary = CommonXML.readLibrary("Header");

		int index = 0;
		// 총 헤더 갯수 초기화
		headerList = new Object[2 + ROMHeaderLibrary.length + userHeaderLibrary.length][];
		// Header Menu List
		headerList[index++] = new Object[] { "# Select Header Name", null, 0, 0 };
		// Add Header Libraries
			// ROM
		for (int romIndex = 0; romIndex < ROMHeaderLibrary.length; romIndex++)
			headerList[index++] = ROMHeaderLibrary[romIndex];
			// User
		for (int userIndex = 0; userIndex < userHeaderLibrary.length; userIndex++)
			headerList[index++] = userHeaderLibrary[userIndex];
		// Add Me
		headerList[index] = new Object[] { "* Others", 0, 2, 0 };
	}

	// sub panel 탭
	private static void addShowText(Container container, Panel p, int x, int y) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x; // 컴포넌트 x축 좌표
		gbc.gridy = y; // 컴포넌트 y축 좌표
		gbc.gridwidth = 1; // 컴포넌트 너비
		gbc.gridheight = 1; // 컴포넌트 높이
		gbc.weightx = 1;// X축 방향 가중치
		gbc.weighty = 1.0;// Y축 방향 가중치
		gbc.fill = GridBagConstraints.BOTH;
		gridBag.addLayoutComponent(p, gbc);
		container.add(p);
	} // addShowText()

	// Header Packet Length 계산
	private static void HeaderLengthSum() {
		// Header Length
		int sum = 0;
		for (int i = 0; i < headerPacket.size(); i++) {
			Integer[] header = headerPacket.get(i);
			// Rows still on the placeholder count as empty and add nothing to the header length.
			if (header[0] != 0)
				sum += header[2];
		}
		// set Header Length
		SendStatusPanel.setLength(sum, "Header");

	}

	private static void headerModeInsert(Choice c) {
		c.add("Default");
		c.add("Sequence");
		c.add("Repeat");
		c.add("Fixed");
		c.setName("headerMode" + callCount);
	}

	private static void headerUpdate(Integer[] header, int index, int value, int length, int mode) {
		header[0] = index;
		header[1] = value;
		header[2] = length;
		header[3] = mode;
	}

	// headerPacket 2차 유니구조 (Deep Copy) 리턴
	public static int[][] getHeaderPacket() {
		// deepCopy
		int[][] returnHeader = new int[headerPacket.size()][4];
		for (int i = 0; i < returnHeader.length; i++) {
			Integer[] selectHeader = headerPacket.get(i);
			for (int j = 0; j < returnHeader[i].length; j++)
				returnHeader[i][j] = selectHeader[j];
		}
		return returnHeader;
	}

	// Fills the rows from one button library entries {name, value, byte length, mode}, adding
	// rows as "+" does; rows past the last entry go back to the placeholder.
	protected static void loadHeaderSettings(ArrayList<Object[]> headers) {
		int headerCount = headers.size();
		while (callCount < headerCount)
			showText(headerMainPanel);
		for (int i = 0; i < callCount; i++)
			loadRow((Panel) headerMainPanel.getComponent(i + 1), headerList, headerPacket.get(i),
					i < headerCount ? headers.get(i) : headerList[0]);
		headerMainPanel.revalidate();
		HeaderLengthSum();
		MainFrame.ShowReviewPacket();
	}

	// Puts one entry into a row of a packet panel (name, value, byte length and mode components)
	// and into its stored values; a name the list lacks selects "* Others", the list's last entry.
	static void loadRow(Panel row, Object[][] list, Integer[] stored, Object[] entry) {
		Choice name = (Choice) row.getComponent(0);
		TextField value = (TextField) row.getComponent(1);
		Choice byteLength = (Choice) row.getComponent(2);
		Choice mode = (Choice) row.getComponent(3);
		int nameIndex = 0;
		while (nameIndex < list.length - 1 && !list[nameIndex][0].toString().equals(entry[0].toString()))
			nameIndex++;
		name.select(nameIndex);
		value.setText(entry[1] == null ? "" : entry[1].toString());
		byteLength.select(entry[2].toString());
		mode.select(Integer.parseInt(entry[3].toString()));
		value.setEnabled(mode.getSelectedIndex() == 0);
		byteLength.setEnabled(true);
		mode.setEnabled(true);
		headerUpdate(stored, nameIndex, PacketCommon.packetStringToInt(value.getText()),
				Integer.parseInt(byteLength.getSelectedItem()), mode.getSelectedIndex());
	}
}
