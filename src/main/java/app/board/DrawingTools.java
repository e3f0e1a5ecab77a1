/*
 * Holds two nullable public references, a popup window and a click listener.
 */
package app.board;

public final class DrawingTools {
	   public  LanguagePopupWindow toolStyle =  null;
	   
	   public  FontPanelClickListener toolProperties= null;	
}
