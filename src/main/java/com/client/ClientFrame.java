/*
 * A Swing test client for a library service: one frame holds three tabs, for circulation commands,
 * reader commands and connection parameters, plus a connect/disconnect/exit bar. Each command
 * builds a text message from a fixed literal prefix and the values typed into the form, fills the
 * tab's send area with it, and hands it to Client.send along with that tab's receive area and the
 * charset typed on the parameter tab. The two send buttons stay disabled until a connect succeeds,
 * so Client exists before any send. One actionPerformed method serves every button and picks its
 * branch by comparing the event source with the stored component fields.
 */
package com.client;

import ch.randelshofer.quaqua.QuaquaManager;
import ch.randelshofer.quaqua.util.Methods;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;

/**
 * 测试客户端
 */
public class ClientFrame extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Tab order is fixed by buildUI: index 0 is circulation, 1 is reader commands, 2 is connection
	 * parameters; actionPerformed switches tabs by these indices.
	 */
	JTabbedPane tabbedPane;

	private JButton startButton;
	private JButton closeButton;
	private JButton exitButton;
	private JButton submitButton;
	private JButton resetButton;
	private JButton sendButton;
	private JButton clearButton;
	/**
	 * select1 and select2 open the date picker for the start and end date fields; select3 opens a
	 * file dialog for the photo path.
	 */
	private JButton select1;
	private JButton select2;
	private JButton select3;

	private JTextField portField; // 服务器端口号
	private JTextField ipField; // 服务器IP
	/**
	 * Read on every send from both tabs, so one charset applies to all traffic; it defaults to
	 * utf-8 in createParamPane.
	 */
	private JTextField charsetField; // 编码格式
	
	private JTextField rdidField; // 读者证号
	private JTextField barcodeField; // 条码号
	private JTextField feeField; // 费用
	private JTextField rdpwdField; // 读者密码
	private JTextField backupField; // 备用字段
	
	private JTextField rdidJtf; // 读者证号
	private JTextField rdpwdJtf; // 读者密码
	private JTextField rdnameJtf; // 读者姓名
	private JTextField phoneJtf; // 手机号码
	private JTextField mailJtf; // 邮箱
	private JTextField addrJtf; // 住址
	private JTextField depositJtf; // 押金
	private JTextField certiJtf; // 身份证号
	private JTextField rdtypeJtf; // 读者类型
	private JTextField birthJtf; // 生日
	private JTextField nationJtf; // 民族
	private JTextField provinceJtf; // 省份
	private JTextField feetypeJtf; // 财经类型
	private JTextField prepayJtf; // 预付
	private JTextField rdlibJtf; // 开户馆
	private JTextField genderJtf; // 性别
	private JTextField startdateJtf; // 开始日期
	private JTextField enddateJtf; // 结束日期
	private JTextField newidJtf; // 新证号
	private JTextField photoJtf; // 读者照片

	/**
	 * Send and receive areas of the circulation tab; the reader tab uses sendArea and returnArea
	 * instead.
	 */
	private JTextArea sendMsg; // 发送区
	private JTextArea returnMsg; // 接收区

	private JTextArea sendArea; // 发送区
	private JTextArea returnArea; // 接收区

	/**
	 * actionBox drives the six-argument appendCommand (circulation) and actionBox1 drives the long
	 * overload (reader commands); each item text must match a branch string exactly, or the built
	 * command is empty.
	 */
	private JComboBox actionBox; // 操作方式

	private JComboBox actionBox1; // 操作方式
	/**
	 * Replaced by a new instance on each successful connect and stays null until the first one.
	 */
	private Client client;

	/**
	 * Loads the window icon from the classpath resource /image/logo.jpg before building the tabs;
	 * buildUI then sizes, centres and shows the frame.
	 */
	public ClientFrame() {
		super("示例ACS测试客户端");
		ImageIcon imageIcon = new ImageIcon(ClientFrame.class.getResource("/image/logo.jpg"));
		Image image = imageIcon.getImage();
		this.setIconImage(image);
		this.setVisible(true);
		buildUI();
	}

	/**
	 * 主界面
	 */
	private void buildUI() {
		// The tab panes are built before the button bar, and each builder assigns the fields that
		// actionPerformed later reads, so all of them must run before any event can arrive.
		Container container = getContentPane();

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.addTab("流通相关指令测试", createCirPane());
		tabbedPane.addTab("读者相关指令测试", createReaderPane());
		tabbedPane.addTab("系统连接参数", createParamPane());
		// Opens on the parameter tab so the IP and port are entered before connecting.
		tabbedPane.setSelectedIndex(2);
		tabbedPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		container.add(tabbedPane, BorderLayout.CENTER);
		container.add(createButtonPane(), BorderLayout.SOUTH);
		// The reader tab places its send buttons at y=600 in a fixed layout, so the frame height
		// has to stay large enough to show them.
		setSize(720, 750);
		setLocationRelativeTo(null);
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		this.setVisible(true);
	}

	/**
	 * 底部按钮区
	 * 
	 * @return
	 */
	private Component createButtonPane() {
		startButton = new JButton("连接");
		closeButton = new JButton("断开");
		exitButton = new JButton("退出");
		startButton.addActionListener(this);
		closeButton.addActionListener(this);
		exitButton.addActionListener(this);
		// Disconnect starts disabled; it is only enabled after a successful connect, which keeps
		// client non-null when close() runs.
		closeButton.setEnabled(false);

		JPanel buttonPane = new JPanel();
		buttonPane.add(startButton);
		buttonPane.add(closeButton);
		buttonPane.add(exitButton);
		return buttonPane;
	}

	/**
	 * 事件侦听
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Connect only after both the IP and the port text are non-empty; otherwise a message is
		// shown and the parameter tab is selected again.
		if (e.getSource() == startButton) { // 连接
			if (ipField.getText() != null && !"".equals(ipField.getText())) {
				if (portField.getText() != null && !"".equals(portField.getText())) {
					String ip = ipField.getText().trim();
					try {
						// A non-numeric port such as "abc" throws NumberFormatException, which
						// lands in the same catch as a failed connection and shows the same
						// dialog; the buttons then keep their old state.
						int port = Integer.parseInt(portField.getText().trim());
						client = new Client();
						client.startup(ip, port);
						startButton.setEnabled(false);
						closeButton.setEnabled(true);
						submitButton.setEnabled(true);
						sendButton.setEnabled(true);
						// The button states flip only after startup returns without throwing, so a
						// failed connect leaves Connect enabled and the send buttons disabled.
						tabbedPane.setSelectedIndex(0);
					} catch (Exception ex) {
						JOptionPane.showMessageDialog(this, "服务器没有响应," + ex.toString());
					}
				} else {
					JOptionPane.showMessageDialog(this, "请输入端口号！");
					tabbedPane.setSelectedIndex(2);
				}
			} else {
				JOptionPane.showMessageDialog(this, "请输入IP地址！");
				tabbedPane.setSelectedIndex(2);
			}
		} else if (e.getSource() == closeButton) { // 断开连接
			try {
				// If close() throws, the buttons keep their connected state, so the user can try
				// to disconnect again.
				client.close();
				closeButton.setEnabled(false);
				startButton.setEnabled(true);
				submitButton.setEnabled(false);
				sendButton.setEnabled(false);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, "服务器没有响应," + ex.toString());
			}
		} else if (e.getSource() == exitButton) {
			System.exit(0);
		} else if (e.getSource() == submitButton) { // 发送
			try {
				// When client.running is false the click does nothing at all, with no message
				// shown.
				if (client.running) {
					String action = actionBox.getSelectedItem().toString();
					String rdid = rdidField.getText().trim();
					String rdpwd = rdpwdField.getText().trim();
					String barcode = barcodeField.getText().trim();
                    String fee = feeField.getText().trim();
                    String backup = backupField.getText().trim();
					// appendCommand returns an empty string for the direct-send action and for any
					// unknown item, and in that case the send area is left as the user typed it.
					String str = appendCommand(action, rdid, rdpwd, barcode, fee, backup);
					if (!"".equals(str)) {
						sendMsg.setText(str);
					}

					// This is how the direct-send action works: text typed by hand into the send
					// area is sent unchanged, and only a blank area shows the nothing-to-send
					// message.
					if (!sendMsg.getText().equals("")) {
						client.send(returnMsg, sendMsg.getText(), charsetField.getText());
					} else {
						JOptionPane.showMessageDialog(this, "无指令需要发送!");
					}
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, "服务器没有响应," + ex.toString());
			}
		} else if (e.getSource() == sendButton) { // 发送
			try {
				if (client.running) {
					String action = actionBox1.getSelectedItem().toString();
					String rdid = rdidJtf.getText().trim();
					String rdpwd = rdpwdJtf.getText().trim();
					String rdname = rdnameJtf.getText().trim();
					String phone = phoneJtf.getText().trim();
					String mail = mailJtf.getText().trim();
					String addr = addrJtf.getText().trim();
					String deposit = depositJtf.getText().trim();
					String certi = certiJtf.getText().trim();
					String rdtype = rdtypeJtf.getText().trim();
					String birth = birthJtf.getText().trim();
					String nation = nationJtf.getText().trim();
					String province = provinceJtf.getText().trim();
					String feetype = feetypeJtf.getText().trim();
					String prepay = prepayJtf.getText().trim();
					String rdlib = rdlibJtf.getText().trim();
					String gender = genderJtf.getText().trim();
					String startdate = startdateJtf.getText().trim();
					String enddate = enddateJtf.getText().trim();
					String newid = newidJtf.getText().trim();
					String photo = photoJtf.getText().trim();

					String str = appendCommand(action, rdid, rdpwd, rdname, rdlib, phone, mail, addr, deposit, certi,
							rdtype, birth, nation, province, feetype, prepay, gender, startdate, enddate, newid, photo);

					// Unlike the circulation tab, this overwrites the send area every time, even
					// with an empty string, so hand-typed text here is always replaced before
					// sending.
					sendArea.setText(str);
					// The receive area is passed to Client.send so the reply lands in this tab's
					// area, not in the circulation one.
					client.send(returnArea, sendArea.getText(), charsetField.getText());
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, "服务器没有响应," + ex.toString());
			}
		} else if (e.getSource() == resetButton) {
            // Clears the inputs and both message areas of the circulation tab only; the reader tab
            // has its own clear button.
            rdidField.setText(""); // 读者证号
            barcodeField.setText(""); // 条码号
            feeField.setText(""); // 费用
            rdpwdField.setText(""); // 读者密码
            backupField.setText(""); // 备用字段
			
			// Clearing sendMsg also matters for sending, because a later direct-send action sends
			// whatever is left in this area.
			sendMsg.setText("");
			returnMsg.setText("");
		} else if (e.getSource() == clearButton) {
			rdidJtf.setText(""); // 读者证号
			rdpwdJtf.setText(""); // 读者密码
			rdnameJtf.setText(""); // 读者姓名
			phoneJtf.setText(""); // 手机号码
			mailJtf.setText(""); // 邮箱
			addrJtf.setText(""); // 住址
			depositJtf.setText(""); // 押金
			certiJtf.setText(""); // 身份证号
			rdtypeJtf.setText(""); // 读者类型
			birthJtf.setText(""); // 生日
			nationJtf.setText(""); // 民族
			provinceJtf.setText(""); // 省份
			feetypeJtf.setText(""); // 财经类型
			prepayJtf.setText(""); // 预付
			rdlibJtf.setText(""); // 开户馆
			genderJtf.setText(""); // 性别
			sendArea.setText(""); // 发送指令
			returnArea.setText(""); // 返回指令
			startdateJtf.setText(""); // 开始日期
			enddateJtf.setText(""); // 结束日期
			newidJtf.setText(""); // 新证号
			photoJtf.setText(""); // 读者照片
		} else if (e.getSource() == select1) {
			// Places the picker directly under the start date field, or above it if the frame
			// lacks room below.
			Dimension size = startdateJtf.getPreferredSize();  //组件大小
			Point ppoint = startdateJtf.getLocationOnScreen(); //组件所在位置
			int x = (int)(ppoint.getX());
			// Example: the field is at screen y=400 with a preferred height of 30, so y=430; if
			// the root pane starts at y=100 and is 750 high, 850-430=420 pixels remain, which is
			// at least 230, so the dialog opens below.
			int y = (int)(ppoint.getY() + size.getHeight()); //对话框y位置默认为组件下方
			int width = 510; //对话框宽度
			int height = 230; //对话框高度
			JRootPane rootPane = startdateJtf.getRootPane();
			Point rpointer = rootPane.getLocationOnScreen();
			// Compares the room between the dialog top and the root pane bottom with the dialog
			// height; example: field at y=700 gives y=730, and 850-730=120 is less than 230, so y
			// becomes 700-230=470.
			if(height > (rpointer.getY() + rootPane.getHeight() - y)){
				y = (int)(ppoint.getY() - height); //当组件下方不能容纳对话框时，对话框显示在组件上方
			}
			ChooseDateDialog dateDialog = new ChooseDateDialog();
			dateDialog.setBounds(x,y,width,height);//设置位置
	        dateDialog.setVisible(true);//显示对话框
	        // The field gets whatever getSelectedDate returns once setVisible returns, with no
	        // check for an empty or null result.
	        startdateJtf.setText(dateDialog.getSelectedDate());
		} else if (e.getSource() == select2) {
			// Same placement rule as select1, measured against the end date field.
			Dimension size = enddateJtf.getPreferredSize();  //组件大小
			Point ppoint = enddateJtf.getLocationOnScreen(); //组件所在位置
			int x = (int)(ppoint.getX());
			int y = (int)(ppoint.getY() + size.getHeight()); //对话框y位置默认为组件下方
			int width = 510; //对话框宽度
			int height = 230; //对话框高度
			JRootPane rootPane = enddateJtf.getRootPane();
			Point rpointer = rootPane.getLocationOnScreen();
			if(height > (rpointer.getY() + rootPane.getHeight() - y)){
				y = (int)(ppoint.getY() - height); //当组件下方不能容纳对话框时，对话框显示在组件上方
			}
			ChooseDateDialog dateDialog = new ChooseDateDialog();
			dateDialog.setBounds(x,y,width,height);//设置位置
	        dateDialog.setVisible(true);//显示对话框
	        enddateJtf.setText(dateDialog.getSelectedDate());
		} else if (e.getSource() == select3) {
			// FileDialog is modal, so show(true) returns only after the user picks a file or
			// cancels.
			FileDialog fd = new FileDialog(this,"选择照片",FileDialog.LOAD);
			fd.show(true);
			// 取消选择时不改动照片路径
			if (fd.getFile() != null) {
				photoJtf.setText(fd.getDirectory() + fd.getFile());
			}
		}
	}

	/**
	 * 组装指令信息
	 * 
	 * @param rdid
	 * @param rdpwd
	 * @return
	 */
	private String appendCommand(String action, String rdid, String rdpwd, String rdname, String rdlib, String phone, String mail, String addr,
			String deposit, String certi, String rdtype, String birth, String nation, String province, String feetype, String prepay, 
			String gender, String startdate, String enddate, String newid, String photo) {
		
		// Builds one reader-tab command by exact match on the action text; every branch is a fixed
		// literal prefix with the timestamp text baked in, followed by pipe-separated tagged
		// fields in a fixed order. Empty inputs still emit their tag with nothing after it. An
		// action with no branch yields an empty string.
		StringBuffer sb = new StringBuffer("");
		if (action.equals("办证")) {
			sb.append("81" + "YN" + "20080828    152942" + "20080828    152942" + "AO" + "|AA" + rdid + "|AD" + rdpwd + "|AE" + rdname + "|AM" + rdlib + "|BP" + phone + "|BE" + mail + "|BD" + addr + "|BT" + "|BV" + deposit + "|XO" + certi + "|XT" + rdtype + "|XB" + startdate + "|XH" + birth + "|XN" + nation + "|XP" + province + "|XF测试sip2|" + "|XD" + "|XE" + enddate + "|XM" + gender + "|XK01|");
		} else if (action.equals("新建读者")) {
			sb.append("81" + "YN" + "20080828    152942" + "20080828    152942" + "AO" + "|AA" + rdid + "|AD" + rdpwd + "|AE" + rdname + "|AM" + rdlib + "|BP" + phone + "|BE" + mail + "|BD" + addr + "|XO" + certi + "|XT" + rdtype + "|XB" + startdate + "|XH" + birth + "|XN" + nation + "|XP" + province + "|XF测试sip2|" + "|XD" + "|XE" + enddate + "|XM" + gender + "|XK11|");
		} else if (action.equals("修改读者证")) {
			sb.append("81" + "YN" + "20080828    152942" + "20080828    152942" + "AO" + "|AA" + rdid + "|AD" + rdpwd + "|AE" + rdname + "|AM" + rdlib + "|BP" + phone + "|BE" + mail + "|BD" + addr + "|BT" + "|BV" + deposit + "|XO" + certi + "|XT" + rdtype + "|XB" + startdate + "|XH" + birth + "|XN" + nation + "|XP" + province + "|XF测试sip2|" + "|XD" + "|XE" + enddate + "|XM" + gender + "||||||XK02");
		} else if (action.equals("延期读者证")) {
			// The renew, cancel, restore, report-lost, verify, suspend and return-card variants
			// carry only the card number and password, and differ only in the leading code and the
			// trailing XK value.
			sb.append("81" + "YN" + "20080828    152942" + "20080828    152942" + "AO" + "|AA" + rdid + "|AD" + rdpwd + "|XK03");
		} else if (action.equals("补办读者证")) {
			sb.append("81" + "YN" + "20080828    152942" + "20080828    152942" + "AO" + "|AA" + rdid + "|AD" + rdpwd + "|AE" + rdname + "|AM" + rdlib + "|BP" + phone + "|BE" + mail + "|BD" + addr + "|BT" + "|BV" + deposit + "|XO" + certi + "|XT" + rdtype + "|XB" + startdate + "|XH" + birth + "|XN" + nation + "|XP" + province + "|XF测试sip2|" + "|XD" + "|XE" + enddate + "|XM" + gender + "|XA" + newid + "|||||" + "XK04");
		} else if (action.equals("换证")) {
			sb.append("81" + "YN" + "20080828    152942" + "20080828    152942" + "AO" + "|AA" + rdid + "|AD" + rdpwd + "|AE" + rdname + "|AM" + rdlib + "|BP" + phone + "|BE" + mail + "|BD" + addr + "|BT" + "|BV" + deposit + "|XO" + certi + "|XT" + rdtype + "|XB" + startdate + "|XH" + birth + "|XN" + nation + "|XP" + province + "|XF测试sip2|" + "|XD" + "|XE" + enddate + "|XM" + gender + "|XA" + newid + "|||||" + "XK05");
		} else if (action.equals("注销读者证")) {
			// From here to the return-card branch the leading code is 83 rather than 81, with the
			// same short field layout.
			sb.append("83" + "YN" + "20080828    152942" + "20080828    152942" + "AO" + "|AA" + rdid + "|AD" + rdpwd + "|XK06");
		} else if (action.equals("恢复读者证")) {
			sb.append("83" + "YN" + "20080828    152942" + "20080828    152942" + "AO" + "|AA" + rdid + "|AD" + rdpwd + "|XK07");
		} else if (action.equals("挂失读者证")) {
			sb.append("83" + "YN" + "20080828    152942" + "20080828    152942" + "AO" + "|AA" + rdid + "|AD" + rdpwd + "|XK08");
		} else if (action.equals("验证读者证")) {
			sb.append("83" + "YN" + "20080828    152942" + "20080828    152942" + "AO" + "|AA" + rdid + "|AD" + rdpwd + "|XK09");
		} else if (action.equals("暂停读者证")) {
			sb.append("83" + "YN" + "20080828    152942" + "20080828    152942" + "AO" + "|AA" + rdid + "|AD" + rdpwd + "|XK10");
		} else if (action.equals("退证")) {
			sb.append("83" + "YN" + "20080828    152942" + "20080828    152942" + "AO" + "|AA" + rdid + "|AD" + rdpwd + "|XK11");
		} else if (action.equals("预付款充值")) {
			// The prepayment and fee commands use a single timestamp literal and end with the same
			// fixed trailer; the spacing inside the timestamp literal is not the same in every
			// branch.
			sb.append("51" + "19960212   100514" + "AO" + "|AA" + rdid + "|JE" + prepay + "|AC" + "|AY3AZEDB7");
		} else if (action.equals("款项查询")) {
			sb.append("53" + "19960212   100514" + "AO" + "|AA" + rdid + "|XK01" + "|AC" + "|AY3AZEDB7");
		} else if (action.equals("预付款还款")) {
			sb.append("55" + "19960212 100514" + "AO" + "|AA" + rdid + "|JG" + "|JF" + prepay + "|XK02" + "|AC" + "|AY3AZEDB7");
		} else if (action.equals("办证费查询")) {
			sb.append("57" + "19960212   100514" + "AO" + "|AM" + rdlib + "|XT" + rdtype + "|XE" + "|XK01" + "|AC" + "|AY3AZEDB7");
		} else if (action.equals("缴付办证费")) {
			sb.append("59" + "19960212   100514" + "AO" + "|AA" + rdid + "|XT" + rdtype + "|JD" + deposit + "|AC" + "|AY3AZEDB7");
		} else if (action.equals("读者照片更新")) {
			// Reads the photo file at the path in the photo field and sends its encoded content
			// after the DA tag; any exception from ParsePic reaches the catch in actionPerformed
			// and shows the no-response dialog.
			String data = ParsePic.parsePic(new File(photo));
			sb.append("77" + "|AA" + rdid + "|LE1230" + "|DA" + data);
		}
		
		// Callers treat an empty result as "nothing built": the circulation tab then keeps the
		// typed text, while the reader tab sends the empty string.
		return sb.toString();
	}
	
	/**
	 * Builds one circulation command from the card number, password, barcode, fee and the spare
	 * field; in most branches the spare field text is appended raw after the last separator, so
	 * anything typed there is sent verbatim at the end.
	 */
	private String appendCommand(String action, String rdid, String rdpwd, String barcode, String fee, String backup) {
		// The direct-send action has an empty branch and falls through to an empty result, which
		// makes actionPerformed send the text already in the send area.
		StringBuffer sb = new StringBuffer("");
		if(action.equals("借书")) {
			sb.append("11" + "YN" + "19960212    100514" + "19960212    100514" + "AO" + "|AA"
			+ rdid + "|AB" + barcode + "|AC" + "|AY3AZEDB7|" + backup);
		} else if(action.equals("批借书")) {
			sb.append("89" + "YN" + "20080828    090817" + "20080828    090817" + "AO" + "|AA"
			+ rdid + "|AB" + barcode + "|AY1AZF12F|" + backup);
		} else if(action.equals("续借")) {
			sb.append("29" + "YN" + "19960212    100514" + "19960212    100514" + "AO" + "|AA"
			+ rdid + "|AB" + barcode + "|AC" + "|AY3AZEDB7|" + backup);			
		} else if(action.equals("批续借")) {
			sb.append("65" + "YN" + "19960212   100514" + "19960212   100514" + "AO" + "|AA"
			+ rdid + "|AC" + "|AY3AZEDB7|" + backup);			
		} else if(action.equals("还书")) {
			// Return-style commands carry no card number, only the barcode.
			sb.append("09" + "N" + "20080831    155504" + "                  AP" + "|AO" + "|AB" + barcode + "|AC" + "|BIN|AY1AZF0CC|" + backup);
		} else if(action.equals("批还书")) {
			sb.append("87" + "N" + "20080828    090457" + " AP" + "|AO" + "|AB" + barcode + "|AC" + "|BIN|AY1AZF1EC|" + backup);
		}	else if(action.equals("图书信息")) {
			sb.append("17" + "20080828    105715" + "AO" + "|AB" + barcode + "|AY1AZF7E3|" + backup);
		} else if(action.equals("读者信息")) {
			sb.append("63" + "001" + "123456789" + "0" + "20090407 163519" + "AO" + "|AA"
			+ rdid + "|AD" + rdpwd + "|AY1AZF4A6|" + backup);
		} else if(action.equals("归还欠费")) {
			// Only this branch uses the fee field, placed after the BV tag.
			sb.append("37" + "20101010    111111" + "04" + "00" + "BV" + fee + "|AO" + "|AA"
			+ rdid + "|AB" + barcode + "|" + backup);
		} else if(action.equals("直接发送指令")){
		} else if(action.equals("读者照片数据")) {
			// This command is just the code and the card number, with no timestamp or trailer.
			sb.append("61" + "|AA" + rdid);
		}
		return sb.toString();
	}

	/**
	 * 参数面板
	 * 
	 * @return
	 */
	private Component createParamPane() {
		// The IP defaults to localhost and the port starts empty, so the first connect attempt
		// fails the port check until a port is typed.
		ipField = new JTextField("localhost");
		portField = new JTextField();
		charsetField = new JTextField("utf-8");
		ipField.setColumns(15);
		charsetField.setColumns(15);

		JPanel paramPane = new JPanel();

		// addLabel adds a label and then its field, so each call fills one row of the two-column
		// grid below.
		JPanel c = new JPanel(new SpringLayout());
		c.setBorder(BorderFactory.createEmptyBorder(80, 10, 10, 10));

		addLabel(c, ipField, "服务器IP");
		addLabel(c, portField, "服务器端口");
		addLabel(c, charsetField, "编码格式");

		// The row count must equal the number of addLabel calls; adding a parameter field means
		// raising 3 to match, or the grid layout fails.
		SpringUtilities.makeCompactGrid(c, 3, 2, // rows, cols
				10, 10, // initX, initY
				10, 10); // xPad, yPad
		
		paramPane.add(c);
		return paramPane;
	}

	/**
	 * 流通相关指令
	 * 
	 * @return
	 */
	private Component createCirPane() {
		// Each entry must match a branch string in the six-argument appendCommand; an entry
		// without a branch builds nothing and falls back to sending the typed text.
		String[] actions = { "借书", "批借书", "续借", "批续借", "还书", "批还书", "图书信息", "读者信息", "归还欠费", "读者照片数据", "直接发送指令" };
		
		JLabel action = new JLabel("操作");
		JLabel rdid = new JLabel("读者证号");
		JLabel rdpwd = new JLabel("读者密码");
		JLabel barcode = new JLabel("图书条码号");
		JLabel fee = new JLabel("费用");
		JLabel send = new JLabel("发送信息");
		JLabel receive = new JLabel("接收信息");
		JLabel backup = new JLabel("备用字段");		

		rdidField = new JTextField(); //读者证号
		barcodeField = new JTextField(); //条码号
		feeField = new JTextField(); //费用
		rdpwdField = new JTextField(); //读者密码
		backupField  = new JTextField(); //备用字段
		actionBox = new JComboBox(actions);
		actionBox.addActionListener(this);

		sendMsg = new JTextArea();
		returnMsg = new JTextArea();
		sendMsg.setLineWrap(true);
		returnMsg.setLineWrap(true);
		JScrollPane jPane1 = new JScrollPane(sendMsg);
		JScrollPane jPane2 = new JScrollPane(returnMsg);
		 
		
		submitButton = new JButton("发送");
		resetButton  = new JButton("清空");

		submitButton.addActionListener(this);
		resetButton.addActionListener(this);
		// Enabled only by a successful connect, so client is set before the send branch reads
		// client.running.
		submitButton.setEnabled(false);

		action.setBounds(40, 10, 40, 30);
		actionBox.setBounds(100, 10, 200, 30);
		rdid.setBounds(40, 60, 60, 30);
		rdidField.setBounds(100, 60, 200, 30);
		rdpwd.setBounds(40, 110, 60, 30);
		rdpwdField.setBounds(100, 110, 200, 30);
		
		barcode.setBounds(350, 10, 80, 30);
		barcodeField.setBounds(430, 10, 200, 30);
		fee.setBounds(350, 60, 40, 30);
		feeField.setBounds(430, 60, 200, 30);
		backup.setBounds(350, 110, 60, 30);
		backupField.setBounds(430, 110, 200, 30);
		send.setBounds(40, 220, 80, 30);
		jPane1.setBounds(40, 250, 600, 100);
		receive.setBounds(40, 350, 60, 30);
		jPane2.setBounds(40, 380, 600, 100);
		submitButton.setBounds(280, 500, 60, 30);
		resetButton.setBounds(380, 500, 60, 30);

		JPanel paramPane = new JPanel();
		// With no layout manager, each component is placed only by its setBounds call; a component
		// added without bounds has zero size and does not show.
		paramPane.setLayout(null);

		paramPane.add(action);
		paramPane.add(actionBox);
		paramPane.add(rdid);
		paramPane.add(rdidField);
		paramPane.add(rdpwd);
		paramPane.add(rdpwdField);
		paramPane.add(barcode);
		paramPane.add(barcodeField);
		paramPane.add(fee);
		paramPane.add(feeField);
		paramPane.add(backup);
		paramPane.add(backupField);
		paramPane.add(send);
		paramPane.add(receive);
		paramPane.add(jPane1);
		paramPane.add(jPane2);
		paramPane.add(submitButton);
		paramPane.add(resetButton);

		return paramPane;
	}

	/**
	 * 读者相关指令
	 * 
	 * @return
	 */
	private Component createReaderPane() {
		// Each entry must match a branch string in the long appendCommand; an entry without a
		// branch makes the send button transmit an empty string.
		String[] actions = { "办证", "新建读者", "修改读者证", "延期读者证", "补办读者证", "换证", "注销读者证",
				"恢复读者证", "挂失读者证", "验证读者证", "暂停读者证", "退证", "预付款充值", "款项查询",
				"预付款还款", "办证费查询", "缴付办证费", "读者照片更新"};
		JLabel action = new JLabel("操作");
		JLabel rdid = new JLabel("读者证号");
		JLabel rdpwd = new JLabel("读者密码");
		JLabel rdname = new JLabel("读者姓名");
		JLabel phone = new JLabel("手机号码");
		JLabel mail = new JLabel("邮箱");
		JLabel addr = new JLabel("住址");
		JLabel deposit = new JLabel("押金");
		JLabel certi = new JLabel("身份证");
		JLabel rdtype = new JLabel("读者类型");
		JLabel birth = new JLabel("生日");
		JLabel nation = new JLabel("民族");
		JLabel province = new JLabel("省");
		JLabel feetype = new JLabel("财经类型");
		JLabel rdlib = new JLabel("开户馆");
		JLabel prepay = new JLabel("预付/欠款");
		JLabel send = new JLabel("发送信息");
		JLabel receive = new JLabel("接收信息");
		JLabel gender = new JLabel("性别");
		JLabel startdate = new JLabel("开始日期");
		JLabel enddate = new JLabel("结束日期");
		JLabel newid = new JLabel("新证号");
		JLabel photo = new JLabel("读者照片");


		sendArea = new JTextArea();
		returnArea = new JTextArea();
		sendArea.setLineWrap(true);
		returnArea.setLineWrap(true);
		JScrollPane jPane1 = new JScrollPane(sendArea);
		JScrollPane jPane2 = new JScrollPane(returnArea);

		// No listener is added here; the selection is read only when the send button is pressed.
		actionBox1 = new JComboBox(actions);

		photoJtf = new JTextField(); // 读者照片
		newidJtf = new JTextField(); // 新证号
		startdateJtf = new JTextField(); // 开始日期
		enddateJtf = new JTextField(); // 结束日期
		genderJtf = new JTextField(); // 性别
		rdlibJtf = new JTextField(); // 开户馆
		rdidJtf = new JTextField(); // 读者证号
		rdpwdJtf = new JTextField(); // 读者密码
		rdnameJtf = new JTextField(); // 读者姓名
		phoneJtf = new JTextField(); // 手机号码
		mailJtf = new JTextField(); // 邮箱
		addrJtf = new JTextField(); // 住址
		depositJtf = new JTextField(); // 押金
		certiJtf = new JTextField(); // 身份证号
		rdtypeJtf = new JTextField(); // 读者类型
		birthJtf = new JTextField(); // 生日
		nationJtf = new JTextField(); // 民族
		provinceJtf = new JTextField(); // 省份
		feetypeJtf = new JTextField(); // 财经类型
		prepayJtf = new JTextField(); // 预付

		sendButton = new JButton("发送");
		clearButton = new JButton("清空");

		sendButton.addActionListener(this);
		clearButton.addActionListener(this);
		// Stays disabled until a connect succeeds, which guarantees client is non-null in the
		// sendButton branch.
		sendButton.setEnabled(false);

		select1 = new JButton("选择");
		select2 = new JButton("选择");
		select1.addActionListener(this);
		select2.addActionListener(this);
		select3 = new JButton("选择");
		select3.addActionListener(this);

		sendButton.setBounds(280, 600, 60, 30);
		clearButton.setBounds(380, 600, 60, 30);
		action.setBounds(40, 10, 60, 30);
		actionBox1.setBounds(100, 10, 120, 30);
		rdid.setBounds(40, 50, 60, 30);
		rdidJtf.setBounds(100, 50, 120, 30);
		rdpwd.setBounds(40, 90, 60, 30);
		rdpwdJtf.setBounds(100, 90, 120, 30);
		rdname.setBounds(40, 130, 60, 30);
		rdnameJtf.setBounds(100, 130, 120, 30);
		rdlib.setBounds(40, 170, 60, 30);
		rdlibJtf.setBounds(100, 170, 120, 30);
		feetype.setBounds(40, 210, 60, 30);
		feetypeJtf.setBounds(100, 210, 120, 30);
		startdate.setBounds(40, 250, 60, 30);
		startdateJtf.setBounds(100, 250, 120, 30);
		select1.setBounds(230, 250, 60, 30);
		enddate.setBounds(40, 290, 60, 30);
		enddateJtf.setBounds(100, 290, 120, 30);
		select2.setBounds(230, 290, 60, 30);
		rdtype.setBounds(230, 10, 60, 30);
		rdtypeJtf.setBounds(300, 10, 120, 30);
		deposit.setBounds(230, 50, 60, 30);
		depositJtf.setBounds(300, 50, 120, 30);
		phone.setBounds(230, 90, 60, 30);
		phoneJtf.setBounds(300, 90, 120, 30);
		mail.setBounds(230, 130, 60, 30);
		mailJtf.setBounds(300, 130, 120, 30);
		prepay.setBounds(230, 170, 80, 30);
		prepayJtf.setBounds(300, 170, 120, 30);
		gender.setBounds(230, 210, 60, 30);
		genderJtf.setBounds(300, 210, 120, 30);
		addr.setBounds(430, 10, 60, 30);
		addrJtf.setBounds(490, 10, 120, 30);
		certi.setBounds(430, 50, 60, 30);
		certiJtf.setBounds(490, 50, 120, 30);
		birth.setBounds(430, 90, 60, 30);
		birthJtf.setBounds(490, 90, 120, 30);
		nation.setBounds(430, 130, 60, 30);
		nationJtf.setBounds(490, 130, 120, 30);
		province.setBounds(430, 170, 60, 30);
		provinceJtf.setBounds(490, 170, 120, 30);
		newid.setBounds(430, 210, 60, 30);
		newidJtf.setBounds(490, 210, 120, 30);

		// Photo path field and its browse button sit to the right of the date rows; select3 fills
		// this field only when a file is chosen.
		photo.setBounds(300, 250, 60, 30);
		photoJtf.setBounds(360, 250, 180, 30);
		select3.setBounds(550, 250, 60, 30);

		send.setBounds(40, 350, 60, 30);
		jPane1.setBounds(40, 380, 620, 80);
		receive.setBounds(40, 480, 60, 30);
		jPane2.setBounds(40, 510, 620, 80);

		JPanel paramPane = new JPanel();
		// Fixed-position layout as on the circulation tab: every component added below depends on
		// its setBounds call above for a place.
		paramPane.setLayout(null);
		paramPane.add(photo);
		paramPane.add(photoJtf);
		paramPane.add(select3);

		paramPane.add(send);
		paramPane.add(jPane1);
		paramPane.add(receive);
		paramPane.add(jPane2);

		paramPane.add(action);
		paramPane.add(actionBox1);
		paramPane.add(rdid);
		paramPane.add(rdpwd);
		paramPane.add(rdname);
		paramPane.add(phone);
		paramPane.add(mail);
		paramPane.add(addr);
		paramPane.add(deposit);
		paramPane.add(certi);
		paramPane.add(rdtype);
		paramPane.add(birth);
		paramPane.add(nation);
		paramPane.add(province);
		paramPane.add(feetype);
		paramPane.add(prepay);
		paramPane.add(rdidJtf);
		paramPane.add(rdpwdJtf);
		paramPane.add(rdnameJtf);
		paramPane.add(phoneJtf);
		paramPane.add(mailJtf);
		paramPane.add(addrJtf);
		paramPane.add(depositJtf);
		paramPane.add(certiJtf);
		paramPane.add(rdtypeJtf);
		paramPane.add(birthJtf);
		paramPane.add(nationJtf);
		paramPane.add(provinceJtf);
		paramPane.add(feetypeJtf);
		paramPane.add(prepayJtf);
		paramPane.add(rdlibJtf);
		paramPane.add(rdlib);
		paramPane.add(sendButton);
		paramPane.add(clearButton);

		paramPane.add(genderJtf);
		paramPane.add(gender);

		paramPane.add(startdate);
		paramPane.add(enddate);
		paramPane.add(startdateJtf);
		paramPane.add(enddateJtf);
		paramPane.add(select1);
		paramPane.add(select2);

		paramPane.add(newid);
		paramPane.add(newidJtf);

		return paramPane;
	}

	/**
	 * Switches JFrame and JDialog to look-and-feel window decorations through reflective static
	 * calls, then installs the Quaqua look and feel; these settings only affect windows created
	 * afterwards. Any failure is printed and the current look and feel stays.
	 */
	private static void initial() {
		try {
			Methods
				.invokeStatic(
					JFrame.class,
					"setDefaultLookAndFeelDecorated",
					boolean.class,
					Boolean.TRUE);

			Methods
				.invokeStatic(
					JDialog.class,
					"setDefaultLookAndFeelDecorated",
					boolean.class,
					Boolean.TRUE);

			UIManager.setLookAndFeel(QuaquaManager.getLookAndFeel());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the GUI and show it.
	 */
	private static void createAndShowGUI() {
		new ClientFrame();
	}

	/**
	 * Adds the label before its component so that a grid filled in add order gets label and field
	 * side by side, and links them with setLabelFor.
	 */
	private static void addLabel(Container c, Component tc, String label) {
		 JLabel l = new JLabel(label);
	     l.setLabelFor(tc);
	     c.add(l);
	     c.add(tc);
	}

	public static void main(String[] args) {
		// Builds the frame directly; the constructor shows it, and closing the window exits the
		// process through EXIT_ON_CLOSE.
		createAndShowGUI();
	}
}
