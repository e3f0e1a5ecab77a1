/*
 * Keeps a shared, static list of student entries and updates it from '@'-separated text messages,
 * most handlers first checking for their own marker and then reading a student id from the second
 * segment. dispatchCommand and syncItems decide which entries a ChatDialog shows, and syncItems
 * sets the syncing flag that onStuLogin later reads to decide whether a newly logged-in student
 * goes straight into the dialog. onStuLogin also keeps the list ordered by ascending studentId.
 * Every updater except onStuLogin ignores ids not already in the list.
 */
package app.board;

import java.util.ArrayList;

public final class StudentPushHandler {
    /**
     * Shared by all handlers; onStuLogin adds and re-sorts entries, and onStuLoginOut removes
     * them.
     */
    public static ArrayList<StudentItem> items = new ArrayList<>();
    /**
     * True after syncItems added at least one entry with hasScreen; while true, onStuLogin stores
     * new students without adding them to the dialog, except the very first.
     */
    public static boolean syncing = false;
    public static boolean ready = false;

    /**
     * The command number is the second '@' segment: 1 syncs and shows the dialog when hidden, 2
     * hides it, 3 hides it only when SplashState.splashType is 2, and other numbers do nothing.
     * For example "x@3" with splashType 1 leaves a showing dialog open.
     */
    public static void dispatchCommand(String msg, ChatDialog dlg) {
        int cmdType = Integer.parseInt(msg.split("@")[1]);
        if (cmdType == 2) {
            if (dlg.isShowing()) dlg.dismiss();
        } else if (cmdType == 1) {
            if (!dlg.isShowing()) {
                // Syncing before showing means the panel holds the current entries when it
                // appears.
                syncItems(dlg);
                dlg.showChat();
            }
        } else if (cmdType == 3) {
            if (SplashState.splashType == 2 && dlg.isShowing()) dlg.dismiss();
        }
    }

    /**
     * Runs only when splashType is 1, clearing the panel first so entries are not added to it
     * twice.
     */
    public static void syncItems(ChatDialog dlg) {
        if (SplashState.splashType != 1) return;

        if (dlg.studentPanel != null) dlg.studentPanel.clearAll();

        boolean allNoScreen = true;
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).hasScreen) {
                dlg.addStudent(items.get(i));
                syncing = true;
                allNoScreen = false;
            }
        }

        // When no entry has a screen, syncing goes back to false and every entry is shown instead.
        if (allNoScreen) {
            syncing = (true ? 0 : 1) != 0;
            for (int i = 0; i < count; i++) {
                dlg.addStudent(items.get(i));
            }
        }
    }

    /**
     * Changes only the first entry with this id; nothing is created when none matches.
     */
    public static void setSelected(int studentId, boolean isSelected) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).studentId == studentId) {
                items.get(i).selected = isSelected;
                return;
            }
        }
    }

    /**
     * The pinned flag is stored in the entry's pending field.
     */
    public static void setPinned(int studentId, boolean isPinned) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).studentId == studentId) {
                items.get(i).pending = isPinned;
                return;
            }
        }
    }

    /**
     * Toggles blackScreen on every entry with the id from the second segment, so a repeated
     * message undoes the previous one.
     */
    public static void setHeiPing(String msg) {
        if (!msg.contains("#P#ANDROID_PC_TS_BlackScreen")) return;

        String[] parts = msg.split("@");
        int studentId = Integer.parseInt(parts[1]);

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).studentId == studentId) {
                if (items.get(i).blackScreen) {
                    items.get(i).blackScreen = false;
                } else {
                    items.get(i).blackScreen = true;
                }
            }
        }
    }

    public static void onStuLogin(String msg, ChatDialog dlg) {
        if (!msg.contains("#P#ANDROID_PC_T_StuLogin")) return;

        StudentItem item = null;
        if (msg.contains("#P#ANDROID_PC_T_StuLogin")) {
            String[] fields = msg.split("@");
            item = new StudentItem();
            int fieldCount = fields.length;
            if (fieldCount != 2) {
                item.studentId = Integer.parseInt(fields[1]);
                item.nickname = fields[2];
                item.ipAddress = fields[3];
                item.platform = Integer.parseInt(fields[4]);
                item.online = false;
                item.blackScreen = false;
                item.checked = false;
                item.hasScreen = false;
                if (fieldCount > 5) {
                    int ddap = Integer.parseInt(fields[5]);
                    if (ddap == 1) item.blackScreen = true;
                }
                if (fieldCount > 6) {
                    int backMessage = Integer.parseInt(fields[6]);
                    if (backMessage != 1) item.selected = true;
                }
                item.status = 0;
            }
        }

        int count = items.size();
        for (int i = 0; i < count; i++) {
            // A known id is shown again with the freshly parsed entry, but the stored entry is not
            // replaced.
            if (items.get(i).studentId == item.studentId) {
                if (dlg != null) dlg.addStudent(item);
                return;
            }
        }

        items.add(item);
        // The first student is always shown; later ones only while syncing is false.
        if (items.size() == 1) {
            if (dlg != null) dlg.addStudent(item);
        } else if (dlg != null && !syncing) {
            dlg.addStudent(item);
        }

        // Bubble sort by ascending studentId that swaps entry contents through copyItem rather
        // than list positions, so each list slot keeps its object; ids [5, 3] become [3, 5] after
        // one pass.
        int total = items.size();
        StudentItem temp = new StudentItem();
        for (int i = 0; i < total; i++) {
            for (int j = 0; j < total - i - 1; j++) {
                if (items.get(j).studentId > items.get(j + 1).studentId) {
                    copyItem(temp, items.get(j));
                    copyItem(items.get(j), items.get(j + 1));
                    copyItem(items.get(j + 1), temp);
                }
            }
        }
    }

    /**
     * Removes only the first entry with the id; the return right after removal keeps the loop from
     * indexing past the shortened list.
     */
    public static void onStuLoginOut(String msg) {
        if (!msg.contains("#P#ANDROID_PC_T_StuLoginOut")) return;

        String[] parts = msg.split("@");
        int studentId = Integer.parseInt(parts[1]);

        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).studentId == studentId) {
                items.remove(i);
                return;
            }
        }
    }

    /**
     * A draw type of 2 sets checked to true; 1 or any other value sets it to false.
     */
    public static void onStuPenDrawData(String msg) {
        if (!msg.contains("#P#ANDROID_PC_T_DisStuPenDrawData")) return;

        String[] parts = msg.split("@");
        int studentId = Integer.parseInt(parts[1]);
        int drawType = Integer.parseInt(parts[2]);

        boolean selected = false;
        if (drawType == 2) {
            selected = (true ? 1 : 0) != 0;
        } else if (drawType == 1) {
            selected = (true ? 0 : 1) != 0;
        }

        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).studentId == studentId) {
                items.get(i).checked = selected;
                return;
            }
        }
    }

    /**
     * Marks the student online and counts each new push in status, so three such messages raise
     * status by three.
     */
    public static void onNewPushContent(String msg) {
        if (!msg.contains("#P#ANDROID_PC_T_StuHaveNewPushContent")) return;

        String[] parts = msg.split("@");
        int studentId = Integer.parseInt(parts[1]);

        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).studentId == studentId) {
                items.get(i).online = (true ? 1 : 0) != 0;
                items.get(i).status++;
                return;
            }
        }
    }

    /**
     * Copies the eleven listed fields; nickname and ipAddress end up referencing the same String
     * objects.
     */
    public static void copyItem(StudentItem dst, StudentItem src) {
        dst.studentId = src.studentId;
        dst.nickname = src.nickname;
        dst.ipAddress = src.ipAddress;
        dst.online = src.online;
        dst.blackScreen = src.blackScreen;
        dst.checked = src.checked;
        dst.hasScreen = src.hasScreen;
        dst.status = src.status;
        dst.platform = src.platform;
        dst.selected = src.selected;
        dst.pending = src.pending;
    }

    /**
     * Reads id/hasScreen pairs starting at the third segment, so "m@x@4@1@9@0" sets entry 4's
     * hasScreen, adds it to the dialog, and clears entry 9's. A pair containing a non-number is
     * skipped whole.
     */
    public static void onHasScreenUpdate(String msg, ChatDialog dlg) {
        String[] parts = msg.split("@");
        int length = parts.length;

        int itemCount = items.size();
        // Marks entries already updated by this message, so a repeated id reaches a later entry
        // with that id, or none, rather than the same one again.
        boolean[] seen = new boolean[itemCount];
        for (int s = 0; s < itemCount; s++) seen[s] = (false ? 1 : 0) != 0;

        int i = 2;
        while (i < length) {
            int studentId, hasScreen;
            try {
                studentId = Integer.parseInt(parts[i]);
                hasScreen = Integer.parseInt(parts[i + 1]);
            } catch (NumberFormatException e) {
                i += 2;
                continue;
            }
            for (int j = 0; j < itemCount; j++) {
                if (!seen[j] && items.get(j).studentId == studentId) {
                    if (hasScreen == 1) {
                        items.get(j).hasScreen = (true ? 1 : 0) != 0;
                        dlg.addStudent(items.get(j));
                    } else {
                        items.get(j).hasScreen = (false ? 1 : 0) != 0;
                    }
                    seen[j] = (true ? 1 : 0) != 0;
                    break;
                }
            }
            i += 2;
        }
    }

    /**
     * Returns the first entry with the id, or null when none matches.
     */
    public static StudentItem findItem(int studentId) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).studentId == studentId) return items.get(i);
        }
        return null;
    }
}
