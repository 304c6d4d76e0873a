/*
 * Wraps one client Socket for line-based text exchange. The socket is either passed in or created
 * later by initSocket, and both startReceiveListen and sendMsg do nothing until it exists and is
 * open. Receiving runs on a new background thread that reads UTF-8 lines and hands each one to the
 * listener; sending writes one line per call on the caller's thread.
 */
package cn.com.lordavo.android.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketServer {
	private Socket mSocketClient;
	private SocketListener mSocketListener;
	public interface SocketListener {
		public void OnReceiveListen(String message);
	}

	/**
	 * 如果socket可以通过一个ip来创建
	 * 这个地方指定一个 dstAdress 和dstPort,通过 initSocket方法来初始化 mSocketClient
	 * @param socketListener
	 */
	public SocketServer( SocketListener socketListener) {
		 mSocketListener =  socketListener;
	}
	
	/**
	 * 只有通过这个后mSocketClient才不为null
	 * @param dstAddress
	 * @param dstPort
	 * @throws UnknownHostException
	 * @throws IOException
	 */
	public void initSocket(String dstAddress, int dstPort) throws UnknownHostException, IOException	 {
		// The Socket constructor connects right away and blocks, throwing if the host is unknown
		// or the connection fails.
		mSocketClient = new Socket(dstAddress, dstPort);	
	}
	
	/**
	 * 如果已经存在一个可读写的Socket的时候，可以通过这个似的的Socket
	 * 不需要通过Initsocket的来初始化Socket
	 * 
	 * @param socketClient
	 * @param socketListener
	 */
	public SocketServer( Socket socketClient,SocketListener socketListener) {
		mSocketClient =socketClient;
		mSocketListener =  socketListener;
	}
	
	/**
	 * 监听是否有数据到达
	 * @throws IOException
	 */
	public void startReceiveListen() throws IOException {
		// Silently returns, starting no thread, when the socket is missing or closed, so
		// initSocket must come first with the listener-only constructor.
		if ((mSocketClient ==null)||(mSocketClient.isClosed())) 
			return;
		
			// Each received line, without its terminator, reaches the listener on this background
			// thread; the loop ends when the peer closes the stream, and an IOException, including
			// one from closeSocket, is printed and ends the thread.
			new Thread(new Runnable() {
			    public void run() {
			    	try {
						BufferedReader in = new BufferedReader(new InputStreamReader(mSocketClient.getInputStream(), "UTF-8"));
						if (!mSocketClient.isInputShutdown()) {  
							String readStr =null;
							while ((readStr = in.readLine()) != null) { 
							mSocketListener.OnReceiveListen(readStr);
							}   
						}
			    	} catch (IOException e) {
						e.printStackTrace();
					}
			     }
		      }).start();
	}
	
	/**
	 * 发送消息
	 * @param msg 消息内容
	 * @throws IOException 当流关闭的时候，会发出此异常
	 */
	public void sendMsg(String msg) throws IOException{
		if ((mSocketClient != null)&&(!mSocketClient.isClosed())) {
			// A new PrintWriter over the socket stream is built on each call and uses the platform
			// default charset, while the reader decodes UTF-8.
			PrintWriter out = new PrintWriter(mSocketClient.getOutputStream());
			out.println(msg);
			out.flush();
		}
	}
	
	/**
	 * 关闭Socket
	 * @throws IOException
	 */
	public void closeSocket()throws IOException{
		if ((mSocketClient != null)&&(!mSocketClient.isClosed())) {
			mSocketClient.close();
		}
	}
	
	
}
