/*
 * Holds one TCP socket to the ACS and does blocking request/reply exchanges. startup must run
 * before send or close. Each send writes one message with a trailing carriage return and reads the
 * reply up to the next one.
 */
package com.client;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.swing.JTextArea;

/**
 * 与ACS的TCP连接，一条SIP2消息以回车结束
 */
public class Client {

	public boolean running; // 是否已连接
	private Socket socket;

	/**
	 * 连接ACS
	 */
	public void startup(String ip, int port) throws IOException {
		socket = new Socket(ip, port);
		running = true;
	}

	/**
	 * 按编码格式发送指令，读取ACS的应答并显示在接收区
	 */
	public void send(JTextArea area, String msg, String charset) throws IOException {
		OutputStream out = socket.getOutputStream();
		out.write((msg + "\r").getBytes(charset));
		out.flush();

		InputStream in = socket.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		int b;
		// The terminating \r is consumed but not kept. Bytes are decoded only after the whole
		// reply has arrived, so a multi-byte character split across reads still decodes correctly.
		while ((b = in.read()) != '\r') {
			if (b == -1) {
				throw new EOFException("连接已断开");
			}
			reply.write(b);
		}
		area.setText(reply.toString(charset));
	}

	/**
	 * 断开连接
	 */
	public void close() throws IOException {
		running = false;
		socket.close();
	}
}
