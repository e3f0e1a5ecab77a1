/*
 * Mutable record for one student, holding identity, network address, platform and flags for
 * selection, screen, mute, lock and visibility.
 */
package app.board;

public final class StudentItem {
	public int studentId;
	public String nickname;
	public boolean selected = false;
	public boolean checked = false;
	public boolean online;
	public boolean pending = false;
	public boolean hasScreen = false;
	public boolean muted = false;
	public boolean locked = false;
	public boolean hidden = false;
	public String ipAddress;
	/**
	 * Paired with ipAddress to form the student's network endpoint.
	 */
	public int port;
	public boolean connected;
	public int status;
	public boolean blackScreen = false;
	public int platform;
	
	public StudentItem() {
	}
}
