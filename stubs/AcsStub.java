/*
 * 图书馆ACS（流通服务器）的替身，仅供测试客户端联调，不属于产品。
 * 用法：java stubs/AcsStub.java <端口>，只监听本机回环地址。
 * 每收到一条以回车结束的消息，回复一条以回车结束的消息：指令号加一，其余原样返回；
 * 不以两位数字开头的消息回复 96（要求重发）。按字节处理，任何编码都原样通过。
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class AcsStub {

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
			System.out.println("ACS stand-in listening on 127.0.0.1:" + port);
			while (true) {
				try (Socket socket = server.accept()) {
					serve(socket.getInputStream(), socket.getOutputStream());
				} catch (IOException e) {
					System.out.println("connection ended: " + e);
				}
			}
		}
	}

	private static void serve(InputStream in, OutputStream out) throws IOException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			if (b != '\r') {
				request.write(b);
				continue;
			}
			out.write(answer(request.toByteArray()));
			out.write('\r');
			out.flush();
			request.reset();
		}
	}

	private static byte[] answer(byte[] request) {
		if (request.length < 2 || !Character.isDigit(request[0]) || !Character.isDigit(request[1])) {
			return "96".getBytes();
		}
		// A 99 status request gets 100 here, whereas a SIP2 ACS answers it with 98; every reply
		// also echoes the request fields rather than real ones.
		int code = (request[0] - '0') * 10 + (request[1] - '0') + 1;
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		reply.writeBytes(String.format("%02d", code).getBytes());
		reply.write(request, 2, request.length - 2);
		return reply.toByteArray();
	}
}
