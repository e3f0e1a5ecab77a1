/*
 * An ImageView that can receive soft-keyboard input. It hands the input method a
 * BaseInputConnection whose commitText passes committed text to the base class.
 */
package app.board;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;

public class InputImageView extends ImageView
{

	public InputImageView(Context context)
	{
		super(context);
	}

	public InputImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		// A new connection is created each time the input method asks for one, always in
		// non-full-editor mode.
		return new CommitInputConnection(this, false);
	}

	public final class CommitInputConnection extends BaseInputConnection
	{

		public CommitInputConnection(InputImageView targetView, boolean fullEditor)
		{
			super(targetView, false);
		}

		@Override
		public final boolean commitText(CharSequence text, int newCursorPosition)
		{
			if (commitListener != null && text != null)
			{
				CommitListener listener = commitListener;
			}
			// With fullEditor false, the base class works in dummy mode and turns committed text
			// into key events sent to this view.
			return super.commitText(text, newCursorPosition);
		}
	}

	/**
	 * 输入提交监听器
	 */
	public static interface CommitListener
	{
	}

	/**
	 * Package-private and null by default. commitText only reads it when it is non-null.
	 */
	CommitListener commitListener = null;
}
