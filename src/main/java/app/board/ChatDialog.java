/*
 * Shows a full-screen chat dialog that sends typed text as a broadcast command through TcpSocket
 * and keeps a timestamped log of sent and received lines. The constructor inflates the layout,
 * sizes every view from the screen's long and short sides, and in mode 1 also builds a
 * StudentListPanel, wiring it to the same chatController the dialog uses. showChat decodes the
 * panel and background bitmaps before calling show, and dismiss clears and recycles them, so the
 * dialog must be reopened through showChat rather than a bare show. addStudent and
 * setStudentForbidden keep the panel's student list and its per-row holder lists aligned by index.
 * appendMessage parses incoming "sender@message" text into the log.
 */
package app.board;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.International;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ChatDialog extends Dialog implements View.OnClickListener {
/**
 * Input box for outgoing text; its width is inputWidth and the dropdown phrase popup is positioned
 * relative to it.
 */
EditText messageEdit;
/**
 * Scrollable log that both the send path in onClick and appendMessage append to; it is never
 * cleared here.
 */
private TextView chatLog;
private ImageView backImage;
/**
 * Background image decoded in showChat and recycled in dismiss; null until the first showChat.
 */
private Bitmap backgroundBitmap;
private Context context;
private View mainView;
/**
 * Only created when mode is 1, so every use elsewhere checks it for null first.
 */
public StudentListPanel studentPanel;
/**
 * Long side of the screen, whatever the orientation, so the layout is always sized as landscape.
 */
private int windowWidth;
/**
 * Short side of the screen; the title bar height is taken from it to get the content height.
 */
private int windowHeight;
/**
 * Localized text shown in a toast when send is pressed with an empty input; set by setLanguage.
 */
private String inputHint;
private Button sendButton;
Button clearButton;
private TextView titleView;
private ImageView dropdownButton;
/**
 * Dropdown of quickPhrases; picking one goes through the TextSetListener built with this dialog.
 */
private NamePopupWindow phrasePopup;
private int inputWidth;
/**
 * Pixel width of the phrase popup, used in onClick to right-align it with the input box.
 */
private int phrasePopupWidth;
/**
 * Reused buffer for outgoing commands; it is emptied before each send so old text never leaks into
 * a new message.
 */
private StringBuffer messageBuilder;
/**
 * Three spaces placed before sender labels and message text in the log.
 */
private String indent = "   ";
private SimpleDateFormat timeFormat;
private boolean started;
private String serverLabel;
private String selfLabel;
/**
 * 1 adds the student list panel, 2 removes it and shows the clear button; any other value keeps
 * neither the panel nor the clear button.
 */
private int mode;
private Button forbidButton;
/**
 * Placeholder phrases; setLanguage overwrites all eight slots in place with localized strings
 * before the popup is first shown.
 */
String[] quickPhrases = { "大家好", "上午好", "上课了", "下课了", "吃饭了", "回家了",
    "老师好", "同学们好" };
/**
 * Chosen by SplashState.splashType: 1 gives a MessageListPanel, 2 a PrivateMessagePopup; it is
 * also the student panel's action handler in mode 1.
 */
BaseMessagePanel chatController;

public ChatDialog(Context context, int mode)
{
super(context, R.style.Dialog_Fullscreen);
this.context = context;
int width = this.context.getResources().getDisplayMetrics().widthPixels;
int height = this.context.getResources().getDisplayMetrics().heightPixels;
this.mode = mode;

// The controller type must be fixed before the StudentListPanel is built, because the panel takes
// it as its actionHandler.
if (SplashState.splashType == 1)
{
this.chatController = new MessageListPanel(context);
}
else if (SplashState.splashType == 2)
{
this.chatController = new PrivateMessagePopup(context);
}

this.messageBuilder = new StringBuffer();
this.timeFormat = new SimpleDateFormat("yyyy-MM-dd    hh:mm:ss");

// Sorting the two display sides makes the sizes below independent of how the device is held, e.g.
// 1080x1920 or 1920x1080 both give width 1920 and height 1080.
this.windowWidth = (width > height) ? width : height;
this.windowHeight = (width > height) ? height : width;

// Every dp value here is turned into pixels as dp times density plus 0.5, truncated to round; at
// density 1.5 this gives 400*1.5+0.5 = 600.5, so 600.
this.phrasePopupWidth = ((int)(400.0F * ImageUtils.density + 0.5F));

this.selfLabel = International.getLanStr("OneSelf");
this.serverLabel = International.getLanStr("Server");

this.mainView = ((Activity)this.context).getLayoutInflater().inflate(
    R.layout.iqclass_chat_dialog, null);

this.started = false;
// The panel must exist before the mode 1 sizing block below, which reads and writes its fields.
if (this.mode == 1)
{
this.studentPanel = new StudentListPanel(context, this.mainView,
    this.windowWidth, this.windowHeight);
this.studentPanel.actionHandler = this.chatController;
}
// Stays 0 unless mode is 1, so in mode 2 the chat area takes the full window width.
int studentListWidth = 0;
int inputHeight = (int)(80.0F * ImageUtils.density + 0.5F);
int titleHeight = (int)(50.0F * ImageUtils.density + 0.5F);
int contentHeight = this.windowHeight - titleHeight;
int bottomHeight = (int)(80.0F * ImageUtils.density + 0.5F);
int buttonWidth = (int)(500.0F * ImageUtils.density + 0.5F);
LinearLayout mainLayout = (LinearLayout)this.mainView
    .findViewById(R.id.chat_dialog_MainLayout);
ViewGroup.LayoutParams mainParams = mainLayout.getLayoutParams();
mainParams.width = this.windowWidth;
mainParams.height = (this.windowHeight - titleHeight);
int p = (int)(5.0F * ImageUtils.density + 0.5F);
// Worked example at 1920x1080, density 1.5: mode 1 gives list 375, buttons 195, so inputWidth =
// 1920-375-195 = 1350; mode 2 gives buttons 375 and inputWidth 1545.
if (this.mode == 1)
{
studentListWidth = (int)(250.0F * ImageUtils.density + 0.5F);
buttonWidth = (int)(130.0F * ImageUtils.density + 0.5F);
this.studentPanel.footerHeight = ((int)(50.0F * ImageUtils.density + 0.5F));
// panelHeight is derived from the panel's own windowHeight minus the footer; the scroll view and
// list container then subtract the footer a second time.
this.studentPanel.panelHeight = (this.studentPanel.windowHeight - this.studentPanel.footerHeight);
this.studentPanel.headerHeight = ((int)(80.0F * ImageUtils.density + 0.5F));
this.studentPanel.titleView = ((TextView)this.studentPanel.mainView
    .findViewById(R.id.send_messageStudentListTextView));
LinearLayout listLayout = (LinearLayout)this.studentPanel.mainView
    .findViewById(R.id.send_messageStudentListLayout_main);
int listWidth = (int)(250.0F * ImageUtils.density + 0.5F);
listLayout.getLayoutParams().width = listWidth;
listLayout.getLayoutParams().height = this.studentPanel.panelHeight;
this.studentPanel.scrollView = ((ScrollView)this.studentPanel.mainView
    .findViewById(R.id.send_messageStudentListScrollView));
this.studentPanel.scrollView.getLayoutParams().width = listWidth;
this.studentPanel.scrollView.getLayoutParams().height = (this.studentPanel.panelHeight - this.studentPanel.footerHeight);
this.studentPanel.listContainer = ((LinearLayout)this.studentPanel.mainView
    .findViewById(R.id.send_messageStudentListLayout));
this.studentPanel.listContainer.getLayoutParams().height = (this.studentPanel.panelHeight - this.studentPanel.footerHeight);
this.studentPanel.listContainer.getLayoutParams().width = listWidth;
this.studentPanel.bottomBar = ((RelativeLayout)this.studentPanel.mainView
    .findViewById(R.id.send_messageStudentList_bottom_layout));
this.studentPanel.bottomBar.getLayoutParams().height = this.studentPanel.headerHeight;
// The panel's bottom bar is measured with headerHeight but starts hidden.
this.studentPanel.bottomBar.setVisibility(View.GONE);
}
else if (this.mode == 2)
{
buttonWidth = (int)(250.0F * ImageUtils.density + 0.5F);
// Mode 2 drops the student list view from the layout entirely rather than hiding it, so it takes
// no space.
mainLayout.removeView(this.mainView
    .findViewById(R.id.iqclass_chat_dialog_studentList_view));
}
// Input width is what remains of the long side after the student list and button column.
this.inputWidth = (this.windowWidth - studentListWidth - buttonWidth);

RelativeLayout buttonLayout = (RelativeLayout)this.mainView
    .findViewById(R.id.chat_PutBtnLayout);
buttonLayout.getLayoutParams().width = buttonWidth;
// Buttons and input field are 5dp shorter than their rows so the 5dp padding set on the row fits
// around them.
buttonLayout.getLayoutParams().height = (inputHeight - (int)(5.0F * ImageUtils.density + 0.5F));
LinearLayout relativeLayout = (LinearLayout)this.mainView
    .findViewById(R.id.chat_layout);
relativeLayout.getLayoutParams().width = (this.windowWidth - 
    studentListWidth);
relativeLayout.getLayoutParams().height = (this.windowHeight - titleHeight);
this.messageEdit = ((EditText)this.mainView.findViewById(R.id.chat_EditText));
this.chatLog = ((TextView)this.mainView.findViewById(R.id.chat_TextView));

RelativeLayout putTxRelativeLayout = (RelativeLayout)this.mainView
    .findViewById(R.id.chat_PutTextLayout);
putTxRelativeLayout.getLayoutParams().width = (this.windowWidth - 
    studentListWidth);
putTxRelativeLayout.getLayoutParams().height = bottomHeight;
putTxRelativeLayout.setPadding(p, p, p, p);
RelativeLayout rLayout1 = (RelativeLayout)this.mainView
    .findViewById(R.id.chat_PutTextLayout1);
rLayout1.getLayoutParams().width = this.inputWidth;
rLayout1.getLayoutParams().height = (bottomHeight - 
    (int)(5.0F * ImageUtils.density + 0.5F));
this.messageEdit.getLayoutParams().width = this.inputWidth;
this.messageEdit.getLayoutParams().height = (bottomHeight - 
    (int)(5.0F * ImageUtils.density + 0.5F));
this.dropdownButton = ((ImageView)this.mainView
    .findViewById(R.id.chat_dropdown_button));
this.dropdownButton.setOnClickListener(this);
LinearLayout textLayout = (LinearLayout)this.mainView
    .findViewById(R.id.chat_textLayout);
textLayout.getLayoutParams().width = (this.windowWidth - 
    studentListWidth);
// The log fills the content height left after the bottom input row, e.g. 1080-75-120 = 885 at
// density 1.5.
textLayout.getLayoutParams().height = (contentHeight - bottomHeight);
this.chatLog.getLayoutParams().width = (this.windowWidth - 
    studentListWidth);
this.chatLog.getLayoutParams().height = (contentHeight - bottomHeight);
// A movement method plus non-fading scrollbars lets the TextView itself scroll as the log grows.
this.chatLog.setMovementMethod(ScrollingMovementMethod.getInstance());
this.chatLog.setScrollbarFadingEnabled(false);
this.messageEdit.setPadding(p, p, p, p);
this.chatLog.setPadding(p, p, p, p);
this.messageEdit.setMaxLines(150);
this.backImage = ((ImageView)this.mainView
    .findViewById(R.id.iqclass_chat_dialog_back));
this.backImage.setVisibility(View.VISIBLE);
LinearLayout titleLayout = 
    (LinearLayout)this.mainView
    .findViewById(R.id.iqclass_chat_dialog_title_back_layout);
titleLayout.setOnClickListener(this);
((RelativeLayout)this.mainView
    .findViewById(R.id.iqclass_chat_dialog_title_layout))
    .setBackgroundColor(-13529359);
this.sendButton = ((Button)this.mainView.findViewById(R.id.chat_sendBtn));
this.clearButton = ((Button)this.mainView.findViewById(R.id.chat_clearBtn));
this.forbidButton = ((Button)this.mainView
    .findViewById(R.id.chat_send_forbid));
// Both branches hide the forbid button; only mode 2 keeps the clear button visible.
if (this.mode == 2)
{
this.forbidButton.setVisibility(View.GONE);
}
else
{
this.forbidButton.setVisibility(View.GONE);
this.clearButton.setVisibility(View.GONE);
}
this.titleView = ((TextView)this.mainView
    .findViewById(R.id.iqclass_chat_dialog_title_textView));
this.titleView.setTextColor(-1);
this.titleView.setTextSize(20.0F);
this.sendButton.setOnClickListener(this);
this.clearButton.setOnClickListener(this);
this.forbidButton.setOnClickListener(this);
// Must run before setContentView, since window features cannot be requested once content is set.
requestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(this.mainView);
getWindow().setSoftInputMode(3);

TextSetListener textSetter = new TextSetListener(this);
this.phrasePopup = new NamePopupWindow(this.context, this.quickPhrases, this.phrasePopupWidth, 
    textSetter, true);
// Runs last because it writes to the buttons, the title and phrasePopup, all of which are assigned
// above.
setLanguage();
}

/**
 * Does nothing if already showing. Each call decodes fresh copies of every bitmap, because dismiss
 * recycles them, then repaints all rows of the student panel from their stored checked and
 * forbidden states.
 */
public final void showChat() {
if (!isShowing())
{
if (this.studentPanel != null)
{
this.studentPanel.spareIcon = ImageUtils
    .decodeRawResource(this.studentPanel.context,
    R.drawable.iqclass_chat_select);
this.studentPanel.forbidOffIcon = ImageUtils
    .decodeRawResource(this.studentPanel.context,
    R.drawable.iqclss__chat_head_default);
this.studentPanel.disabledIcon = ImageUtils
    .decodeRawResource(this.studentPanel.context,
    R.drawable.iqclss_chat_select2);
this.studentPanel.uncheckedIcon = ImageUtils
    .decodeRawResource(this.studentPanel.context,
    R.drawable.iqclss_chat_menu);
this.studentPanel.checkedIcon = ImageUtils
    .decodeRawResource(this.studentPanel.context,
    R.drawable.iqclss_chat_menu_press);
this.studentPanel.emptyIcon = ImageUtils
    .decodeRawResource(this.studentPanel.context,
    R.drawable.iqclass_chat_mail);
this.studentPanel.blankIcon = ImageUtils
    .decodeRawResource(this.studentPanel.context,
    R.drawable.iqclss_chat_trash);
this.studentPanel.allowAllIcon = ImageUtils
    .decodeRawResource(this.studentPanel.context,
    R.drawable.iqclss_chat_silence);
this.studentPanel.forbidAllIcon = ImageUtils
    .decodeRawResource(this.studentPanel.context,
    R.drawable.iqclss_chat_silence_press);
this.studentPanel.forbidOnIcon = ImageUtils
    .decodeRawResource(this.studentPanel.context,
    R.drawable.iqclass_student_forbin);
this.studentPanel.deleteImage
    .setImageBitmap(this.studentPanel.blankIcon);
this.studentPanel.selectImage
    .setImageBitmap(this.studentPanel.spareIcon);
// The row count comes from detailRows while the loop indexes itemHolders, deleteRows,
// privateMessageRows and forbidRows by the same i, so all five lists must hold the same number of
// entries in the same order.
int count = this.studentPanel.detailRows.size();
for (int i = 0; i < count; i++)
{
StudentListPanel.ItemHolder holder = 
    this.studentPanel.itemHolders.get(i);
// While the panel is in editing mode every checkbox shows the disabled icon, whatever its checked
// flag.
if (this.studentPanel.editing)
{
holder.checkBox.setImageBitmap(this.studentPanel.disabledIcon);
}
else if (holder.checked)
{
holder.checkBox.setImageBitmap(this.studentPanel.checkedIcon);
}
else
{
holder.checkBox.setImageBitmap(this.studentPanel.uncheckedIcon);
}
StudentListPanel.ForbidRow deleteHolder = 
    this.studentPanel.deleteRows
    .get(i);
deleteHolder.statusImage.setImageBitmap(this.studentPanel.blankIcon);
StudentListPanel.ForbidRow mailHolder = 
    this.studentPanel.privateMessageRows
    .get(i);
mailHolder.statusImage.setImageBitmap(this.studentPanel.emptyIcon);
StudentListPanel.ForbidRow forbidHolder = 
    this.studentPanel.forbidRows
    .get(i);
if (forbidHolder.forbidden)
{
forbidHolder.statusImage.setImageBitmap(this.studentPanel.forbidAllIcon);
holder.forbidIcon
    .setImageBitmap(this.studentPanel.forbidOnIcon);
}
else
{
forbidHolder.statusImage.setImageBitmap(this.studentPanel.allowAllIcon);
holder.forbidIcon
    .setImageBitmap(this.studentPanel.forbidOffIcon);
}
}
// The overall forbid image reflects allForbidden only, independent of the per-row states set
// above.
if (!this.studentPanel.allForbidden)
{
this.studentPanel.forbidAllImage.setImageBitmap(this.studentPanel.allowAllIcon);
}
else
{
this.studentPanel.forbidAllImage.setImageBitmap(this.studentPanel.forbidAllIcon);
}
}
// Decoded on each show and assigned before show so the background is drawn on the first frame.
this.backgroundBitmap = ImageUtils.decodeRawResource(this.context,
    R.drawable.iqclass_back);
this.backImage.setImageBitmap(this.backgroundBitmap);
show();
}
}

@Override
public final void onClick(View view) {
// Checked by id before the other branches so the back area closes the dialog with no further work.
if (view.getId() == R.id.iqclass_chat_dialog_title_back_layout)
{
if (isShowing())
{
dismiss();
}
return;
}
if (view == this.sendButton)
{
String chatLogStr = this.messageEdit.getText().toString();
// Empty input sends nothing and shows the localized hint instead; whitespace-only text is not
// empty and is sent.
if (chatLogStr.length() == 0)
{
Toast toast = Toast.makeText(this.context, this.inputHint, 1);
toast.setGravity(Gravity.CENTER, 0, 0);

toast.show();
return;
}
this.messageBuilder.delete(0, this.messageBuilder.length());
// Command format is the tag, "@", then for splashType 2 the seat id and another "@", then the
// text; e.g. seat 5 and "hi" gives "#P#ANDROID_TS_PC_BroadCastMessage@5@hi".
this.messageBuilder.append("#P#ANDROID_TS_PC_BroadCastMessage");
this.messageBuilder.append("@");
if (SplashState.splashType == 2)
{
this.messageBuilder.append(SessionState.seatId);
this.messageBuilder.append("@");
}
this.messageBuilder.append(chatLogStr);
TcpSocket.writeTcpData(this.messageBuilder.toString());
// The local echo uses selfLabel as the sender and is added after the write call, whatever that
// call does.
String time = this.timeFormat.format(new Date());
this.chatLog.append(time);
this.chatLog.append(this.indent);
this.chatLog.append(this.selfLabel);
this.chatLog.append("\n");
this.chatLog.append(this.indent);
this.chatLog.append(chatLogStr);
this.chatLog.append("\n");
// Clearing the input after the echo lets the next send start from empty text.
this.messageEdit.setText("");
}
else
{
if (view == this.clearButton)
{
if (SplashState.splashType == 2)
{
// Only the splashType 2 controller is asked to attach to the clear button; under splashType 1 the
// button does nothing.
this.chatController.attachView(view, 1);
}

}
else if (view == this.forbidButton)
{
}
else if (view == this.dropdownButton)
{
NamePopupWindow phrase = phrasePopup;
// Offsets the popup by the input width minus its own width so its right edge lines up with the
// input box; at density 1.5 in mode 1 this is 1350-600 = 750, and the 80dp rise is 120.
int xInset = inputWidth - phrasePopupWidth;
int yInset = (int)(80.0F * ImageUtils.density + 0.5F);
// The popup is only shown when it exists and is not already open, so repeated taps do not stack
// it.
if ((phrase.popupWindow != null) && (!phrase.popupWindow.isShowing()))
{
phrase.popupWindow.showAtLocation(view, 83, xInset,
    yInset);
}
}
}
}

/**
 * Example: "Tom@hi" finds '@' at 3, message starts at 4 and is "hi", sender "Tom". Text with no
 * '@' gives index -1, so message start is 0 and the whole text is logged under serverLabel.
 */
public final void appendMessage(String data) {
String dateTime = this.timeFormat.format(new Date());
// Incoming text is "sender@message"; without '@' it is shown as coming from the server.
int length = data.length();
int messageStart = data.indexOf(64, 0);
messageStart++;
String message;
// Never true for any input: messageStart is at most length, so a trailing '@' yields an empty
// message rather than null.
if (length < messageStart)
{
message = null;
}
else
{
char[] chars = new char[length - messageStart];
System.arraycopy(data.toCharArray(), messageStart, chars, 0, 
    length - messageStart);
message = new String(chars, 0, chars.length);
}
// Only the first '@' splits sender from message; later '@' signs stay in the message text.
int idEndindex = data.indexOf(64, 0);
String id;
if (idEndindex == -1)
{
id = null;
}
else
{
id = data.substring(0, idEndindex);
}
if (id == null)
{
this.chatLog.append(dateTime);
this.chatLog.append(this.indent);
this.chatLog.append(this.serverLabel);
this.chatLog.append("\n");
this.chatLog.append(this.indent);
this.chatLog.append(data);
this.chatLog.append("\n");
return;
}
this.chatLog.append(dateTime);
this.chatLog.append(this.indent);
this.chatLog.append(id);
this.chatLog.append("\n");
this.chatLog.append(this.indent);
this.chatLog.append(message);
this.chatLog.append("\n");
}

/**
 * Applies the current language to the student panel, buttons, title, toast hint, log labels and
 * the eight quick phrases, then hands the refreshed array to the popup.
 */
public final void setLanguage() {
if (this.studentPanel != null)
{
this.studentPanel.setLanguage();
}
this.sendButton.setText(International.getLanStr("sendPhoto"));
this.clearButton.setText(International.getLanStr("PrivateMessage"));
this.forbidButton.setText(International.getLanStr("forbid"));
this.titleView.setText(International.getLanStr("broadMessage"));
this.inputHint = International.getLanStr("inputMessage");

this.selfLabel = International.getLanStr("OneSelf");
this.serverLabel = International.getLanStr("Server");
// Indexes 0 to 7 overwrite the existing array in place, so its length must stay at eight.
this.quickPhrases[0] = International.getLanStr("hello");
this.quickPhrases[1] = International.getLanStr("GoodMorninbg");
this.quickPhrases[2] = International.getLanStr("ClassIsBegin");
this.quickPhrases[3] = International.getLanStr("ClassIsOver");
this.quickPhrases[4] = International.getLanStr("Dinner");
this.quickPhrases[5] = International.getLanStr("GoHome");
this.quickPhrases[6] = International.getLanStr("HelloTeacher");
this.quickPhrases[7] = International.getLanStr("HelloChild");

// chatController is used without a null check here and at construction, so splashType must be 1 or
// 2 before this dialog is built.
this.chatController.setLanguage();
NamePopupWindow popup = this.phrasePopup;
popup.items = this.quickPhrases;
popup.setItems(popup.items);
}

/**
 * Ignored when there is no student panel. A student is matched by studentId: a new one gets a
 * copied StudentItem, a row view and one entry in each parallel holder list; in every case its id
 * is added to selectedIds once.
 */
public final void addStudent(StudentItem student)
{
if (this.studentPanel == null)
{
return;
}
// The panel stores a fresh StudentItem filled by copyItem, so the model appended below is not the
// caller's instance.
StudentItem clone = new StudentItem();
StudentPushHandler.copyItem(clone, student);
StudentListPanel panel = this.studentPanel;
int size = panel.students.size();
boolean isNew = true;
for (int i = 0; i < size; i++)
{
if (panel.students.get(i).studentId == clone.studentId)
{
isNew = false;
break;
}
}
if (isNew)
{
StudentItem s = clone;
StudentListPanel sp = panel;
LinearLayout.LayoutParams layoutParams = 
    new LinearLayout.LayoutParams(-1, -2);
View rowView = ((Activity)sp.context).getLayoutInflater().inflate(
    R.layout.iqclass_chat_dialog_signal_student_layout, null);
rowView.setLayoutParams(layoutParams);
sp.listContainer.addView(rowView);
sp.rowViews.add(rowView);

// Four holders per row: one for the checkbox and forbid icon, and three ForbidRow objects for the
// forbid, delete and private message actions.
StudentListPanel.ItemHolder holder = sp.new ItemHolder();
StudentListPanel.ForbidRow forbidHolder = sp.new ForbidRow();
StudentListPanel.ForbidRow deleteListener = sp.new ForbidRow();
StudentListPanel.ForbidRow mailListener = sp.new ForbidRow();
// The item's selected flag is the forbidden state and pending is the checked state.
forbidHolder.forbidden = s.selected;
holder.checked = s.pending;
holder.checkBox = ((ImageView)rowView
    .findViewById(R.id.iqclass_chat_singnalStudentLayout_checkImageView));
holder.forbidIcon = ((ImageView)rowView
    .findViewById(R.id.iqclass_chat_singnalStudentLayout_studentImageView));
TextView nameText = (TextView)rowView
    .findViewById(R.id.iqclass_chat_singnalStudentLayout_studentTextView);
RelativeLayout bottomRow = (RelativeLayout)rowView
    .findViewById(R.id.iqclass_chat_singnalStudentLayout_bottom_layout);
deleteListener.actionLayout = ((LinearLayout)rowView
    .findViewById(R.id.iqclass_chat_singnalStudentLayout_bottom_delete_layout));
mailListener.actionLayout = ((LinearLayout)rowView
    .findViewById(R.id.iqclass_chat_singnalStudentLayout_bottom_mail_layout));
forbidHolder.actionLayout = ((LinearLayout)rowView
    .findViewById(R.id.iqclass_chat_singnalStudentLayout_bottom_forbin_layout));
deleteListener.statusImage = ((ImageView)rowView
    .findViewById(R.id.iqclass_chat_singnalStudentLayout_bottom_delete_imageView));
mailListener.statusImage = ((ImageView)rowView
    .findViewById(R.id.iqclass_chat_singnalStudentLayout_bottom_mail_imageView));
forbidHolder.statusImage = ((ImageView)rowView
    .findViewById(R.id.iqclass_chat_singnalStudentLayout_bottom_forbin_imageView));
deleteListener.statusText = ((TextView)rowView
    .findViewById(R.id.iqclass_chat_singnalStudentLayout_bottom_delete_textView));
mailListener.statusText = ((TextView)rowView
    .findViewById(R.id.iqclass_chat_singnalStudentLayout_bottom_mail_textView));
forbidHolder.statusText = ((TextView)rowView
    .findViewById(R.id.iqclass_chat_singnalStudentLayout_bottom_forbin_textView));
deleteListener.statusText.setText(sp.deleteText);
mailListener.statusText.setText(sp.privateMessageText);
deleteListener.statusImage.setImageBitmap(sp.blankIcon);
mailListener.statusImage.setImageBitmap(sp.emptyIcon);

holder.checkBox.setOnClickListener(sp);
deleteListener.actionLayout.setOnClickListener(sp);
mailListener.actionLayout.setOnClickListener(sp);
forbidHolder.actionLayout.setOnClickListener(sp);
holder.checkBox.setBackgroundDrawable(new ImageUtils.SelectorView(
    sp.context).createStateDrawable());
deleteListener.actionLayout.setBackgroundDrawable(new ImageUtils.SelectorView(
    sp.context).createStateDrawable());
mailListener.actionLayout.setBackgroundDrawable(new ImageUtils.SelectorView(
    sp.context).createStateDrawable());
forbidHolder.actionLayout.setBackgroundDrawable(new ImageUtils.SelectorView(
    sp.context).createStateDrawable());

nameText.setText(s.nickname);
holder.nameText = nameText;
if (sp.editing)
{
holder.checkBox.setImageBitmap(sp.disabledIcon);
holder.checkBox.setEnabled(false);
}
else
{
holder.checkBox.setImageBitmap(sp.uncheckedIcon);
}
// When the whole class is forbidden the new student is shown forbidden and its model flag is
// forced to true; the checked state and bottom row visibility are then left at their layout
// defaults.
if (sp.allForbidden)
{
forbidHolder.statusText.setText(sp.cancelForbidText);
holder.forbidIcon.setImageBitmap(sp.forbidOnIcon);
forbidHolder.statusImage.setImageBitmap(sp.forbidAllIcon);
s.selected = true;
}
else
{
if (s.selected)
{
forbidHolder.statusText.setText(sp.cancelForbidText);
holder.forbidIcon.setImageBitmap(sp.forbidOnIcon);
forbidHolder.statusImage.setImageBitmap(sp.forbidAllIcon);
}
else
{
forbidHolder.statusImage.setImageBitmap(sp.allowAllIcon);
forbidHolder.statusText.setText(sp.forbidText);
holder.forbidIcon.setImageBitmap(sp.forbidOffIcon);
}
if (holder.checked)
{
bottomRow.setVisibility(View.VISIBLE);
holder.checkBox.setImageBitmap(sp.checkedIcon);
}
else
{
bottomRow.setVisibility(View.GONE);
holder.checkBox.setImageBitmap(sp.uncheckedIcon);
}
}
// The five holder lists receive exactly one entry each, in this order, keeping index i aligned
// across them as showChat and dismiss require.
sp.itemHolders.add(holder);
sp.detailRows.add(bottomRow);
sp.deleteRows.add(deleteListener);
sp.forbidRows.add(forbidHolder);
sp.privateMessageRows.add(mailListener);
panel.students.add(clone);
// Sorting happens after the row is appended, so any reordering is the panel's responsibility.
panel.sortStudents();
}
// Runs for both new and existing students, and the scan keeps selectedIds free of duplicate ids.
int count = panel.selectedIds.size();
boolean newId = true;
for (int i = 0; i < count; i++)
{
if (panel.selectedIds.get(i).intValue() == clone.studentId)
{
newId = false;
break;
}
}
if (newId)
{
panel.selectedIds.add(Integer.valueOf(clone.studentId));
}
}

/**
 * Enabled and disabled states each use their own background resource, so the button's look follows
 * its state.
 */
public final void setSendEnabled(boolean enabled) {
if (enabled)
{
this.sendButton.setEnabled(true);
this.sendButton.setBackgroundResource(R.drawable.chat_btn_background);
}
else
{
this.sendButton.setBackgroundResource(R.drawable.button_enable_background);
this.sendButton.setEnabled(false);
}
}

@Override
public final void dismiss()
{
super.dismiss();
if (this.studentPanel != null)
{
StudentListPanel panel = this.studentPanel;
// selectedIds is emptied on every close, so addStudent must rebuild it on the next session.
panel.selectedIds.clear();
panel.deleteImage.setImageBitmap(null);
panel.forbidAllImage.setImageBitmap(null);
panel.selectImage.setImageBitmap(null);
int count = panel.detailRows.size();
for (int i = 0; i < count; i++)
{
StudentListPanel.ItemHolder holder = panel.itemHolders.get(i);
holder.checkBox.setImageBitmap(null);
holder.forbidIcon.setImageBitmap(null);
StudentListPanel.ForbidRow deleteHolder = panel.deleteRows.get(i);
deleteHolder.statusImage.setImageBitmap(null);
StudentListPanel.ForbidRow mailHolder = panel.privateMessageRows
    .get(i);
mailHolder.statusImage.setImageBitmap(null);
StudentListPanel.ForbidRow forbidHolder = panel.forbidRows
    .get(i);
forbidHolder.statusImage.setImageBitmap(null);
}
// Each icon is recycled only if present and not already recycled, so dismiss can run twice without
// recycling a bitmap twice.
if ((panel.forbidOnIcon != null) && (!panel.forbidOnIcon.isRecycled()))
{
panel.forbidOnIcon.recycle();
System.gc();
}
if ((panel.spareIcon != null) && (!panel.spareIcon.isRecycled()))
{
panel.spareIcon.recycle();
System.gc();
}
if ((panel.forbidOffIcon != null) && (!panel.forbidOffIcon.isRecycled()))
{
panel.forbidOffIcon.recycle();
System.gc();
}
if ((panel.disabledIcon != null) && (!panel.disabledIcon.isRecycled()))
{
panel.disabledIcon.recycle();
System.gc();
}
if ((panel.uncheckedIcon != null) && (!panel.uncheckedIcon.isRecycled()))
{
panel.uncheckedIcon.recycle();
System.gc();
}
if ((panel.checkedIcon != null) && (!panel.checkedIcon.isRecycled()))
{
panel.checkedIcon.recycle();
System.gc();
}
if ((panel.emptyIcon != null) && (!panel.emptyIcon.isRecycled()))
{
panel.emptyIcon.recycle();
System.gc();
}
if ((panel.blankIcon != null) && (!panel.blankIcon.isRecycled()))
{
panel.blankIcon.recycle();
System.gc();
}
if ((panel.allowAllIcon != null) && (!panel.allowAllIcon.isRecycled()))
{
panel.allowAllIcon.recycle();
System.gc();
}
if ((panel.forbidAllIcon != null) && (!panel.forbidAllIcon.isRecycled()))
{
panel.forbidAllIcon.recycle();
System.gc();
}
}
this.backImage.setImageBitmap(null);
if ((this.backgroundBitmap != null) && (!this.backgroundBitmap.isRecycled()))
{
this.backgroundBitmap.recycle();
System.gc();
}
// Any popup opened by the controller is closed together with the dialog.
this.chatController.closePopup();
// Under splashType 1 closing the dialog also sends "#P#ANDROID_TS_PC_OpenBroadCast@2" on the
// socket.
if (SplashState.splashType == 1)
{
TcpSocket.writeTcpData(
    new StringBuffer().append("#P#ANDROID_TS_PC_OpenBroadCast")
    .append("@").append(2).toString());
}
}

/**
 * Does nothing when there is no panel, when the whole class is forbidden, or when no student has
 * this id; otherwise it updates the model flag and that row's forbid images and text.
 */
public final void setStudentForbidden(int studentId, boolean flagged)
{
if ((this.studentPanel == null) || (this.studentPanel.allForbidden))
{
return;
}
StudentListPanel listPanel = this.studentPanel;
int count = listPanel.students.size();
// The first match by studentId wins; its index is then used for both forbidRows and itemHolders,
// relying on them being aligned with students.
int index = 0;
boolean found = false;
for (int i = 0; i < count; i++)
{
if (listPanel.students.get(i).studentId == studentId)
{
index = i;
found = true;
listPanel.students.get(i).selected = flagged;
break;
}
}
if (!found)
{
return;
}
StudentListPanel.ForbidRow forbidHolder = listPanel.forbidRows
    .get(index);
StudentListPanel.ItemHolder holder = listPanel.itemHolders.get(index);
forbidHolder.forbidden = flagged;
if (flagged)
{
forbidHolder.statusImage.setImageBitmap(listPanel.forbidAllIcon);
forbidHolder.statusText.setText(listPanel.cancelForbidText);
holder.forbidIcon.setImageBitmap(listPanel.forbidOnIcon);
}
else
{
forbidHolder.statusImage.setImageBitmap(listPanel.allowAllIcon);
forbidHolder.statusText.setText(listPanel.forbidText);
holder.forbidIcon.setImageBitmap(listPanel.forbidOffIcon);
}
}
}
