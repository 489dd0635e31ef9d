/*
 * A modal dialog for picking a day with a date spinner that starts at today. Pressing OK stores
 * the day as yyyy-MM-dd text and disposes the dialog. Because it is modal, setVisible(true) blocks
 * until it closes, so the caller reads getSelectedDate afterwards. Closing the window any other
 * way leaves the empty string.
 */
package com.client;

import java.awt.FlowLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * 日期选择对话框
 */
public class ChooseDateDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private static final String PATTERN = "yyyy-MM-dd";

	private String selectedDate = ""; // 未按确定时为空

	public ChooseDateDialog() {
		setTitle("选择日期");
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JSpinner dateSpinner = new JSpinner(new SpinnerDateModel()); // 默认为今天
		dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, PATTERN));
		JButton okButton = new JButton("确定");
		okButton.addActionListener(e -> {
			try {
				dateSpinner.commitEdit(); // 取用输入框中键入的日期
			} catch (ParseException ex) {
				// 键入的不是日期时，取原来的日期
			}
			// A new formatter is made on each click; for example, 5 March 2026 becomes
			// "2026-03-05".
			selectedDate = new SimpleDateFormat(PATTERN).format((Date) dateSpinner.getValue());
			dispose();
		});

		getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 10, 60));
		getContentPane().add(new JLabel("日期（年-月-日）"));
		getContentPane().add(dateSpinner);
		getContentPane().add(okButton);
	}

	public String getSelectedDate() {
		return selectedDate;
	}
}
