/*
 * Tests the client window end to end. Each test starts a loopback server on a free port, builds
 * the frame on the event thread and points its port field at that server. The server queues every
 * carriage-return-terminated message and answers "ACK" plus the same bytes. Tests reach the
 * frame's private widgets by reflection on field names and click them on the event thread. Buttons
 * that open modal dialogs are clicked asynchronously, so the test thread can find the dialog, read
 * or operate it, and then wait for the click to finish.
 */
package com.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 通过界面测试客户端，测试自带的 ServerSocket 充当ACS：记录每条消息，应答 "ACK" 加原消息
 */
class ClientFrameTest {

	private ClientFrame frame;
	private ServerSocket acs;
	/**
	 * Set by the server thread for each accepted client. The test thread closes it to simulate a
	 * dropped link.
	 */
	private volatile Socket connection;
	/**
	 * Raw bytes of each message, without its \r, in arrival order.
	 */
	private final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();

	@BeforeEach
	void start() throws Exception {
		// Port 0 lets the system pick a free port.
		acs = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acsThread = new Thread(this::serve);
		// Daemon, so a thread blocked in accept cannot keep the JVM alive.
		acsThread.setDaemon(true);
		acsThread.start();
		SwingUtilities.invokeAndWait(() -> frame = new ClientFrame());
		field("portField").setText(String.valueOf(acs.getLocalPort()));
	}

	@AfterEach
	void stop() throws Exception {
		// Closing the server socket makes accept throw, which ends serve.
		acs.close();
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	@Test
	void startsOnConnectionTabWithAlignedRows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("示例ACS测试客户端", frame.getTitle());
			assertNotNull(frame.getIconImage());
			// The frame must open on tab 2, which holds the connection fields checked below.
			assertEquals(2, frame.tabbedPane.getSelectedIndex());
			assertEquals("localhost", field("ipField").getText());
			assertEquals("utf-8", field("charsetField").getText());

			Container grid = field("ipField").getParent();
			Component firstLabel = grid.getComponent(0);
			Component firstField = grid.getComponent(1);
			int labelWidth = 0;
			// The widest of the three labels in column 0 (children 0, 2 and 4) is the width every
			// label in that column should get.
			for (int row = 0; row < 3; row++) {
				labelWidth = Math.max(labelWidth, grid.getComponent(row * 2).getPreferredSize().width);
			}
			for (int row = 0; row < 3; row++) {
				Component label = grid.getComponent(row * 2);
				Component field = grid.getComponent(row * 2 + 1);
				assertEquals(firstLabel.getX(), label.getX());
				assertEquals(labelWidth, label.getWidth());
				// Fields start after the label column plus a 10-pixel gap; for example, label x 10
				// and width 60 put every field at x 80.
				assertEquals(firstLabel.getX() + labelWidth + 10, field.getX());
				assertEquals(firstField.getWidth(), field.getWidth());
				assertEquals(label.getY(), field.getY());
				// Assumes fields are the tallest cells, so each row advances by the field height
				// plus 10.
				assertEquals(firstField.getY() + row * (firstField.getHeight() + 10), field.getY());
			}
			// The grid container must end after the last row, its 10-pixel pad and the bottom
			// inset.
			assertEquals(grid.getComponent(5).getY() + firstField.getHeight() + 10 + grid.getInsets().bottom,
					grid.getHeight());
		});
	}

	@Test
	void borrowSendsTheCirculationMessageAndShowsTheReply() throws Exception {
		click("startButton");
		// Connecting switches to tab 0, disables start and enables only the actions that need a
		// link.
		assertEquals(0, frame.tabbedPane.getSelectedIndex());
		assertFalse(button("startButton").isEnabled());
		assertTrue(button("closeButton").isEnabled() && button("submitButton").isEnabled()
				&& button("sendButton").isEnabled());

		field("rdidField").setText("R001");
		field("barcodeField").setText("B001");
		combo("actionBox").setSelectedItem("借书");
		click("submitButton");
		// The expected borrow message, ending in the sequence-number and checksum fields the frame
		// computes.
		String borrow = "11YN19960212    10051419960212    100514AO|AAR001|ABB001|AC|AY3AZEDB7|";
		assertEquals(borrow, area("sendMsg").getText());
		// The server must receive the same text, with the frame adding only the \r.
		assertEquals(borrow, new String(received.poll(5, TimeUnit.SECONDS), "utf-8"));
		assertEquals("ACK" + borrow, area("returnMsg").getText());

		click("closeButton");
		assertTrue(button("startButton").isEnabled());
		assertFalse(button("closeButton").isEnabled() || button("submitButton").isEnabled()
				|| button("sendButton").isEnabled());

		// Reconnecting after close must work. Here the return message is only checked to echo
		// whatever was sent.
		click("startButton");
		combo("actionBox").setSelectedItem("还书");
		click("submitButton");
		assertEquals("ACK" + area("sendMsg").getText(), area("returnMsg").getText());
	}

	@Test
	void cardIssueSendsTheChosenDatesAndKeepsChineseInTheChosenCharset() throws Exception {
		// Under GBK the Chinese XF field encodes to different bytes than under UTF-8, so the byte
		// comparison below proves the charset field is used.
		field("charsetField").setText("gbk");
		click("startButton");
		field("rdidJtf").setText("R001");
		field("startdateJtf").setText("2026-12-12");
		field("enddateJtf").setText("2029-12-11");
		combo("actionBox1").setSelectedItem("办证");
		click("sendButton");
		String message = area("sendArea").getText();
		assertTrue(message.startsWith("81YN") && message.contains("|AAR001|") && message.contains("|XF测试sip2|"));
		assertTrue(message.contains("|XB2026-12-12|") && message.contains("|XE2029-12-11|"), message);
		assertArrayEquals(message.getBytes("GBK"), received.poll(5, TimeUnit.SECONDS));
		assertEquals("ACK" + message, area("returnArea").getText());
	}

	@Test
	void directSendSendsTheTypedMessageOrWarnsWhenEmpty() throws Exception {
		click("startButton");
		combo("actionBox").setSelectedItem("直接发送指令");
		area("sendMsg").setText("9900302.00");
		click("submitButton");
		assertEquals("9900302.00", new String(received.poll(5, TimeUnit.SECONDS), "utf-8"));

		area("sendMsg").setText("");
		assertEquals("无指令需要发送!", clickForMessage("submitButton"));
		// Half a second of silence shows nothing reached the server after the warning.
		assertNull(received.poll(500, TimeUnit.MILLISECONDS));
	}

	@Test
	void dateDialogFillsTheFieldOnlyOnConfirm() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.tabbedPane.setSelectedIndex(1));
		// Queued rather than run with invokeAndWait, because the modal dialog keeps the click
		// handler from returning until it closes.
		FutureTask<Void> select = clickLater("select1");
		ChooseDateDialog dialog = waitFor(ChooseDateDialog.class);
		// Typing into the spinner's text field and pressing OK exercises the dialog's commitEdit
		// path.
		SwingUtilities.invokeAndWait(() -> {
			((JFormattedTextField) find(dialog, c -> c instanceof JFormattedTextField)).setText("2026-03-05");
			((JButton) find(dialog, c -> c instanceof JButton && "确定".equals(((JButton) c).getText()))).doClick();
		});
		select.get(5, TimeUnit.SECONDS);
		assertEquals("2026-03-05", field("startdateJtf").getText());

		field("enddateJtf").setText("2026-01-01");
		select = clickLater("select2");
		ChooseDateDialog closed = waitFor(ChooseDateDialog.class);
		// Closing the window without OK must overwrite the earlier "2026-01-01" with the dialog's
		// empty date.
		SwingUtilities.invokeAndWait(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
		select.get(5, TimeUnit.SECONDS);
		assertEquals("", field("enddateJtf").getText());
	}

	@Test
	void photoUpdateSendsTheFileAsBase64(@TempDir Path dir) throws Exception {
		byte[] photo = new byte[64]; // 含回车等字节，Base64 超过一行76个字符
		for (int i = 0; i < photo.length; i++) {
			// At i = 1 the byte is 13, a carriage return. 64 bytes encode to 88 Base64 characters,
			// past the 76 where MIME encoding would break the line.
			photo[i] = (byte) (i * 13);
		}
		Path file = Files.write(dir.resolve("photo.jpg"), photo);
		click("startButton");
		field("rdidJtf").setText("R001");
		field("photoJtf").setText(file.toString());
		combo("actionBox1").setSelectedItem("读者照片更新");
		click("sendButton");
		// The photo must arrive in one message: a raw \r or a line break in the Base64 would split
		// it at the server.
		String expected = "77|AAR001|LE1230|DA" + Base64.getEncoder().encodeToString(photo);
		assertEquals(expected, new String(received.poll(5, TimeUnit.SECONDS), "utf-8"));
	}

	@Test
	void failuresShowTheErrorDialogAndSendNothing(@TempDir Path dir) throws Exception {
		// Closing a just-bound socket yields a port that is very likely free, so connecting to it
		// is refused.
		ServerSocket closed = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		closed.close();
		field("portField").setText(String.valueOf(closed.getLocalPort()));
		assertTrue(clickForMessage("startButton").startsWith("服务器没有响应,java.net.ConnectException"));
		// After a failed connect, start must stay available for another try.
		assertTrue(button("startButton").isEnabled());

		field("portField").setText(String.valueOf(acs.getLocalPort()));
		click("startButton");
		combo("actionBox1").setSelectedItem("读者照片更新");
		field("photoJtf").setText(dir.resolve("missing.jpg").toString());
		assertTrue(clickForMessage("sendButton").contains("NoSuchFileException"));
		// A missing file must stop the send before anything is shown or sent.
		assertEquals("", area("sendArea").getText());

		field("charsetField").setText("no-such-charset");
		combo("actionBox").setSelectedItem("借书");
		// An unknown charset name fails while encoding, so nothing reaches the server.
		assertTrue(clickForMessage("submitButton").contains("UnsupportedEncodingException"));
		assertNull(received.poll(500, TimeUnit.MILLISECONDS));

		field("charsetField").setText("utf-8");
		// Closing the server side makes the client's next write or read fail with an I/O
		// exception.
		connection.close();
		assertTrue(clickForMessage("submitButton").startsWith("服务器没有响应,java.io."));
	}

	/**
	 * Serves one client at a time. For each \r it queues the message and echoes ACK, the message
	 * and \r. The inner catch drops a failed client so the loop accepts the next one; the outer
	 * catch ends the thread once acs is closed.
	 */
	private void serve() {
		try {
			while (true) {
				connection = acs.accept();
				try (InputStream in = connection.getInputStream(); OutputStream out = connection.getOutputStream()) {
					ByteArrayOutputStream message = new ByteArrayOutputStream();
					for (int b; (b = in.read()) != -1;) {
						if (b != '\r') {
							message.write(b);
							continue;
						}
						received.add(message.toByteArray());
						out.write("ACK".getBytes());
						message.writeTo(out);
						out.write('\r');
						// Reset only after writeTo, so the echo still holds the message bytes.
						message.reset();
					}
				} catch (IOException e) {
					// 客户端断开
				}
			}
		} catch (IOException e) {
			// 测试结束
		}
	}

	private void click(String name) throws Exception {
		// invokeAndWait returns after the handler finishes, so this is only for buttons that open
		// no modal dialog.
		SwingUtilities.invokeAndWait(() -> button(name).doClick());
	}

	/** 按下会弹出提示框的按钮，返回提示内容并关闭提示框 */
	private String clickForMessage(String name) throws Exception {
		FutureTask<Void> click = clickLater(name);
		JDialog dialog = waitFor(JDialog.class);
		// Any shown JDialog counts, which assumes the message box is the only dialog open.
		String message = ((JOptionPane) find(dialog, c -> c instanceof JOptionPane)).getMessage().toString();
		// Disposing the box lets the blocked click handler return, and then get waits for it.
		SwingUtilities.invokeAndWait(dialog::dispose);
		click.get(5, TimeUnit.SECONDS);
		return message;
	}

	/** 按下会打开模态对话框的按钮，按钮处理完毕时返回 */
	private FutureTask<Void> clickLater(String name) {
		// get on this task waits for the handler and rethrows any exception it threw.
		FutureTask<Void> click = new FutureTask<>(() -> button(name).doClick(), null);
		SwingUtilities.invokeLater(click);
		return click;
	}

	private static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
		// Polls every 50 ms, 100 times, so it gives up after about 5 seconds.
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					return type.cast(window);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/**
	 * Depth-first search through nested containers; returns null if no component matches.
	 */
	private static Component find(Container container, Predicate<Component> wanted) {
		for (Component c : container.getComponents()) {
			if (wanted.test(c)) {
				return c;
			}
			if (c instanceof Container) {
				Component found = find((Container) c, wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private JTextField field(String name) {
		return (JTextField) member(name);
	}

	private JTextArea area(String name) {
		return (JTextArea) member(name);
	}

	private JButton button(String name) {
		return (JButton) member(name);
	}

	private JComboBox<?> combo(String name) {
		return (JComboBox<?>) member(name);
	}

	private Object member(String name) {
		try {
			// Only fields declared in ClientFrame itself are found. A missing name fails with
			// IllegalStateException.
			Field f = ClientFrame.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(frame);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
