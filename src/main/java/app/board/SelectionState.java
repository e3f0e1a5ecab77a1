/*
 * Holds the data behind a grid selection: labels, values, ids and several flag arrays that share
 * one index. Both update methods rebuild compact arrays from the flags. selectedFlags fill
 * selectedValues and displayLabels, and checkedFlags fill unselectedValues and selectedLabels. The
 * two methods build the same arrays and differ only in which pair comes first and which array's
 * length bounds the loops.
 */
package app.board;

import android.widget.GridView;

import java.util.ArrayList;

public final class SelectionState {
  	public	GridView   gridView  = null;
 	public	GridView   selectedGrid  = null;
	public	int columnCount;
	public	int pageSize;
	public	int itemCount;
	public	int maxSelection;
	
	public	String[] allLabels;
	public	String[] pageLabels;
	public	String[] displayLabels;
	public	String[] tempLabels;
	public	String[] labelsAll;
	
	public	int[] allValues;
	public	int[] defaultValues;
	public	int[] unselectedValues;
	public	int[] selectedValues;
	public	int[] unselectedIdArray;
	
	
	public	ArrayList<Integer> selectedIds = null;
	public	int ids[];
	public	boolean[] enabledFlags;
	public	boolean[] selectedFlags;
	public	boolean[] configFlags;
	
	//adapter
	public	GridAdapter adapter= null;
	public	GridAdapter listAdapter= null;
	   
	public	boolean[] checkedFlags; 
    public	ArrayList<Integer> pendingIds  = null;
    
    public	String[] selectedLabels;

    public	 ArrayList<Integer> chosenIds = null;
	  
    public	 ArrayList<Integer> removedIds  = null; 

	public	final void updateSelectedFromChecked()
	  {
	    // Each pass counts the set flags to size its outputs, then copies the matching entries in
	    // index order. For example, selectedFlags {true,false,true} with allValues {5,6,7} gives
	    // selectedValues {5,7}. When no flag is set, the result is an empty array rather than
	    // null.
	    int count = 0;
	    for (boolean selected : selectedFlags)
	    {
	      if (selected)
	        count++;
	    }
	    selectedValues = new int[count];
	    displayLabels = new String[count];
	    int idx = 0;
	    // This loop is bounded by checkedFlags but indexes selectedFlags, allLabels and allValues,
	    // so all these arrays need the same length.
	    for (int index = 0; index < checkedFlags.length; index++)
	    {
	      if (selectedFlags[index])
	      {
	        displayLabels[idx] = allLabels[index];
	        selectedValues[idx] = allValues[index];
	        idx++;
	      }
	    }
	    count = 0;
	    for (boolean checked : checkedFlags)
	    {
	      if (checked)
	        count++;
	    }
	    unselectedValues = new int[count];
	    selectedLabels = new String[count];
	    idx = 0;
	    for (int index = 0; index < checkedFlags.length; index++)
	    {
	      if (checkedFlags[index])
	      {
	        unselectedValues[idx] = allValues[index];
	        selectedLabels[idx] = allLabels[index];
	        idx++;
	      }
	    }
	  }
	  
	  public	final void updateCheckedFromSelected()
	  {
	    int count = 0;
	    for (boolean checked : checkedFlags)
	    {
	      if (checked)
	        count++;
	    }
	    unselectedValues = new int[count];
	    selectedLabels = new String[count];
	    int idx = 0;
	    // Here selectedFlags.length bounds the loop that indexes checkedFlags, so the same
	    // equal-length rule applies.
	    for (int index = 0; index < selectedFlags.length; index++)
	    {
	      if (checkedFlags[index])
	      {
	        selectedLabels[idx] = allLabels[index];
	        unselectedValues[idx] = allValues[index];
	        idx++;
	      }
	    }
	    count = 0;
	    for (boolean selected : selectedFlags)
	    {
	      if (selected)
	        count++;
	    }
	    selectedValues = new int[count];
	    displayLabels = new String[count];
	    idx = 0;
	    for (int index = 0; index < selectedFlags.length; index++)
	    {
	      if (selectedFlags[index])
	      {
	        selectedValues[idx] = allValues[index];
	        displayLabels[idx] = allLabels[index];
	        idx++;
	      }
	    }
	  }
}
