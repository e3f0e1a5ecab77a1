/*
 * Runs on its own thread to send the teacher's student selection over the shared TCP socket, then
 * sends a request to begin screen pictures for the owner's selected id.
 */
package app.board;

import com.example.project.veldarel.iqclick.socket.TcpSocket;

final class StudentSelectionSender extends Thread {
  final StudentSelectPanel owner;

  StudentSelectionSender(StudentSelectPanel studentSelectPanel) {
    this.owner = studentSelectPanel;
  }

  @Override
  public final void run() {
    super.run();
    owner.studentCount = StudentPushHandler.items.size();
    // Both writes happen under the socket's lock, so other code locking the same object cannot
    // slip a write between them.
    synchronized (TcpSocket.tcpSocket) {
      StringBuffer sbTemp = new StringBuffer();
      sbTemp.append("#P#ANDROID_T_PC_StuChoose");
      sbTemp.append("@");
      sbTemp.append(owner.studentCount);
      for (int i = 0; i < owner.studentCount; i++) {
        StringBuffer sBuffer2;
        sbTemp.append("@");
        sBuffer2 = new StringBuffer();
        sBuffer2.append(StudentPushHandler.items.get(i).nickname);
        sBuffer2.append("@");
        // Check boxes are read at the same index as the items, so two students A (checked) and B
        // (unchecked) yield "#P#ANDROID_T_PC_StuChoose@2@A@1@B@2".
        if (owner.checkBoxes.get(i).isChecked()) {
          sBuffer2.append(1);
        } else {
          sBuffer2.append(2);
        }

        sbTemp.append(sBuffer2.toString());
      }

      TcpSocket.tcpSocket.writeData(sbTemp.toString());

      sbTemp = new StringBuffer();
      sbTemp.append("#P#ANDROID_T_PC_BeginScreenPic");
      sbTemp.append("@");
      sbTemp.append(owner.selectedId);
      TcpSocket.tcpSocket.writeData(sbTemp.toString());
    }
  }
}
