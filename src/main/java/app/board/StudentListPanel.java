/*
 * Manages a scrolling list of student rows and the buttons in its bottom bar. Each student has the
 * same index in several parallel lists (students, itemHolders, forbidRows, deleteRows,
 * privateMessageRows, detailRows, rowViews), and every handler relies on that alignment. A single
 * onClick routes taps from the select, forbid-all and delete buttons and from each row's checkbox,
 * forbid, private-message and delete controls. Forbid changes send a text command through
 * TcpSocket and notify StudentPushHandler. removeStudent, clearAll and sortStudents keep the
 * parallel lists aligned, and setLanguage supplies the display strings.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.International;

import java.util.ArrayList;

public final class StudentListPanel implements View.OnClickListener
{
   RelativeLayout bottomBar;
   private LinearLayout deleteLayout;
   private LinearLayout selectLayout;
   private LinearLayout forbidAllLayout;
   private TextView deleteLabel;
   private TextView selectText; 
   ImageView deleteImage;
   ImageView forbidAllImage;
   private TextView forbidAllLabel;
   ImageView selectImage;
   /**
    * True while the panel is in edit mode, which the select button toggles; in edit mode the
    * checkboxes are disabled and the bottom bar is shown.
    */
   boolean  editing;
   /**
    * Holds the studentId, not the list index, of the row whose delete control was tapped last; -1
    * means none has been tapped yet.
    */
   int pendingIndex;
   /**
    * State of the forbid-all toggle; it flips after each forbid-all tap and clearAll resets it.
    * Toggling a single row never changes it.
    */
   boolean allForbidden;
   Context context;
   View mainView;
   LinearLayout listContainer;
   Bitmap checkedIcon;
   Bitmap uncheckedIcon;
   Bitmap disabledIcon;
   Bitmap forbidOnIcon;
   Bitmap forbidOffIcon;
   Bitmap forbidAllIcon;
   Bitmap allowAllIcon;/* 全部允许发送广播 */
   Bitmap blankIcon;
   Bitmap spareIcon;
   Bitmap emptyIcon;
   public BaseMessagePanel actionHandler;
   private ExitConfirmPopup popupWindow;
   /**
    * Parallel lists indexed like students: entry i of each list belongs to students.get(i).
    */
   ArrayList<ItemHolder> itemHolders = null;
   ArrayList<RelativeLayout> detailRows = null;
   ScrollView scrollView;
   ArrayList<StudentItem> students = null;
   public ArrayList<Integer> selectedIds;
   /* 与socket通讯的命令 */
   private StringBuffer commandBuffer;
   ArrayList<View> rowViews;
   ArrayList <ForbidRow> forbidRows ;
   ArrayList <ForbidRow> deleteRows ;
   ArrayList <ForbidRow> privateMessageRows ;
   private int windowWidth;
   int windowHeight;
   /**
    * panelHeight, headerHeight and footerHeight size the scroll area when edit mode toggles; the
    * constructor does not set them, so they must be assigned before the select button is used.
    */
   int panelHeight;
   int headerHeight;
   int footerHeight;
   TextView titleView;
   /* 语言包 */
   /* 没有学生 */
   private String noStudentText;
   /* 只能选择1个学生 */
   private String onlySelectOneStudentText;
   /* 请选择1个学生 */
   private String selectOneStudentText;
   /* 全选 */
   private String selectAllText;
   /* 取消 */
   private String cancelText;
   /* 禁止文字 */
   String forbidText = International.getLanStr("forbid");
   /* 删除文字 */
   String deleteText;
   /* 私信 */
   String privateMessageText;
   /* 取消禁止文字 */
   String cancelForbidText;


	/**
	 * Takes the inflated layout, looks up the bottom-bar controls in it and registers this object
	 * as their click listener. scrollView, listContainer, bottomBar, titleView and actionHandler
	 * are not assigned here.
	 */
	public StudentListPanel (final Context context, View viewLayout, int windowWidth, int windowHeight)
	{
		this.context = context;
		mainView = viewLayout;

		detailRows = new ArrayList<RelativeLayout>();
		rowViews = new ArrayList<View>();
		itemHolders = new ArrayList<ItemHolder>();
		forbidRows = new ArrayList<ForbidRow>();
		deleteRows = new ArrayList<ForbidRow>();
		privateMessageRows = new ArrayList<ForbidRow>();
		selectedIds = new ArrayList<Integer>();
		students =  new ArrayList<StudentItem> ();
		commandBuffer = new StringBuffer();
		editing = false;
		// -1 marks that no row delete is pending.
		pendingIndex = -1;
		allForbidden = false;
    
		this.windowWidth = windowWidth;
		this.windowHeight = windowHeight;    
    
		ConfirmListener confirmListener = new ConfirmListener(this);

		// One confirm popup is shared by the bottom delete button and by every row's delete
		// control.
		popupWindow = new ExitConfirmPopup(this.context, confirmListener);
    
		selectLayout = (LinearLayout) mainView.findViewById (R.id.send_messageStudentList_selectLayout);
        selectText =  (TextView) mainView.findViewById (R.id.send_messageStudentList_selectTextView);
        selectImage = (ImageView) mainView.findViewById (R.id.send_messageStudentList_selectImageView);
        deleteImage = (ImageView) mainView.findViewById(R.id.send_messageStudentList_delete_imageView);
        deleteLabel = (TextView) mainView.findViewById(R.id.send_messageStudentList_delete_textView);
        deleteLayout = (LinearLayout) mainView.findViewById(R.id.send_messageStudentList_delete_layout);
        forbidAllImage = (ImageView) mainView.findViewById(R.id.send_messageStudentList_forbin_imageView);
        forbidAllLabel = (TextView) mainView.findViewById(R.id.send_messageStudentList_forbin_textView);
        forbidAllLayout = (LinearLayout) mainView.findViewById(R.id.send_messageStudentList_forbin_layout);
        
        // The select button starts hidden, so edit mode cannot be toggled until selectLayout is
        // made visible.
        selectImage.setVisibility (View.GONE);
        selectLayout.setVisibility (View.GONE);
		deleteLayout.setOnClickListener(this);
		forbidAllLayout.setOnClickListener(this);
        selectLayout.setOnClickListener (this);
	    /* 对控件设置背景 */
        deleteLayout.setBackgroundDrawable(new ImageUtils.SelectorView(context).createStateDrawable());
        forbidAllLayout.setBackgroundDrawable(new ImageUtils.SelectorView(context).createStateDrawable());
        selectLayout.setBackgroundDrawable (new ImageUtils.SelectorView(context).createStateDrawable());   
	}


    /**
     * Routes a tap by comparing view references. The fixed bottom-bar layouts are checked first,
     * then each row's checkbox, forbid, private-message and delete controls, in that order. The
     * first match handles the tap and returns; an unmatched view does nothing.
     */
    @Override
    public final void onClick(View view)
    {
        if (view == forbidAllLayout)
        {
            /* 全部禁止/开放, 改变ListItem中的图标 */
            /* S01如果学生的人数为0 */
            int size = students.size();
            // With no students, only a centered toast is shown and allForbidden is left unchanged.
            if (size == 0)
            {
                Toast toast = Toast.makeText(context, noStudentText, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show ();
                return;
            }
            else
            {
                int id;
                ItemHolder item;
                ForbidRow row;
                // Builds and sends one command per student; itemHolders and forbidRows must be at
                // least as long as students.
                for (int index = 0; index < size; index++)
                {
                    id = students.get(index).studentId;
                    item = itemHolders.get(index);
                    row = forbidRows.get(index);
                        /* 发送广播消息 */
                    commandBuffer.delete(0, commandBuffer.length());
                    commandBuffer.append("#P#ANDROID_T_PC_CanSendBroadCastMessage");
                    commandBuffer.append("@");
                    commandBuffer.append(id);
                    commandBuffer.append("@");
                    // The branch reads allForbidden as it was before this tap, so every row is set
                    // to the same state regardless of its own forbidden flag: false forbids all
                    // rows (code 1), true allows all rows (code 2).
                    if (!allForbidden)
                    {
                        row.forbidden = true;
                        commandBuffer.append(1);
                        forbidAllLabel.setText(cancelForbidText);
                        forbidAllImage.setImageBitmap(forbidAllIcon);
                        row.statusImage.setImageBitmap(forbidAllIcon);
                        row.statusText.setText(cancelForbidText);
                        item.forbidIcon.setImageBitmap(forbidOnIcon);    
                    }
                    else 
                    {
                        row.forbidden = false;
                        commandBuffer.append(2);
                        forbidAllLabel.setText(forbidText);
                        forbidAllImage.setImageBitmap(allowAllIcon);
                        row.statusImage.setImageBitmap(allowAllIcon);
                        row.statusText.setText(forbidText);
                        item.forbidIcon.setImageBitmap(forbidOffIcon);
                    }
                    // Sent once per student, so N students produce N separate writes, each
                    // followed by a StudentPushHandler update for that id.
                    TcpSocket.writeTcpData(commandBuffer.toString());
                    /* 发送给互动 */
                    StudentPushHandler.setSelected(id, row.forbidden);
                }
            }
            // Flipped only after the loop, which is why the loop saw the old value throughout.
            if (!allForbidden)
            {
                forbidAllImage.setImageBitmap(forbidAllIcon);
                allForbidden = true;
            }
            else 
            {
                forbidAllImage.setImageBitmap(allowAllIcon);
                allForbidden = false;
            }
            return;
        }
        if (view == selectLayout)
        {
            // Loops over itemHolders, so detailRows must be aligned with it.
            int size = itemHolders.size ();
            ItemHolder item;
            for (int index = 0; index < size; index++)
            {
                item = itemHolders.get (index);
                // Entering edit mode hides every detail row and disables the checkboxes, showing
                // them greyed out. Leaving edit mode re-enables the checkboxes and shows detail
                // rows only for checked items, restoring what the checked flags describe.
                if (!editing)/* 改为编辑状态 */
                {
                    detailRows.get (index).setVisibility(View.GONE);
                    item.checkBox.setImageBitmap (disabledIcon);
                    item.checkBox.setEnabled (false);
                }
                else 
                {
                    item.checkBox.setEnabled (true);
                    if (item.checked)
                    {
                        detailRows.get (index).setVisibility (View.VISIBLE);
                        item.checkBox.setImageBitmap (checkedIcon);
                    }
                    else 
                    {
                        item.checkBox.setImageBitmap (uncheckedIcon);
                    }
                }
            }
            if (!editing)
            {
                // Example: with panelHeight 600, headerHeight 80 and footerHeight 60, the scroll
                // area is 460 while editing and 540 after leaving; the header is subtracted only
                // in edit mode.
                scrollView.getLayoutParams().height = panelHeight - headerHeight
                        - footerHeight;
                listContainer.getLayoutParams().height = panelHeight - headerHeight
                        - footerHeight;
                selectText.setText  (cancelText);
                bottomBar.setVisibility (View.VISIBLE);
                editing = true;
            }
            else 
            {
                scrollView.getLayoutParams().height  = panelHeight - footerHeight;
                listContainer.getLayoutParams().height = panelHeight - footerHeight;
                selectText.setText (selectAllText);
                // Leaving edit mode resyncs the forbid-all button image and label with
                // allForbidden.
                if (allForbidden)
                {
                    forbidAllImage.setImageBitmap  (forbidAllIcon);
                    forbidAllLabel.setText (cancelForbidText);
                }
                else 
                {
                    forbidAllImage.setImageBitmap (allowAllIcon);
                    forbidAllLabel.setText (forbidText);
                }
                bottomBar.setVisibility (View.GONE);
                editing = false;
            }
            return;
        }
        if (view == deleteLayout)
        {
            /* 学生的数量是否大于0 */
            if (students.size () == 0)
            {
                Toast toast = Toast.makeText (context, noStudentText, Toast.LENGTH_LONG);
                toast.setGravity (Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            /* 弹出删除窗口 */
            ExitConfirmPopup popup = popupWindow;
            // Opens the popup only if it is not already showing, so repeated taps do not reopen
            // it; this path leaves pendingIndex untouched, unlike the row delete path.
            if (!popup.isShowing())
            {
                popup.showAtLocation (view, Gravity.CENTER, 0, 0);
            }
            return;
        }
            
        // Every row loop is bounded by itemHolders.size(), so forbidRows, privateMessageRows,
        // deleteRows, detailRows and students must hold at least that many entries.
        int size = itemHolders.size ();
        int index;
            /* 筛选CheckBox */
        ItemHolder item;
        for (index = 0; index < size; index++)
        {
            item = itemHolders.get(index);
            // A checkbox tap flips checked, shows or hides the row's detail row, and reports the
            // new state through setPinned with that student's id.
            if (view == item.checkBox)
            {
                if (!item.checked)/* 不被选中 */
                {
                    item.checkBox.setImageBitmap (checkedIcon);
                    detailRows.get(index).setVisibility (View.VISIBLE);
                    item.checked = true;
                }
                else 
                {
                    item.checkBox.setImageBitmap (uncheckedIcon);
                    detailRows.get(index).setVisibility(View.GONE);
                    item.checked = false;
                }
                    /* 发送置顶 */    
                StudentPushHandler.setPinned(students.get(index).studentId ,item.checked);
                return;
            }
        }
            /* 遍历禁止 */
        ForbidRow row;
        for (index = 0; index < size; index++)
        {
            row = forbidRows.get(index);
            // A single row toggles on its own forbidden flag, using the same command format as
            // forbid-all (1 forbids, 2 allows); it leaves allForbidden and the forbid-all button
            // unchanged.
            if (view == row.actionLayout)
            {    	
                int id = students.get(index).studentId;
                /* 发送广播消息 */
                commandBuffer.delete(0, commandBuffer.length());
                commandBuffer.append("#P#ANDROID_T_PC_CanSendBroadCastMessage");
                commandBuffer.append("@");
                commandBuffer.append(id);
                commandBuffer.append("@");
                item = itemHolders.get(index);
                if (!row.forbidden)
                {
                    commandBuffer.append(1);
                    row.forbidden = true;
                    row.statusText.setText(cancelForbidText);
                    row.statusImage.setImageBitmap(forbidAllIcon);
                    item.forbidIcon.setImageBitmap (forbidOnIcon);
                }
                else 
                {
                    commandBuffer.append(2);
                    row.forbidden = false;
                    row.statusText.setText(forbidText);
                    row.statusImage.setImageBitmap(allowAllIcon);
                    item.forbidIcon.setImageBitmap(forbidOffIcon);
                }
                TcpSocket.writeTcpData(commandBuffer.toString());
                StudentPushHandler.setSelected(id,row.forbidden);
                return;
            }
        }
            
            /* 遍历私信 */
        for (index = 0; index < size; index++)
        {
            ForbidRow privateMessageRow = privateMessageRows.get(index);
            if (view == privateMessageRow.actionLayout)
            {
                /* 显示私密消息面板 */
                actionHandler.showPopup (view, students.get(index).studentId, 1);
                return;
            }
        }
        /* 遍历删除 */
        for (index = 0; index < size; index++)
        {
            row = deleteRows.get(index);
            if (view == row.actionLayout)
            {
                /* 弹出删除窗口 */
                pendingIndex = students.get(index).studentId;
                ExitConfirmPopup popup = popupWindow;
                if (!popup.isShowing())
                {
                    popup.showAtLocation (view, Gravity.CENTER, 0, 0);
                }
                return;
            }
        }
    }
   
    /* 设置语言 */
    public final void setLanguage()
    {
        if (titleView != null)
        {
            titleView.setText (International.getLanStr("studentList"));
        }
        noStudentText = International.getLanStr("noStudent");
        onlySelectOneStudentText = International.getLanStr("onlySelectOneStudent");
        selectOneStudentText = International.getLanStr("selectOneStudent");
        selectAllText = International.getLanStr("RM_SelectAll");
        cancelText = International.getLanStr("Exit_BtnCancel");
        forbidText = International.getLanStr("forbid");
        deleteText = International.getLanStr("RM_Delete");
        privateMessageText = International.getLanStr("PrivateMessage");
        cancelForbidText = International.getLanStr("cancelForbid");
        // Bounded by deleteRows.size() but also indexes forbidRows and privateMessageRows, so
        // these lists must stay equal in length.
        int size = deleteRows.size ();
        ForbidRow row;
        /* 设置行中的文字 */
        for (int index = 0; index < size; index++)
        {
            row = forbidRows.get(index);
            if (!row.forbidden)
            {
                row.statusText.setText (forbidText);
            }
            else 
            {
                row.statusText.setText (cancelForbidText);
            }
            deleteRows.get(index).statusText.setText(deleteText);
            privateMessageRows.get(index).statusText.setText(privateMessageText);
        }
        if (editing)
        {
            selectText.setText (cancelText);
        }
        else 
        {
            selectText.setText (selectAllText);
        }
        
        // Gives the confirm popup its button and message texts, then applies them through the
        // popup's own setLanguage.
        ExitConfirmPopup popup = popupWindow;
        popup.cancelText = International.getLanStr("Exit_BtnCancel");
        popup.okText  = International.getLanStr("ShapeMoreOk");
        popup.messageText  = International.getLanStr("IqClassAppDelete");
        popup.setLanguage();
    }
    
    /**
     * Finds the first student with userId by linear scan, then removes that row's view from
     * listContainer and the entry at the same index from every parallel list. Example: ids
     * [3,5,9], remove 5, and index 1 goes from each list, leaving [3,9]. An unknown id or an empty
     * list changes nothing.
     */
    public final void removeStudent (int userId)
    {
        /* 查询并删除item */
        
        int size = students.size ();
        if (size != 0)
        {
            int index;
            boolean found = false;
            for (index = 0; index < size; index++)
            {
                if (students.get (index).studentId == userId)
                {
                    found = true;
                    break;
                }
            }
            // found is needed because after a scan with no match, index equals size and would be
            // out of range.
            if (found)
            {
                listContainer.removeView (rowViews.get(index));
                detailRows.remove (index);
                students.remove (index);
                rowViews.remove (index);
                itemHolders.remove (index);
                deleteRows.remove (index);
                privateMessageRows.remove (index);
                forbidRows.remove (index);
            }
        }
    }
    
    /* 清空所有学生 */
    public final void clearAll()
    {
        listContainer.removeAllViews();
        detailRows.clear();
        students.clear ();
        editing = false;
        allForbidden = false;
        /* 清除按钮 */
        deleteRows.clear();
        /* 清除选项 */
        itemHolders.clear();
        forbidRows.clear();
        privateMessageRows.clear();
        rowViews.clear();
    }
    
    /* 按id排序 */
    public final void sortStudents() 
    {
        int studentCount = students.size();
        // One student needs no work; an empty list also ends early, because no loop runs and
        // sorted stays false.
        if (studentCount == 1)
        {
            return;
        }
            /* 将学生按照id从小到大的顺序重新排列 */
        StudentItem tempStudent = new StudentItem();
        // sorted records whether any swap happened, so a list already in order skips the redraw.
        // Example: ids [4,2,7]; the first pass swaps 4 and 2 to give [2,4,7] and sets sorted, and
        // later passes make no swaps.
        boolean sorted = false;
        for (int index = 0; index < studentCount; index++)
        {
            // Each pass moves the largest remaining id to the end, so the inner bound shrinks by
            // one per pass.
            for (int secondIndex = 0; secondIndex < studentCount - index - 1; secondIndex++)
            {
                if (students.get(secondIndex).studentId > students.get(secondIndex + 1).studentId)    /* 比较两个整数的大小   */
                {
                    sorted = true;
                    StudentPushHandler.copyItem(tempStudent, students.get(secondIndex));
                    StudentPushHandler.copyItem(students.get(secondIndex), students.get(secondIndex + 1));
                    StudentPushHandler.copyItem(students.get(secondIndex + 1), tempStudent);
                    // Only the flags move; each ItemHolder and ForbidRow stays tied to its view at
                    // a fixed position.
                    ItemHolder tempItem1 = itemHolders.get(secondIndex);
                    ItemHolder tempItem2 = itemHolders.get(secondIndex + 1);
                    boolean tempBoolean = tempItem1.checked;
                    tempItem1.checked = tempItem2.checked;
                    tempItem2.checked = tempBoolean;
                    ForbidRow tempRow1 = forbidRows.get(secondIndex);
                    ForbidRow tempRow2 = forbidRows.get(secondIndex + 1);
                    tempBoolean = tempRow1.forbidden;
                    tempRow1.forbidden = tempRow2.forbidden;
                    tempRow2.forbidden = tempBoolean;
                }
            }
        }
        if (!sorted)    /* 表示在此次循环运行中，从来没有发生过交换 */
        {
            return;
        }
        // Redraws the name, checkbox, detail row and forbid visuals at every index from the
        // swapped data.
        for (int index = 0; index < studentCount; index++)
        {
            ItemHolder item = itemHolders.get(index);
            ForbidRow row = forbidRows.get(index);
            /* 设置名字 */
            item.nameText.setText(students.get(index).nickname);
            if (item.checked)
            {
                detailRows.get(index).setVisibility(View.VISIBLE);
                item.checkBox.setImageBitmap(checkedIcon);
            }
            else  
            {
                detailRows.get(index).setVisibility(View.GONE);
                item.checkBox.setImageBitmap(uncheckedIcon);
            }
            if (row.forbidden)
            {
                item.forbidIcon.setImageBitmap(forbidOnIcon);
                row.statusImage.setImageBitmap(forbidAllIcon);
                row.statusText.setText(cancelForbidText);
            }
            else 
            {
                item.forbidIcon.setImageBitmap(forbidOffIcon);
                row.statusImage.setImageBitmap(allowAllIcon);
                row.statusText.setText(forbidText);
            }
        }
    }
    
    /** 学生的每一行视图,用于快速定位控件 */
    public final class ItemHolder 
    {
        /**
         * Whether the row is ticked; it drives the checkbox image and the detail row's visibility,
         * and sortStudents swaps it together with the student data.
         */
        public boolean checked;
        public ImageView checkBox;
        public TextView nameText;
        public ImageView forbidIcon;
        
        public ItemHolder() 
        {
            this.checked = false;
        }
    }
    
    public final class ForbidRow
    {
        boolean isClick;
        /**
         * Meaningful only for entries in forbidRows; actionLayout is the view that onClick matches
         * taps against.
         */
        boolean forbidden;
        ImageView statusImage;
        TextView statusText;
        LinearLayout actionLayout;
        public ForbidRow() 
        {
            isClick = false;
            forbidden = false;
        }
    }  
}
