/*
 * Background thread that sends the current student choice list and then a begin-screen-picture
 * command over the shared TCP socket. Both writes happen while holding the lock on
 * TcpSocket.tcpSocket. Other code that synchronizes on that object therefore cannot write between
 * the two messages.
 */
package app.board;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;

final class StudentListSender extends Thread {
	
	final MainActivity owner;
	private final int picIndex;

	StudentListSender(MainActivity owner, int picIndex) {
		this.owner = owner;
		this.picIndex = picIndex;
	}

	@Override
	public final void run() {  
        super.run();  
        
		synchronized (TcpSocket.tcpSocket) {
			final TcpSocketServer.MyTcpClass client = TcpSocket.tcpSocket;
		  	
	    	// The count is read once. The loop assumes the list does not shrink while building,
	    	// because StudentPushHandler.items is not locked here.
	    	int studentCount = StudentPushHandler.items.size();
	    	// Format: #P#ANDROID_T_PC_StuChoose@[number of students]@[student ID]@[1 or 2]...
			StringBuffer chooseStudentBuffer = new StringBuffer();
			chooseStudentBuffer.append("#P#").append("ANDROID_T_PC_StuChoose");
			chooseStudentBuffer.append("@").append(studentCount);
			for (int j=0; j<studentCount; j++) {
				chooseStudentBuffer.append("@");
				StringBuffer itemBuffer = new StringBuffer();
				// Each student adds "@id@1" when hasScreen is set, else "@id@2". Students 5 (with
				// screen) and 7 (without) give "#P#ANDROID_T_PC_StuChoose@2@5@1@7@2".
				itemBuffer.append(StudentPushHandler.items.get(j).studentId).append("@"); 
				if (StudentPushHandler.items.get(j).hasScreen) {
					itemBuffer.append(1);
				} else {
					itemBuffer.append(2);
				}
				chooseStudentBuffer.append(itemBuffer.toString());
			}
			client.writeData(chooseStudentBuffer.toString());
			
            StringBuffer beginScreenBuffer = new StringBuffer();
            // Format: #P#ANDROID_T_PC_BeginScreenPic@[picIndex]
            beginScreenBuffer.append("#P#").append("ANDROID_T_PC_BeginScreenPic");
            // A picIndex of 3 gives "#P#ANDROID_T_PC_BeginScreenPic@3".
            beginScreenBuffer.append("@").append(this.picIndex);
            TcpSocket.tcpSocket.writeData(beginScreenBuffer.toString());
		}
    }  
}
