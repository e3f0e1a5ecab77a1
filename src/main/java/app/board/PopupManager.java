/*
 * Keeps one static reference per popup slot, with activeSlot recording which slot is in use.
 * dismissActive closes only that slot, and only if its popup exists and is showing, by calling its
 * closeContent. Slots 1 to 7 are handled, and any other value closes no slot. The loading dialog
 * is then dismissed whenever it is showing, whatever the slot.
 */
package app.board;

public final class PopupManager {
    public static DismissablePopup firstPopup = null;
    public static DismissablePopup secondPopup = null;
    public static DismissablePopup fourthPopup = null;
    public static DismissablePopup sixthPopup = null;
    public static DismissablePopup fifthPopup = null;
    public static OptionsPopup thirdPopup = null;
    public static PopupDismisser seventhPopup = null;
    public static WarningDialog eighthPopup = null;
    public static PhotoConstants ninthPopup = null;

    /**
     * Set outside this class; the starting value -1 matches no case in dismissActive.
     */
    public static int activeSlot = -1; // which slot (1-7) is currently showing
    public static boolean dismissLocked = false;
    public static ClosePopupWindow loadingDialog;

    // Closes whichever slot is active, then the loading dialog
    public static void dismissActive() {
        switch (activeSlot) {
            case 1:
                if (firstPopup != null && firstPopup.isShowing()) {
                    firstPopup.closeContent();
                }
                break;
            case 2:
                if (secondPopup != null && secondPopup.isShowing()) {
                    secondPopup.closeContent();
                }
                break;
            case 3:
                if (thirdPopup != null && thirdPopup.isShowing()) {
                    (thirdPopup).closeContent();
                }
                break;
            case 4:
                if (fourthPopup != null && fourthPopup.isShowing()) {
                    fourthPopup.closeContent();
                }
                break;
            case 5:
                if (fifthPopup != null && fifthPopup.isShowing()) {
                    fifthPopup.closeContent();
                }
                break;
            case 6:
                if (sixthPopup != null && sixthPopup.isShowing()) {
                    sixthPopup.closeContent();
                }
                break;
            case 7:
                if (seventhPopup != null && seventhPopup.isShowing()) {
                    seventhPopup.closeContent();
                }
                break;
            default:
                break;
        }
        // This runs after the switch, so the loading dialog closes even when no slot matched.
        if (loadingDialog != null
            && loadingDialog.isShowing()) {
            (loadingDialog).dismiss();
        }
    }

}
