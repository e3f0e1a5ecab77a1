/*
 * A one-shot thread packs a stroke's points, together with the current pen color and eraser width,
 * into a binary payload and sends it. It returns at once when the session is not connected or the
 * socket is null. All work runs while holding the socket's monitor, so threads that lock the same
 * socket send their header-and-payload pairs one after another.
 */
package app.board;

import android.graphics.PointF;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.veldarel.iqlink.PPTShowActivity;

import java.util.ArrayList;

public final class PointSendThread extends Thread {
	private final String prefix;
	private final PenStrokeData pointSource;
	private final TcpSocket socket;
	final PPTShowActivity activity;  

	public PointSendThread(PPTShowActivity activity, TcpSocket socket, PenStrokeData pointSource, String prefix) {
		this.activity = activity;
		this.socket = socket;
		this.pointSource = pointSource;
		this.prefix = prefix;
	}

	@Override
	public final void run() {
		super.run();
		if (!SessionState.isConnect) {
			return;
		}
		if (socket == null) {
			return;
		}
		synchronized (socket) {
			ArrayList<PointF> pointCollection = pointSource.points;
			// 数据由点数、颜色、橡皮擦宽度的最低字节以及每个点8个字节的x、y坐标组成
			int collLength = pointCollection.size();
			byte[] indexBytes = ByteUtils.toBigEndianBytes(collLength);
			byte[] colorBytes = ByteUtils.colorToRgbBytes(PPTShowActivity.getPageBoard(activity).toolSelector.penSettings.color);
			byte[] eraserWidthBytes = ByteUtils.toBigEndianBytes(PPTShowActivity.getPageBoard(activity).toolSelector.penSettings.eraserWidth);
			// The buffer reserves 8 bytes per point, so 3 points need indexBytes.length +
			// colorBytes.length + 1 + 24 bytes.
			byte[] pointIndexData = new byte[indexBytes.length + colorBytes.length
					+ 1 + collLength * 8];

			int offset = 0;
			// 依次写入点数、颜色字节和橡皮擦宽度的最低字节
			System.arraycopy(indexBytes, 0, pointIndexData, offset,
					indexBytes.length);
			offset += indexBytes.length;
			System.arraycopy(colorBytes, 0, pointIndexData, offset,
					colorBytes.length);
			offset += colorBytes.length;
			// Only the last element of eraserWidthBytes is copied, so widths above 255 wrap: 300
			// is sent as 44.
			System.arraycopy(eraserWidthBytes, (eraserWidthBytes.length - 1),
					pointIndexData, offset, 1);
			offset += 1;
			// 将每个点的x、y的坐标截取放到一个字节数组中
			for (int k = 0; k < collLength; k++) {
				// x坐标
				int x = (int) pointCollection.get(k).x;
				// As with x, the cast to int truncates toward zero, so 12.9 becomes 12.
				int y = (int) pointCollection.get(k).y;
				// 将x、y坐标的整数值转换为字节数组
				byte[] xBytes = ByteUtils
						.toBigEndianBytes(x);
				System.arraycopy(xBytes, 0, pointIndexData, offset,
						xBytes.length);
				offset += xBytes.length;
				byte[] yBytes = ByteUtils
						.toBigEndianBytes(y);
				// 将字节数组中的y坐标存放到字节数组点索引数组中
				System.arraycopy(yBytes, 0, pointIndexData, offset,
						yBytes.length);
				offset += yBytes.length;
			}
			// The text header reads prefix@payload length@boardWidth@boardHeight. It is sent on the
			// static TcpSocket.tcpSocket before the binary payload goes on this socket.
			StringBuffer strBuf = new StringBuffer();
			strBuf.append(prefix).append("@").append(pointIndexData.length)
					.append("@").append(GlobalState.boardWidth).append("@")
					.append(GlobalState.boardHeight);
			// The connection flag is read again after the payload is built, and if it is now false
			// nothing is written.
			if(SessionState.isConnect) {
				if (TcpSocket.tcpSocket != null) {
				TcpSocket.tcpSocket.writeData(strBuf.toString());
			}
			if (socket != null) {
				socket.writeData(pointIndexData, 0, pointIndexData.length);
			}
			}
			
		}		
	}
}
